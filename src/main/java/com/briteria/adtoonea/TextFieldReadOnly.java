package com.briteria.adtoonea;

import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

//--- read-only text field
public class TextFieldReadOnly
    extends TextField
    implements FocusListener {

  public TextFieldReadOnly() {
    // Gray background and skipped focus mark the field as display-only.
    setEditable(false);                  // set only reading
    setBackground(SystemColor.menu);     // set color gray
    // set Focus listener
    addFocusListener(this);
  }


  // FocusListener interface
  public void focusGained(FocusEvent e){
    // Passes focus on so tabbing skips this field.
    transferFocus();
  }
  public void focusLost(FocusEvent e){
  }
}
