/*
 * Lets the user point at an older installation and finds the property files it holds. A path typed
 * in, or chosen with the "..." file dialog, is checked by next(), which accepts it only when
 * getOldPropertyFile finds at least one file, and then stores the path in the dialog's shared
 * setting. The complete-setup panel also calls getOldPropertyFile statically and loads each file
 * it returns.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogOK;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Vector;

public class SetupWizard2ChooseOldVersionLocation
    extends SetupWizardPanel {
  BorderLayout  borderLayout1 = new BorderLayout();
  Panel  panel1 = new Panel();
  TextField textField1 = new TextField();
  Button button1 = new Button();
  FlowLayout flowLayout1 = new FlowLayout();
  Label label1 = new Label();
  public SetupWizard2ChooseOldVersionLocation() {
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  private void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    textField1.setColumns(30);
    button1.setLabel("...");
    button1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        button1_actionPerformed(e);
      }
    });
    panel1.setLayout(flowLayout1);
    label1.setText(Res.getLocalizedString("oldVersionLocation"));
    this.add(panel1, BorderLayout.CENTER);
    panel1.add(label1, null);
    panel1.add(textField1, null);
    panel1.add(button1, null);
  }
  public boolean next() {
    // The text is taken as a file inside the old installation, not a folder, because property
    // files are looked up relative to its parent directory.
    if(getOldPropertyFile(textField1.getText()).size() > 0) {
      SetupWizardDialog.setting.setOldVersionLocation(textField1.getText());
      return true;
    }
    else {
      // Returning false keeps the wizard on this panel once the error dialog is closed.
      DialogOK dialog = new DialogOK(parentFrame, Res.getLocalizedString("ERROR"), Res.getLocalizedString("SetupWrongLocation"), DialogOK.ICON_ERROR, true);
      dialog.setVisible(true);
      dialog.dispose();
      return false;
    }
  }

  /**
   * The unnumbered adtoone.properties comes first if present, then adtoone0, adtoone1 and so on in
   * order, and each found file is also printed to standard output.
   */
  public static Vector getOldPropertyFile(String location) {
    Vector files = new Vector();
    File file = getOldPropertyFileSingle(location, "");
    if(file != null) {
      files.addElement(file);
    }
    Vector numberedFiles = getOldPropertyFileMulti(location);
    for(int i = 0; i < numberedFiles.size(); i++) {
      files.addElement(numberedFiles.elementAt(i));
    }
    for(int j = 0; j < files.size(); j++) {
      System.out.println(files.elementAt(j));
    }
    return files;
  }
  private static Vector getOldPropertyFileMulti(String locStr) {
    Vector files = new Vector();
    int i = 0;
    // collect numbered property files (adtoone0, adtoone1, ...) until one is missing
    for(boolean missing = false; !missing;) {
      // The search stops at the first missing number, so with files 0, 1 and 3 only 0 and 1 are
      // returned.
      File file = getOldPropertyFileSingle(locStr, String.valueOf(i++));
      if(file == null) {
        missing = true;
      }
      else {
        files.addElement(file);
      }
    }
    return files;
  }
  private static File getOldPropertyFileSingle(String locStr, String number){
    File ret = null;
    try{
      File file = new File(locStr);
      // Nothing is looked up unless the chosen path itself exists.
      if(file != null && file.exists()){
        String rootDir = file.getParent();
        String sep = System.getProperty("file.separator");
        // Example: location /opt/app/start.sh with number "2" gives
        // /opt/app/lib/adtoone2.properties, with /opt/app/bin/lib/adtoone2.properties as the
        // fallback.
        String propertyPath = rootDir + sep + "lib" + sep + "adtoone" + number + ".properties";
        ret = new File(propertyPath);
        if(ret.exists() == false){
          propertyPath = rootDir + sep + "bin" + sep + "lib" + sep + "adtoone" + number + ".properties";
          ret = new File(propertyPath);
        }
      }
    }catch(Exception e){
      ret = null;
      e.printStackTrace();
    }
    // When neither candidate exists, null is returned, and that is how the numbered search detects
    // its end.
    if(ret != null && ret.exists() == false){
      ret = null;
    }
    return ret;
  }
  public void initialize() {
    // Refills the field from a stored location, for example when the user comes back to this
    // panel.
    String s = SetupWizardDialog.setting.getOldVersionLocation();
    if(s != null) {
      textField1.setText(s);
    }
  }

  public SetupWizardPanel getNextPanel() {
    return new SetupWizardCompleteSetup();
  }

  public String getGuideMessage() {
    return Res.getLocalizedString("SetupChooseOldVersion");
  }

  void button1_actionPerformed(ActionEvent e) {
    FileDialog fileDialog = new FileDialog(parentFrame, Res.getLocalizedString("oldVersionLocation"), FileDialog.LOAD);
    fileDialog.setVisible(true);
    String dir = fileDialog.getDirectory();
    String file = fileDialog.getFile();
    // getDirectory is null when the file dialog is cancelled, which leaves the field unchanged;
    // the path is directory and file name joined as they are.
    if(dir != null) {
      textField1.setText(dir + file);
    }
    fileDialog.dispose();
  }
}
