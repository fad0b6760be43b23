/*
 * Confirm dialog for a prepared mail run in a reduced form. It picks its message from
 * MessageSender counts and warnings the same way as DialogMessageCreatingReport. It has no
 * reservation button, disconnect option, fax count, CC/BCC note or warning list. OK is labelled as
 * a send reservation and is removed when there is no mail.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone.MessageSender;
import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogConfirm;

import java.awt.Frame;

public class DialogMessageCreatingReportASP extends DialogConfirm{


    public DialogMessageCreatingReportASP(Frame parent,MessageSender sender){
        super(parent,Res.getLocalizedString("KEY4"),"message",ICON_CONFIRM,true);


        // With warnings: KEY6 for a possible bomb, else KEY7 + counts + KEY8, or KEY9 with no
        // mail. Without warnings: counts + KEY10, or KEY11.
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

        if(sender.getMailCountHTML()>0){
            setMessage(super.getMessage()+"\n"+Res.getLocalizedString("WarningforHTMLMail"));
        }


        // A sender that cannot send keeps OK on screen but disabled.
        if(!sender.canSend()){
            okButton.setEnabled(false);
        }

        // Removing OK leaves only the cancel button, and validate lays out the panel again after
        // the removal.
        if(mailCount>0){
            setOKButtonLabel(Res.getLocalizedString("SendReservation"));
        }else{
            buttonPanelEast.remove(okButton);
        }
        buttonPanel.validate();

        setCancelButtonLabel(Res.getLocalizedString("KEY13"));
        pack();
    }



    /**
     * Same summary as the non-ASP version but counting only plain, HTML and mobile mails. For
     * example, a total of 4 with 4 mobile gives "4" + mailCount + "(" + mobile label + ":4)".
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

}
