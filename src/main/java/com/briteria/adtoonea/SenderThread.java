/*
 * Runs one mail or fax job in two passes driven by two MessageSender instances. The first sender
 * (flag false) builds the messages behind a progress dialog, and a report dialog lets the user
 * confirm, reserve or cancel. Before the second sender (flag true) starts, the run passes a series
 * of gates: server check, MHTML download, RUC password and upload, reservation wait and
 * POP-before-SMTP. This thread is the MessageSenderClient of both senders. Their progress calls go
 * to whichever dialog field is still non-null, and per-message results go to SendLog. After
 * joining the sending thread, the suspend state is either stored or cleared.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone.AddressTable;
import com.briteria.adtoone.AttachFileBuffer;
import com.briteria.adtoone.FaxImageCanvas;
import com.briteria.adtoone.MessageSender;
import com.briteria.adtoone.MessageSendingSuspender;
import com.briteria.adtoone.SendLog;
import com.briteria.adtoone.mail.AdToOneProperty;
import com.briteria.adtoone.mail.BaseMessage;
import com.briteria.adtoone.mail.MatrixData;
import com.briteria.adtoone.mail.MessageSenderClient;
import com.briteria.adtoone.mail.MimeMessageCustomID;
import com.briteria.adtoone.mail.POP3Connection;
import com.briteria.adtoone.ruc.RucData;
import com.briteria.adtoone.ruc.RucFileManager;
import com.briteria.adtoone2.PmlProperty;
import com.briteria.adtoone2.Res;
import com.briteria.io.RasWin32;
import com.briteria.sol1.awt.DialogGeneric;
import com.briteria.sol1.awt.DialogOK;

import java.awt.Cursor;
import java.util.Date;
import java.util.Hashtable;

class SenderThread extends Thread implements MessageSenderClient {
	private MainFrameAWT boss;
	private BaseMessage baseMessage;
	private AddressTable addressTable;
	private MatrixData conversionTable;
	private boolean checkMail;
	private boolean fax;
	/**
	 * Returned by isSuspendSending. It is set from a dialog's OK state after that dialog closes,
	 * and reset to false just before the sending sender starts.
	 */
	private boolean suspended;
	private RucData rucData;
	/**
	 * Shared between run and the sender callbacks; endSending hides, disposes and nulls both
	 * dialogs.
	 */
	DialogMessageSenderAWT creatingDlog; 
	DialogMessageSenderAWT sendingDlog; 
	
	SenderThread(
		MainFrameAWT boss,
		BaseMessage baseMessage,
		AddressTable addressTable,
		MatrixData conversionTable,
		boolean fax, RucData rucData) {
		this.boss = boss;
		this.baseMessage = baseMessage;
		this.addressTable = addressTable;
		this.conversionTable = conversionTable;
		this.fax = fax;
		this.rucData = rucData;
		suspended = false; 
	}

	public void run() {
		creatingDlog = new DialogMessageSenderAWT(boss, false);
		MessageSender creatingSender =
			new MessageSender(
				this,
				null,
				baseMessage,
				addressTable,
				conversionTable,
				false, fax, null);
		// The creating sender works on its own thread and reports through setProgressCreating and
		// endSending while the dialog is shown.
		creatingSender.start();
		creatingDlog.setVisible(true);
		suspended = (creatingDlog!=null && creatingDlog.isOK()); 
		
		DialogMessageCreatingReport creatingReport = new DialogMessageCreatingReport(
			boss,
			creatingSender,
			fax); 
		creatingReport.setVisible(true);
		// Both conditions are needed, e.g. OK with a total of 0 created mails is not confirmed;
		// the job then proceeds only if a reservation was chosen.
		boolean confirmed = creatingReport.isOK() && creatingSender.getMailCountTotal()>0;  
		boolean reserveSend = creatingReport.isSendReservation(); 
		boolean continuous = creatingReport.disconnectAfterSend();  
		creatingReport.dispose();
		if(!confirmed && !reserveSend) return; //canceled or no send mail 
		
		boolean freeUser = false;
		// Every mail job gets the server check; for fax jobs freeUser always stays false, so the
		// server check below applies only to mail.
		if(!fax)
			freeUser = true;
		if(!fax && AdToOneProperty.isRuc() && PmlProperty.get(PmlProperty.PREF_RUCLOCATION).indexOf("briteria")!=-1)
			freeUser = true;
		if(freeUser &&
			!boss.checkServer(
			creatingSender.getSampleSubject(),
			creatingSender.getSampleContentPlain(),
			creatingSender.getSampleContentHTML(),
			creatingSender.getSampleContentMobile(), continuous))
				return;
			
		// Linked resources of HTML mails are downloaded before sending; any single failure shows
		// the error list and abandons the whole job.
		if(AdToOneProperty.isMHTMLSupported() && creatingSender.getMailCountHTML()>0) {
			Hashtable linkerExtractor= creatingSender.getLinkExtractor(); 
 
			AttachFileBuffer afb = new AttachFileBuffer(linkerExtractor);
			
			afb.download();
			
			Hashtable errorList  = afb.getErrorList();
			if(errorList.size()>0){//cannot download attachments
				DialogMHTMLFailed dlogFile = new DialogMHTMLFailed(boss, errorList);
				dlogFile.setVisible(true);
				dlogFile.dispose();
				return;
			}
		}
		
		sendingDlog = new DialogMessageSenderAWT(boss, true);
		FaxImageCanvas canvas = null;
		// A preview canvas is passed only when the fax option is on and this is a fax job;
		// otherwise the sender gets null.
		if(PmlProperty.getBoolean(PmlProperty.PREF_FAXOPTION) && fax)
			canvas = boss.getPreviewFrameFax().getCanvas();
		MessageSender sendingSender =
			new MessageSender(
				this,
				null,
				baseMessage,
				addressTable,
				conversionTable,
				true,
				fax,
				canvas);
		
		// The sending pass reuses the creating pass's total, so progress has its denominator from
		// the start.
		sendingSender.setTotalMailCount(creatingSender.getMailCountTotal()); 
		
		//get RUC data
		
		if(!fax && AdToOneProperty.isRuc()) {
			// RUC data given to the constructor wins; only a null falls back to the data gathered
			// by the creating pass.
			if(rucData==null)
				rucData = creatingSender.getRucData();
			if(rucData!=null && rucData.isValid() || PmlProperty.getBoolean(PmlProperty.PREF_RUCWEBBUGOPTION)) {
				DialogRucPassword dlogRucPassword = new DialogRucPassword(boss);
				dlogRucPassword.setVisible(true);
					boolean cancel = dlogRucPassword.isCancel();
					String password = dlogRucPassword.getPassword();
					dlogRucPassword.dispose();
					if(cancel) 
						return;
				
				rucData.setPassword(password);
			}
			if(rucData.isValid() || PmlProperty.getBoolean(PmlProperty.PREF_RUCWEBBUGOPTION)) {
				try {
					// A serial number of -1 counts as failure: the thrown exception lands in the
					// catch below, which shows the error and ends the job. The upload runs before
					// the local save, so a failed upload leaves nothing saved locally.
					int trialSN = RucFileManager.getMailSN();
					if(trialSN==-1)
						throw new NullPointerException("can not get trialSN");
					rucData.setMailSN(trialSN);
					RucFileManager.uploadData(rucData);
					RucFileManager.saveRucData(rucData); //save to local
				} catch(Exception e) {
					e.printStackTrace();
					DialogError de = new DialogError(boss, e);
					de.setVisible(true);
					de.setVisible(false);
					de.dispose();
					return;
				}
			}			
			sendingSender.setRucData(rucData);
		}
		
			
		// Returns without sending when the reservation is cancelled or the wait dialog reports OK.
		if(reserveSend) {
			if(!waitForSendReservation(continuous))
				return; 
		}

		boolean pbsOption = AdToOneProperty.isPBSOption();
		// For mail with POP-before-SMTP, a POP3 login and logout runs first, then the configured
		// interval is waited. A connection failure shows an error and abandons the job.
		if(!fax && pbsOption) {
			DialogOK dlogOK=new DialogOK(boss, "POP before SMTP", "Connection POP before SMTP", DialogOK.ICON_NO, false, false); 
			dlogOK.setVisible(true);
			POP3Connection pop3=new POP3Connection(); 
			pop3.setHost(PmlProperty.get(PmlProperty.PREF_PBSPOPHOST));
			pop3.setPort(Integer.parseInt(PmlProperty.get(PmlProperty.PREF_PBSPOPPORTNO)));
			pop3.setUserID(PmlProperty.get(PmlProperty.PREF_PBSPOPUSERID));
			pop3.setPassword(PmlProperty.get(PmlProperty.PREF_PBSPOPPASSWORD));
			try{
				dlogOK.setMessage("connect");
				pop3.connect();
				dlogOK.setMessage("disconnect"); 
				pop3.disconnect(); 
			}catch(Exception e) {
				dlogOK.setVisible(false); 
				dlogOK.dispose();
				DialogError.showErrorDialog(
				boss,"Failed to establish POP3 connection",e); 
				return;
			}
			dlogOK.setMessage(Res.getLocalizedString("WaitingPOPbeforeSMTP"));
			waitPOPInterval();
			dlogOK.setVisible(false); dlogOK.dispose();
		}

		// Clears any value from the creating dialog so that only the sending dialog's result
		// decides suspension.
		suspended=false;
		sendingSender.start();
		sendingDlog.setVisible(true);	
	
		// True when the user confirmed the sending dialog before the sender's endSending nulled
		// it.
		suspended = (sendingDlog!=null && sendingDlog.isOK());

		boss.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)); 
		
		DialogGeneric dlogMessage=null;
		if(suspended) {
			dlogMessage= 
			new DialogGeneric(
				boss, 
				Res.getLocalizedString("SuspendedSending"),
				Res.getLocalizedString("Suspending"),
				 DialogGeneric.ICON_CONFIRM,
				false, false);
			dlogMessage.setVisible(true);
		}
		
		boss.disconnectRAS(continuous);

		try{
			// Counts, line count and exception are read only after the sender thread has finished.
			sendingSender.join();
		}catch(InterruptedException e) {
			e.printStackTrace();
		}		
		if(dlogMessage!=null) {
			dlogMessage.setVisible(false);
			dlogMessage.dispose();
		}
		
		DialogMessageSendingReport sendingReport = new DialogMessageSendingReport(boss, sendingSender.getSentCount(), sendingSender.getWarning());
		boss.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)); 

		sendingReport.setVisible(true);
		sendingReport.dispose();
				
		// On suspension, the job is stored with the sender's line count and RUC data; otherwise
		// any previously stored suspend data is cleared.
		if(suspended) {
			try{
				MessageSendingSuspender.suspendSending(
					baseMessage, 
					addressTable, 
				    sendingSender.getLineCount(),
					conversionTable, 
					fax, 
					sendingSender.getRucData());
				DialogOK dsuspended = new DialogOK(
					boss, 
					Res.getLocalizedString("SuspendedSending"),
					Res.getLocalizedString(fax ? "SuspendedSendingFax" : "SuspendedSendingMail"),
					DialogOK.ICON_CONFIRM,
				 	true);
				dsuspended.setVisible(true);
				dsuspended.dispose();
			} catch (Exception e){
				e.printStackTrace();
			}
		} else {
			MessageSendingSuspender.clearSuspendData();
		}
		
		// A sender exception is only printed; the report has already been shown from the counts.
		Throwable e = sendingSender.getException();
		if(e !=null) {
			e.printStackTrace();
		}

	}

	public boolean isSuspendSending() {
		return suspended;
	}
	/**
	 * Called by the sender when it finishes; nulling the fields makes later progress calls no-ops
	 * and turns the isOK checks in run false.
	 */
	public void endSending() {
		if(creatingDlog!=null) {
			creatingDlog.setVisible(false);
			creatingDlog.dispose();
			creatingDlog = null;
		}
		if(sendingDlog!=null) {
			sendingDlog.setVisible(false);
			sendingDlog.dispose();
			sendingDlog = null;
		}
	}	
	
	/**
	 * Progress and message calls are dropped once endSending has nulled the dialog.
	 */
	public void setProgressSending(int current, int total) {
		if(sendingDlog!=null)
			sendingDlog.setProgressSending(current, total);
	}
	
	/**
	 * Synchronized, so concurrent callbacks write to the logs one at a time; a null exception
	 * means success.
	 */
	public synchronized void oneMailSent(
		MimeMessageCustomID cmm,
		String to,
		Exception e,
		int current,
		int total) {
		
		setProgressSending(current, total);
		
		if(e==null) {
			SendLog.writeToSendLog(cmm, to);
		} else{
			SendLog.writeToErrLog(cmm, to, e);
		}
	}
	public void oneFaxSent(
		String AMAddress,
		String RCode,
		String GroupName,
		String subject,
		Date date,
		String[] fax4ErrorLog, 
		Exception e,
		int current,
		int total)
	{
		setProgressSending(current, total);
		if(e==null) 
			SendLog.writeToSendLog(AMAddress, RCode, GroupName, subject, date, fax4ErrorLog);
		else 
			SendLog.writeToErrLog(AMAddress, RCode, GroupName, subject, date, fax4ErrorLog, e);
	}
	public void setMessage(String message)
	{
		if(sendingDlog!=null)
			sendingDlog.setMessage(message);
	}
	public void setProgressCreating(int current, int total) {
		if(creatingDlog!=null)
			creatingDlog.setProgressCreating(current, total);
	}

	/**
	 * Returns true to continue sending. Cancelling the settings dialog, or OK in the wait dialog,
	 * returns false. When RAS connect is enabled, the current connection is dropped and the chosen
	 * entry is redialled with the entered password before returning true.
	 */
	boolean waitForSendReservation(boolean continuous) {
		DialogSetSendReservation dsetreserve = new DialogSetSendReservation(boss, continuous);
		dsetreserve.setVisible(true);
		boolean canceled = dsetreserve.isCancel();
		dsetreserve.isDisconnectAfterSend();  
		java.util.Date date = dsetreserve.getStartTime();
		int index = dsetreserve.getRASEntryIndex();
		String rasPassword = dsetreserve.getPassword();
		dsetreserve.dispose();
		if(canceled) {
			return false;
		}
		DialogWaitToSend dw = new DialogWaitToSend(boss, date);
		dw.setVisible(true);			
		if(dw.isOK())
			return false;
			
		if(PmlProperty.getBoolean(PmlProperty.PREF_RASCONNECT)) {
			RasWin32 ras = new RasWin32();
			ras.disconnectRAS();
			ras.doDial(index, rasPassword);
		}
		return true;
	}

	/**
	 * The setting is in seconds, e.g. "5" waits 5000 ms on this thread's monitor. An empty or
	 * non-numeric value becomes 0 and returns at once, and a negative value makes wait throw,
	 * which is caught and printed.
	 */
	private void waitPOPInterval() {
		try{
			String intervalSetting = PmlProperty.get(PmlProperty.PREF_PBSINTERVAL);
			int interval = 0;
			try {
				interval = Integer.parseInt(intervalSetting);
			} catch(Exception e) {}
			if(interval==0) return;
			
			synchronized(this) {
				wait(interval*1000); //msec
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
 
}
