/*
 * Base class for wizard pages. Subclasses supply validation, the following page, a guide text and
 * an initializer, while the dialog sets the back link. The static parentFrame is shared by all
 * pages as the owner of the dialogs they open.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone2.Res;

import java.awt.Frame;
import java.awt.Panel;

public abstract class SetupWizardPanel
    extends Panel {
  SetupWizardPanel prevPanel;
  static Frame parentFrame;
  public abstract boolean next();
  public abstract String getGuideMessage();
  public abstract SetupWizardPanel getNextPanel();
  public abstract void initialize();
  public boolean isNextButtonEnabled() {
    return true;
  }
  public final boolean isPrevButtonEnabled() {
    return prevPanel != null;
  }
  public String getNextButtonMessage() {
    return Res.getLocalizedString("SetupNext");
  }
  public String getPrevButtonMessage() {
    return Res.getLocalizedString("SetupPrev");
  }
  public final SetupWizardPanel getPrevPanel() {
    return prevPanel;
  }
  public final void setPrevPanel(SetupWizardPanel prevPanel) {
    this.prevPanel = prevPanel;
  }
}
