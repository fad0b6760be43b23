/*
 * Holds one click: the mail SN, address, click date, URL, field and mail type, with the mail type
 * starting as ClickInfoAnalyzer.MAILTYPE_UNKNOWN. The String setters parse decimal numbers and the
 * date form below. parse decodes a tab-separated RUC_DATA value into a list of these records.
 */
package com.briteria.adtoone.ruc;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

public class RucClickInfo {
	
	private String mailAddress;
	private int mailSN;
	private Date date;
	private String url;
	private String field;
	private int mailType;
	
	public RucClickInfo() {
		setMailType(ClickInfoAnalyzer.MAILTYPE_UNKNOWN);
	}
	
	public String getMailAddress() {
		return mailAddress;
	}

	public void setMailAddress(final String mailAddress) {
		this.mailAddress = mailAddress;
	}

	public void setMailSN(final int mailSN) {
		this.mailSN = mailSN;
	}

	public void setMailSN(final String mailSN) {
		// Parses decimal, so a non-numeric string throws NumberFormatException.
		setMailSN(Integer.parseInt(mailSN));
	}

	public int getMailSN() {
		return mailSN;
	}

	public void setDate(final String dateString) {
		this.date = parseDate(dateString);
	}

	public void setDate(final Date date) {
		this.date = date;
	}

	public Date getDate() {
		return date;
	}

	public void setUrl(final String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setField(final String field) {
		this.field = field;
	}

	public String getField() {
		return field;
	}

	public void setMailType(final int mailType) {
		this.mailType = mailType;
	}

	public void setMailType(final String s) {
		setMailType(Integer.parseInt(s));
	}

	public int getMailType() {
		return mailType;
	}
	
	public static Vector parse(final String rucData) throws Exception {
		final Vector rucInfo = new Vector();
		final StringTokenizer tokenizer = new StringTokenizer(rucData, "\t");
		final Vector vector = new Vector();
		while (tokenizer.hasMoreElements()) vector.addElement(tokenizer.nextElement());
		// Each record is an SN, followed by date, URL, field and mail type only when the next
		// token parses as a date. A token that is not a date starts the next record, so 12 TAB 34
		// gives two records holding only SNs. A record that fails partway is still added with what
		// was set, and because i has already advanced, the loop moves on.
		boolean finish = vector.size() == 0;
		int i = 0;
		while (!finish) {
			final RucClickInfo info = new RucClickInfo();
			try {
				final String sn = (String) vector.elementAt(i++);
				info.setMailSN(Integer.parseInt(sn));
				if (i >= vector.size()) {
					finish = true;
				} else {
					final Date date = parseDate((String) vector.elementAt(i));
					if (date != null) {
						i++;// skip the date token
						final String url = (String) vector.elementAt(i++);
						final String field = (String) vector.elementAt(i++);
						final String mailTypeString = (String) vector.elementAt(i++);
						
						info.setUrl(url);
						info.setDate(date);
						info.setField(field);
						info.setMailType(Integer.parseInt(mailTypeString));
						
					}
				}
			} catch (final Exception e) {
				System.out.println("failed to parse:" + rucData);
			}
			rucInfo.addElement(info);
			if (i >= vector.size()) finish = true;
		}
		return rucInfo;
	}
	
	public static Date parseDate(final String dateString) {
		Date date = null;
		try {
			// The pattern is the English form that Date.toString produces; a string that does not
			// match gives null.
			final SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH);
			date = formatter.parse(dateString);
		} catch (final Exception e) {
			
		}
		return date;
	}
	
	public String toString() {
		// Joins the fields with single spaces, SN first; unset fields print as null.
		final StringBuffer buff = new StringBuffer();
		buff.append(mailSN);
		buff.append(" ");
		buff.append(getMailAddress());
		buff.append(" ");
		buff.append(getUrl());
		buff.append(" ");
		buff.append(getField());
		buff.append(" ");
		buff.append(getDate());
		buff.append(" ");
		buff.append(getMailType());
		return buff.toString();
	}
}
