/*
 * Builds the mailer preferences page: address and header fields, a default mail type choice, an
 * encoding field with a chooser button, and a column field. The mail type choice shows localized
 * names, and getMailType and setMailType translate between those names and the keys
 * MAILTYPE_PLAIN, MAILTYPE_HTML and MAILTYPE_MOBILE. The HTML and mobile entries appear only when
 * their PmlProperty flags are on.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone2.PmlProperty;
import com.briteria.adtoone2.Res;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class PanelPrefMailer extends Panel {
  GridLayout gridLayout1 = new GridLayout();
  Label label2 = new Label();
  Label label3 = new Label();
  Label label4 = new Label();
  Label label5 = new Label();
  Label label6 = new Label();
  Label label7 = new Label();
  Label label9 = new Label();
  TextField textFieldMailAddr = new TextField();
  TextField textFieldReplyto = new TextField();
  TextField textFieldSenderName = new TextField();
  TextField textFieldColumnCR = new TextField();
  TextField textFieldEncoding = new TextField();
  Panel panel1 = new Panel();
  BorderLayout borderLayout1 = new BorderLayout();
  Button buttonEncodingChooser = new Button();
  Frame parentFrame;
  Choice choiceMailType = new Choice();
  TextField textFieldErrorto = new TextField();
  TextField textFieldSender = new TextField();
  Label label1 = new Label();

  /**
   * The choice is filled after jbInit. If jbInit throws, the catch skips the filling, which leaves
   * parentFrame null and the choice empty.
   */
  public PanelPrefMailer(Frame parent) {
    try {
      jbInit();
      this.parentFrame = parent;
      choiceMailType.add(Res.getLocalizedString("MAILTYPE_PLAIN"));
      // Plain is always first; each optional entry is present only when its flag is true at
      // construction.
      if (PmlProperty.getBoolean(PmlProperty.PREF_HTMLOPTION)) {
        choiceMailType.add(Res.getLocalizedString("MAILTYPE_HTML"));
      }
      if (PmlProperty.getBoolean(PmlProperty.PREF_MOBILEOPTION)) {
        choiceMailType.add(Res.getLocalizedString("MAILTYPE_MOBILE"));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  private void jbInit() throws Exception {
    gridLayout1.setColumns(2);
    // Sixteen components in 8 rows make exactly 2 columns, so no blank labels are needed here.
    gridLayout1.setRows(8);
    this.setLayout(gridLayout1);
    label2.setText(Res.getLocalizedString("_jdoe_mail_example_"));
    label3.setText(Res.getLocalizedString("Reply-To"));
    label4.setText(Res.getLocalizedString("KEY107"));
    label5.setText(Res.getLocalizedString("Encoding_Mail_"));
    label6.setText(Res.getLocalizedString("Errors-To"));
    label1.setText(Res.getLocalizedString("SenderHeader"));
    label7.setText(Res.getLocalizedString("KEY104"));
    label9.setText(Res.getLocalizedString("DefaultMailType"));

    textFieldMailAddr.setText("");
    textFieldReplyto.setText("");
    textFieldSenderName.setText("");
    textFieldColumnCR.setText("");
    textFieldEncoding.setText("");
    panel1.setLayout(borderLayout1);
    buttonEncodingChooser.setFont(new Font("Dialog", Font.PLAIN, 10));
    buttonEncodingChooser.setLabel("...");
    buttonEncodingChooser.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          buttonEncodingChooser_actionPerformed(e);
        }
    });
    this.add(label2, null);
    this.add(textFieldMailAddr, null);
    this.add(label3, null);
    this.add(textFieldReplyto, null);
    this.add(label6, null);
    add(textFieldErrorto, null);
    this.add(label1, null);
    add(textFieldSender, null);
    this.add(label4, null);
    this.add(textFieldSenderName, null);
    this.add(label9, null);
    this.add(choiceMailType, null);
    this.add(label5, null);
    this.add(panel1, null);
    panel1.add(textFieldEncoding, BorderLayout.CENTER);
    panel1.add(buttonEncodingChooser, BorderLayout.EAST);
    add(label7, null);
    add(textFieldColumnCR, null);
  }
  /**
   * Reverses the localized lookup: the text shown for MAILTYPE_HTML gives back "MAILTYPE_HTML".
   * Returns null when the selection matches none of the three.
   */
  public String getMailType() {
    String mailType = null;
    String selItm = choiceMailType.getSelectedItem();
    if (selItm.equals(Res.getLocalizedString("MAILTYPE_PLAIN"))) {
      mailType = "MAILTYPE_PLAIN";
    } else if (selItm.equals(Res.getLocalizedString("MAILTYPE_HTML"))) {
      mailType = "MAILTYPE_HTML";
    } else if (selItm.equals(Res.getLocalizedString("MAILTYPE_MOBILE"))) {
      mailType = "MAILTYPE_MOBILE";
    }
    return mailType;
  }
  /**
   * Looks up the display text for the key and selects it. Choice.select leaves the selection
   * unchanged when no item has that text, e.g. MAILTYPE_HTML while the HTML option is off.
   */
  public void setMailType(String mailType) {
    String id = Res.getLocalizedString(mailType);
    this.choiceMailType.select(id);
  }

  /**
   * Reads isOK and getEncoding before dispose. The field changes only on OK with a non-empty
   * encoding, so cancelling or an empty choice keeps the old text.
   */
  void buttonEncodingChooser_actionPerformed(ActionEvent e) {
      DialogEncodingChooser dialog = new DialogEncodingChooser(this.parentFrame);
      dialog.setVisible(true);
      boolean ok = dialog.isOK();
      String encoding = dialog.getEncoding();
      dialog.dispose();
      if (ok && encoding !=null && encoding.length() > 0 ) {
        textFieldEncoding.setText(encoding);
      }
    }

}
