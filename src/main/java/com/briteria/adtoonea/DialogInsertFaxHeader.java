/*
 * Collects free text for a fax header in a text area that fills the dialog.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogConfirm;

import java.awt.BorderLayout;
import java.awt.Frame;

public class DialogInsertFaxHeader extends DialogConfirm {
    private PanelInsertFaxHeader panel=new PanelInsertFaxHeader();

    public DialogInsertFaxHeader(Frame parent) {
        super( parent, Res.getLocalizedString("InsertFaxHeader"), null,ICON_NO,false);
        // BorderLayout is set here so the panel placed in CENTER takes the whole option area.
        optionPanel.setLayout(new BorderLayout());
        optionPanel.add(panel,BorderLayout.CENTER);
        setSize(320,240);
    }

    /**
     * Reads the panel's text area at call time, so the result reflects any edits made up to then.
     */
    public String getHeaderString(){
        return panel.textArea1.getText();
    }

}
