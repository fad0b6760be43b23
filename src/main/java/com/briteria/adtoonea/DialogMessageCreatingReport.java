/*
 * Shows the result of preparing a mail run and asks whether to send it, reserve it or cancel. The
 * constructor builds the message from MessageSender counts and warnings, appends extra notes and a
 * warning list, then shapes the buttons. Fax mode leaves out the reservation button and the
 * disconnect option. After the dialog closes, callers read isSendReservation and
 * disconnectAfterSend.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone.MessageSender;
import com.briteria.adtoone2.PmlProperty;
import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogConfirm;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class DialogMessageCreatingReport extends DialogConfirm implements ActionListener{
    Button reserveButton;
    Checkbox disconnectCheckBox;
    boolean sendReservation=false;
    boolean fax=false;


    public DialogMessageCreatingReport(Frame parent,MessageSender sender,boolean fax){
        super(parent,Res.getLocalizedString("KEY4"),"message",ICON_CONFIRM,true);
        this.fax=fax;
        reserveButton=new Button(Res.getLocalizedString("SendReservation"));
        reserveButton.addActionListener(this);
        if(!fax)buttonPanelWest.add(reserveButton);

        // The disconnect checkbox exists only when PREF_RASCONNECT is on and this is not a fax
        // run, and it starts checked.
        if(PmlProperty.getBoolean(PmlProperty.PREF_RASCONNECT) && !fax){
            disconnectCheckBox=new Checkbox(Res.getLocalizedString("DisconnectAfterSend"));
            buttonPanelWest.add(disconnectCheckBox);
            disconnectCheckBox.setState(true);
        }

        // With warnings, a possible bomb gives KEY6. Otherwise it gives KEY7 + counts + KEY8 when
        // there is mail, or KEY9 when there is none. Without warnings it gives counts + KEY10, or
        // KEY11. For example, no warnings and 3 mails give the count summary followed by KEY10.
        int mailCount=sender.getMailCountTotal();
        if(sender.getWarning().size()>0){
            if(sender.mayBomb()){
                setMessage(Res.getLocalizedString("KEY6"));
            }else{
                if(mailCount>0){
                    setMessage(Res.getLocalizedString("KEY7")+getMailContentMessage(sender)+Res.getLocalizedString("KEY8"));
                }else{
                    setMessage(Res.getLocalizedString("KEY9"));
                }
            }
        }else{
            if(mailCount>0){
                setMessage(getMailContentMessage(sender)+Res.getLocalizedString("KEY10"));
            }else{
                setMessage(Res.getLocalizedString("KEY11"));
            }
        }

        // Each extra note is appended to the message built so far on a new line.
        if(sender.getMailCountHTML()>0){
            setMessage(super.getMessage()+"\n"+Res.getLocalizedString("WarningforHTMLMail"));
        }

        if(sender.isCCBCCBipassingSMTP()){
            setMessage(super.getMessage()+"\n"+Res.getLocalizedString("CantCCBCCWithoutSMTP"));
        }

        // Warnings are listed in full, one per line, in a text area in the centre of the option
        // panel.
        if(sender.getWarning().size()>0){
            TextArea area=new TextArea();
            optionPanel.add(area,"Center");
            for(int i=0;i<sender.getWarning().size();i++){
                area.append((String)sender.getWarning().elementAt(i)+"\n");
            }
        }

        // A sender that cannot send leaves OK visible but disabled, so the run cannot be confirmed
        // from that button.
        if(!sender.canSend()){
            okButton.setEnabled(false);
        }

        // With no mail the OK button is removed entirely, and validate then lays out the button
        // panel again after the change.
        if(mailCount>0){
            setOKButtonLabel(Res.getLocalizedString("KEY12"));
        }else{
            buttonPanelEast.remove(okButton);
        }
        buttonPanel.validate();

        setCancelButtonLabel(Res.getLocalizedString("KEY13"));
        pack();
    }



    /**
     * Builds the total count and the mailCount text. Then, in parentheses, it adds a type label
     * and count for each of plain, HTML, mobile and fax that is above zero. For example, 3 plain
     * mails and nothing else give "3" + mailCount + "(" + plain label + ":3)".
     */
    public String getMailContentMessage(MessageSender sender){
        String message=sender.getMailCountTotal()+Res.getLocalizedString("mailCount");
        boolean ySep=true;
        message+="(";
        if (sender.getMailCountPlain()>0) {
            message+=Res.getLocalizedString("MAILTYPE_PLAIN")+":"+sender.getMailCountPlain();
        }
        if (sender.getMailCountHTML()>0) {
            ySep=addSeparator(message,ySep);
            message+=Res.getLocalizedString("MAILTYPE_HTML")+":"+sender.getMailCountHTML();
        }
        if (sender.getMailCountMobile()>0) {
            ySep=addSeparator(message,ySep);
            message+=Res.getLocalizedString("MAILTYPE_MOBILE")+":"+sender.getMailCountMobile();
        }
        if (sender.getMailCountFax()>0) {
            ySep=addSeparator(message,ySep);
            message+=Res.getLocalizedString("PREF_FAX")+":"+sender.getMailCountFax();
        }
        message+=")";
        return message;
    }


    private boolean addSeparator(String message,boolean ySep){
        if(ySep){
            ySep=false;
            message+=", ";
        }
        return ySep;
    }

    /**
     * The reservation button sets the flag before hiding the dialog, so callers see
     * isSendReservation return true.
     */
    public void actionPerformed(ActionEvent e){
        sendReservation=true;
        setVisible(false);
    }

    public boolean isSendReservation(){
        return sendReservation;
    }

    /**
     * Returns false when the checkbox was never created, as in fax runs or with PREF_RASCONNECT
     * off.
     */
    public boolean disconnectAfterSend(){
        boolean b=false;
        if(disconnectCheckBox!=null){
            b=disconnectCheckBox.getState();
        }
        return b;
    }

}
