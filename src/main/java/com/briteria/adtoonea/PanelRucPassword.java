/*
 * Shows a masked password field and a save-locally checkbox, both prefilled from stored
 * preferences when the panel is built.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone2.PmlProperty;
import com.briteria.adtoone2.Res;

import java.awt.Checkbox;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.TextField;

public class PanelRucPassword extends Panel{
  GridLayout gridLayout1 = new GridLayout();
  TextField textFieldUserID = new TextField();
  TextField textFieldPassword = new TextField();
  Checkbox checkboxSaveLocal = new Checkbox();

  public PanelRucPassword() {
    try {
      jbInit();
	  String saveSetting=PmlProperty.get(PmlProperty.PREF_RUCSAVEPASS);
	  // Boolean treats "true" in any letter case as true and anything else, including null, as
	  // false, so a missing setting leaves the checkbox off and the password field empty.
	  boolean save=new Boolean(saveSetting).booleanValue();
	  checkboxSaveLocal.setState(save);
	  String password=PmlProperty.get(PmlProperty.PREF_RUCPASSWORD);
	  if(save){
	    if(password!=null)textFieldPassword.setText(password);
	  }
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  void jbInit() throws Exception {
    gridLayout1.setRows(2);
    this.setLayout(gridLayout1);
	checkboxSaveLocal.setLabel(Res.getLocalizedString("RucPasswordSaveLocal"));
    textFieldPassword.setEchoChar('*');
    // GridLayout ignores the "North" constraint, so placement follows add order: the password
    // field in the top row and the checkbox below it.
    this.add(textFieldPassword, "North");
	this.add(checkboxSaveLocal,null);
  }
}
