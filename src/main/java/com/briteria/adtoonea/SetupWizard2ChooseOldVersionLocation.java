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

/**
 * Wizard step that asks for the location of an old installation and accepts it only when property
 * files can be found next to it.
 */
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
    // The path is accepted only if at least one property file is found; an empty or nonexistent
    // path yields an empty vector and the error dialog.
    if(getOldPropertyFile(textField1.getText()).size() > 0) {
      SetupWizardDialog.setting.setOldVersionLocation(textField1.getText());
      return true;
    }
    else {
      DialogOK dialog = new DialogOK(parentFrame, Res.getLocalizedString("ERROR"), Res.getLocalizedString("SetupWrongLocation"), 4, true);
      dialog.setVisible(true);
      dialog.dispose();
      return false;
    }
  }

  /**
   * Returns the unnumbered file first, then the numbered ones in order, e.g. adtoone.properties,
   * adtoone0.properties, adtoone1.properties.
   */
  public static Vector getOldPropertyFile(String s) {
    Vector vector = new Vector();
    File file = getOldPropertyFileSingle(s, "");
    if(file != null) {
      vector.addElement(file);
    }
    Vector vector1 = getOldPropertyFileMulti(s);
    for(int i = 0; i < vector1.size(); i++) {
      vector.addElement(vector1.elementAt(i));
    }
    for(int j = 0; j < vector.size(); j++) {
      System.out.println(vector.elementAt(j));
    }
    return vector;
  }
  /**
   * Stops at the first missing number, so with files 0, 1 and 3 only 0 and 1 are returned.
   */
  private static Vector getOldPropertyFileMulti(String locStr) {
    Vector vTmp = new Vector();
    int i = 0;
    // collect numbered property files (adtoone0, adtoone1, ...) until one is missing
    for(boolean bBreak = false; !bBreak;) {
      File file = getOldPropertyFileSingle(locStr, String.valueOf(i++));
      if(file == null) {
        bBreak = true;
      }
      else {
        vTmp.addElement(file);
      }
    }
    return vTmp;
  }
  /**
   * Looks beside the parent directory of locStr, first in lib and then in bin/lib; null when
   * locStr does not exist or neither file exists.
   */
  private static File getOldPropertyFileSingle(String locStr, String str){
    File ret = null;
    try{
      File file = new File(locStr);
      if(file != null && file.exists()){
        // The chosen path is treated as a file inside the install root, so its parent is the root;
        // a bare name with no parent gives "null" as the directory prefix.
        String str2 = file.getParent();
        String str3 = System.getProperty("file.separator");
        String propertyPath = str2 + str3 + "lib" + str3 + "adtoone" + str + ".properties";
        ret = new File(propertyPath);
        if(ret.exists() == false){
          propertyPath = str2 + str3 + "bin" + str3 + "lib" + str3 + "adtoone" + str + ".properties";
          ret = new File(propertyPath);
        }
      }
    }catch(Exception e){
      ret = null;
      e.printStackTrace();
    }
    // Covers the bin/lib fallback, which is assigned without an existence check.
    if(ret != null && ret.exists() == false){
      ret = null;
    }
    return ret;
  }
  public void initialize() {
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
    String s = fileDialog.getDirectory();
    String s1 = fileDialog.getFile();
    // Directory is null when the dialog is cancelled, so the field is left unchanged.
    if(s != null) {
      textField1.setText(s + s1);
    }
    fileDialog.dispose();
  }
}
