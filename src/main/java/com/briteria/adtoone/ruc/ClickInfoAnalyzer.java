/*
 * Scores one recipient's interest in each field of a mailing, using a list of RucClickInfo
 * records. analyze sorts the records by mail SN and builds a per-field table that maps each mail
 * SN to its click dates. From that table it derives, for each field, the number of mails sent, the
 * number of mails clicked and an interest score from 0 to 4. The results sit in three tables that
 * the getters return after analyze has run; before that they are null. The mail type is taken from
 * the records while the table is built.
 */
package com.briteria.adtoone.ruc;

import COM.objectspace.jgl.BinaryPredicate;
import COM.objectspace.jgl.Sorting;
import COM.objectspace.jgl.VectorArray;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ClickInfoAnalyzer {
	public static final int MAILTYPE_PLAIN = 0;
	public static final int MAILTYPE_HTML = 1;
	public static final int MAILTYPE_MOBILE = 2;
	public static final int MAILTYPE_UNKNOWN = 3;
	
	/**
	 * Interest scores from highest to lowest; fieldEvaluation holds these values, plus 0 for an
	 * unclicked RUC_UNSUBSCRIBE field.
	 */
	public static final Integer GREAT_INTEREST = new Integer(4);
	public static final Integer NEW_INTEREST = new Integer(3);
	public static final Integer OLD_INTEREST = new Integer(2);
	public static final Integer NO_INTEREST = new Integer(1);
	
	/**
	 * All three tables are keyed by field name, filled by evaluateField and null until analyze
	 * runs.
	 */
	private Hashtable fieldEvaluation;
	private Hashtable fieldClickCount;
	private Hashtable fieldSentCount;
	private int mailType;
	
	private Vector clickInfoList;
	private Vector allFieldList;
	/**
	 * Static, so this mail SN to field-name cache is shared by every instance and kept between
	 * analyses; the first constructor call creates it and the shown code only ever adds to it.
	 */
	private static Hashtable fieldTable;
	
	public ClickInfoAnalyzer(Vector clickInfoList, Vector allFieldList) {
		this.clickInfoList = clickInfoList;
		this.allFieldList = allFieldList;
		if (fieldTable == null) {
			fieldTable = new Hashtable();
		}
		// Stays unknown unless analyze meets a record whose type is known.
		setMailType(MAILTYPE_UNKNOWN);
	}
	
	public void analyze() {
		VectorArray clickInfoArray = new VectorArray(clickInfoList);
		// Sorting by mail SN lets later records overwrite the mail type, so mailType ends as the
		// type of the highest-SN record whose type is known.
		Sorting.sort(clickInfoArray, new BinaryPredicateByMailSN());
		
		Hashtable workingTable = setupWorkingTable(clickInfoArray, allFieldList);
		evaluateField(workingTable, allFieldList);
	}
	
	private void evaluateField(
			Hashtable workingTable, 
			Vector allFieldList) {
		// New tables on each call, so running analyze again replaces the earlier results instead
		// of adding to them.
		fieldEvaluation = new Hashtable();
		fieldClickCount = new Hashtable();
		fieldSentCount = new Hashtable();
		
		//init all the count to zero
		for (int i=0; i<allFieldList.size(); i++) {
			// Each listed field starts at NO_INTEREST with zero counts; the loop below then
			// overwrites these for every field in the working table.
			String field = (String) allFieldList.elementAt(i);
			fieldEvaluation.put(field, NO_INTEREST);
			fieldClickCount.put(field, new Integer(0));
			fieldSentCount.put(field, new Integer(0));
		}
		
		Enumeration keys = workingTable.keys();
		while (keys.hasMoreElements()) {
			String field = (String) keys.nextElement();
			Hashtable mailSNs = (Hashtable) workingTable.get(field);
			
			VectorArray mailSNList = getListOfMailSN(mailSNs);
			// Every field's table holds each mail SN seen in the records, so this count is the
			// number of distinct mail SNs in the list and is the same for all fields.
			int mailSentCount = mailSNList.size();
			fieldSentCount.put(field, new Integer(mailSentCount));
			
			//get clicked count.
			int clickCount = 0;
			// A mail counts once however many dates it has: three clicks on one mail add one.
			for (int i=0; i<mailSNList.size(); i++) {
				Integer mailSN = (Integer) mailSNList.at(i);
				Vector clickDate = (Vector) mailSNs.get(mailSN);
				if (clickDate != null && clickDate.size() > 0) {
					clickCount++;
				}
			}
			fieldClickCount.put(field, new Integer(clickCount));
			
			//when the field name is "RUC_UNSUBSCRIBE", evaluate only there is a click or not.
			int eval = 1;
			if (field.equals("RUC_UNSUBSCRIBE")) {
				if (clickCount > 0) {
					eval = 1;
				} else {
					eval = 0;
				}
			} else {
				eval = evaluateValue(clickCount, mailSentCount, mailSNList, mailSNs);
			}
			fieldEvaluation.put(field, new Integer(eval));
		}
	}
	
	/**
	 * Each check may raise the score set by the one before: 1 with no click, 2 with any click, 3
	 * if either of the last two sorted mail SNs was clicked, 4 with more than two clicked mails
	 * and a click ratio above 0.8. Example: 5 sent and 4 clicked gives 0.8, which is not above the
	 * limit, so at most 3; 3 of 3 gives 1.0 and scores 4.
	 */
	private int evaluateValue(int clickCount, int mailSentCount, VectorArray mailSNList, Hashtable mailSNs) {
		int eval = NO_INTEREST.intValue();
		if (clickCount > 0) {
			eval = OLD_INTEREST.intValue();
		}
		
		if (mailSentCount > 0) {
			//whether the user click the url in the latest mail
			Integer latestMailSN = (Integer) mailSNList.at(mailSentCount - 1);
			// Never null here, because setupWorkingTable gives every mail SN a date vector in
			// every field's table.
			Vector clickDates = (Vector) mailSNs.get(latestMailSN);
			if (clickDates.size() > 0) {
				eval = NEW_INTEREST.intValue();
			}
		}
		
		if (mailSentCount > 1) {
			//whether the user click the url in the last plus one mail
			Integer secondLatestMailSN = (Integer) mailSNList.at(mailSentCount - 2);
			Vector clickDates = (Vector) mailSNs.get(secondLatestMailSN);
			if (clickDates.size() > 0) {
				eval = NEW_INTEREST.intValue();
			}
		}
		
		if (clickCount > 2) {
			// mailSentCount is at least clickCount at this point, so the ratio is at most 1 and
			// the divisor is not zero.
			double clickRatio = (double) clickCount / mailSentCount;
			if (clickRatio > 0.800000) {
				eval = GREAT_INTEREST.intValue();
			}
		}

		return eval;
	}
	
	/**
	 * Collects the table's mail SN keys and sorts them; evaluateValue reads the last two positions
	 * as the latest mails.
	 */
	private VectorArray getListOfMailSN(Hashtable mailSNTable) {
		Enumeration e = mailSNTable.keys();
		Vector mailSNList = new Vector();
		while (e.hasMoreElements()) {
			mailSNList.addElement(e.nextElement());
		}
		VectorArray mailSNListArray = new VectorArray(mailSNList);
		Sorting.sort(mailSNListArray);
		return mailSNListArray;
	}
	
	/**
	 * Each record adds its mail SN to every field's table but adds its date only under its own
	 * field, and only when the date is set. A record with no date therefore counts as a sent mail
	 * for every field, with no click.
	 */
	private Hashtable setupWorkingTable(VectorArray clickInfoArray, Vector allFieldList) {
		/* make the table [Hashtable] as following
		 * [field name 1] = [
		 * 					mailSN1 = [date1, date2, date3]
		 * 					mailSN2 = [date1, date2, date3]
		 * 				   ]
		 * ...
		 */
		Hashtable workingTable = new Hashtable();
		for (int i=0; i<allFieldList.size(); i++) {
			workingTable.put((String) allFieldList.elementAt(i), new Hashtable());
		}
		
		for (int idx=0; idx<clickInfoArray.size(); idx++) {
			RucClickInfo clickInfo = (RucClickInfo) clickInfoArray.at(idx);
			int mailSN = clickInfo.getMailSN();
			
			// Records arrive sorted by SN, so the last known type wins.
			if (clickInfo.getMailType() != MAILTYPE_UNKNOWN) {
				setMailType(clickInfo.getMailType());
			}
			
			Vector fieldList = allFieldList;
			if (fieldList == null) {
				continue;
			}
			
			for (int i=0; i<fieldList.size(); i++) {
				String field = (String) fieldList.elementAt(i);
				Hashtable mailSNTable = (Hashtable) workingTable.get(field);
				if (mailSNTable == null) {
					mailSNTable = new Hashtable();
				}
			
				Vector clickDateList = (Vector) mailSNTable.get(new Integer(mailSN));
				if (clickDateList == null) {
					clickDateList = new Vector();
				}
			
				//the clickInfo has a url used in this field
				if (clickInfo.getDate() != null && (clickInfo.getField().equals(field))) {
					clickDateList.addElement(clickInfo.getDate());
				}
			
				//set to table, again.
				mailSNTable.put(new Integer(mailSN), clickDateList);
				workingTable.put(field, mailSNTable);
			}
		}
		
		return workingTable;
	}
	
	/**
	 * Reads a mail's field names from the static cache and loads them from its URL list on a miss.
	 * A failed load prints a message and returns null without caching it, so the next call tries
	 * again; a null URL list also gives null.
	 */
	private Vector getFieldListOfMailSN(int mailSN) {
		Integer mailSNKey = new Integer(mailSN);
		Vector fieldList = (Vector) fieldTable.get(mailSNKey);
		if (fieldList == null) {
			try {
				Vector urlList = RucFileManager.loadURLListCached(mailSN);
				if (urlList != null) {
					fieldList = new Vector();
					for (int i=0; i<urlList.size(); i++) {
						RucStyleURL url = (RucStyleURL) urlList.elementAt(i);
						fieldList.addElement(url.getField());
					}
					fieldTable.put(mailSNKey, fieldList);
				}
			} catch (IOException e) {
				System.out.println("fail to get URLLIST");
			}
		}
		return fieldList;
	}
	
	class BinaryPredicateByMailSN implements BinaryPredicate {
		public BinaryPredicateByMailSN() {
			super();
		}
		
		public boolean execute(Object r1, Object r2) {
			RucClickInfo rci1 = (RucClickInfo) r1;
			RucClickInfo rci2 = (RucClickInfo) r2;
			// A strict order: equal SNs answer false, as the sort needs.
			return (rci1.getMailSN() < rci2.getMailSN()) ;
		}
	}
	
	/**
	 * Null until analyze has run.
	 */
	public Hashtable getFieldClickCount() {
		return fieldClickCount;
	}
	
	public Hashtable getFieldSentCount() {
		return fieldSentCount;
	}
	
	public Hashtable getFieldEvaluation() {
		return fieldEvaluation;
	}
	
	private void setMailType(int mailType) {
		this.mailType = mailType;
	}
	
	public int getMailType() {
		return this.mailType;
	}
	
}
