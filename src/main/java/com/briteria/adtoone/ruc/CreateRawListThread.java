/*
 * Turns downloaded click-list lines into RucClickInfo records on a worker thread and hands them to
 * the process through merge. A line starting with "clicklist" sets the current mail SN, and each
 * following tab-separated line is parsed under that SN. The line's mail address comes from an
 * IDLIST or HIDLIST file named after the SN. One such table is cached at a time in cachedTarget
 * and cachedTable, so all lines under one header share a single file read.
 */
package com.briteria.adtoone.ruc;

import com.briteria.adtoone2.PmlProperty;
import com.briteria.adtoone2.Res;
import com.briteria.sol1.util.CalendarUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

public class CreateRawListThread extends Thread {

	private RucClickListDownloadProcess process;
	/**
	 * Shared with the caller. Each consumed element is replaced with null so it can be collected,
	 * so after run the vector holds only nulls.
	 */
	private Vector result;
	private static final String sep = System.getProperty("file.separator");
	private Exception exception;
	
	/**
	 * SN whose table is in cachedTable; both are null together when the last lookup found no file.
	 */
	private String cachedTarget;
	private Hashtable cachedTable;
	
	public CreateRawListThread(final RucClickListDownloadProcess process, final Vector result) {
		this.process = process;
		this.result = result;
	}

	public void run() {
		final Vector rawList = new Vector();
		try {
			String mailSN = "";
			for (int i = 0; i < result.size(); i++) {
				final String line = (String) result.elementAt(i);
				//clicklist no タグ
				if (line.startsWith("clicklist")) {
					mailSN = parseMailSN(line);
				} else {
					final RucClickInfo info = parseClickInfo(mailSN, line);
					if (info != null) rawList.addElement(info);
				}
				result.setElementAt(null, i);
				// Counts the lines done before this one: with four lines it reports 0, 25, 50 and
				// 75 percent, and the line after the loop reports 100.
				final int rate = 100 * i / result.size();
				process.setMessage(Res.getLocalizedString("Creating rawList") + "(" + rate + "%)");
			}
			process.setMessage(Res.getLocalizedString("Creating rawList") + "(" + 100 + "%)");
		} catch (final Exception e) {
			e.printStackTrace();
			exception = e;
		}
		process.merge(rawList, exception);
	}
	//メインの処理 rucClickInfoをつくる
	private RucClickInfo parseClickInfo(final String mailSN, final String line) {
		// Needs four tab-separated tokens: date, URL id, URL and mail type. A missing token, a
		// non-numeric number or an SN that is not hex returns null, so the line is skipped.
		try {
			//タグ区切り　TAB区切り
			final StringTokenizer tokenizer = new StringTokenizer(line, "\t");
			final String dateStr = (String) tokenizer.nextElement();//日付取り出し
			final int idSN = Integer.parseInt((String) tokenizer.nextElement());//URLのID
			final String url = (String) tokenizer.nextElement();//URL取り出し
			final int mailType = Integer.parseInt((String) tokenizer.nextElement());//mailType
			final RucClickInfo info = new RucClickInfo();
			final String mailAddress = getMailAddressCached(mailSN, idSN);//メールアドレス
			if (mailAddress != null) {
				info.setMailAddress(mailAddress);//Mail Address
				info.setDate(parseDate(dateStr));//Date
				info.setUrl(url);//URL
				info.setMailType(mailType);//MailType
				// The header SN is hex: an SN of 0001A becomes 26 here and in the field lookup
				// below.
				info.setMailSN(Integer.parseInt(mailSN, 16));//Mail SN
				info.setField(RucFileManager.loadFieldName(Integer.parseInt(mailSN, 16), url));//field load
				return info;
			}
			return null;
		} catch (final Exception e) {
			return null;
		}
	}
	
	private String getMailAddressCached(final String target, final int id) {
		// Reloads only when the SN changes. While no file exists for the current SN, cachedTarget
		// stays null and the file check runs again for every line.
		if (cachedTarget == null || !target.equals(cachedTarget)) {
			final Hashtable table = loadCacheTable(target);
			if (table != null) {
				cachedTarget = target;
				cachedTable = table;
			} else {
				cachedTarget = null;
				cachedTable = null;
			}
		}
		String result = null;
		if (cachedTarget != null && cachedTarget.equals(target) && cachedTable != null) {
			result = (String) cachedTable.get(new Integer(id));
		}
		return result;
	}
	
	private Hashtable loadCacheTable(final String target) {
		// IDLIST is tried first, and HIDLIST only when IDLIST is absent.
		File file = new File(PmlProperty.getLibFolder(), "ruc" + sep + "IDLIST" + target + ".txt");
		if (!file.exists()) {
			file = new File(PmlProperty.getLibFolder(), "ruc" + sep + "HIDLIST" + target + ".txt");
		}
		if (!file.exists()) return null;
		BufferedReader reader = null;
		final Hashtable cacheTable = new Hashtable();
		try {
			reader = new BufferedReader(new FileReader(file));
			boolean finish = false;
			// Each line is an address, a tab and a decimal id. A repeated id keeps the last
			// address, and a line with no tab or a bad id ends the reading.
			while (!finish) {
				final String buffer = reader.readLine();
				if (buffer == null) {
					finish = true;
					break;
				}
				final int tabIndex = buffer.indexOf("\t");
				final String address = buffer.substring(0, tabIndex);
				final int id = Integer.parseInt(buffer.substring(tabIndex + 1, buffer
						.length()));
				cacheTable.put(new Integer(id), address);
			}
		} catch (final Exception e) {
			// keep the entries read so far
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (final IOException e) {
				}
			}
		}
		return cacheTable;
	}
	
	/**
	 * Reads the same file but stops at the first matching id; a malformed line before it makes the
	 * result null.
	 */
	private String getMailAddress(final String target, final int id) {
		File file = new File(PmlProperty.getLibFolder(), "ruc" + sep + "IDLIST" + target + ".txt");
		if (!file.exists()) {
			file = new File(PmlProperty.getLibFolder(), "ruc" + sep + "HIDLIST" + target + ".txt");
		}
		if (!file.exists()) return null;
		BufferedReader reader = null;
		String result = null;
		try {
			reader = new BufferedReader(new FileReader(file));
			boolean finish = false;
			while (!finish) {
				final String buffer = reader.readLine();
				if (buffer == null) {
					finish = true;
					break;
				}
				final int tabIndex = buffer.indexOf("\t");
				final String address = buffer.substring(0, tabIndex);
				final int lineID = Integer.parseInt(buffer.substring(tabIndex + 1, buffer
						.length()));
				if (lineID == id) {
					result = address;
					finish = true;
				}
			}
		} catch (final Exception e) {
			return null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (final IOException e) {
				}

			}
		}
		return result;
	}

	private Date parseDate(final String dateString) {
		// kk reads hours 1 to 24. The parsed value goes through CalendarUtil.convert2LocalTime
		// with the default zone, and a non-matching string gives null.
		final DateFormat formatter = new SimpleDateFormat("yyyy/MM/dd/kk:mm:ss");
		Date date = null;
		try {
			date = formatter.parse(dateString);
			final long localTime = CalendarUtil.convert2LocalTime(TimeZone.getDefault(), date);
			date = new Date(localTime);
		} catch (final ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	private String parseMailSN(final String line) {
		// "clicklist" is nine characters, so the SN is the five characters after it. A shorter
		// header throws, which ends the loop in run.
		return line.substring(9, 14);
	}

}
