/*
 * Shows an OK dialog that reports progress while messages are created and then sent, picking its
 * title and base text by whether the job is mail. Callers report counts through
 * setProgressCreating and setProgressSending. The sending text adds a sent/total figure and an
 * hh:mm:ss estimate of the time left, based on the time since the first sending update.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone.DialogMessageSender;
import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogOK;

import java.awt.Frame;

public class DialogMessageSenderAWT extends DialogOK implements DialogMessageSender
{
	private String message;
	/**
	 * Start of timing in milliseconds, set on the first getRequiredTime call; zero means timing
	 * has not started.
	 */
	private long initTime;
	
	public DialogMessageSenderAWT(Frame parentFrame, boolean isMail)
	{
		super(parentFrame, "title", "message", ICON_CONFIRM, false);
		if(isMail)
		{
			super.setTitle(Res.getLocalizedString("KEY14"));
			message = Res.getLocalizedString("KEY15");
		}
		else
		{
			super.setTitle(Res.getLocalizedString("KEY16"));
			message = Res.getLocalizedString("KEY17");
		}
		super.setMessage(message);
		setOKButtonLabel(Res.getLocalizedString("KEY18"));
		pack();
	}

	public void setProgressSending(int sentCount,int amount)
	{
		String s = getRequiredTime(sentCount,amount); 
		super.setMessage(message+"("+sentCount+"/"+amount+")"
			+"\r\n"+Res.getLocalizedString("TimeToGo")+s);   
	}
	
	public void setProgressCreating(int createdCount,int warningCount)
	{
		// True only when createdCount is a multiple of 10, so the text area is redrawn once every ten
		// messages; for example 20 passes, 25 does not.
		if(createdCount/10==(double)createdCount/10){
			textArea1.setText(Res.getLocalizedString("Creating")+": "+createdCount+" , "+Res.getLocalizedString("Warning")+": "+warningCount); 
		}
	}
	
	private String getRequiredTime(int sentCount,int amount)
	{
		if(initTime==0){
			initTime=System.currentTimeMillis();
		}
		long diff=System.currentTimeMillis()-initTime;
		long timeToSend=0;
		// With nothing sent yet the per-message time stays zero, which avoids dividing by zero and
		// shows 00:00:00.
		if(sentCount>0){
			timeToSend=diff/sentCount;
		}
		// Average milliseconds per message times the messages left, in seconds; for example 30000
		// ms after 10 of 100 gives 3000*90/1000 = 270 s, shown as 00:04:30.
		int sec=(int)(timeToSend*(amount-sentCount)/1000);
		int min=sec/60;
		int hour=min/60;
		sec=sec-(min*60);
		min=min-(hour*60);
		String hourS=String.valueOf(hour);
		String minS=String.valueOf(min);
		String secS=String.valueOf(sec);
		// Each part is padded to two digits; 100 hours or more keep all their digits.
		if(hourS.length()<2){
			hourS="0"+hourS;
		}
		if(minS.length()<2){
			minS="0"+minS;
		}
		if(secS.length()<2){
			secS="0"+secS;
		}
		return hourS+":"+minS+":"+secS;
	}
	

}
