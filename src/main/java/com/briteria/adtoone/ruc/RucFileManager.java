/*
 * Manages the client side of click tracking. It posts DOWNLOAD, CHECKLOG, DELETECLICKLIST and
 * UPLOAD requests to the server set in PREF_RUCLOCATION2, using the proxy settings from
 * PmlProperty. It also keeps files in the ruc library folder, each named by a prefix plus the
 * 5-digit lowercase hex mail serial number. URLLIST files map URLs to field names; HIDLIST files
 * collect recipient IDs while a mailing is in progress, and renameHotIDFiles turns them into
 * IDLIST files. getMailSN builds the serial number from the date plus the first free ID-file
 * suffix.
 */
package com.briteria.adtoone.ruc;

import com.briteria.adtoone2.PmlProperty;
import com.briteria.sol1.io.CSVCRLFReader;
import com.briteria.sol1.io.CSVCRLFWriter;
import com.briteria.sol1.net.CGIPostForm;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

public class RucFileManager {

	/**
	 * Holds at most one mail SN's URL list at a time.
	 */
	private static Hashtable cache;

	/**
	 * The first reply element is a status; anything other than OK (any case) throws, and the
	 * remaining elements are returned.
	 */
	public static Vector downloadClickData( String userID, String password )
			throws Exception {
		Vector params = new Vector();
		params.addElement("DOWNLOAD");
		params.addElement(userID);
		params.addElement(password);

		boolean useProxy = PmlProperty.getBoolean(PmlProperty.PREF_PROXYOPTION);
		String proxyHost = PmlProperty.get(PmlProperty.PREF_PROXYHOST);
		int proxyPort = PmlProperty.getInt(PmlProperty.PREF_PROXYPORT);
		CGIPostForm form = new CGIPostForm(PmlProperty
				.get(PmlProperty.PREF_RUCLOCATION2), useProxy, proxyHost,
				proxyPort);

		Vector result = form.submit(params);
		String resultStr = ( String ) result.elementAt( 0 );
		if( !resultStr.equalsIgnoreCase( "OK" ) )
			throw new Exception( "fail to download clickList " + resultStr );
		result.removeElementAt( 0 );
		return result;
	}

	/**
	 * After the OK status, the next element decides the result: "true" in any case means true,
	 * anything else false.
	 */
	public static boolean checkLogExistence( String userID, String password ) throws Exception {

		Vector params = new Vector();
		params.addElement("CHECKLOG");
		params.addElement(userID);
		params.addElement(password);
		boolean useProxy = PmlProperty.getBoolean(PmlProperty.PREF_PROXYOPTION);
		String proxyHost = PmlProperty.get(PmlProperty.PREF_PROXYHOST);
		int proxyPort = PmlProperty.getInt(PmlProperty.PREF_PROXYPORT);
		CGIPostForm form = new CGIPostForm(PmlProperty
				.get(PmlProperty.PREF_RUCLOCATION2), useProxy, proxyHost,
				proxyPort);

		Vector result = form.submit(params);
		String resultStr = ( String ) result.elementAt( 0 );
		System.out.println( "resultStr:" + resultStr );
		if( !resultStr.equalsIgnoreCase( "OK" ) )
			throw new Exception( "fail to check log " + resultStr );
		result.removeElementAt( 0 );
		
		String answerStr = ( String ) result.elementAt( 0 );
		System.out.println( "answerStr:" + answerStr );
		boolean checklog = false;
		if( answerStr.equalsIgnoreCase( "true" ) )
			checklog = true;
		return checklog;
	}

	public static Vector deleteClickData( String userID, String password )
			throws Exception {
		Vector params = new Vector();
		params.addElement("DELETECLICKLIST");
		params.addElement(userID);
		params.addElement(password);

		boolean useProxy = PmlProperty.getBoolean(PmlProperty.PREF_PROXYOPTION);
		String proxyHost = PmlProperty.get(PmlProperty.PREF_PROXYHOST);
		int proxyPort = PmlProperty.getInt(PmlProperty.PREF_PROXYPORT);
		CGIPostForm form = new CGIPostForm(PmlProperty
				.get(PmlProperty.PREF_RUCLOCATION2), useProxy, proxyHost,
				proxyPort);

		Vector result = form.submit(params);
		String resultStr = ( String ) result.elementAt( 0 );
		if( !resultStr.equalsIgnoreCase( "OK" ) )
			throw new Exception( "fail to delete clickList " + resultStr );
		result.removeElementAt( 0 );
		return result;
	}

	/**
	 * The request is UPLOAD, the user ID from the properties, the password, the mail SN in
	 * decimal, the URL count and then each URL. It succeeds only if the reply is exactly one
	 * element equal to OK.
	 */
	public static void uploadData(RucData rucData) throws Exception {
		int mailSN = rucData.getMailSN();

		Vector params = new Vector();
		params.addElement("UPLOAD");
		params.addElement(PmlProperty.get(PmlProperty.PREF_RUCUSERID));
		params.addElement(rucData.getPassword());
		params.addElement(mailSN + "");

		Vector urlList = rucData.getRucURLList().getList();
		params.addElement(urlList.size() + "");
		for(int i = 0; i < urlList.size(); i++) {
			params.addElement(((RucStyleURL) urlList.elementAt(i)).getUrl());
		}

		boolean useProxy = PmlProperty.getBoolean(PmlProperty.PREF_PROXYOPTION);
		String proxyHost = PmlProperty.get(PmlProperty.PREF_PROXYHOST);

		int proxyPort = PmlProperty.getInt(PmlProperty.PREF_PROXYPORT);
		CGIPostForm form = new CGIPostForm(PmlProperty
				.get(PmlProperty.PREF_RUCLOCATION2), useProxy, proxyHost,
				proxyPort);

		Vector result = form.submit(params);
		if (result.size() == 1
				&& result.elementAt(0).equals("OK"))
			return;
		else
			throw new Exception("fail to upload rucData " + result.size()
					+ ":" + result.elementAt(0));
	}

	/**
	 * Only the URL list is written; the password and ID list are not saved.
	 */
	public static synchronized void saveRucData(RucData rucData)
			throws IOException {
		saveURLList(rucData.getMailSN(), rucData.getRucURLList().getList());
	}

	/*
	 * data format
	 * [URL(TAB)FIELD(CRLF)]*
	 */
	private static void saveURLList(int mailSN, Vector urlList)
			throws IOException {
		File file = null;
		// For example mail SN 0x3a0f2 gives URLLIST3a0f2.txt; any old file is removed before it is
		// rewritten.
		String mailSNHex = getHex(mailSN, 5);
		file = new File(createFolder(), "URLLIST" + mailSNHex + ".txt");
		if (file.exists())
			file.delete();

		CSVCRLFWriter writer = new CSVCRLFWriter(new BufferedWriter(
				new FileWriter(file)), "\t");
		for (int i = 0; i < urlList.size(); i++) {
			RucStyleURL rsURL = (RucStyleURL) urlList.elementAt(i);
			String url = rsURL.getUrl();
			String field = rsURL.getField();
			Vector oneline = new Vector();
			oneline.addElement(url);
			oneline.addElement(field);
			writer.writeLine(oneline);
		}
		writer.flush();
		writer.close();
	}

	/**
	 * A load failure is printed and treated like a missing file. The first entry whose URL matches
	 * wins, and RUC_WEBBUG is returned when nothing matches.
	 */
	public static String loadFieldName(int mailSN, String url) {
		Vector urlList = null;
		try {
			urlList = loadURLList(mailSN);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		String field = null;
		if(urlList != null) {
			for (int i = 0; (field == null) && (i < urlList.size()); i++) {
				RucStyleURL rsURL = (RucStyleURL) urlList.elementAt(i);
				if (rsURL.getUrl().equals(url)) {
					field = rsURL.getField();
				}
			}
		}
		if(field == null) field = "RUC_WEBBUG";
		return field;
	}

	/**
	 * The cache is cleared before a new SN is stored, so switching SN reloads from disk. A missing
	 * file returns null and is not cached. Callers get the cached Vector itself.
	 */
	public static Vector loadURLListCached(int mailSN) throws IOException {
		if (cache == null)
			cache = new Hashtable();
		Vector urlList = (Vector) cache.get(new Integer(mailSN));
		if (urlList == null) {
			urlList = loadURLList(mailSN);
			if (urlList != null) {
				cache.clear();
				cache.put(new Integer(mailSN), urlList);
			} else
				return null;
		}
		return urlList;
	}

	private static Vector loadURLList(int mailSN) throws IOException {
		Vector list = null;
		File file = null;
		String mailSNHex = getHex(mailSN, 5);
		file = new File(createFolder(), "URLLIST" + mailSNHex + ".txt");
		if (!file.exists()) {
			return null;
		}

		list = new Vector();
		CSVCRLFReader reader = new CSVCRLFReader(new BufferedReader(
				new FileReader(file)), "\t", "\r\n");
		boolean eol = false;

		while (!eol) {
			Vector vector = reader.readOneLine();
			// Reading stops at the first empty row; every row before it must have at least two
			// columns.
			if (vector == null || vector.size() == 0)
				eol = true;
			else {
				String url = (String) vector.elementAt(0);
				String field = (String) vector.elementAt(1);
				list.addElement(new RucStyleURL(url, field));
			}
		}
		reader.close();
		return list;
	}

	/**
	 * Appends a "recipientID TAB idSN CRLF" line to the HIDLIST file for this mail SN; write
	 * errors are only printed.
	 */
	public static void saveIDList( int mailSN, String recipientID, int idSN )
	{
		String mailSNHex = getHex( mailSN, 5 );

		File file = null;
		try
		{
			file = new File( createFolder(), "HIDLIST" + mailSNHex + ".txt" );
			BufferedWriter writer = new BufferedWriter( new FileWriter( file.toString(), true ) );
			writer.write( recipientID + "\t" + idSN + "\r\n" );
			writer.flush();
			writer.close();
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	/*
	 * HIDLIST###.txt を IDLIST###.txt に名前変更する.
	 */
	public static void renameHotIDFiles() {
		// Replaces the 7-character HIDLIST prefix with IDLIST and keeps the rest of the path.
		File[] hotFiles = getIDFiles(true);
		for (int i = 0; i < hotFiles.length; i++) {
			String oldName = hotFiles[i].getPath();
			int index = oldName.indexOf("HIDLIST");
			String newName = oldName.substring(0, index)
					+ "IDLIST"
					+ oldName.substring(index + 7, oldName.length());
			File newFile = new File(newName);
			hotFiles[i].renameTo(newFile);
		}
	}

	/**
	 * hot selects names containing HIDLIST, otherwise names starting with IDLIST; an HIDLIST name
	 * never starts with IDLIST, so the two sets do not overlap.
	 */
	public static File[] getIDFiles(boolean hot) {
		Vector filelist = new Vector();
		File ruc = createFolder();
		String[] items = ruc.list();

		boolean select = true;
		for (int i = 0; i < items.length; i++) {
			select = false;
			if (hot) {
				if (items[i].indexOf("HIDLIST") != -1)
					select = true;
			} else {
				if (items[i].startsWith("IDLIST"))
					select = true;
			}
			if (select)
				filelist.addElement(new File(ruc, items[i]));
		}

		File[] rucFiles = new File[filelist.size()];
		filelist.copyInto(rucFiles);
		return rucFiles;
	}

	/**
	 * The SN's hex digits are year, zero-based month, two-digit day and a sequence digit that is
	 * ignored here. For example, month digit a gives month text 11 and day 0f gives 15.
	 */
	public static String getSentDate(int mailSN) {
		String hex = getHex(mailSN, 5);

		int year = 2000 + Integer.parseInt(hex.substring(0, 1), 16);
		// the SN keeps (year-2000)%16 only: take the latest such year that is not in the future
		while (year + 16 <= new GregorianCalendar().get(Calendar.YEAR)) year += 16;
		int month = Integer.parseInt(hex.substring(1, 2), 16);
		int day = Integer.parseInt(hex.substring(2, 4), 16);
		int number = Integer.parseInt(hex.substring(4, 5), 16);

		String syear = String.valueOf(year);
		String smonth = String.valueOf(month + 1);
		if (smonth.length() < 2)
			smonth = "0" + smonth;
		String sday = String.valueOf(day);
		if (sday.length() < 2)
			sday = "0" + sday;
		return syear + "/" + smonth + "/" + sday;
	}

	/**
	 * Counts up from suffix 0 until neither an IDLIST nor an HIDLIST file exists for today, and
	 * returns -1 once suffixes 0 to f are all taken. For example, existing files with suffixes 0
	 * and 1 give number 2. Nothing is created here, so repeated calls return the same SN until
	 * such a file is written.
	 */
	public static synchronized int getMailSN() {
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(new Date());

		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		String year_hex = getHex( (year - 2000) % 16, 1);
		String month_hex = getHex(month, 1);
		String day_hex = getHex(day, 2);

		boolean end = false;
		int number = -1;
		File folder = createFolder();
		int count = 0;

		while (!end) {
			String suffix = getHex(count, 1);
			String tmpfilename1 = "IDLIST" + year_hex + month_hex
					+ day_hex + suffix + ".txt";
			String tmpfilename2 = "HIDLIST" + year_hex
					+ month_hex + day_hex + suffix + ".txt";

			// increment
			count++;

			File file1 = new File(folder, tmpfilename1);
			File file2 = new File(folder, tmpfilename2);
			if (!file1.exists() && !file2.exists()) {
				end = true;
				number = count - 1;
			}
		}

		if (number > 15)
			return -1;
		day_hex = year_hex + month_hex + day_hex
				+ Integer.toHexString(number);
		return Integer.parseInt(day_hex, 16);
	}

	/**
	 * Pads to the given width but never truncates.
	 */
	private static String getHex(int number, int digits) {
		String hex = Integer.toHexString(number);
		while (hex.length() < digits)
			hex = "0" + hex;
		return hex;
	}

	/**
	 * Both the file code and RucCollectURLFieldThread use this ruc folder; it is created on first
	 * use.
	 */
	private static File createFolder() {
		File folder = new File(PmlProperty.getLibFolder(), "ruc");
		if (!folder.exists())
			folder.mkdirs();
		return folder;
	}
}
