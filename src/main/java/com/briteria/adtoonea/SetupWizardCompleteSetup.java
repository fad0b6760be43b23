package com.briteria.adtoonea;

import com.briteria.adtoone2.PmlProperty;
import com.briteria.adtoone2.Res;

import java.awt.BorderLayout;
import java.io.File;
import java.util.Properties;
import java.util.Vector;

/**
 * Final wizard step that applies the settings according to the chosen setup type.
 */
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
  /**
   * Always returns true; any other choose type does nothing and the wizard still finishes.
   */
  public boolean next() {
    int i = SetupWizardDialog.setting.getChooseType();
    if(i == 0) {
      setupByWizard();
    }
    else if(i == 1) {
      setupDirectly();
    }
    else if(i == 2) {
      setupByOldVersion();
    }
    return true;
  }
  private void setupByWizard() {
  }
  private void setupDirectly() {
    Vector v = SetupWizardDialog.setting.getTableList();
    if(v != null) {
      PmlProperty.set2Property(v);
    }
  }
  /**
   * Errors are only printed, so a bad property file ends the wizard without applying anything.
   */
  private void setupByOldVersion() {
    try {
      String s1 = SetupWizardDialog.setting.getOldVersionLocation();
      Vector vector = SetupWizard2ChooseOldVersionLocation.getOldPropertyFile(s1);
      Vector vector1 = new Vector();
      for(int i = 0; i < vector.size(); i++) {
        File file = (File)vector.elementAt(i);
        Properties properties = PmlProperty.load(file);
        String s = System.getProperty("user.dir");
        String s2 = System.getProperty("file.separator");
        // Log paths are reset to the current working directory instead of keeping the old
        // installation's paths.
        properties.put(PmlProperty.PREF_SENDLOG.getID(), s + s2 + "sendlog.log");
        properties.put(PmlProperty.PREF_ERRLOG.getID(), s + s2 + "errorlog.log");
        // The obsolete option is removed and, when it held "true" in any case, replaced by the PBS
        // sending-auth value.
        String s3 = properties.getProperty(PmlProperty.PREF_PBSOPTION_OBSOLUTED.getID());
        properties.remove(PmlProperty.PREF_PBSOPTION_OBSOLUTED.getID());
        if("true".equalsIgnoreCase(s3)) {
          properties.put(PmlProperty.PREF_SENDINGAUTH.getID(), "SENDINGAUTH_PBS");
        }
        vector1.addElement(properties);
      }
      PmlProperty.set2Property(vector1);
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
