/*
 * Lets the user pick one of four fixed serial port names from a single-selection list inside a
 * confirm dialog.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogConfirm;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.List;

public class DialogModemPortChooser extends DialogConfirm
{
	private List list = new List();

	public DialogModemPortChooser(Frame parentFrame)
	{
		super(parentFrame, Res.getLocalizedString("ModemPortChooser"), null, ICON_NO, false);
		list.addItem("COM1");
		list.addItem("COM2");
		list.addItem("COM3");
		list.addItem("COM4");
		list.setMultipleMode(false);
		
		optionPanel.add(list, BorderLayout.CENTER);
		pack();
	}
	
	/**
	 * Returns null when no port is selected, as java.awt.List does.
	 */
	public String getModemPort()
	{
		return list.getSelectedItem();
	}
	
	
}
