/*
 * Saves a suspended send to a "suspend" folder under the library folder and reads it back for
 * resuming. suspendSending empties the folder and then writes four files: the base message, the
 * conversion table, a misc file, and the remaining address rows with the caption row first. The
 * misc file holds the delimiter, fax flag, RucData and local-file flag in that order, and each
 * misc getter reopens it and reads through that same order, so writer and readers must stay
 * matched. getAddressTable serves the saved rows back as a file-based table, and
 * isResumableMail/isResumableFax decide from the folder's entry count and the fax flag.
 */
package com.briteria.adtoone;

import borland.jbcl.model.BasicMatrixContainer;

import com.briteria.adtoone.mail.BaseMessage;
import com.briteria.adtoone.mail.MatrixData;
import com.briteria.adtoone.ruc.RucData;
import com.briteria.adtoone2.PmlProperty;
import com.briteria.sol1.io.CSVCRLFWriter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

/**
 * Suspend/Resume mail sending
 */
public class MessageSendingSuspender {
	private static final String addressFileName = "address.txt";
	private static final String conversionFile = "conversion.txt";
	private static final String baseMessageFile = "basemessage.ser";
	private static final String miscFile = "misc.ser";
	
	// suspend processing
	public static void suspendSending(BaseMessage base, 
										AddressTable addr, 
										int nextIndex, 
										MatrixData matrix,
										boolean fax,
										RucData rucdata) throws Exception{
		if (addr.isLocalFile()){
			AddressTableFile addrf = (AddressTableFile)addr;
			String delimiter = addrf.getDelimiter();
			File readFrom = TemporaryFile.prepareTempFile(addressFileName,addrf.getFile());
			// The folder is emptied before the four files are written, so nothing left from an
			// earlier suspend adds to the entry count that isResumableMail and isResumableFax
			// check.
			clearSuspendData();
			setBaseMessage(base);
			setConversionTable(matrix);
			setMiscSetting(addr.isLocalFile(), delimiter, fax, rucdata);
			setAddressTable(readFrom,nextIndex);
		}else {
			clearSuspendData();
			setBaseMessage(base);
			setConversionTable(matrix);
			// setAddressTableJDBC saves the rows tab-separated, so a tab is recorded as the
			// delimiter that getAddressTable later hands to the file-based table.
			setMiscSetting(addr.isLocalFile(), "\t", fax,rucdata);
			setAddressTableJDBC((AddressTableJDBC)addr,nextIndex);
		}
	}
	
	private static void setAddressTableJDBC(AddressTableJDBC addr, int nextIndex) throws Exception{
		File destFile = new File(prepareFolder(),addressFileName);
		if (destFile.exists())
			destFile.delete();
		Vector allcaps = addr.readCaption();
		CSVCRLFWriter writer = new CSVCRLFWriter(new BufferedWriter(new FileWriter(destFile)),"\t");
		writer.writeLine(allcaps);
		// Discards nextIndex rows before copying; e.g. nextIndex 3 drops three rows and copying
		// starts with the fourth.
		for (int i = 0; i< nextIndex; i++)
			addr.readOneLine();
		boolean finished = false;
		while(!finished){
			try{
				Vector v = addr.readOneLine();
				// A null or empty row ends the copy, and so does any exception from readOneLine.
				if (v == null || v.size() == 0){
					finished = true;
				}else{
					writer.writeLine(v);
				}
			}catch(Exception e){
				finished = true;
			}
		}
		writer.flush();
		writer.close();		
	}
	
	private static void setAddressTable(File readFrom, int nextIndex) throws IOException{
		File destFile = new File(prepareFolder(),addressFileName);
		if (destFile.exists())
			destFile.delete();
		BufferedReader reader = new BufferedReader(new FileReader(readFrom));
		BufferedWriter writer = new BufferedWriter(new FileWriter(destFile));
		// copy caption
		writer.write(reader.readLine());
		writer.newLine();
		for (int i = 0; i< nextIndex; i++)
			reader.readLine();
		boolean finished = false;
		while(!finished){
			try{
				String s = reader.readLine();
				if (s == null){
					finished = true;
				}else{
					writer.write(s);
					writer.newLine();
				}
			}catch(Exception e){
				finished = true;
			}
		}
		reader.close();
		writer.flush();
		writer.close();
	}

	public static void setMiscSetting(boolean isLocalFile, String delimiter, boolean fax, RucData rucdata) throws IOException{
		File destFile = new File(prepareFolder(),miscFile);
		// Write order is delimiter, fax, RucData, local flag; isFax, getRucData and
		// isLocalAddressFile read past the earlier objects to reach theirs, so reordering here
		// breaks them.
		ObjectOutputStream out1 = new ObjectOutputStream(new FileOutputStream(destFile));
		out1.writeObject(delimiter);
		out1.writeObject(new Boolean(fax));
		out1.writeObject(rucdata);
		out1.writeObject(new Boolean(isLocalFile));
		out1.flush();
		out1.close();
	}

	public static boolean isFax(){
		Boolean b = null;
		try{
			File destFile = new File(prepareFolder(),miscFile);
			ObjectInputStream in1 = new ObjectInputStream(new FileInputStream(destFile));
			String s = (String)in1.readObject();
			b = (Boolean)in1.readObject();
			in1.close();
		}catch(Exception e){
		}
		// When the misc file can't be read, b stays null and this line throws instead of returning
		// false; isResumableMail and isResumableFax catch that and report false.
		return b.booleanValue();	
	}

	public static String getDelimiter(){
		String s = null;
		try{
			File destFile = new File(prepareFolder(),miscFile);
			ObjectInputStream in1 = new ObjectInputStream(new FileInputStream(destFile));
			s = (String)in1.readObject();
			in1.close();
		}catch(Exception e){
		}
		// Null when the misc file can't be read; getAddressTable passes that null straight to
		// setDelimiter.
		return s;	
	}
	
	public static RucData getRucData(){
		RucData data = null;
		try{
			File destFile = new File(prepareFolder(),miscFile);
			ObjectInputStream in1 = new ObjectInputStream(new FileInputStream(destFile));
			String s = (String)in1.readObject();
			Boolean b = (Boolean)in1.readObject();
			data = (RucData)in1.readObject();
			in1.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return data;	
	}
	
	public static boolean isLocalAddressFile(){
		Boolean b = null;
		try{
			File destFile = new File(prepareFolder(),miscFile);
			ObjectInputStream in1 = new ObjectInputStream(new FileInputStream(destFile));
			String s = (String)in1.readObject();
			Boolean c = (Boolean)in1.readObject();
			RucData data = (RucData)in1.readObject();
			b = (Boolean)in1.readObject();
			in1.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return b.booleanValue();	
	}

	
	public static void setConversionTable (MatrixData matrix) throws IOException{
		ConversionFile.writeConversionFile(new File(prepareFolder(),conversionFile),matrix);
	}

	/**
	 * Returns null when the conversion file can't be read with an IOException; other exceptions
	 * reach the caller.
	 */
	public static MatrixData getConversionTable(){
		BasicMatrixContainer tempData = null;
		try{
			tempData = ConversionFile.readConversionFileAWT(new File(prepareFolder(),conversionFile));
		}catch(IOException e){}
		if (tempData != null)
			return new MatrixData(tempData);
		else 
			return null;
	}
	
	public static void setBaseMessage(BaseMessage message) throws IOException{
		File destFile = prepareFolder();
		ObjectOutputStream out1 = new ObjectOutputStream(new FileOutputStream(new File(destFile,baseMessageFile)));
		out1.writeObject(message);
		out1.flush();
		out1.close();
	}
	
	public static BaseMessage getBaseMessage(){
		try{
			File destFile = prepareFolder();
			ObjectInputStream in1 = new ObjectInputStream(new FileInputStream(new File(destFile,baseMessageFile)));
			BaseMessage obj = (BaseMessage)in1.readObject();
			in1.close();
			return obj;
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
	}
	
		
	/**
	 * Always returns a file-based table, even for a send suspended from JDBC, because
	 * setAddressTableJDBC also saved the rows to a file; lastAddr stays null if the folder can't
	 * be prepared.
	 */
	public static AddressTable getAddressTable(){
		AddressTableFile addr = null;
		String delimiter = getDelimiter();
		File lastAddr = null;
		try{
			lastAddr = new File(prepareFolder(),addressFileName); 
		}catch(IOException e){
			e.printStackTrace();
		}
		addr = new AddressTableFile();
		addr.setFile(lastAddr);
		addr.setDelimiter(delimiter);
		return addr;
	}
	
	public static void clearSuspendData(){
		try{
			File folder = prepareFolder();
			String[] names = folder.list();
			// Deletes every entry listed in the suspend folder; a failure is only printed.
			for (int i = 0; i< names.length; i++)
				(new File(folder,names[i])).delete();;
		}catch(Exception e){e.printStackTrace();}
	}
	
	public static boolean isResumableMail(){
		boolean yes = false;
		try{
			File folder = prepareFolder();
			// Four or more entries stand for the four files suspendSending writes; the fax flag
			// then tells mail from fax, and any exception leaves the answer false.
			if (folder.list().length >= 4 && !isFax())
				yes = true;
		}catch(Exception e){e.printStackTrace();}
		return yes;		
	}

	public static boolean isResumableFax(){
		boolean yes = false;
		try{
			File folder = prepareFolder();
			if (folder.list().length >= 4 && isFax())
				yes = true;
		}catch(Exception e){e.printStackTrace();}
		return yes;		
	}
	
	private static File prepareFolder() throws IOException{
		// The folder is created on first use, so every reader and writer above can assume it
		// exists.
		File file = new File(PmlProperty.getLibFolder(),"suspend");
		if (!file.exists()) file.mkdirs();
		return file;
	}
	
}
