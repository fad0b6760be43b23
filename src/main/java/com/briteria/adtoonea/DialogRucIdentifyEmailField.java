/*
 * Asks which column of an address table holds the e-mail address, offering the table's column
 * captions in a drop-down. One constructor reads the captions from an AddressTable and closes it;
 * the other takes them ready-made. The caller reads back the chosen index or caption.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone.AddressTable;
import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogConfirm;

import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Frame;
import java.awt.Label;
import java.util.Vector;

public class DialogRucIdentifyEmailField extends DialogConfirm{
	private Choice choice;
	private Label label = new Label("e-mail:");
	private String delimiter;

	public DialogRucIdentifyEmailField(Frame parentFrame, AddressTable addressTable)
	{
		super(parentFrame, Res.getLocalizedString("RucDownload"), Res.getLocalizedString("RucDownloadEmailField"),
				ICON_CONFIRM, false);
		choice=new Choice();
		optionPanel.setLayout(new BorderLayout());
		optionPanel.add(label,BorderLayout.WEST);
		optionPanel.add(choice, BorderLayout.CENTER);
		// If reading or closing the table fails, the error is printed and the drop-down may stay
		// empty.
		try{
			Vector captions = addressTable.readCaption();
			addressTable.close();
			setupChoice(captions);
		}
		catch(Exception e){
			e.printStackTrace();
		}
		pack();
	}

	public DialogRucIdentifyEmailField(Frame parentFrame, Vector captions)
	{
		super(parentFrame, Res.getLocalizedString("RucDownload"), Res.getLocalizedString("RucDownloadEmailField"),
				ICON_CONFIRM, false);
		choice=new Choice();
		optionPanel.setLayout(new BorderLayout());
		optionPanel.add(label,BorderLayout.WEST);
		optionPanel.add(choice, BorderLayout.CENTER);
		setupChoice(captions);
		pack();
	}

	/**
	 * Returns -1 when nothing is selected, as Choice does.
	 */
	public int getEMailIndex(){
		return(choice.getSelectedIndex());
	}
	
	public String getEMaliCaption(){
		return(choice.getSelectedItem());
	}
	
	private void setupChoice(Vector captions){
		for(int i=0;i<captions.size();i++){
			choice.addItem((String)captions.elementAt(i));
		}
	}
	
}
