/*
 * Final wizard page. When its completion button is pressed, it writes account settings according
 * to the setup type held in the shared setting. Because getNextPanel returns null, the dialog
 * closes after next().
 */
package com.briteria.adtoonea;

import com.briteria.adtoone2.PmlProperty;
import com.briteria.adtoone2.Res;

import java.awt.BorderLayout;
import java.io.File;
import java.util.Properties;
import java.util.Vector;

public class SetupWizardCompleteSetup
    extends SetupWizardPanel {
  BorderLayout  borderLayout1 = new BorderLayout();
  public SetupWizardCompleteSetup() {
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  private void jbInit() throws Exception {
    this.setLayout(borderLayout1);
  }
  public boolean next() {
    // next() returns true in every case, so the wizard finishes even if writing failed, and a type
    // matching none of the three constants writes nothing.
    int chooseType = SetupWizardDialog.setting.getChooseType();
    if(chooseType == SetupWizard1ChooseType.BYWIZARD) {
      setupByWizard();
    }
    else if(chooseType == SetupWizard1ChooseType.BYDIRECTLY) {
      setupDirectly();
    }
    else if(chooseType == SetupWizard1ChooseType.BYOLDVERSION) {
      setupByOldVersion();
    }
    return true;
  }
  private void setupByWizard() {
  }
  private void setupDirectly() {
    // Writes the table list collected earlier, and a null list means nothing is written.
    Vector v = SetupWizardDialog.setting.getTableList();
    if(v != null) {
      PmlProperty.set2Property(v);
    }
  }
  private void setupByOldVersion() {
    try {
      String location = SetupWizardDialog.setting.getOldVersionLocation();
      Vector files = SetupWizard2ChooseOldVersionLocation.getOldPropertyFile(location);
      Vector accounts = new Vector();
      // Each property file found at the old location becomes one account's Properties, in the
      // order getOldPropertyFile returns them.
      for(int i = 0; i < files.size(); i++) {
        File file = (File)files.elementAt(i);
        Properties properties = PmlProperty.load(file);
        String userDir = System.getProperty("user.dir");
        String sep = System.getProperty("file.separator");
        // Log paths are moved to the current working directory, so user.dir /home/a gives
        // /home/a/sendlog.log.
        properties.put(PmlProperty.PREF_SENDLOG.getID(), userDir + sep + "sendlog.log");
        properties.put(PmlProperty.PREF_ERRLOG.getID(), userDir + sep + "errorlog.log");
        // The obsolete PBS option key is removed in every case. Only a value of "true", ignoring
        // case, becomes the SENDINGAUTH_PBS sending authentication, and a missing key gives null,
        // which is skipped.
        String pbsOption = properties.getProperty(PmlProperty.PREF_PBSOPTION_OBSOLUTED.getID());
        properties.remove(PmlProperty.PREF_PBSOPTION_OBSOLUTED.getID());
        if("true".equalsIgnoreCase(pbsOption)) {
          properties.put(PmlProperty.PREF_SENDINGAUTH.getID(), "SENDINGAUTH_PBS");
        }
        accounts.addElement(properties);
      }
      // An exception in any earlier step skips this call, so no accounts are written at all.
      PmlProperty.set2Property(accounts);
    }
    catch(Exception e1) {
      e1.printStackTrace();
    }
  }
  public void initialize() {
  }
  public String getNextButtonMessage() {
    return Res.getLocalizedString("SetupComplete");
  }
  public SetupWizardPanel getNextPanel() {
    return null;
  }

  public String getGuideMessage() {
    return Res.getLocalizedString("SetupCompleteMessage");
  }
}
