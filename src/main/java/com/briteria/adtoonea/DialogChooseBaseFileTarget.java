/*
 * Asks which mail format a base file should be read into, as a radio group of plain, HTML and
 * mobile choices, and reports the pick as a resource-key string. Plain is always shown and starts
 * selected. The HTML and mobile choices join the panel and the group only when their PmlProperty
 * options are on.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone2.PmlProperty;
import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogConfirm;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Frame;
import java.awt.GridLayout;

/**	ベースファイルを読み込む対象のメール形式を選択するダイアログ
*/
public class DialogChooseBaseFileTarget extends DialogConfirm
{
    Checkbox plain = new Checkbox();
    Checkbox html = new Checkbox();
    Checkbox mobile = new Checkbox();

    CheckboxGroup group = new CheckboxGroup();

    public DialogChooseBaseFileTarget(Frame parent)
    {
	super(parent, Res.getLocalizedString("menuItemOpen"), Res.getLocalizedString("ReadBaseToWhere"), ICON_CONFIRM,false);
	plain.setLabel( Res.getLocalizedString("MAILTYPE_PLAIN"));
	html.setLabel( Res.getLocalizedString("MAILTYPE_HTML") );
	mobile.setLabel( Res.getLocalizedString("MAILTYPE_MOBILE") );


	GridLayout grid = new GridLayout();
	optionPanel.setLayout( grid );
	optionPanel.add(plain);
	plain.setCheckboxGroup(group);

	if( PmlProperty.getBoolean(PmlProperty.PREF_HTMLOPTION ) ) {
	    optionPanel.add(html);
	    html.setCheckboxGroup(group);
	}
	if( PmlProperty.getBoolean(PmlProperty.PREF_MOBILEOPTION) ) {
	    optionPanel.add(mobile);
	    mobile.setCheckboxGroup(group);
	}

	// Stacks the choices vertically in a grid of three rows and one column.
	grid.setColumns(1);
	grid.setRows(3);

	group.setSelectedCheckbox( plain );
	pack();
    }

    /**
    @return "MAILTYPE_HTML" or "MAILTYPE_PLAIN" or "MAILTYPE_MOBILE" - each of checkbox state
     */
    public String getSelectedMailType()
    {
	Checkbox cb = group.getSelectedCheckbox();
	if( cb.equals( plain ) ) {
	    return "MAILTYPE_PLAIN";
	} else if( cb.equals( html ) ) {
	    return "MAILTYPE_HTML";
	} else  if( cb.equals( mobile ) ) {
	    return "MAILTYPE_MOBILE";
	}
	// Any other selection falls back to the plain type.
	return "MAILTYPE_PLAIN";
    }
}
