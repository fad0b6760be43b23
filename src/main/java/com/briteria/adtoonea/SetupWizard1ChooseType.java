package com.briteria.adtoonea;

import com.briteria.adtoone2.Res;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.GridLayout;

/**
 * First wizard page: choose between direct setup and setup from an older version's settings.
 */
public class SetupWizard1ChooseType extends SetupWizardPanel {
	GridLayout gridLayout1 = new GridLayout();
	Checkbox checkbox1 = new Checkbox();
	Checkbox checkbox2 = new Checkbox();
	Checkbox checkbox3 = new Checkbox();
	CheckboxGroup checkboxGroup1 = new CheckboxGroup();

	public final static int BYWIZARD=0;
	public final static int BYDIRECTLY=1;
	public final static int BYOLDVERSION=2;

	/**Construct the panel*/
	public SetupWizard1ChooseType() {
		try {
			jbInit();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**Component initialization*/
	private void jbInit() throws Exception {
		// checkbox1 is never added to the group or the panel, so only checkbox2 and checkbox3 can
		// be selected.
		checkbox2.setCheckboxGroup(checkboxGroup1);
		checkbox3.setCheckboxGroup(checkboxGroup1);
		checkbox2.setLabel(Res.getLocalizedString("SetupByDirectly"));
		checkbox3.setLabel(Res.getLocalizedString("SetupByOldVersion"));
		add(checkbox2, null);
		add(checkbox3, null);
		gridLayout1.setRows(2);
		this.setLayout(gridLayout1);
	}


	public void initialize() {
		int gettedChooseType = SetupWizardDialog.setting.getChooseType();
		// Any value other than BYWIZARD or BYDIRECTLY selects checkbox3. BYWIZARD has no box in
		// the group, so it selects direct setup, the wizard's default.
		if (gettedChooseType==BYWIZARD) {
			checkboxGroup1.setSelectedCheckbox(
			checkbox2);
		}
		else if (gettedChooseType==BYDIRECTLY) {
			checkboxGroup1.setSelectedCheckbox(checkbox2);
		}
		else {
			checkboxGroup1.setSelectedCheckbox(checkbox3);
		}
	}

	/**
	 * Returns false to stay on this page when the preferences dialog is cancelled.
	 */
	public boolean next() {
		int chooseType=-1;
		Checkbox nowSelectCheckBox = checkboxGroup1.getSelectedCheckbox();
		// Throws NullPointerException if nothing is selected.
		if (nowSelectCheckBox.equals(checkbox1)) {
			chooseType = BYWIZARD;
		}
		else if (nowSelectCheckBox.equals(checkbox2)) {
			chooseType = BYDIRECTLY;
			
			DialogPreference pref = new DialogPreference(parentFrame);
			pref.setVisible(true);
			if (pref.isOK()){
				// The direct path returns before the setChooseType below, so it stores its type here.
				SetupWizardDialog.setting.setChooseType(chooseType);
				SetupWizardDialog.setting.setTableList(pref.getTableList());
				pref.dispose();
				return true;
			}else {
				pref.dispose();
				return false;
			}

		}
		else { //checkbox3.
			chooseType = BYOLDVERSION;
		}
		SetupWizardDialog.setting.setChooseType(chooseType);

		return true;
	}

	public String getGuideMessage() {
		return Res.getLocalizedString("SetupWelcometo");
	}
	public SetupWizardPanel getNextPanel() {
		int type = SetupWizardDialog.setting.getChooseType();
		// BYWIZARD returns null, so no next page follows.
		if (type==BYWIZARD){
			//by wizard
			return null;
		} else if(type==BYOLDVERSION){
			//by old version
			return new SetupWizard2ChooseOldVersionLocation();
		}else { //type==BYDIRECTLY
			//by direct setting.
			return new SetupWizardCompleteSetup();
		}
	}
}
