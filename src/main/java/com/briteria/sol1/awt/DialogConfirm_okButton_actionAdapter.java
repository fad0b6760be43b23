/*
 * Action listener that forwards every OK button event to its DialogConfirm, which marks ok and
 * hides the dialog.
 */
package com.briteria.sol1.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogConfirm_okButton_actionAdapter implements ActionListener {
  DialogConfirm adaptee;

  DialogConfirm_okButton_actionAdapter(DialogConfirm adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.okButton_actionPerformed(e);
  }
}
