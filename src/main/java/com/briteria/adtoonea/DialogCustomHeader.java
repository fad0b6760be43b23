/*
 * A dialog for editing custom header definitions. It seeds a PanelCustomHeader with the given
 * header string and the parent frame, and getHeaderString returns the panel's edited text.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogConfirm;

import java.awt.Frame;

/**
 * カスタムヘッダーの定義ダイアログ
 */
public class DialogCustomHeader extends DialogConfirm {

    private PanelCustomHeader panel = new PanelCustomHeader();

    /**
     - user must call  setVisibe(true) when starting dialog.
     */
    public DialogCustomHeader(Frame parent, String headerString) {
	super(parent, Res.getLocalizedString("DialogCustomHeader"), null, ICON_NO , false);

	panel.setParentFrame(parent);
	panel.setHeaderString( headerString );
	optionPanel.add( panel );
	pack();
    }

    public String getHeaderString()
    {
	return panel.getHeaderString();
    }

}
