/*
 * A reduced form of the RUC preference panel with only the on/off choice and two location fields,
 * laid out as a label column on the west and a control column in the center. The constructor runs
 * the choice handler once, so the fields' enabled state matches the choice's initial selection
 * before any user input.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone2.Res;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ItemEvent;

public class PanelPrefRucASP extends Panel{
  BorderLayout borderLayout1 = new BorderLayout();
  Panel panel1 = new Panel();
  Panel panel2 = new Panel();
  GridLayout gridLayout1 = new GridLayout();
  GridLayout gridLayout2 = new GridLayout();
  Label label1 = new Label();
  Label label2 = new Label();
  Label label3 = new Label();
  ChoiceYesNo choiceRucOption = new ChoiceYesNo();
  TextField textFieldRucLocation = new TextField();
  TextField textFieldRucLocation2 = new TextField();
  Frame parentFrame;

  public PanelPrefRucASP(Frame frame) {
    try {
      jbInit();
      parentFrame=frame;
	  // Passing null works because the handler never reads its event; the call has to come after
	  // jbInit, which registers the listener and adds the fields it toggles.
	  choiceRucOption_itemStateChanged(null);
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  private void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    panel1.setLayout(gridLayout1);
    panel2.setLayout(gridLayout2);
    // With eight rows and only three components per panel, each column is split into eight equal
    // rows and the controls fill the top three.
    gridLayout1.setRows(8);
    gridLayout2.setRows(8);
    label1.setText(Res.getLocalizedString("RucOption"));
    label2.setText(Res.getLocalizedString("RucLocation"));
    label3.setText(Res.getLocalizedString("RucLocation2"));
    choiceRucOption.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        choiceRucOption_itemStateChanged(e);
      }
    });
    this.add(panel1, BorderLayout.WEST);
    panel1.add(label1, null);
    panel1.add(label2, null);
    panel1.add(label3, null);
    this.add(panel2, BorderLayout.CENTER);
    panel2.add(choiceRucOption, null);
    panel2.add(textFieldRucLocation, null);
    panel2.add(textFieldRucLocation2, null);
  }
  void choiceRucOption_itemStateChanged(ItemEvent e) {
    boolean rucOn=choiceRucOption.getSelectedState();
    textFieldRucLocation.setEnabled(rucOn);
    textFieldRucLocation2.setEnabled(rucOn);
  }
}
