/*
 * Builds a preference panel for the RUC settings, with a column of labels on the west and a
 * matching column of controls in the center, paired row by row only by the order in which jbInit
 * adds them. The RUC yes/no choice works as a master switch that enables or disables every
 * dependent control, and the web-bug choice separately governs the fourth location field. The
 * "..." button runs a password change for the entered user id and then refreshes the masked
 * password field from the stored preference. The forget-password button opens a localized page.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone.ShowHTMLPage;
import com.briteria.adtoone2.PmlProperty;
import com.briteria.adtoone2.Res;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

public class PanelPrefRuc extends Panel{
  BorderLayout borderLayout1 = new BorderLayout();
  Panel panel1 = new Panel();
  Panel panel2 = new Panel();
  GridLayout gridLayout1 = new GridLayout();
  GridLayout gridLayout2 = new GridLayout();
  Label label1 = new Label();
  Label label2 = new Label();
  Label label3 = new Label();
  Label label4 = new Label();
  ChoiceYesNo choiceRucOption = new ChoiceYesNo();
  TextField textFieldRucLocation = new TextField();
  TextField textFieldRucLocation2 = new TextField();
  TextField textFieldRucUserID = new TextField();
  Frame parentFrame;
  Label label6 = new Label();
  Panel panel3 = new Panel();
  BorderLayout borderLayout2 = new BorderLayout();
  Button button1 = new Button();
  TextField textFieldPassword = new TextField();
  Panel panel4 = new Panel();
  FlowLayout flowLayout1 = new FlowLayout();
  Button buttonSendPassword = new Button();
  Label label5 = new Label();
  ChoiceYesNo choiceCheckRucLog = new ChoiceYesNo();
  Label label7 = new Label();
  TextField textFieldRucLocation3 = new TextField();
  Label label8 = new Label();
  ChoiceYesNo choiceWebBugOption = new ChoiceYesNo();
  Label label9 = new Label();
  TextField textFieldRucLocation4 = new TextField();

  /**
   * parentFrame is assigned only after jbInit returns, so if layout setup throws, the exception is
   * printed and parentFrame stays null; button1_actionPerformed later hands it to the password
   * change process.
   */
  public PanelPrefRuc(Frame frame) {
    try {
      jbInit();
      parentFrame=frame;
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    panel2.setLayout(gridLayout1);
    panel1.setLayout(gridLayout2);
    // Each grid has 10 rows and the column count follows from the component count, so both panels
    // stay a single column; the label panel gets 9 labels and the control panel 10 cells, so the
    // last control row, the forget-password button, has no label beside it.
    gridLayout2.setRows(10);
    gridLayout1.setRows(10);
    label1.setText(Res.getLocalizedString("RucOption"));
    label2.setText(Res.getLocalizedString("RucLocation"));
    label3.setText(Res.getLocalizedString("RucLocation2"));
    label4.setText(Res.getLocalizedString("RucUserID"));
    label5.setText(Res.getLocalizedString("CheckRucLog"));
    label6.setText(Res.getLocalizedString("RucPassword"));
    label7.setText(Res.getLocalizedString("RucLocation3"));
    label8.setText(Res.getLocalizedString("RucWebBugOption"));
    label9.setText(Res.getLocalizedString("RucLocation4"));
    choiceRucOption.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        choiceRucOption_itemStateChanged(e);
      }
    });
    panel3.setLayout(borderLayout2);
    button1.setLabel("...");
    button1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        button1_actionPerformed(e);
      }
    });
    textFieldPassword.setEchoChar('*');
    panel4.setLayout(flowLayout1);
    buttonSendPassword.setLabel(Res.getLocalizedString("forgetPassword"));
    buttonSendPassword.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        buttonSendPassword_actionPerformed(e);
      }
    });
    choiceWebBugOption.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        choiceWebBugOption_itemStateChanged(e);
      }
    });
    // Labels and controls must be added in the same order, because a label lines up with its
    // control only by position; for example label8 (web bug) is second, matching
    // choiceWebBugOption, and label6 (password) is eighth, matching panel3.
    this.add(panel1, BorderLayout.WEST);
    panel1.add(label1, null);
    panel1.add(label8, null);
    panel1.add(label2, null);
    panel1.add(label3, null);
    panel1.add(label7, null);
    panel1.add(label9, null);
    panel1.add(label4, null);
    panel1.add(label6, null);
    panel1.add(label5, null);
    this.add(panel2, BorderLayout.CENTER);
    panel2.add(choiceRucOption, null);
    panel2.add(choiceWebBugOption, null);
    panel2.add(textFieldRucLocation, null);
    panel2.add(textFieldRucLocation2, null);
    panel2.add(textFieldRucLocation3, null);
    panel2.add(textFieldRucLocation4, null);
    panel2.add(textFieldRucUserID, null);
    panel2.add(panel3, null);
    panel3.add(button1,BorderLayout.EAST);
    panel3.add(textFieldPassword,BorderLayout.CENTER);
    panel2.add(choiceCheckRucLog,null);
    panel2.add(panel4, null);
    panel4.add(buttonSendPassword, null);
  }
  /**
   * The event argument is not read, so this handler can be called with any event; every listed
   * control follows the one boolean, so turning RUC off greys out all other inputs on the panel.
   */
  void choiceRucOption_itemStateChanged(ItemEvent e) {
    boolean rucOn=choiceRucOption.getSelectedState();
    choiceWebBugOption.setEnabled(rucOn); 
    textFieldRucLocation.setEnabled(rucOn);
    textFieldRucLocation2.setEnabled(rucOn);
    textFieldRucLocation3.setEnabled(rucOn);
    textFieldRucLocation4.setEnabled(rucOn);
    textFieldRucUserID.setEnabled(rucOn);
    textFieldPassword.setEnabled(rucOn);
    choiceCheckRucLog.setEnabled(rucOn);
    buttonSendPassword.setEnabled(rucOn);
  }

  void choiceWebBugOption_itemStateChanged(ItemEvent e) {
    boolean webBugOn=choiceWebBugOption.getSelectedState();
    textFieldRucLocation4.setEnabled(webBugOn);
  }

  /**
   * The user id is taken as typed, possibly empty; after change() returns, the field shows
   * whatever PmlProperty holds under PREF_RUCPASSWORD at that moment, replacing what the user had
   * typed.
   */
  void button1_actionPerformed(ActionEvent e) {
    String userid=textFieldRucUserID.getText();
    RucPasswordChangeProcessAWT process=new RucPasswordChangeProcessAWT(parentFrame,userid);
    process.change();
    textFieldPassword.setText(PmlProperty.get(PmlProperty.PREF_RUCPASSWORD));
  }

  /**
   * The address comes from a localized resource key, so each locale can point to its own page.
   */
  void buttonSendPassword_actionPerformed(ActionEvent e) {
    ShowHTMLPage.show(Res.getLocalizedString("rucforgetURL"));
  }
}
