package com.briteria.adtoone;

import com.briteria.adtoone.mail.MimeMessageCustomID;
import com.briteria.adtoone.mail.MimeUtils;
import com.briteria.adtoone2.PmlProperty;
import com.briteria.sol1.io.CSVCRLFWriter;
import com.briteria.sol1.util.Cp932;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.Vector;

import javax.mail.internet.MimeUtility;

/**
 * SendLog maintains two kinds of log information.  The send log records
 * to whom data were sent, and the error log records failed sendings
 * together with their errors.
 */
public class SendLog {

	/**
	 * write error log to the error log file.
	 * @param mime MimeMessageCustomID to log
	 * @param mailType type of the mail, not logged
	 * @param e error to record
	 */
	 
	public static synchronized void writeToErrLog(MimeMessageCustomID mime, String mailType, Exception e)
						{
		writeToLog(PmlProperty.get(PmlProperty.PREF_ERRLOG),mime,mailType,e);
	}

	/**
	 * write send log to the send log file.
	 * @param mime MimeMessageCustomID to log
	 * @param mailType type of the mail, not logged
	 */
	public static synchronized void writeToSendLog(MimeMessageCustomID mime, String mailType) {
		writeToLog(PmlProperty.get(PmlProperty.PREF_SENDLOG),mime,mailType,null);
	}


	/**
	 * write send log to the send log file from separate fields.
	 * @param to recipient
	 * @param toPersonal for text field "TO"
	 * @param lines first element is logged in the body column
	 */
	 
	public static synchronized void writeToSendLog(String to, String toPersonal, String fromPersonal, String from, 
						Date sentDate, String[] lines){
		try {
			String logFileName = PmlProperty.get(PmlProperty.PREF_SENDLOG);
			assureDirectory(logFileName);
			// Opened in append mode, so each call adds one tab-delimited row.
			CSVCRLFWriter writer = new CSVCRLFWriter(new BufferedWriter(new FileWriter(logFileName,true)),"\t");
			Vector output = new Vector();
			output.addElement(sentDate);
			output.addElement(to);
			output.addElement(toPersonal);
			output.addElement("");
			output.addElement(from);
			output.addElement(fromPersonal);
			// Only the first element of lines is logged; an empty array throws.
			output.addElement(lines[0]);
			output.addElement("noError");
			
			writer.writeLine(output);
			writer.flush();
			writer.close();
		}catch(IOException e){

			e.printStackTrace();
		}
		

	}





	/**
	 * write error log to the error log file from separate fields.
	 * @param to String ,must not be null
	 * @param toPersonal
	 * @param lines first element is logged in the body column
	 * @param e error to record
	 */
	public static synchronized void writeToErrLog(String to, String toPersonal, String fromPersonal, String from, 
						Date sentDate, String[] lines, Exception e){
		try {
			String logFileName = PmlProperty.get(PmlProperty.PREF_ERRLOG);
			assureDirectory(logFileName);
			CSVCRLFWriter writer = new CSVCRLFWriter(new BufferedWriter(new FileWriter(logFileName,true)),"\t");
			Vector output = new Vector();
			output.addElement(sentDate);
			output.addElement(to);
			output.addElement(toPersonal);
			output.addElement("");
			output.addElement(from);
			output.addElement(fromPersonal);
			output.addElement(lines[0]);
			output.addElement(e);
			
			writer.writeLine(output);
			writer.flush();
			writer.close();
		}catch(IOException ioe){
			ioe.printStackTrace();
		}
		

	}





	

	/**
	 * Columns: date, recipient, recipient name, subject, sender, sender name, body, error. Each
	 * field falls back to "" on failure so the row keeps its column count.
	 */
	private static synchronized void writeToLog(String logFileName, MimeMessageCustomID mime, String mailType, Exception e)
						{
		String to = mime.getRecipientID();
		try {
			assureDirectory(logFileName);
			// Not buffered, unlike the field-based writers; the file is still opened in append
			// mode.
			CSVCRLFWriter writer = new CSVCRLFWriter(new FileWriter(logFileName,true),"\t");
			Vector output = new Vector();
			try{
				output.addElement(mime.getSentDate());
			}catch(Exception eee){
				output.addElement("");
			}
			output.addElement(to);

			String recepientPersonal = "";	
			try{
				recepientPersonal = Cp932.Cp932toJIS(mime.getRecipientPersonal());
			}catch(Exception eee){
				recepientPersonal = "";
			}
			output.addElement(recepientPersonal);

			// get Subject
			try{
				String[] subjects = mime.getHeader("Subject");
				if (subjects.length > 0){
					String temp = MimeUtils.decodeMIME(subjects[0]);
					// Re-encodes the decoded subject through JIS before the Cp932 conversion. A
					// subject in another charset is still an encoded word, decoded here.
					temp = new String(temp.getBytes(),"JIS");
					output.addElement(Cp932.Cp932toJIS(MimeUtility.decodeText(temp)));
				}else{
					output.addElement("");
				}
			}catch(Exception eee){
				output.addElement("");
			}

			try{
				String fromID = mime.getFromID();
				output.addElement(fromID);
			}catch(Exception eee){
				output.addElement("");
			}
			
			try{
				String fromPersonal = Cp932.Cp932toJIS(mime.getFromPersonal());
				output.addElement(fromPersonal);
			}catch(Exception eee){
				output.addElement("");
			}
						
			// The body column is always written, empty unless saving bodies is turned on.
			if (PmlProperty.get(PmlProperty.PREF_SAVEBODYTOLOG).equalsIgnoreCase("true")){
				try{
					String encoding = PmlProperty.get(PmlProperty.PREF_ENCODING);
					// Falls back to JIS when the configured encoding isn't supported.
					if (!MimeUtils.isSupportISO2022JP(encoding))
						encoding = "JIS";
					InputStreamReader reader = new InputStreamReader(mime.getInputStream(),encoding);
					StringBuffer buffer = new StringBuffer();
					int read = 0;
					while ( (read = reader.read()) != -1)
						buffer.append( (char) read);
					reader.close();
					output.addElement(buffer.toString());
				}catch(Exception eee){
					eee.printStackTrace();
					output.addElement("");
				}
			}else {
				output.addElement("");
			}
			
			// A null exception is logged as "noError", matching the send-log rows.
			if (e == null)
				output.addElement("noError");
			else
				output.addElement(e);

			writer.writeLine(output);
			writer.flush();
			writer.close();
		}catch(IOException e2){e2.printStackTrace();}
		
	}

		




	
	

	/**
	 * Creates only missing parent folders; an existing file returns at once.
	 */
	private static void assureDirectory(String fileName) throws IOException{
		File file = new File(fileName);
		if (file.exists())
			return;
		File baseDirectory = new File(file.getAbsoluteFile().getParent());
		if (!baseDirectory.exists())
			baseDirectory.mkdirs();
	}

	
} //end class
