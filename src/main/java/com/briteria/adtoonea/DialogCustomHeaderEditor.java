/*
 * Edits one custom header as a key and value pair shown in a PanelCustomHeaderEditor. Pressing OK
 * first checks the key and passes the event to DialogConfirm's OK handling only when no check
 * fails. Otherwise it shows a DialogError and leaves this dialog open for correction.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogConfirm;

import java.awt.Frame;
import java.awt.event.ActionEvent;

/**	Dialog to edit one custom header item.
 * The key must start with "X-", must not contain "[[" and must not be a reserved header.
 */
public class DialogCustomHeaderEditor extends DialogConfirm {

    private PanelCustomHeaderEditor panel = new PanelCustomHeaderEditor();

    /**
     - user must call  setVisibe(true) when starting dialog.
     */
    public DialogCustomHeaderEditor(Frame parent
					, String key
					, String value )
    {
	super(parent, Res.getLocalizedString("DialogCustomHeader"), Res.getLocalizedString("DialogCustomHeaderItem"), ICON_NO , false);
	optionPanel.add( panel );
	panel.textFieldKey.setText(key);
	panel.textFieldValue.setText(value);
	pack();
    }

    String getKeyString( )
    {
	return panel.textFieldKey.getText();
    }
    String getValueString( )
    {
	return panel.textFieldValue.getText();
    }

    public void okButton_actionPerformed(ActionEvent actionEvent)
    {

	String errorString = "";
	String key = getKeyString();
	// Each later failing check overwrites the message, so only the last problem is shown; for
	// example, an empty key reports the X- prefix error rather than the empty-key error.
	if( key.trim().length() == 0 ) {
	    errorString = Res.getLocalizedString("DialogCustomHeaderItemError2");
	}
	// The prefix check is case-sensitive, so "x-foo" fails here.
	if( !key.startsWith("X-") ) {
	    errorString = Res.getLocalizedString("DialogCustomHeaderItemError1");
	}

	if( key.indexOf("[[") != -1 ) {
	    errorString = Res.getLocalizedString("DialogCustomHeaderItemError3");
	}

	if( isReservedKey(key) ) {
	    errorString = Res.getLocalizedString("DialogCustomHeaderItemReserved1") + " \"" + key + "\" " +
		Res.getLocalizedString("DialogCustomHeaderItemReserved2");
	}

	if( errorString.equals("")) {
	    super.okButton_actionPerformed(actionEvent);
	    return;
	}
	DialogError dlg =  new DialogError(getParentFrame(),errorString);
	dlg.setVisible(true);
	dlg.dispose();
    }

    private boolean isReservedKey( String key )
    {
	// Matching ignores case and works by prefix, so "x-priority-level" counts as reserved because,
	// upper-cased, it starts with "X-PRIORITY".
	String upperKey = key.toUpperCase();
	String items[] = {"X-Mailer", "X-Priority", "X-RCPT-TO", "X-UIDL", "X-Abuse-Complaints", "X-AdToOne-URL"};
	boolean isReserved = false;
	for( int j=0; !isReserved && j<items.length; j++ ) {
	    if( upperKey.startsWith( items[j].toUpperCase() ) ) {
		isReserved = true;
	    }
	}
	return isReserved;
    }
}
