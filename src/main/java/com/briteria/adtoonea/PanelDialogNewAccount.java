/*
 * Builds the new-account form: a sender address field and a choice of an existing account to copy
 * settings from, each beside a localized caption. setAccountList fills the choice from a vector of
 * account Properties, reading each account's mail address.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone2.PmlProperty;
import com.briteria.adtoone2.Res;

import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.util.Properties;
import java.util.Vector;

public class PanelDialogNewAccount extends Panel {
    BorderLayout borderLayout1 = new BorderLayout();
    Label label1 = new Label();
    TextField textField1 = new TextField();
    Panel panel1 = new Panel();
    GridLayout gridLayout1 = new GridLayout();
    Panel panel2 = new Panel();
    GridLayout gridLayout2 = new GridLayout();
    Choice choice1 = new Choice();
    Label label2 = new Label();

	private Vector accountList;

    public PanelDialogNewAccount() {
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        label1.setText( Res.getLocalizedString( "AccountSenderAddress"));
        this.setLayout(borderLayout1);
        panel1.setLayout(gridLayout1);
        gridLayout1.setRows(2);
		panel2.setLayout(gridLayout2);
        gridLayout2.setRows(2);
		label2.setText( Res.getLocalizedString( "AccountCopyBase"));
        this.add(panel1, BorderLayout.WEST);
        panel1.add(label1, null);
        panel1.add(label2, null);
        this.add(panel2, BorderLayout.CENTER);
        panel2.add(textField1, null);
		panel2.add(choice1, null);
    }

	/**
	 * Index 0 of the choice is always the do-not-copy entry, so account i of the vector appears at
	 * choice index i + 1. With two accounts the choice holds three items. A null vector leaves
	 * only that first entry, and the vector reference is kept as given.
	 */
	public void setAccountList( Vector vAccount) {
		accountList = vAccount;

		choice1.removeAll();
		choice1.addItem( Res.getLocalizedString( "AccountDoNotCopy"));

		if( accountList != null) {
			for( int i = 0; i < accountList.size(); i ++) {
				Properties	p = (Properties) accountList.elementAt( i);
				String		address = (String) p.get( 
					PmlProperty.PREF_MAILADDRESS.getID()
				);
				// An account with no mail address stores null here, which the choice rejects;
				// like the account list, it shows the placeholder.
				if( address == null || address.length() == 0)
					address = Res.getLocalizedString( "Undefined");
				choice1.addItem( address);
			}
		}
	}
}
