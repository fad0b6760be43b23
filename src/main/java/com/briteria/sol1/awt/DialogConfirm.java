/*
 * Dialog with OK and Cancel buttons in the east button panel, built on DialogGeneric and modal
 * through the five-argument constructor. Either button, or closing the window, sets its flag and
 * hides the dialog, which lets a blocked modal setVisible(true) return; showConfirmDialog then
 * reads isOK and disposes the dialog.
 */
package com.briteria.sol1.awt;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Locale;

public class DialogConfirm extends DialogGeneric {
    public ButtonAcceptEnter okButton = new ButtonAcceptEnter();
    public ButtonAcceptEnter cancelButton = new ButtonAcceptEnter();

    protected boolean ok = false;
	protected boolean cancel = false;

    public DialogConfirm(Frame parent,String title,String message,int icon,boolean beep){
    		this(parent,title,message,icon,MODAL,beep);
    }
    protected DialogConfirm(Frame parent,String title,String message,int icon,boolean modal,boolean beep){
    		this(parent,title,message,icon,null,modal,beep);

    }
    public DialogConfirm(Frame parent,String title,String message,int icon ,String imageURL,boolean modal, boolean beep){
			super(parent,title,message,icon,imageURL,modal,beep);
      	okButton.setLabel("OK");
        cancelButton.setLabel("Cancel");
				// With a Japanese default locale only the Cancel label is replaced; the OK label
				// stays as it is.
				Locale loc = Locale.getDefault();
				if( loc.equals(Locale.JAPAN) || loc.equals(Locale.JAPANESE)){
	           cancelButton.setLabel("キャンセル");
				}

        buttonPanelEast.add(okButton);
        buttonPanelEast.add(cancelButton);

        okButton.addActionListener(new DialogConfirm_okButton_actionAdapter(this));
        cancelButton.addActionListener(new DialogConfirm_cancelButton_actionAdapter(this));
        pack();
    }
		public void setOKButtonLabel(String label){
			okButton.setLabel(label);

	    // Clearing and re-adding keeps the order OK then Cancel, and removes anything else that
	    // was placed in buttonPanelEast.
	    buttonPanelEast.removeAll();

	    buttonPanelEast.add(okButton);
	    buttonPanelEast.add(cancelButton);

		}
		public void setCancelButtonLabel(String label){
			cancelButton.setLabel(label);
	    buttonPanelEast.removeAll();

	    buttonPanelEast.add(okButton);
	    buttonPanelEast.add(cancelButton);
		}

		protected void processWindowEvent(WindowEvent e){
			 // Base handling runs first; then a closing window counts as cancel and leaves ok
			 // false.
			 super.processWindowEvent(e);
			if( e.getID() == WindowEvent.WINDOW_CLOSING ){
				cancel = true;
						setVisible(false);
			}
		}

    public boolean isOK(){
        return ok;
    }
		public boolean isCancel(){
				return cancel;
		}

    public void okButton_actionPerformed(ActionEvent e) {
    		ok = true;
        setVisible(false);
    }
    public void cancelButton_actionPerformed(ActionEvent e) {
    		cancel = true;
        setVisible(false);
    }

    /**
    *
    *@return true if ok , false if cancel.
    */
    public static boolean showConfirmDialog(Frame parent,String title,String message,int icon,boolean beep,boolean OKDefault){
        // setVisible(true) returns only after the modal dialog is hidden, so ok is read once the
        // user has answered; clicking Cancel or closing the window returns false.
        DialogConfirm dialog = new DialogConfirm(parent,title,message,icon,beep);
        // OKDefault picks the button that gets focus when the dialog is shown, through
        // DialogGeneric.setVisible and windowOpened.
        if( OKDefault ) {
                dialog.setDefaultFocusComopnent(dialog.okButton);
        }else{
                dialog.setDefaultFocusComopnent(dialog.cancelButton);
        }
        dialog.setVisible(true);
        boolean ok = dialog.isOK();
        dialog.dispose();

        return ok;
    }

}
