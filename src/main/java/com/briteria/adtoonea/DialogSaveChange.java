/*
 * Asks the user what to do with unsaved changes, adding a third button to the base confirm
 * dialog's OK and cancel pair. Both that button and closing the window set the discarded field and
 * hide the dialog, so callers read the outcome from the query methods after it closes.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogConfirm;

import java.awt.Button;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

public class DialogSaveChange extends DialogConfirm{
	private Button discardButton;
	private boolean discarded;
	public DialogSaveChange(Frame parent){
		super(parent,Res.getLocalizedString("KEY22"),Res.getLocalizedString("KEY23"),ICON_CONFIRM,true);
		setOKButtonLabel(Res.getLocalizedString("KEY24"));
		setCancelButtonLabel(Res.getLocalizedString("KEY25"));
		discardButton = new Button(Res.getLocalizedString("KEY13"));
		discardButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ev){
				discarded = true;
				setVisible(false);
			}
		});
		// The button goes into the base class's east button panel next to OK and cancel, and pack
		// then resizes the dialog to fit it.
		buttonPanelEast.add(discardButton);
		pack();
	}
	protected void processWindowEvent(WindowEvent event){
		super.processWindowEvent(event);
		switch(event.getID()){
		// The superclass handler runs first, then a close from the title bar is treated the same
		// as the added button.
		case WindowEvent.WINDOW_CLOSING:
			discarded = true;
			setVisible(false);
			break;
		}
	}
	public boolean isOK(){
		return super.isOK();
	}
	public boolean isCancel(){
		return discarded;
	}
	public boolean isDiscarded(){
		return super.isCancel();
	}
}
