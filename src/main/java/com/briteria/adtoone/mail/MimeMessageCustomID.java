/*
 * Extends MimeMessage so that updating headers gives a text/plain Content-Type the configured
 * charset and swaps the JavaMail host part of the Message-ID for the domain of the configured
 * sender address. It also rewrites a Date header in the default zone when the zone named in that
 * header differs from the default. The date helpers work as a pair: parse2Mime writes a date in
 * the "..., +hhmm (zone)" shape, and isBuggyToConvertDate and getOffset read that shape back. The
 * remaining getters flatten From and recipient addresses into comma-separated strings, and
 * nullTrim maps missing values to empty text.
 */
package com.briteria.adtoone.mail;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class MimeMessageCustomID extends MimeMessage {
	/**
	 * The pattern has no zone field, so parse2Mime appends the numeric offset and zone ID itself;
	 * with no zone set on it, the formatter writes wall-clock time in the JVM default zone.
	 */
	private static final SimpleDateFormat mimeDateFormat = new SimpleDateFormat(
			"EEE, dd MMM yyyy HH:mm:ss", Locale.ENGLISH);

	public MimeMessageCustomID(Session s) {
		super(s);
	}
	
	/**
	 * Replaces the whole Content-Type with text/plain and the given charset, so any other
	 * parameters on the old value are dropped; parts of other types are left untouched.
	 */
	public static void hackHeaderPlain(Part part, String encoding) throws MessagingException
	{
		String str = part.getContentType();
		if (str != null && str.startsWith("text/plain")){
			part.removeHeader("Content-Type"); 
			part.addHeader("Content-Type", "text/plain; charset="+encoding);
		}
	}
	
	/**
	 * Unlike hackHeaderPlain, this sets text/html with the charset whatever the part's current
	 * type is.
	 */
	public static void hackHeaderHTML(Part part,String encoding) throws MessagingException
	{
		part.getContentType();
		part.removeHeader("Content-Type"); 
		part.addHeader("Content-Type", "text/html; charset="+encoding);
	}
	
	
	public void updateHeaders() throws MessagingException {
		// The parent runs first so that the Message-ID it generates exists to be rewritten below.
		super.updateHeaders();
		
		String encoding = AdToOneProperty.get("Encoding");

		String str = this.getContentType();

		// Same rewrite as hackHeaderPlain, applied to the message's own top-level Content-Type.
		if (str != null && str.startsWith("text/plain")){
			removeHeader("Content-Type"); 
			setHeader("Content-Type", "text/plain; charset="+encoding);
		}
		

		// Replace the JavaMail host part of the Message-ID with the sender's mail domain
		String messageID = super.getMessageID();
		String prefix = ".JavaMail";
		int prefixIndex = messageID.indexOf(prefix);
		String mailAddress = AdToOneProperty.get("MailAddress");
		int atIndex = mailAddress.indexOf("@");
		String suffix = mailAddress.substring(atIndex, mailAddress.length());
		// Keeps the Message-ID up to .JavaMail, then appends MailAddress from its @ onward and a
		// closing >; e.g. an ID beginning <123.45.JavaMail becomes <123.45 followed by the
		// sender's @domain and >.
		setHeader("Message-ID", messageID.substring(0, prefixIndex)+suffix+">");

		// getHeader returns every Date value; only the first is parsed and converted, and all of
		// them are written back below.
		String header[] = super.getHeader("Date");
		
		// Rewrite the Date header in the default time zone when it was written in another zone
		if(isBuggyToConvertDate(header[0])){
			Date origin = super.getSentDate();

			// The offset the header declares, in milliseconds; e.g. +0900 gives 32,400,000.
			long offset = getOffset(header[0], origin);
			GregorianCalendar cal = new GregorianCalendar(TimeZone.getDefault());
			// The default zone's offset at the current moment, standard plus daylight saving.
			long localOffset =cal.get(Calendar.ZONE_OFFSET)+cal.get(Calendar.DST_OFFSET);
			
			// Moves the instant from the header's offset to the local one: with +0900 in the
			// header and a local +0100, the sent time moves 8 hours earlier.
			long newDate = origin.getTime() - offset + localOffset;
			header[0] = parse2Mime(new Date(newDate), TimeZone.getDefault());
			
			// All Date values are removed and re-added in order, each prefixed with a space, so
			// only the first carries the converted text.
			this.removeHeader("Date");
			for(int i =0;i<header.length;i++)
				this.addHeader("Date", " "+header[i]);
				
		}

	}
	
	/**
	 * True when the zone ID inside the header's parentheses differs from the JVM default zone's
	 * ID, e.g. (UTC) on a machine whose default is Asia/Tokyo.
	 */
	private boolean isBuggyToConvertDate(String dateStr){
		boolean isBuggyToConvert = false;
		String originalZoneId = dateStr.substring(dateStr.indexOf("(")+1,dateStr.lastIndexOf(")"));
		if(!originalZoneId.equals(TimeZone.getDefault().getID())){
			isBuggyToConvert = true;
		}
		return isBuggyToConvert;
	}
	
	/**
	 * Returns the offset in milliseconds that a Date header string declares. It first looks for a
	 * +hhmm or -hhmm token; otherwise it uses the zone ID in parentheses or the last three
	 * characters, evaluated at the given date. It returns -1 when no zone can be read at all.
	 */
	private long getOffset(String strDate, Date date){

		String offsetStr = "+";
		long offsetMillis = -1;
		
		// The first + is searched for before any -, so a - is only used when the string has no +.
		int offsetInt = strDate.indexOf(offsetStr);
		if(offsetInt ==-1){
			offsetStr = "-";
			offsetInt = strDate.indexOf(offsetStr);
		}
		
		if(offsetInt !=-1){
			long sign =1;
			if(strDate.charAt(offsetInt) == '-'){
				sign = -1;
			}
			long hhmm = Long.parseLong(strDate.substring(offsetInt+1, offsetInt+5));
			// The four digits hhmm become minutes and then milliseconds: -0530 reads as 530, so
			// (5*60+30)*60*1000 = 19,800,000, then negated.
			offsetMillis = (hhmm / 100 * 60 + hhmm % 100) * 60 * 1000 * sign;
		}else{
			String strZoneId = null;
			try{
				strZoneId = strDate.substring(strDate.indexOf("(")+1,strDate.lastIndexOf(")"));
			}catch (Exception e) {
				try{
					int length = strDate.length();
					// Falls back to a trailing three-letter zone name when the string has no
					// parentheses.
					strZoneId = strDate.substring(length-3,length);
				}catch (Exception e2) {
				}
			}

			if(strZoneId != null){
				// TimeZone.getTimeZone yields GMT for an ID it does not recognise, so an
				// unreadable name gives offset 0.
				TimeZone tz = TimeZone.getTimeZone(strZoneId);
				if(tz != null){
					GregorianCalendar calorg = new GregorianCalendar(tz);
					// The offset is taken at the given date, so any daylight saving in force at
					// that date is included.
					calorg.setTime(date);		
					offsetMillis = calorg.get(Calendar.ZONE_OFFSET) + calorg.get(Calendar.DST_OFFSET);
				}
			}
		}
		return offsetMillis;
	}

	/**
	 * Formats a date as MIME text followed by the zone's numeric offset and its ID in parentheses,
	 * the shape that isBuggyToConvertDate and getOffset read back.
	 */
	String parse2Mime(Date date, TimeZone zone) {

		StringBuffer buf = new StringBuffer(mimeDateFormat.format(date));
		GregorianCalendar receiverTime = new GregorianCalendar(zone);
		receiverTime.setTime(date);

		long offset = receiverTime.get(Calendar.ZONE_OFFSET)
		+ receiverTime.get(Calendar.DST_OFFSET);

		if (offset < 0) {
			buf.append(" -");
			offset = -offset;
		} else {
			buf.append(" +");
		}
		// Turns the offset in milliseconds into hhmm: 19,800,000 is 5 hours and 30 minutes, so
		// 530.
		long hhmm = (offset / 60 / 60 / 1000 * 100 + offset / 60 / 1000 % 60);
		// Left-pads with zeros and keeps the last four digits, so 530 becomes 0530 and 0 becomes
		// 0000.
		String offsetStr = "000" + hhmm;
		buf.append(offsetStr.substring(offsetStr.length() - 4, offsetStr
				.length()));
		int dst = receiverTime.get(Calendar.DST_OFFSET);
		if (dst > 0) {
		}

		buf.append(" ("+zone.getID()+")");

		return buf.toString();
	}


	/**
	 * Returns the address of the first From entry, with null or the literal text null turned into
	 * empty; returns null when there is no From address or reading it fails.
	 */
	public String getFromID() {
		String fromID = null;
		try {

			Address[] addresses = this.getFrom();
			if (addresses.length > 0) {
				fromID = ((InternetAddress) addresses[0]).getAddress();				
				fromID = nullTrim(fromID);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return fromID;
	}
	
	/**
	 * Same as getFromID, but for the display name of the first From address.
	 */
	public String getFromPersonal() {
		String fromPersonal = null;
		try {

			Address[] addresses = this.getFrom();
			if (addresses.length > 0) {
				fromPersonal = (( InternetAddress )addresses[0]).getPersonal();
				fromPersonal = nullTrim(fromPersonal);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return fromPersonal;
	}

	/**
	 * Only maps null and the text null to empty; whitespace is not trimmed.
	 */
	private String nullTrim(String trimString) {
		
		if (trimString == null || trimString.equals("null")) {
			trimString = "";
		}
		return trimString;
	}

	/**
	 * Uses only the first non-empty list among TO, CC and BCC, in that order; e.g. a message with
	 * CC but no TO yields the CC addresses joined by commas.
	 */
	public String getRecipientID() {
		String recipientID = null;
		try {
			Address[] recipientTO = this.getRecipients(Message.RecipientType.TO);
			Address[] recipientCc = this
					.getRecipients(Message.RecipientType.CC);
			Address[] recipientBcc = this
					.getRecipients(Message.RecipientType.BCC);

			// getRecipients gives null for a type the message does not have.
			if (recipientTO != null && recipientTO.length > 0) {

				recipientID = createID(recipientTO);
			} else if (recipientCc != null && recipientCc.length > 0) {
				recipientID = createID(recipientCc);				
			} else if (recipientBcc != null && recipientBcc.length > 0) {	

				recipientID = createID(recipientBcc);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return recipientID;
	}
	
	/**
	 * Collects the display names of the TO recipients only; null is returned when there are none.
	 */
	public String getRecipientPersonal() {
		String recipientPersonal = null;
		try {
			Address[] recipientTO = this.getRecipients(Message.RecipientType.TO);

			if (recipientTO.length > 0) {
				recipientPersonal = createPersonal(recipientTO);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return recipientPersonal;
	}

	/**
	 * Joins the addresses with commas and no spaces; a null address leaves an empty slot, so three
	 * entries with a null middle one give a,,c.
	 */
	private String createID(Address[] addresses) {
		StringBuffer IDs = new StringBuffer();
		for (int i = 0; i < addresses.length; i++) {
			IDs.append(nullTrim(((InternetAddress) addresses[i]).getAddress()));
			if (i < addresses.length - 1) {
				IDs.append(",");
			}
		}
		return IDs.toString();
	}
	
	/**
	 * Same joining as createID but over display names, so recipients without a name leave empty
	 * slots between the commas.
	 */
	private String createPersonal(Address[] addresses) {
		StringBuffer IDs = new StringBuffer();
		for (int i = 0; i < addresses.length; i++) {
			IDs.append(nullTrim(((InternetAddress) addresses[i]).getPersonal()));
			if (i < addresses.length - 1) {
				IDs.append(",");
			}
		}
		return IDs.toString();
	}
}
