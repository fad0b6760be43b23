/*
 * Rewrites a file-based address table without rows whose unsubscribe column holds "1", on a
 * background thread that reports progress to the dialog and hides it at the end. The file is
 * copied to a .bak beside it, deleted, and rebuilt row by row from that copy. A failure is stored
 * for getException instead of being thrown.
 */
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
import java.util.Vector;

/**
 * This class removes ruc-unsubscribed addresses from database.
 */
public class RemoveUnsubscribedThread extends Thread{
	private DialogGenericFace dlog;
	private AddressTableFile addressTable;
	private int ruc_index;
	private Exception exception;

	public RemoveUnsubscribedThread(DialogGenericFace dlog, AddressTableFile addressTable, int ruc_index){
		setPriority(4);
		this.dlog = dlog;
		this.addressTable = addressTable;
		this.ruc_index = ruc_index;
	}
	
	public void run(){
		dlog.setMessage(Res.getLocalizedString("RemoveUnsubscribed"));
		try{
			// Pauses up to one second on its own monitor before starting the rewrite.
			synchronized(this){
				this.wait(1000);
			}
		}catch(Exception e){e.printStackTrace();}
		try{
			dlog.setMessage(Res.getLocalizedString("RemoveUnsubscribed"));
			File inFile = addressTable.getFile();
			String absName = inFile.getAbsolutePath();
			int lastDotIndex = absName.lastIndexOf(".");
			// ".bak" replaces the text after the last dot, or is appended when there is none; e.g.
			// list.csv and list both give list.bak.
			if (lastDotIndex == -1) lastDotIndex = absName.length();
			File bakFile = new File(absName.substring(0,lastDotIndex).concat(".bak"));
			if (bakFile.exists()) bakFile.delete();
			// The copy is made before the delete, so every row still exists in the backup if the
			// rewrite fails.
			CopyFile.copy(inFile,bakFile);
			
			inFile.delete();
			
			String delimiter = addressTable.getDelimiter();
			CSVCRLFReader reader = new CSVCRLFReader( new BufferedReader( new FileReader(bakFile)), delimiter,"\r\n");
			CSVCRLFWriter writer = new CSVCRLFWriter( new BufferedWriter ( new FileWriter(inFile)), delimiter);
			
			// The first row is copied without the flag test, so the caption is always kept.
			writer.writeLine(reader.readOneLine());
			
			dlog.setMessage(Res.getLocalizedString("RemoveUnsubscribed")
								.concat("(0")
								.concat(")"));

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
					// Only rows flagged "1" are removed, as in the table variant; a short row has no flag.
					String ruc_flag = ruc_index < oneLine.size() ? (String)oneLine.elementAt(ruc_index) : "";
					if (!ruc_flag.equals("1")){
						writer.writeLine(oneLine);
					}else{
						dlog.setMessage(Res.getLocalizedString("RemoveUnsubscribed")
										.concat("(")
										.concat(String.valueOf(++deleted))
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
			dlog.setVisible(false);
		}
	}
	
	public Exception getException(){
		return exception;
	}
}
