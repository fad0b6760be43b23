/*
 * Builds the mail sending preferences page with thread and interval fields and a yes/no relay
 * choice. Switching relay to no shows a localized warning dialog.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogOK;

import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class PanelPrefMailSend extends Panel {
  GridLayout gridLayout1 = new GridLayout();
  Label label1 = new Label();
  Label label2 = new Label();
  Label label3 = new Label();
  Label label4 = new Label();
  Label label5 = new Label();
  Label label6 = new Label();
  Label label7 = new Label();
  Label label8 = new Label();
  TextField textFieldThread = new TextField();
  TextField textFiledInterval = new TextField();
  ChoiceYesNo choiceRelaySMTP = new ChoiceYesNo();
  Frame parentFrame;
  /**
   * parentFrame is assigned after jbInit, so it is null if jbInit throws, and the warning dialog
   * then gets no owner.
   */
  public PanelPrefMailSend(Frame parent) {
    try {
      jbInit();
      this.parentFrame = parent;
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  private void jbInit() throws Exception {
    gridLayout1.setColumns(2);
    gridLayout1.setRows(8);
    this.setLayout(gridLayout1);
    label1.setText(Res.getLocalizedString("SendingSpeed"));
    label2.setText(Res.getLocalizedString("SendingInterval"));
    label3.setText(Res.getLocalizedString("RelaySMTPServer"));
    choiceRelaySMTP.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
        	choiceRelaySMTP_itemStateChanged(e);
        }
    });
    this.add(label1, null);
    this.add(textFieldThread, null);
    this.add(label2, null);
    this.add(textFiledInterval, null);
    this.add(label3, null);
    this.add(choiceRelaySMTP, null);
    // The blank labels raise the count to 11, so GridLayout with 8 rows derives (11 + 7) / 8 = 2
    // columns; the 6 real controls alone would give only 1.
    add(label4, null);
    add(label7, null);
    add(label6, null);
    add(label5, null);
    add(label8, null);
  }
  /**
   * Only the no state triggers the warning, and the dialog is disposed once setVisible returns.
   */
  void choiceRelaySMTP_itemStateChanged(ItemEvent e) {
	  boolean relay = choiceRelaySMTP.getSelectedState();
	  if(!relay) {
	        DialogOK od = new DialogOK(this.parentFrame,
	        "Warning",  Res.getLocalizedString("RelaySMTPMaySlow"), DialogOK.ICON_WARNING, true);
	        od.setVisible(true);
	        od.dispose();
	  }
  }
}
