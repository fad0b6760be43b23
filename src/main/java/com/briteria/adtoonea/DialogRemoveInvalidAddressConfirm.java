/*
 * Asks for confirmation before invalid addresses are removed, with a checkbox for each of two
 * checking levels. The second checkbox and the OK button are enabled only while the first is
 * checked.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogConfirm;

import java.awt.Checkbox;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class DialogRemoveInvalidAddressConfirm extends DialogConfirm implements ItemListener
{
	private Checkbox checkboxLevel1=new Checkbox(Res.getLocalizedString("RemoveInvalidAddressLevel1"));
	private Checkbox checkboxLevel2=new Checkbox(Res.getLocalizedString("RemoveInvalidAddressLevel2"));
	
	public DialogRemoveInvalidAddressConfirm(Frame parentFrame)
	{
		super(parentFrame, Res.getLocalizedString("menuItemRemoveInvalidAddress")
        , Res.getLocalizedString("ConfirmCheck"), ICON_CONFIRM, false);

		checkboxLevel1.addItemListener(this);
		checkboxLevel2.addItemListener(this);
		Panel p=new Panel();
		p.setLayout(new GridLayout(2,1));
		p.add(checkboxLevel1);
		p.add(checkboxLevel2);
		optionPanel.add(p);
		pack();
		// The first level starts checked; calling itemStateChanged directly with null, which it
		// does not read, sets the enabled states before the user acts.
		checkboxLevel1.setState(true);
		itemStateChanged(null);
	}
	
	public void itemStateChanged(ItemEvent e)
	{
		// Unchecking level 1 disables level 2 but keeps its state, so getLevel2 can still return
		// true.
		boolean level1=checkboxLevel1.getState();
		okButton.setEnabled(level1);
		checkboxLevel2.setEnabled(level1);
	}
	
	public boolean getLevel1(){
		return(checkboxLevel1.getState());
	}
	
	public boolean getLevel2(){
		return(checkboxLevel2.getState());
	}

}
