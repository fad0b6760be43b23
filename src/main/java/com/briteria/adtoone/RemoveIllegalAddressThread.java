package com.briteria.adtoone;

import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogGenericFace;
import com.briteria.sol1.io.CSVCRLFReader;
import com.briteria.sol1.io.CSVCRLFWriter;
import com.briteria.sol1.io.CopyFile;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class removes unnecessary email addresses from database.
 */
public class RemoveIllegalAddressThread extends Thread{
	private DialogGenericFace dlog;
	private AddressTableFile addressTable;
	private int emailindex;
	private Hashtable emailList;
	private Exception exception;

	public RemoveIllegalAddressThread(DialogGenericFace dlog, 
										AddressTableFile addressTable, 
										int emailindex,
										Hashtable emailList){
		// Priority 4 is below Thread.NORM_PRIORITY (5).
		setPriority(4);
		this.dlog = dlog;
		this.addressTable = addressTable;
		this.emailindex = emailindex;
		this.emailList = emailList;
	}
	
	public void run(){
		try{
			dlog.setMessage(Res.getLocalizedString("RemovingInvalidAddress"));
			
			File inFile = addressTable.getFile();
			String absName = inFile.getAbsolutePath();
			// With no dot, ".bak" is appended to the whole path, e.g. "list" becomes "list.bak".
			int lastDotIndex = absName.lastIndexOf(".");
			if (lastDotIndex == -1) lastDotIndex = absName.length();
			File bakFile = new File(absName.substring(0,lastDotIndex).concat(".bak"));
			if (bakFile.exists()) bakFile.delete();
			// The original is copied to the .bak file and then deleted; rows are read back from
			// the .bak copy into a fresh file at the original path.
			CopyFile.copy(inFile,bakFile);
			
			inFile.delete();
			
			String delimiter = addressTable.getDelimiter();
			CSVCRLFReader reader = new CSVCRLFReader( new BufferedReader( new FileReader(bakFile)), delimiter,"\r\n");
			CSVCRLFWriter writer = new CSVCRLFWriter( new BufferedWriter ( new FileWriter(inFile)), delimiter);
			dlog.setMessage(Res.getLocalizedString("RemovingInvalidAddress").concat("(0").
								concat("/").
								concat(String.valueOf(emailList.size())).
								concat(")"));
			boolean eof = false;
			int deleted = 0;
			while(!eof){
				Vector oneLine = reader.readOneLine();
				if (oneLine == null || oneLine.size() == 0){
					// readOneLine also returns null for a blank line: a blank line is copied as it is
					// and the rows after it are read too.
					eof = !reader.isNextLine();
					if (!eof) writer.writeLine(new Vector());
				}else{
					// Rows whose email column is a key in emailList are dropped; the caption row
					// is tested the same way. A row without an email cell is kept.
					String email = emailindex < oneLine.size() ? (String)oneLine.elementAt(emailindex) : "";
					if (!emailList.containsKey(email)){
						writer.writeLine(oneLine);
					}else{
						dlog.setMessage(Res.getLocalizedString("RemovingInvalidAddress").concat("(")
									.concat(String.valueOf(++deleted))
									.concat("/")
									.concat(String.valueOf(emailList.size()))
									.concat(")"));
					}
				}
			}
			writer.flush();
			writer.close();
			reader.close();
		}catch(Exception e){
			exception = e;
		}finally{
			// Hides the dialog on success or failure; the caller reads getException afterwards.
			dlog.setVisible(false);
		}
	}
	
	public Exception getException(){
		return exception;
	}
}
