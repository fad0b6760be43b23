/*
 * Text area that the user can read but not edit, drawn in the system menu color.
 */
package com.briteria.adtoonea;

import java.awt.SystemColor;
import java.awt.TextArea;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

//--- read-only text area
public class TextAreaReadOnly    extends
TextArea    implements
FocusListener {

  public TextAreaReadOnly( ){
    init( );
  }

  public TextAreaReadOnly(String text,
                          int rows,
                          int columns,
                          int scrollbars){
    super(text,rows,columns,scrollbars);
    init( );
  }

  private void init( ){
    setEditable(false);                  // set only reading
    setBackground(SystemColor.menu);     // set color gray
    // set Focus listener
    addFocusListener(this);
  }


  // FocusListener interface
  public void focusGained(FocusEvent e){
    // Handing focus straight on to the next component means the area never keeps keyboard focus,
    // for example when tabbing through a form.
    transferFocus();
  }
  public void focusLost(FocusEvent e){
  }
}
