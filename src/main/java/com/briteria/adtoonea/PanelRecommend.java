/*
 * Lays out a form for sending a recommendation: destination address, sender name, send language
 * and a free-text personal message. Seven stacked rows sit at the top, and the message area fills
 * the remaining space below them.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone2.Res;

import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.util.Locale;

public class PanelRecommend extends Panel {
  BorderLayout borderLayout1 = new BorderLayout();
  Panel panel1 = new Panel();
  TextArea textAreaPersonalMessage = new TextArea();
  GridLayout gridLayout1 = new GridLayout();
  Label label1 = new Label();
  Label label2 = new Label();
  TextField textFieldSenderName = new TextField();
  Label label3 = new Label();
  TextField textFieldAddress = new TextField();
  Label label4 = new Label();
  Choice choiceLanguage = new Choice();
  public PanelRecommend() {
    try {
      jbInit();
      // The items are added after jbInit, and their order fixes the indices, 0 for English and 1
      // for Japan; the names are rendered in English, giving "English" and "Japanese (Japan)".
      choiceLanguage.addItem(Locale.ENGLISH.getDisplayName(Locale.ENGLISH));
      choiceLanguage.addItem(Locale.JAPAN.getDisplayName(Locale.ENGLISH));
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  private void jbInit() throws Exception {
    label4.setText(Res.getLocalizedString("Your_message"));
    textFieldAddress.setText("");
    label3.setText(Res.getLocalizedString("Your_name"));
    textFieldSenderName.setText("");
    label2.setText(Res.getLocalizedString("send_language"));
    label1.setText(Res.getLocalizedString("email_address_to_send"));
    // Seven rows in one column hold the seven components in add order, alternating label and
    // input, with label4 last so it sits directly above the text area in the center.
    gridLayout1.setRows(7);
    panel1.setLayout(gridLayout1);
    this.setLayout(borderLayout1);
    this.add(panel1, BorderLayout.NORTH);
    panel1.add(label1, null);
    panel1.add(textFieldAddress, null);
    panel1.add(label3, null);
    panel1.add(textFieldSenderName, null);
    panel1.add(label2, null);
    panel1.add(choiceLanguage, null);
    panel1.add(label4, null);
    this.add(textAreaPersonalMessage, BorderLayout.CENTER);
  }
}
