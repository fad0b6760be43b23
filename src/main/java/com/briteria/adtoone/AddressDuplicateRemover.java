package com.briteria.adtoone;

import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogOK;
import com.briteria.sol1.io.CSVCRLFReader;
import com.briteria.sol1.io.CSVCRLFWriter;
import com.briteria.sol1.io.CopyFile;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/**
 * This class removes the rows whose e-mail address appeared in an earlier row from a list file.
 * Addresses are compared trimmed and ignoring case; rows with a blank address are kept. The
 * file is saved as .bak first. After setSuspended(true) the file is left as it was.
 */
public class AddressDuplicateRemover extends Thread{
	private DialogOK dlog;
	private AddressTableFile addressTable;
	private int emailindex;
	private volatile boolean suspended;
	private Exception exception;

	public AddressDuplicateRemover(DialogOK dlog, AddressTableFile addressTable, int emailindex){
		// Priority 4 is one below Thread.NORM_PRIORITY, so the window threads go first.
		setPriority(4);
		this.dlog = dlog;
		this.addressTable = addressTable;
		this.emailindex = emailindex;
	}

	public void run(){
		File tmpFile = null;
		try{
			dlog.setMessage(Res.getLocalizedString("removingDuplicatedAddress"));
			// The table must not hold the file while it is replaced.
			addressTable.close();
			File inFile = addressTable.getFile();
			String delimiter = addressTable.getDelimiter();
			// The rows kept go to a temporary file first, so that a suspended run leaves the list
			// untouched.
			tmpFile = File.createTempFile("address", ".tmp", inFile.getAbsoluteFile().getParentFile());
			// Records are read as ending in CRLF.
			CSVCRLFReader reader = new CSVCRLFReader( new BufferedReader( new FileReader(inFile)), delimiter,"\r\n");
			CSVCRLFWriter writer = new CSVCRLFWriter( new BufferedWriter ( new FileWriter(tmpFile)), delimiter);

			// The caption row is copied as it is.
			writer.writeLine(reader.readOneLine());

			// Keys are lower-cased with Locale.ENGLISH, so the match does not change with the
			// default locale (Turkish dotless i).
			Hashtable seen = new Hashtable();
			int deleted = 0;
			while(!suspended){
				Vector oneLine = reader.readOneLine();
				if (oneLine == null){
					// readOneLine also returns null for a blank line; blank lines are dropped and
					// the rows after them kept.
					if (!reader.isNextLine()) break;
					continue;
				}
				String email = "";
				// A row too short to reach the column counts as a blank address and is kept.
				if (emailindex >= 0 && emailindex < oneLine.size())
					email = ((String)oneLine.elementAt(emailindex)).trim().toLowerCase(Locale.ENGLISH);
				if (email.length() == 0 || !seen.containsKey(email)){
					if (email.length() > 0) seen.put(email, email);
					writer.writeLine(oneLine);
				}else{
					dlog.setMessage(Res.getLocalizedString("removingDuplicatedAddress")
									.concat("(")
									.concat(String.valueOf(++deleted))
									.concat(")"));
				}
			}
			writer.flush();
			writer.close();
			reader.close();
			// The temporary file is deleted in finally, so a suspended run leaves no trace.
			if (suspended) return;

			String absName = inFile.getAbsolutePath();
			// "list.txt" gives "list.bak"; a name with no dot gets ".bak" appended.
			int lastDotIndex = absName.lastIndexOf(".");
			if (lastDotIndex == -1) lastDotIndex = absName.length();
			File bakFile = new File(absName.substring(0,lastDotIndex).concat(".bak"));
			if (bakFile.exists()) bakFile.delete();
			// The original is copied to the backup before the list is overwritten.
			CopyFile.copy(inFile,bakFile);
			CopyFile.copy(tmpFile,inFile);
		}catch(Exception e){
			// The caller reads it with getException; the dialog is hidden in finally either way.
			exception = e;
		}finally{
			if (tmpFile != null) tmpFile.delete();
			hideDialog();
		}
	}

	/**
	 * Stops the removal; the file is not changed.
	 */
	public void setSuspended(boolean suspended){
		this.suspended = suspended;
	}

	/**
	 * null after a successful or suspended run; meaningful only once run has ended.
	 */
	public Exception getException(){
		return exception;
	}

	/**
	 * The caller shows the modal dialog after start(), and its button is disabled, so the dialog
	 * is hidden only once it is showing; hidden earlier, it would stay open.
	 */
	private void hideDialog(){
		try{
			// Waits at most 100 x 100 ms = 10 s for the dialog to show, and not at all once
			// suspended.
			for (int i = 0; i < 100 && !suspended && !dlog.isShowing(); i++){
				synchronized(this){
					this.wait(100);
				}
			}
		}catch(InterruptedException e){
		}
		dlog.setVisible(false);
	}
}
