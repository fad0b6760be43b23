/*
 * Shows a fixed start time and a refreshable current time in large monospaced text beside two
 * localized captions. The start time is formatted once in the constructor, and callers pass each
 * new Date to setCurrentTime to refresh the current time; both go through getTimeString.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone2.Res;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PanelWaitToSend extends Panel {
  BorderLayout borderLayout1 = new BorderLayout();
  Panel panel1 = new Panel();
  Panel panel2 = new Panel();
  GridLayout gridLayout1 = new GridLayout();
  GridLayout gridLayout2 = new GridLayout();
  Label label1 = new Label();
  Label label2 = new Label();
  Label label4 = new Label();
  Label label5 = new Label();

  private Date startDate;

  public PanelWaitToSend(Date startDate) {
    try {
      jbInit();
      this.startDate = startDate;
      // A null start date makes the format call throw, and the catch leaves label5 showing the
      // single space set in jbInit.
      label5.setText(getTimeString(startDate));
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    label1.setText(Res.getLocalizedString("CurrentTime"));
    label2.setText(Res.getLocalizedString("StartToSend"));
    panel2.setLayout(gridLayout1);
    gridLayout1.setRows(2);
    panel1.setLayout(gridLayout2);
    label4.setFont(new java.awt.Font("Monospaced", Font.PLAIN, 24));
    label4.setText("");
    label5.setFont(new java.awt.Font("Monospaced", Font.PLAIN, 24));
    label5.setText(" ");
    gridLayout2.setRows(2);
    this.add(panel1, BorderLayout.CENTER);
    panel1.add(label4, null);
    panel1.add(label5, null);
    this.add(panel2, BorderLayout.WEST);
    panel2.add(label1, null);
    panel2.add(label2, null);
  }

  /**
   * aa gives the default locale's AM/PM marker and KK the 0–11 hour, so 12:05:09 in the afternoon
   * prints its time part as "PM 00:05:09". A new formatter is built on each call.
   */
  String getTimeString(Date dt) {
    String format = "yyyy/MM/dd aa KK:mm:ss";
    SimpleDateFormat formatter = new SimpleDateFormat(format);
    return formatter.format(dt);
  }

  public void setCurrentTime(Date dt) {
    label4.setText(getTimeString(dt));
  }
}
