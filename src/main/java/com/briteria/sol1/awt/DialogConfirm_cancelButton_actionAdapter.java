/*
 * Action listener that forwards every cancel button event to its DialogConfirm, which marks cancel
 * and hides the dialog.
 */
package com.briteria.sol1.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogConfirm_cancelButton_actionAdapter implements ActionListener {
  DialogConfirm adaptee;

  DialogConfirm_cancelButton_actionAdapter(DialogConfirm adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.cancelButton_actionPerformed(e);
  }
}
