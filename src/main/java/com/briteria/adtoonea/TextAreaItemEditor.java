/*
 * Table cell editor that edits a string in a text-area dialog instead of in place. startEdit shows
 * the dialog, keeps the edited text when isOK() is true and the original value otherwise, then
 * calls safeEndEdit(true) on the site. getValue hands back the kept string.
 */
package com.briteria.adtoonea;

import borland.jbcl.model.ItemEditSite;
import borland.jbcl.model.ItemEditor;

import java.awt.Frame;
import java.awt.Label;
import java.awt.Rectangle;

public class TextAreaItemEditor implements ItemEditor {

  private Frame parentFrame;
  private String dataString;

  public TextAreaItemEditor(Frame parent) {
    parentFrame = parent;
  }

  public java.lang.Object getValue() {
    return dataString;
  }
  public java.awt.Component getComponent() {
    // Each call builds a new label showing the current value.
    return new Label((String)getValue());
  }
  public void addKeyListener(java.awt.event.KeyListener k) {
  }
  public boolean canPost() {
    return true;
  }
  public void changeBounds(java.awt.Rectangle r) {
  }
  public void endEdit(boolean force) {
  }
  public void removeKeyListener(java.awt.event.KeyListener k) {
  }
  public void startEdit(Object data, Rectangle bounds, ItemEditSite site) {
    DialogConfirmTextArea dialog =
        new DialogConfirmTextArea(parentFrame);
    dialog.setText((String)data);
    dialog.setSize(240,120);
    dialog.setVisible(true);
    if(dialog.isOK()) {
      dataString = dialog.getText();
    }
    else {
      dataString = (String)data;
    }
    dialog.dispose();
    site.safeEndEdit(true);
  }
}
