/*
 * Dialog that hosts the setup wizard and shows one SetupWizardPanel at a time. Its OK button acts
 * as Next, and it adds a Prev button. A fresh SetupWizardSetting sits in a static field that the
 * panels read and write. Next asks the current panel to validate through next(), then shows the
 * panel from getNextPanel, or closes the dialog when that is null. Prev walks back along the
 * panels' prevPanel links. Cancelling, or using the window's close box, first asks the user to
 * confirm suspending the setup.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogConfirm;
import com.briteria.sol1.awt.DialogOK;

import java.awt.Button;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

public class SetupWizardDialog
    extends DialogConfirm {
  Button prevButton;
  SetupWizardPanel currentPanel;
  static SetupWizardSetting setting;
  static String sep = System.getProperty("file.separator");
  public SetupWizardDialog(Frame parent, SetupWizardPanel panel) {
    super(parent, Res.getLocalizedString("SetupWizard"), "a", ICON_CUSTOM, "icontransparent.gif", true, true);
    setOKButtonLabel(Res.getLocalizedString("SetupNext"));
    prevButton = new Button(Res.getLocalizedString("SetupPrev"));
    buttonPanelWest.add(prevButton);
    prevButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        prevButton_actionPerformed(e);
      }
    });
    // Replaced on each construction, so values from an earlier wizard run are discarded.
    setting = new SetupWizardSetting();
    // Default setup type is the direct setup path.
    setting.setChooseType(SetupWizard1ChooseType.BYDIRECTLY);
    setNewPanel(panel, null);
    this.pack();
  }

  void setNewPanel(SetupWizardPanel newPanel, SetupWizardPanel prevPanel) {
    optionPanel.removeAll();
    // This back link to the panel shown before is what lets Prev return to it.
    newPanel.setPrevPanel(prevPanel);
    currentPanel = newPanel;
    optionPanel.add(currentPanel);
    optionPanel.validate();

    setOKButtonLabel(currentPanel.getNextButtonMessage());
    prevButton.setLabel(currentPanel.getPrevButtonMessage());
    prevButton.setEnabled(currentPanel.isPrevButtonEnabled());
    okButton.setEnabled(currentPanel.isNextButtonEnabled());
    setMessage(currentPanel.getGuideMessage());
    // initialize() runs last, after the panel is in place, so it can fill its fields from the
    // shared setting.
    currentPanel.initialize();
  }

  /**
   * add support of system menu close button
   */
  protected void processWindowEvent(WindowEvent e) {
    if(e.getID() == WindowEvent.WINDOW_CLOSING) {
      if(cancelSetupWizard() == true) {
        super.processWindowEvent(e);
      }
    }
    else {
      super.processWindowEvent(e);
    }
  }

  public void okButton_actionPerformed(ActionEvent e) {
    // A false result from next() keeps the current panel, for example when the old-version
    // location is rejected.
    if(currentPanel.next() == true) {
      SetupWizardPanel nextPanel = currentPanel.getNextPanel();
      if(nextPanel != null) {
        setNewPanel(nextPanel, currentPanel);
      }
      else {
        super.okButton_actionPerformed(e);
      }
    }
  }

  public void prevButton_actionPerformed(ActionEvent e) {
    if(currentPanel.isPrevButtonEnabled() == true) {
      SetupWizardPanel prevPanel = currentPanel.getPrevPanel();
      if(prevPanel != null) {
        // The target panel keeps its own back link, so repeated Prev steps walk the chain to the
        // first panel, whose Prev button is disabled.
        setNewPanel(prevPanel, prevPanel.getPrevPanel());
      }
    }
  }

  public void cancelButton_actionPerformed(ActionEvent e) {
    if(cancelSetupWizard()) {
      super.cancelButton_actionPerformed(e);
    }
  }

  public boolean cancelSetupWizard() {
    // In this confirmation OK is labelled Continue and Cancel is labelled Suspend, so isCancel()
    // means the user chose to stop.
    DialogConfirm dialog = new DialogConfirm(getParentFrame(), Res.getLocalizedString("SetupWizard"),
                                             Res.getLocalizedString("SetupSuspend"), DialogConfirm.ICON_CONFIRM, true);
    dialog.setCancelButtonLabel(Res.getLocalizedString("Suspend"));
    dialog.setOKButtonLabel(Res.getLocalizedString("Continue"));
    dialog.setDefaultFocusComopnent(dialog.okButton);
    dialog.setVisible(true);
    dialog.isOK();
    boolean suspend = dialog.isCancel();
    dialog.dispose();
    if(suspend) {
      DialogOK dialogOK = new DialogOK(getParentFrame(), Res.getLocalizedString("SetupWizard"),
                                       Res.getLocalizedString("SetupSuspended"), DialogOK.ICON_CONFIRM, true);
      dialogOK.setVisible(true);
      dialogOK.dispose();
    }
    // true means the wizard should close, and callers pass the event on only in that case.
    return suspend;
  }

}
