/*
 * Offers a radio group for choosing an address file type: tab-delimited and CSV always, and also
 * an empty address set and ODBC when the caller enables them. The last choice is kept in the
 * PREF_LASTFILETYPE preference. The constructor preselects a type from that preference, and
 * getType reports the selection as a code from 0 to 3, saving it again for every type except
 * empty.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone2.PmlProperty;
import com.briteria.adtoone2.Res;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.GridLayout;
import java.awt.Panel;

//////////////////////////////////////////////////
/**
 * アドレスファイルの種類を選択するためのダイアログに使用されるクラスです。
 */
public class PanelAddressType extends Panel {
	GridLayout gridLayout1 = new GridLayout();
	CheckboxGroup checkboxGroup1 = new CheckboxGroup();
	Checkbox checkbox1 = new Checkbox();
	Checkbox checkbox2 = new Checkbox();
	Checkbox checkbox3 = new Checkbox();
	Checkbox checkbox4 = new Checkbox();

	public PanelAddressType(boolean isEnableEmpty, boolean isEnableODBC) {
		try {
			jbInit(isEnableEmpty, isEnableODBC);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		String lastFileType = PmlProperty.get(PmlProperty.PREF_LASTFILETYPE);
		// A missing preference, an unknown value or ODBC without its box falls back to
		// tab-delimited; "Empty" is never restored because getType does not save it.
		if("CSV".equals(lastFileType)) checkbox2.setState(true);
		else if("ODBC".equals(lastFileType) && isEnableODBC) checkbox4.setState(true);
		else checkbox1.setState(true);
	}

	/**
	 * 選択されたタイプを返す
	 */
	int getType(){
		// Returns 0 for tab, 1 for CSV, 2 for empty and 3 for ODBC, and -1 only when no box in the
		// group is checked.
		boolean isTab = checkbox1.getState();
		boolean isCSV = checkbox2.getState();
		boolean isEmp = checkbox3.getState();
		boolean isODBC = checkbox4.getState();
		if(isTab) {
			PmlProperty.put(PmlProperty.PREF_LASTFILETYPE,"TAB");
			return 0;
		}
		else if(isCSV){
			PmlProperty.put(PmlProperty.PREF_LASTFILETYPE,"CSV");
			return 1;
		}
		else if(isEmp){
			return 2;
		}
		else if(isODBC){
			PmlProperty.put(PmlProperty.PREF_LASTFILETYPE,"ODBC");
			return 3;
		}
		return -1;
	}

	/**
	 * LayOutの設定
	 */
	private void jbInit(boolean isEnableEmpty, boolean isEnableODBC) throws Exception {
		this.setLayout(gridLayout1);
		checkbox1.setCheckboxGroup(checkboxGroup1);
		checkbox1.setLabel(Res.getLocalizedString("tab-delimited"));
		checkbox2.setCheckboxGroup(checkboxGroup1);
		checkbox2.setLabel(Res.getLocalizedString("CSV(CSV)"));
		checkbox3.setCheckboxGroup(checkboxGroup1);
		checkbox3.setLabel(Res.getLocalizedString("EmptyAddress"));
		checkbox4.setCheckboxGroup(checkboxGroup1);
		checkbox4.setLabel(Res.getLocalizedString("ODBC"));
		this.add(checkbox1, null);
		this.add(checkbox2, null);
		// Each enabled optional box adds a row, giving 2, 3 or 4 rows of one check box each.
		int c = 0;
		if(isEnableEmpty){
			c++;
			this.add(checkbox3, null);
		}
		if(isEnableODBC){
			c++;
			this.add(checkbox4, null);
		}
		this.gridLayout1.setRows(2+c);
	}
}
