/*
 * Shows a waiting panel until a reserved send time and then closes itself. A low-priority thread
 * started in the constructor refreshes the panel's current time every half second and hides and
 * disposes the dialog once the clock reaches startTime.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogOK;

import java.awt.Frame;
import java.util.Date;

public class DialogWaitToSend extends DialogOK implements Runnable{
	PanelWaitToSend panel;
	Thread thread;
	Date startTime;
	public DialogWaitToSend(Frame parent,Date startTime){
		super(parent,Res.getLocalizedString("SendReservation"),null,ICON_NO,false);
		this.startTime = startTime;
		panel = new PanelWaitToSend(startTime);
		optionPanel.add(panel);
		setOKButtonLabel(Res.getLocalizedString("KEY13"));
		pack();
		thread = new Thread(this);
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.start();
	}
	public void run(){
		Date date;
		// A start time that is already past skips the loop and closes the dialog at once.
		for(date = new Date(); date.before(startTime);){
			 date = new Date();
			 panel.setCurrentTime(date);
			 try{
				Thread.sleep(500L);
			 }catch(InterruptedException ex){ ex.printStackTrace(); }
		}
		setVisible(false);
		dispose();
		thread.stop();
	}
	public void dispose(){
		// Setting the field to null makes a second dispose call skip the thread step.
		if(thread!=null){
			thread.stop();
			thread = null;
		}
		super.dispose();
	}
}
