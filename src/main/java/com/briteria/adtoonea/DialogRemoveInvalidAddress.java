/*
 * Lists invalid addresses with their error texts in a read-only two-column grid and lets the user
 * either remove them or leave them. The rows come from the Hashtable passed in, where each key is
 * an address and its value is the error text. An extra remove button sets a flag and hides the
 * dialog, and isRemove reports that flag. The OK button is relabelled and is read back through
 * isLeave.
 */
package com.briteria.adtoonea;

import borland.jbcl.control.GridControl;
import borland.jbcl.model.BasicMatrixContainer;

import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogConfirm;

import java.awt.Button;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;

public class DialogRemoveInvalidAddress extends DialogConfirm
{
	private Button removeButton;
	/**
	 * Stays false unless the remove button is pressed.
	 */
	private boolean removeIllegal;
	private GridControl gridControl = new GridControl();

	public DialogRemoveInvalidAddress(Frame parentFrame, Hashtable list)
	{
		super(parentFrame,
			  Res.getLocalizedString("CheckingValidation")
			  ,Res.getLocalizedString("ShowInvalidAddress")
			  , ICON_CONFIRM, true);
		String[] columnCaptions={ "email","error" };
		gridControl.setColumnCaptions(columnCaptions);
		gridControl.setEditInPlace(false);
		gridControl.setReadOnly(true);
		gridControl.setResizableRows(false);
		gridControl.setShowPopup(false);
		gridControl.setRowHeaderVisible(false);
		gridControl.setDefaultColumnWidth(200);
		BasicMatrixContainer data=new BasicMatrixContainer();
		data.addColumn();
		data.addColumn();
		data.removeAllRows();
		// j is the index of the row just added; rows follow the Hashtable's enumeration order,
		// which is not sorted.
		int j=0;
		for(Enumeration keys = list.keys(); keys.hasMoreElements();)
		{
			String email = (String)keys.nextElement();
			String error = (String)list.get(email);
			data.addRow();
			data.set(j,0,email);
			data.set(j,1,error);
			j++;
		}
		gridControl.setModel(data);
		
		removeButton = new Button(Res.getLocalizedString("KEY43"));
		removeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Sets the flag, then hides the dialog without going through the OK button
				// handler.
				removeIllegal=true;
				setVisible(false);
			}
		});
		setOKButtonLabel(Res.getLocalizedString("Leave"));
		optionPanel.add(gridControl);
		buttonPanelWest.add(removeButton);
		setSize(400,320);
		setDefaultFocusComopnent(okButton);
	}
	
	public boolean isRemove()
	{
		return removeIllegal;
	}


	public boolean isLeave(){
		return(super.isOK());
	}


}
