/*
 * Builds a password-change form with labels on the west and masked fields in the center,
 * optionally with a row for the old password. The flag passed to the constructor decides both the
 * row count and whether the old-password label and field are added at all.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone2.Res;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

public class PanelRucPasswordChange extends Panel{
  BorderLayout borderLayout1 = new BorderLayout();
  Panel panel1 = new Panel();
  Panel panel2 = new Panel();
  GridLayout gridLayout1 = new GridLayout();
  GridLayout gridLayout2 = new GridLayout();
  Label label1 = new Label();
  Label label2 = new Label();
  Label label3 = new Label();
  TextField textFieldOld = new TextField();
  TextField textFieldNew1 = new TextField();
  TextField textFieldNew2 = new TextField();
  boolean includeOld;
  public PanelRucPasswordChange(boolean include) {
    // includeOld has to be set before jbInit, which branches on it to choose the layout.
    includeOld=include;
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    panel1.setLayout(gridLayout1);
    panel2.setLayout(gridLayout2);
    label1.setText(Res.getLocalizedString("RucPasswordOld"));
    label2.setText(Res.getLocalizedString("RucPasswordNew1"));
    label3.setText(Res.getLocalizedString("RucPasswordNew2"));
    textFieldOld.setEchoChar('*');
    textFieldNew1.setEchoChar('*');
    textFieldNew2.setEchoChar('*');
    this.add(panel1, BorderLayout.WEST);
    this.add(panel2, BorderLayout.CENTER);
	// The old-password row is added first so it appears on top; without it the grids shrink to two
	// rows, and textFieldOld is created but never shown.
	if(includeOld){
      gridLayout1.setRows(3);
      gridLayout2.setRows(3);
      panel1.add(label1, null);
      panel2.add(textFieldOld, null);
    }else{
      gridLayout1.setRows(2);
      gridLayout2.setRows(2);
    }
    // Fields and labels are appended in the same order, so each new-password field lines up with
    // its label by row.
    panel2.add(textFieldNew1, null);
    panel2.add(textFieldNew2, null);
    panel1.add(label2, null);
    panel1.add(label3, null);
  }
}
