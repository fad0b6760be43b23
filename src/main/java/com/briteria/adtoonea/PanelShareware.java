/*
 * Builds a panel with two stacked captions on the left and a message label over a text field on
 * the right, then compares a stored preference value with MessageSender.getPassword(). On a match
 * the message label gets one localized text and the field shows the stored value read-only;
 * otherwise it gets another text and the field stays empty and editable. jbInit runs first so the
 * components exist before their text is set.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone.MessageSender;
import com.briteria.adtoone2.PmlProperty;
import com.briteria.adtoone2.Res;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

class PanelShareware extends Panel {
  BorderLayout borderLayout1 = new BorderLayout();
  Panel panel1 = new Panel();
  BorderLayout borderLayout2 = new BorderLayout();
  Panel panel2 = new Panel();
  Panel panel3 = new Panel();
  GridLayout gridLayout1 = new GridLayout();
  GridLayout gridLayout2 = new GridLayout();
  Label label1 = new Label();
  Label label2 = new Label();
  Label label3 = new Label();
  TextField textField2 = new TextField();

  public PanelShareware() {
    try {
      jbInit();
      String mackey = PmlProperty.get(PmlProperty.PREF_MAILSERVER);

      // The null test comes first, so a missing preference takes the else branch instead of
      // throwing.
      if ((mackey != null) && (mackey.equals(MessageSender.getPassword()))) {
        //  validated user
        label3.setText(Res.getLocalizedString("KEY108"));
        textField2.setText(mackey);
        textField2.setEditable(false);
      } else {
        //  could not validate user
        label3.setText(Res.getLocalizedString("KEY109"));
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    panel1.setLayout(borderLayout2);
    panel2.setLayout(gridLayout1);
    panel3.setLayout(gridLayout2);
    label1.setText(Res.getLocalizedString("KEY110"));
    label2.setText(Res.getLocalizedString("KEY111"));
    // With rows set to 2 and columns left at 0, the two captions fill one column of two rows, so
    // each lines up with label3 or textField2 in panel3.
    gridLayout1.setRows(2);
    gridLayout2.setRows(2);
    this.add(panel1, BorderLayout.CENTER);
    panel1.add(panel2, BorderLayout.WEST);
    panel2.add(label1, null);
    panel2.add(label2, null);
    panel1.add(panel3, BorderLayout.CENTER);
    panel3.add(label3, null);
    panel3.add(textField2, null);
  }
}
