/*
 * Dialog with a single OK button in the center of the button strip, which also gets default focus;
 * pressing it sets ok and hides the dialog. showOKDialog shows a modal instance and disposes it
 * once setVisible returns.
 */
package com.briteria.sol1.awt;

import java.awt.Button;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class DialogOK extends DialogGeneric implements ActionListener {
	protected ButtonAcceptEnter okButton = new ButtonAcceptEnter();
    private boolean ok;
    public DialogOK(Frame parent,String title,String message,int icon,boolean beep){
        this(parent,title,message,icon,MODAL,beep);
		ok = false;        
    }
    public DialogOK(Frame parent,String title,String message,int icon,boolean modal,boolean beep){
    	super(parent,title,message,icon,modal,beep);
		okButton.setLabel("OK");
        okButton.addActionListener(this);
        buttonGroupPanel.add(okButton);
		setDefaultFocusComopnent(okButton);
        pack();
    }
	public DialogOK(Frame parent,String title,String message,int icon,String imageURL,boolean modal, boolean beep){
		super(parent,title,message,icon,imageURL,modal,beep);
		okButton.setLabel("OK");
		okButton.addActionListener(this);
		buttonGroupPanel.add(okButton);
		setDefaultFocusComopnent(okButton);
		pack();
	}
	public void setOKButtonLabel(String label){
		okButton.setLabel(label);
		// Clearing the center button panel removes any other component added there and leaves only
		// the OK button.
		buttonGroupPanel.removeAll();
		buttonGroupPanel.add(okButton);
	}
    public void actionPerformed(ActionEvent e){
			// ok is set before hiding, which returns control to the code that opened a modal dialog.
			ok = true;
			setVisible(false);
	}
	public boolean isOK(){
		return ok;
	}
    public static void showOKDialog(Frame parent,String title,String message,int icon,boolean beep){
        DialogOK dialogOK = new DialogOK(parent,title,message,icon,beep);
        // For this modal dialog the call blocks until the dialog is hidden, so dispose runs only
        // afterwards.
        dialogOK.setVisible(true);
        dialogOK.dispose();
    }
	public Button getOKButton(){
			return okButton;
	}
}
