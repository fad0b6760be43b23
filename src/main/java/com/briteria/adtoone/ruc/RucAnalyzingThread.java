/*
 * Scores every row of an address table from its recorded clicks and writes the scores back. For
 * each row, a ClickInfoAnalyzer turns the row's RucClickInfo list into one rate per URL field and
 * a mail type. A JDBC table reads clicks from its attached click-list table and takes each value
 * through an UPDATE keyed by the row's email column. A delimited file takes clicks from each row's
 * RUC_DATA column and is rewritten to a temporary file, which then replaces the original while the
 * original is kept as a .bak file. Each run ends with one call to rucAnalyzingFinished.
 */
package com.briteria.adtoone.ruc;

import com.briteria.adtoone.AddressTable;
import com.briteria.adtoone.AddressTableFile;
import com.briteria.adtoone.AddressTableJDBC;
import com.briteria.adtoone2.Res;
import com.briteria.sol1.io.CSVCRLFReader;
import com.briteria.sol1.io.CSVCRLFWriter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class RucAnalyzingThread extends Thread {

	RucClickListDownloadProcess process;
	AddressTable addressTable;
	private int emailIndex;
	Vector allUrlFieldList;
	Exception exception;
	
	public RucAnalyzingThread(final RucClickListDownloadProcess process, final Vector allUrlFieldList, final int emailIndex, final AddressTable addressTable) {
		this.process = process;
		this.addressTable = addressTable;
		this.allUrlFieldList = allUrlFieldList;
		this.emailIndex = emailIndex;
	}
	
	public void run() {
		if (addressTable instanceof AddressTableFile) {
			analyzeFile();
		} else {
			analyzeJDBC();
		}
	}
	
	/**
	 * Reads every click-list row whose EMAIL equals the address, using the click list's own
	 * connection when preparing on the given one throws. CLICKTIME must match
	 * RucClickInfo.parseDate or the date stays null. A non-numeric SN or MAILTYPE throws and
	 * aborts the whole analysis.
	 */
	public static Vector getClickInfoListJDBC(final AddressTableJDBC list, final Connection con, final String address) throws Exception {
		ResultSet rs = null;
		final String sql = "SELECT * FROM " + list.getTableName() + " WHERE EMAIL=?";
		PreparedStatement stmt;
		try {
			stmt = con.prepareStatement(sql);
		} catch (final Exception e) {
			stmt = list.getConnection().prepareStatement(sql);
		}
		stmt.setString(1, address);
		rs = stmt.executeQuery();

		final Vector result = new Vector();
		
		try {
			while (rs.next()) {
				final RucClickInfo info = new RucClickInfo();
				info.setMailAddress(address);
				info.setMailSN(rs.getString("SN"));
				info.setDate(rs.getString("CLICKTIME"));
				info.setUrl(rs.getString("URL"));
				info.setField(rs.getString("FIELD"));
				info.setMailType(rs.getString("MAILTYPE"));
				result.addElement(info);
			}
		} finally {
			rs.close();
			stmt.close();
		}
		return result;
	}
	
	private void analyzeJDBC() {

		try {
			// Every URL field must already be a column; the first missing one aborts the run with
			// its name in the message.
			final Vector caption = addressTable.readCaption();//captionList．Vector
			addressTable.close();	
			
			for (int i = 0; i < allUrlFieldList.size(); i++) {
				final String fieldName = (String) allUrlFieldList.elementAt(i);
				if (!caption.contains(fieldName)) {
					throw new Exception(Res.getLocalizedString("CouldNotFoundRucColumn") + fieldName + "'.");
				}
			}
			
			getRucDataIndex("RUC_MAILTYPE");
			
			final String emailCaption = (String) caption.elementAt(emailIndex);
			
			final AddressTableJDBC addressTableJDBC = (AddressTableJDBC) this.addressTable;
			final AddressTableJDBC clickListJDBC = addressTableJDBC.getClickList();
			final Connection con = addressTableJDBC.getConnection();
			final Connection clickListCon = clickListJDBC.getConnection();
			
			boolean finish = false;
			while (!finish) {
				final Vector line = addressTable.readOneLine();
				if (line == null) {
					finish = true;
				} else {
					//line -- EMAILフィールドの内容を取り出す
					final String address = (String) line.elementAt(emailIndex);
					final Vector clickInfo = getClickInfoListJDBC(clickListJDBC, clickListCon, address);//クリックインフォをごそっととってくる (class RucClickInfoのVector)
					
					final ClickInfoAnalyzer analyzer = new ClickInfoAnalyzer(clickInfo, allUrlFieldList);
					analyzer.analyze();
					
					final Hashtable fieldEvaluation = analyzer.getFieldEvaluation();
					final int mailType = analyzer.getMailType();
					
					for (final Enumeration e = fieldEvaluation.keys(); e.hasMoreElements();) {
						final String fieldName = (String) e.nextElement();
						final Integer rate = (Integer) fieldEvaluation.get(fieldName);
						// Evaluated fields that are not columns are skipped. RUC_MAILTYPE is
						// written for every row, so the table needs that column or the update
						// throws.
						final int fieldIdx = caption.indexOf(fieldName);
						if (fieldIdx != -1) {
							updateField(addressTableJDBC, con, emailCaption, address, fieldName, rate);
							
						}
					}
					updateField(addressTableJDBC, con, emailCaption, address, "RUC_MAILTYPE", new Integer(mailType));
				}
			}
			con.close();
			clickListCon.close();
		
		} catch (final Exception e) {
			this.exception = e;
		}
		process.rucAnalyzingFinished(exception);
	}
	
	private void updateField(final AddressTableJDBC addressTableJDBC, final Connection con, final String emailCaption, final String address, final String field, final Integer value) throws Exception {
		// Table and column names are joined into the SQL as they stand, and only the values are
		// bound. The value goes in as its decimal string, and every row holding the address is
		// updated.
		final String sql = "update " + addressTableJDBC.getTableName() + " set " + field + "=? where " + emailCaption + "=?";
		final PreparedStatement st = con.prepareStatement(sql);
		st.setString(1, value.toString());
		st.setString(2, address);
		st.execute();
		st.close();
	}
	
	private void analyzeFile() {
		CSVCRLFReader reader = null;
		CSVCRLFWriter writer = null;
		String temporaryPath = null;
		
		final AddressTableFile addressTableFile = (AddressTableFile) this.addressTable;
		final String path = addressTableFile.getFile().toString();
		final String delimiter = addressTableFile.getDelimiter();
		
		try {
			// The file's first line is the caption. Missing URL fields and RUC_MAILTYPE are
			// appended to it, so new columns land after the existing ones.
			final Vector caption = addressTable.readOneLine();//captionList．Vector
			for (int i = 0; i < allUrlFieldList.size(); i++) {
				final String fieldName = (String) allUrlFieldList.elementAt(i);
				if (!caption.contains(fieldName)) {
					caption.addElement(fieldName);
				}
			}
			// Looked up in the table's own caption, so -1 means the file has no such column yet.
			final int mailTypeIdx = getRucDataIndex("RUC_MAILTYPE");
			if (mailTypeIdx == -1) {
				caption.addElement("RUC_MAILTYPE");
			}
		
			// -1 if RUC_DATA is missing: then, as for a row too short to hold it, there are no clicks.
			final int rucDataIdx = getRucDataIndex("RUC_DATA");
			
			final String separator = System.getProperty("file.separator");
			// The temporary file sits beside the source. A path with no separator makes substring
			// throw, and that is reported as the failure.
			temporaryPath = path.substring(0, path.lastIndexOf(separator)) + separator + "a.tmp";
			
			reader = new CSVCRLFReader(new BufferedReader(new FileReader(path)), delimiter, "\r\n");
			writer = new CSVCRLFWriter(new BufferedWriter(new FileWriter(temporaryPath)), delimiter);
			
			// This reader starts again at the top of the file, so its caption line is skipped and
			// the extended caption is written in its place.
			reader.readOneLine();//skip caption line
			writer.writeLine(caption);
			boolean finish = false;
			while (!finish) {
				final Vector line = reader.readOneLine();
				// The reader gives null for a blank line as well as at the end of the file: a blank
				// line is copied as it is and the rows after it are scored too.
				if (line == null && !reader.isNextLine()) {
					finish = true;
				} else if (line == null) {
					writer.writeLine(new Vector());
				} else {
					final String rucData = rucDataIdx != -1 && rucDataIdx < line.size() ? (String) line.elementAt(rucDataIdx) : "";
					final Vector clickInfo = RucClickInfo.parse(rucData);
					
					final ClickInfoAnalyzer analyzer = new ClickInfoAnalyzer(clickInfo, allUrlFieldList);
					analyzer.analyze();
					
					final Hashtable fieldEvaluation = analyzer.getFieldEvaluation();
					final int mailType = analyzer.getMailType();
					
					for (final Enumeration e = fieldEvaluation.keys(); e.hasMoreElements();) {
						final String fieldName = (String) e.nextElement();
						final Integer rate = (Integer) fieldEvaluation.get(fieldName);
						final int fieldIdx = caption.indexOf(fieldName);
						if (fieldIdx != -1) {
							setElementAndFill(line, rate, fieldIdx);
						}
					}
					// Always found, since RUC_MAILTYPE was appended when missing. A row shorter
					// than the new caption is padded with empty strings first.
					final int idx = caption.indexOf("RUC_MAILTYPE");
					setElementAndFill(line, new Integer(mailType), idx);
					writer.writeLine(line);
				}
			
			}
		} catch (final Exception e) {
			exception = e;
		} finally {
			try {
				if (reader != null) reader.close();
				if (writer != null) {
					writer.flush();
					writer.close();
				}
			} catch (final Exception e) {
				exception = e;
			}
		}
		// After a failure the source file and its backup stay as they were.
		if (exception != null) {
			process.rucAnalyzingFinished(exception);
			return;
		}
		// Only the last extension is replaced: list.csv gets list.bak, and a name with no dot gets
		// .bak appended.
		int lastDotIdx = path.lastIndexOf(".");
		String backupPath = null;
		if (lastDotIdx == -1) {
			backupPath = path + ".bak";
		} else {
			backupPath = path.substring(0, lastDotIdx) + ".bak";
		}
		final File backupFile = new File(backupPath);
		// An old backup is removed first, then the source becomes the backup and the temporary
		// file takes the source's name. The second rename is tried even when the first fails, and
		// its error replaces the first.
		if (backupFile.exists()) backupFile.delete();
		
		final File orgFile = new File(path);
		final File tmpFile = new File(temporaryPath);
		
		if (!orgFile.renameTo(backupFile)) {
			exception = new IOException("failed to rename backup file");
		}
		if (!tmpFile.renameTo(orgFile)) {
			exception = new IOException("failed to rename src file");
		}
		
		process.rucAnalyzingFinished(exception);
	}
	
	private void setElementAndFill(final Vector vector, final Object value, final int idx) {
		// Pads with empty strings up to idx: a row of size 3 set at index 5 gains three empty
		// cells, and the one at 5 is then replaced by the value.
		while (vector.size() <= idx) {
			vector.addElement("");
		}
		vector.setElementAt(value, idx);
	}
	
	private int getRucDataIndex(final String fieldName) {
		// Reads the caption afresh and closes the table on each call. The match is exact and
		// case-sensitive, and an empty caption or any error gives -1.
		int index = -1;
		try {
			final Vector caption = addressTable.readCaption();
			addressTable.close();
			if(caption == null || caption.size() == 0) return -1;
			for (int i = 0; index == -1 && i < caption.size(); i++) {
				final Object obj = caption.elementAt(i);
				if (((String) obj).equals(fieldName)) index = i;
			}
		} catch (final Exception e) {
			e.printStackTrace();
			index = -1;
		}
		return index;
	}
}
