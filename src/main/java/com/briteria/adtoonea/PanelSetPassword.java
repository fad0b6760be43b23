/*
 * Presents two masked password entries with their labels and exposes the typed text of each
 * through two getters, leaving any comparison of the two to the caller.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone2.Res;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

public class PanelSetPassword extends Panel {
  BorderLayout borderLayout1 = new BorderLayout();
  Panel panel1 = new Panel();
  Panel panel2 = new Panel();
  GridLayout gridLayout1 = new GridLayout();
  GridLayout gridLayout2 = new GridLayout();
  TextField textField1 = new TextField();
  TextField textField2 = new TextField();
  Label label1 = new Label();
  Label label2 = new Label();
  public PanelSetPassword() {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    // panel2 holds the labels on the west and panel1 the fields in the center; both grids have two
    // rows, so label1 aligns with textField1 and label2 with textField2.
    panel2.setLayout(gridLayout1);
    panel1.setLayout(gridLayout2);
    gridLayout2.setRows(2);
    gridLayout1.setRows(2);
    label1.setText(Res.getLocalizedString("RASPassword1"));
    label2.setText(Res.getLocalizedString("RASPassword2"));
    textField1.setEchoChar('*');
    textField2.setEchoChar('*');
    this.add(panel1, BorderLayout.CENTER);
    panel1.add(textField1, null);
    panel1.add(textField2, null);
    this.add(panel2, BorderLayout.WEST);
    panel2.add(label1, null);
    panel2.add(label2, null);
  }
  /**
   * Returns the text exactly as entered, without trimming; an empty field yields an empty string.
   */
  public String getPassword1(){
    return textField1.getText();
  }
  public String getPassword2(){
    return textField2.getText();
  }
}
