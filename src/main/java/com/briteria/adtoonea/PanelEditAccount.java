/*
 * Shows the accounts held by a DialogEditAccount as a list of mail addresses. Buttons beside the
 * list open an application page and add, delete and reorder accounts. Each change goes to the
 * dialog by list index, and updateList then rebuilds the list from the dialog's account vector, so
 * list index i names vector element i. list1_itemStateChanged keeps the Validate, Upper and Lower
 * buttons enabled only for selections they can act on.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone.ShowHTMLPage;
import com.briteria.adtoone2.Res;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Properties;
import java.util.Vector;

public class PanelEditAccount extends Panel {
    BorderLayout borderLayout1 = new BorderLayout();
    List list1 = new List();
    Panel panel1 = new Panel();
    GridLayout gridLayout1 = new GridLayout();
    Panel panel2 = new Panel();
    Panel panel3 = new Panel();
    FlowLayout flowLayout1 = new FlowLayout();
    FlowLayout flowLayout2 = new FlowLayout();
    Button buttonApply = new Button();
    Button buttonValidate = new Button();
    Panel panel4 = new Panel();
    Panel panel5 = new Panel();
    Panel panel6 = new Panel();
    Button buttonDelete = new Button();
    Button buttonUpper = new Button();
    Button buttonLower = new Button();

	/**
	 * Owner of the account data; every handler reads or changes accounts through it, and it must
	 * be set before updateList runs.
	 */
	DialogEditAccount	dlogPanelAccount;
    Panel panel7 = new Panel();
    Button buttonNewAccount = new Button();

    public PanelEditAccount( DialogEditAccount dlog) {
        try	{
			// Stored before jbInit and updateList, because updateList reads the accounts through
			// this dialog.
			dlogPanelAccount = dlog;
            jbInit();
			updateList();
			// The handler ignores its event, so passing null just sets the initial button states.
			list1_itemStateChanged( null);
        }
        catch( Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception
	{
        this.setLayout( borderLayout1);
        panel1.setLayout( gridLayout1);
        // Six rows, one per button panel, and each panel centers its single button.
        gridLayout1.setRows(6);
        panel2.setLayout( flowLayout1);
        panel3.setLayout( flowLayout2);
        buttonApply.setLabel( Res.getLocalizedString( "AccountApply"));
        buttonApply.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e) {
                buttonApply_actionPerformed( e);
            }
        });
        buttonValidate.setLabel( Res.getLocalizedString( "AccountValidate"));
        buttonValidate.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e) {
                buttonValidate_actionPerformed( e);
            }
        });
        buttonDelete.setLabel( Res.getLocalizedString( "AccountDelete"));
        buttonDelete.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e) {
                buttonDelete_actionPerformed( e);
            }
        });
        buttonUpper.setLabel( Res.getLocalizedString( "AccountUpper"));
        buttonUpper.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e) {
                buttonUpper_actionPerformed( e);
            }
        });
        buttonLower.setLabel( Res.getLocalizedString( "AccountLower"));
        buttonLower.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e) {
                buttonLower_actionPerformed( e);
            }
        });
        list1.addItemListener( new ItemListener() {
            public void itemStateChanged( ItemEvent e) {
                list1_itemStateChanged( e);
            }
        });
        buttonNewAccount.setLabel( Res.getLocalizedString( "AccountNew"));
        buttonNewAccount.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e) {
                buttonNewAccount_actionPerformed( e);
            }
        });
        this.add( list1, BorderLayout.CENTER);
        this.add( panel1, BorderLayout.EAST);
        panel1.add( panel2, null);
        panel2.add( buttonNewAccount, null);
        panel1.add( panel7, null);
        panel7.add( buttonApply, null);
        panel1.add( panel4, null);
        panel4.add( buttonValidate, null);
        panel1.add( panel3, null);
        panel3.add( buttonDelete, null);
        panel1.add( panel5, null);
        panel5.add( buttonUpper, null);
        panel1.add( panel6, null);
        panel6.add( buttonLower, null);
    }

    void buttonApply_actionPerformed( ActionEvent e) {
		// Opens the page named by the localized URLApplyNewAccount resource; the account list is
		// not touched.
		ShowHTMLPage.show( Res.getLocalizedString( "URLApplyNewAccount"));
    }

    void buttonValidate_actionPerformed( ActionEvent e) {
		int	index = list1.getSelectedIndex();

		if( index == -1)
			return;
    }

    /**
     * Delete stays enabled even with nothing selected, so the -1 check here is what stops a call
     * with no account.
     */
    void buttonDelete_actionPerformed( ActionEvent e) {
		int	index = list1.getSelectedIndex();

		if( index == -1)
			return;

		dlogPanelAccount.deleteSelectedAccount( index);
		updateList();
    }

    /**
     * After the move, updateList clears and refills the list, which drops the selection. The
     * buttons then fall back to disabled until the user selects again.
     */
    void buttonUpper_actionPerformed( ActionEvent e) {
		int	index = list1.getSelectedIndex();
		if( index == -1)
			return;

		dlogPanelAccount.upperSelectedAccount( index);
		updateList();
    }

    void buttonLower_actionPerformed( ActionEvent e) {
		int	index = list1.getSelectedIndex();
		if( index == -1)
			return;

		dlogPanelAccount.lowerSelectedAccount( index);
		updateList();
    }

    /**
     * With three items, index 0 enables Lower only, index 1 enables both, and index 2 enables
     * Upper only. Index -1 disables Validate, Upper and Lower.
     */
    void list1_itemStateChanged( ItemEvent e) {
		int	index = list1.getSelectedIndex();

		buttonValidate.setEnabled( index != -1);
		buttonUpper.setEnabled( index > 0);
		buttonLower.setEnabled( 
			index > -1 && index < list1.getItemCount() - 1
		);	
    }

	/**
	 * Rebuilds the list in vector order so each list index matches the account index passed to the
	 * dialog. An account with a missing or empty MailAddress shows the localized Undefined text,
	 * and a null vector leaves the list empty. It ends by resetting the button states, because
	 * clearing the list removes the selection.
	 */
	void updateList() {
		Vector			vAccount = dlogPanelAccount.getAccountsInfo().getProperties();

		list1.removeAll();

		if( vAccount != null) {
			for( int i = 0; i < vAccount.size(); i ++) {
				Properties	p = (Properties) vAccount.elementAt( i);
				String		address;
				
				address = (String) p.get( "MailAddress");
				if( address == null || address.length() == 0) 
					address = Res.getLocalizedString( "Undefined");

				list1.add( address);
			}
		}

		list1_itemStateChanged( null);
	}

    void buttonNewAccount_actionPerformed(ActionEvent e) {
        DialogNewAccount	dlog = 
			new DialogNewAccount( 
				dlogPanelAccount.getParentFrame(), 
				dlogPanelAccount.getAccountsInfo().getProperties()
			);

		dlog.setVisible( true);
		// The OK state is read before dispose, and a cancel returns early so no account is added.
		boolean	okPressed = dlog.isOK();
		dlog.dispose();

		if( ! okPressed)
			return;

		String	sender = dlog.getSender();
		int		copyBasedOn = dlog.getCopyBasedOn();

		// addNewAccount rebuilds the list through updateList.
		dlogPanelAccount.addNewAccount( sender, copyBasedOn);
    }
}
