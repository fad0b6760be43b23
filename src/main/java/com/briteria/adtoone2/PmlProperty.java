/*
 * Keeps the application's settings as static string entries, one Properties set per mail account,
 * each stored as a numbered properties file in a lib folder under the working directory. The first
 * get or put loads every consecutively numbered file into the inherited multiAccountProperties
 * holder. Reads and writes then go to whichever account set that holder marks current, and a
 * missing key is filled from a freshly built default set. Each preference key is a public static
 * PREF_ constant whose tag groups it in the table that getPreferenceEntry builds by reflection.
 * Saving deletes the numbered files and rewrites one per account with a hand-written properties
 * writer, and loading uses the matching hand-written reader.
 */
package com.briteria.adtoone2;

import com.briteria.adtoone.mail.AdToOneProperty;
import com.briteria.adtoone.mail.MultiAccountProperty;
import com.briteria.sol1.awt.DimAndPoint;
import com.briteria.sol1.swing.CellValueCandidate;
import com.briteria.sol1.swing.InfoElement;
import com.briteria.sol1.swing.InfoElementPreference;
import com.briteria.sol1.swing.TableCell;
import com.briteria.sol1.util.FontUtil;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

/**
 * All members are static; the one instance made in getPreferenceEntry serves only to reach the
 * Class for reflection.
 */
public class PmlProperty extends AdToOneProperty
{
	public static final String OS_PUREJAVA="PUREJAVA";
	public static final String OS_WINDOWS="WINDOWS";
	public static final String OS_MAC="MAC";
	
	/**
	 * Values for PREF_OKCANCEL; each combo candidate uses the same string as its label and its
	 * stored value, and loadDefault picks OK_CANCEL.
	 */
	public static final String OK_CANCEL="okcancel";
	public static final String CANCEL_OK="cancelok";
	
	/**
	 * Mode names compared, case-sensitively and exactly, with the first line of mode.txt:
	 * isFreeware tests FREEWARE and isASP tests ASPMODE.
	 */
	public static final String SHAREWARE="Shareware";
	public static final String FREEWARE="Freeware";
	public static final String ASPMODE="ASPMode";
	
	/**
	 * An account file name is FILEHEAD, the account index and FILEEXT, so index 2 gives
	 * adtoone2.properties; load, save and getPropertyFile must all build it the same way.
	 */
	private static final String FILEHEAD="adtoone";
	private static final String FILEEXT=".properties";
	
	/* Catalogs. If you want to add catalog, you need add InfoElementPreference
	 */
	
	private static final TableCell encodingCell=
		new TableCell("com.briteria.sol1.swing.TableCellRendererJTextFieldString","com.briteria.adtoones2.TableCellEditorEncoding");
	
	/**
	 * Renderer and editor are named by fully qualified class names in strings, so a misspelt name
	 * is not caught when this class compiles; this editor works on the PREF_FONT string that
	 * getFont hands to FontUtil.
	 */
	private static final TableCell fontCell=
	new TableCell("com.briteria.sol1.swing.TableCellRendererJTextFieldString","com.briteria.adtoones2.TableCellEditorFont");
		
	
	private static final CellValueCandidate okcancel=new CellValueCandidate(OK_CANCEL,OK_CANCEL);
	private static final CellValueCandidate cancelok=new CellValueCandidate(CANCEL_OK,CANCEL_OK);
	private static final CellValueCandidate[] dlogButtons={okcancel,cancelok};
	private static final TableCell dlogButtonCell=
		new TableCell("com.briteria.sol1.swing.TableCellRendererJTextFieldString",
		"com.briteria.sol1.swing.TableCellEditorJComboBoxString",dlogButtons);
	
	/**
	 * Mail type choices; loadDefault seeds MAILTYPE_PLAIN, which matches the stored value of the
	 * first candidate.
	 */
	private static final CellValueCandidate plainMail=new CellValueCandidate("MAILTYPE_PLAIN","MAILTYPE_PLAIN");
	private static final CellValueCandidate htmlMail=new CellValueCandidate("MAILTYPE_HTML","MAILTYPE_HTML");
	private static final CellValueCandidate mobileMail=new CellValueCandidate("MAILTYPE_MOBILE","MAILTYPE_MOBILE");
	private static final CellValueCandidate[] mailType={plainMail,htmlMail,mobileMail};
	private static final TableCell mailTypeCell=
		new TableCell("com.briteria.sol1.swing.TableCellRendererJTextFieldString",
		"com.briteria.sol1.swing.TableCellEditorJComboBoxString",mailType);
	
	/**
	 * Send engine choices; loadDefault seeds ENGINE_JAVAMAIL, the first candidate's stored value.
	 */
	private static final CellValueCandidate sendEngineJavaMail=new CellValueCandidate("ENGINE_JAVAMAIL",
	"ENGINE_JAVAMAIL");
	private static final CellValueCandidate sendEngineSmtpRelay=new CellValueCandidate("ENGINE_SMTPRELAY",
	"ENGINE_SMTPRELAY");
	private static final CellValueCandidate sendEngineSendmail=new CellValueCandidate("ENGINE_SENDMAIL",
	"ENGINE_SENDMAIL");
	private static final CellValueCandidate[] sendengine={sendEngineJavaMail,sendEngineSmtpRelay,sendEngineSendmail};
	private static final TableCell engineCell=new TableCell("com.briteria.sol1.swing.TableCellRendererJTextFieldString",
	"com.briteria.sol1.swing.TableCellEditorJComboBoxString",sendengine);
	
	/**
	 * getPreferenceEntry finds a preference only if it is a public static field whose name starts
	 * with PREF_ and whose value is an InfoElementPreference, so a new entry must keep both; its
	 * tag string chooses the group it is listed under.
	 */
	public static final InfoElementPreference PREF_LOCALE=
	new InfoElementPreference("Locale","java.lang.String","PREF_General",
	TableCell.LOCALE_COMBO,true,true);
		
	public static final InfoElementPreference PREF_SENDLOG=
	new InfoElementPreference("SendLog","java.lang.String","PREF_Application",
	TableCell.STRING_TEXT,true,true);
	
	public static final InfoElementPreference PREF_ERRLOG=
	new InfoElementPreference("ErrLog","java.lang.String","PREF_Application",
	TableCell.STRING_TEXT,true,true);
	
	public static final InfoElementPreference PREF_SAVEBODYTOLOG=
	new InfoElementPreference("SaveBodyToLog","java.lang.Boolean","PREF_Application",
	TableCell.BOOLEAN_COMBO,true,true);
	
	/**
	 * Read as a number with getInt; loadDefault seeds "100", and an empty or missing value reads
	 * as -1.
	 */
	public static final InfoElementPreference PREF_ADDRESSPAGE=
	new InfoElementPreference("Page","java.lang.Integer","PREF_Application",
		TableCell.NUMBER_TEXT,true,true);
	
	public static final InfoElementPreference PREF_FONT=
	new InfoElementPreference("Font","java.lang.String","PREF_Application",
	fontCell,true,true);
	
	public static final InfoElementPreference PREF_ADPOSITION=
		new InfoElementPreference("AdPosition","java.lang.Boolean","PREF_Application",
		TableCell.BOOLEAN_COMBO,true,true);

	public static final InfoElementPreference PREF_DNSERVER=
		new InfoElementPreference("DNServer","java.lang.String","PREF_Mail",
		TableCell.STRING_TEXT,true,true);
	
	public static final InfoElementPreference PREF_RASCONNECT=
		new InfoElementPreference("RASConnect","java.lang.Booelan","PREF_Mail",
		TableCell.BOOLEAN_COMBO,true,true);
	
	public static final InfoElementPreference PREF_PROXYOPTION=
		new InfoElementPreference("ProxyOption","java.lang.Boolean","PREF_MailServer",
		TableCell.BOOLEAN_COMBO,true,true);
	
	public static final InfoElementPreference PREF_PROXYHOST=
		new InfoElementPreference("ProxyHost","java.lang.String","PREF_MailServer",
		TableCell.STRING_TEXT,true,true);
	
	public static final InfoElementPreference PREF_PROXYPORT=
		new InfoElementPreference("ProxyPort","java.lang.Integer","PREF_MailServer",
		TableCell.STRING_TEXT,true,true);
	
	public static final InfoElementPreference PREF_SMTPSERVER=
	new InfoElementPreference("SMTPServer","java.lang.String","PREF_MailServer",
		TableCell.STRING_TEXT,true,true);
	
	public static final InfoElementPreference PREF_SMTPPORTNUMBER=
	new InfoElementPreference("SMTPPortNumber","java.lang.Integer","PREF_MailServer",
		TableCell.NUMBER_TEXT,true,true);
	
	/**
	 * Despite its name this entry still starts with PREF_ and has a group other than PREF_NotEdit,
	 * so getPreferenceEntry still lists it; loadDefault gives it no default, so get returns null
	 * unless an account file holds it.
	 */
	public static final InfoElementPreference PREF_PBSOPTION_OBSOLUTED=
	new InfoElementPreference("PBSOption","java.lang.Boolean","PREF_MailServer",
		TableCell.BOOLEAN_COMBO,true,true);
	
	public static final InfoElementPreference PREF_SENDINGAUTH=
		new InfoElementPreference("SendingAuth","java.lang.String","PREF_MailServer",
		TableCell.STRING_TEXT,true,true);
		
	public static final InfoElementPreference PREF_PBSINTERVAL=
	new InfoElementPreference("PBSInterval","java.lang.Integer","PREF_MailServer",
		TableCell.NUMBER_TEXT,true,true);

	public static final InfoElementPreference PREF_PBSPOPUSERID=
		new InfoElementPreference("PBSPop3UserID","java.lang.Integer","PREF_MailServer",
		TableCell.STRING_TEXT,true,true);	
	
	public static final InfoElementPreference PREF_PBSPOPPASSWORD=
	new InfoElementPreference("PBSPop3Pass","java.lang.String","PREF_MailServer",
		TableCell.STRING_TEXT,true,true);

	public static final InfoElementPreference PREF_PBSPOPHOST=
		new InfoElementPreference("PBSPOPHost","java.lang.String","PREF_MailServer",
		TableCell.STRING_TEXT,true,true);	
	
	public static final InfoElementPreference PREF_PBSPOPPORTNO=
		new InfoElementPreference("PBSPOPPortNo","java.lang.Integer","PREF_MailServer",
		TableCell.NUMBER_TEXT,true,true);

	public static final InfoElementPreference PREF_SMTPAUTH_USERID=
	new InfoElementPreference("SMTPAuthUserID","java.lang.String","PREF_MailServer",
		TableCell.STRING_TEXT,true,true);
	
	public static final InfoElementPreference PREF_SMTPAUTH_PASSWORD=
		new InfoElementPreference("SMTPAuthPassword","java.lang.String","PREF_MailServer",
		TableCell.STRING_TEXT,true,true);
		
	public static final InfoElementPreference PREF_MAILADDRESS=
	new InfoElementPreference("MailAddress","java.lang.String","PREF_Mail",TableCell.STRING_TEXT,true,true);
		
	public static final InfoElementPreference PREF_REPLYTO=
	new InfoElementPreference("ReplyTo","java.lang.String","PREF_Mail",TableCell.STRING_TEXT,true,true);
	
	public static final InfoElementPreference PREF_ENVELOPFROM=
	new InfoElementPreference("EnvelopFrom","java.lang.String","PREF_Mail",TableCell.STRING_TEXT,true,true);
	
	public static final InfoElementPreference PREF_SENDERHEADER=
	new InfoElementPreference("Sender","java.lang.String","PREF_Mail",TableCell.STRING_TEXT,true,true);

	public static final InfoElementPreference PREF_SENDERNAME=
	new InfoElementPreference("SenderName","java.lang.String","PREF_Mail",TableCell.STRING_TEXT,true,true);
	
	public static final InfoElementPreference PREF_ENCODING=
	new InfoElementPreference("Encoding","java.lang.String","PREF_Mail",encodingCell,true,true);
	
	public static final InfoElementPreference PREF_COLUMNINLINE=
	new InfoElementPreference("ColumnInLine","java.lang.Integer","PREF_Mail",TableCell.NUMBER_TEXT,true,true);
	
	public static final InfoElementPreference PREF_MAILTYPE=
	new InfoElementPreference("MailType","java.lang.String","PREF_Mail",mailTypeCell,true,true);	
	
	/**
	 * Seeded as "2" by loadDefault and read as a number.
	 */
	public static final InfoElementPreference PREF_THREAD=
		new InfoElementPreference("Thread","java.lang.Integer","PREF_MailSend",
		TableCell.NUMBER_TEXT,true,true);
	
	public static final InfoElementPreference PREF_SEND_INTERVAL=
		new InfoElementPreference("SendInterval","java.lang.Integer","PREF_MailSend",
		TableCell.NUMBER_TEXT,true,true);
		
	public static final InfoElementPreference PREF_SENDENGINE=
		new InfoElementPreference("SendEngine","java.lang.String","PREF_MailSend",
		engineCell,true,true);
		
	public static final InfoElementPreference PREF_HTMLOPTION=
	new InfoElementPreference("HTMLOption","java.lang.Boolean","PREF_Html",
		TableCell.BOOLEAN_COMBO,true,true);
	
	public static final InfoElementPreference PREF_HTMLMHTMLOPTION=
	new InfoElementPreference("MHTML","java.lang.String","PREF_Html",
		TableCell.BOOLEAN_COMBO,true,true);
	
	public static final InfoElementPreference PREF_HTMLFILETYPE=
	new InfoElementPreference("HTMLFileType","java.lang.String","PREF_Html",
		TableCell.STRING_TEXT,true,true);
	
	public static final InfoElementPreference PREF_MOBILEOPTION=
	new InfoElementPreference("MobileOption","java.lang.Boolean","PREF_Mobile",
		TableCell.BOOLEAN_COMBO,true,true);
	
	public static final InfoElementPreference PREF_MOBILEATTACHFILE=
		new InfoElementPreference("MobileAttachFile","java.lang.Boolean","PREF_Mobile",
		TableCell.BOOLEAN_COMBO,true,true);
		
	public static final InfoElementPreference PREF_FAXOPTION=
	new InfoElementPreference("FaxOption","java.lang.Boolean","PREF_FAX",
		TableCell.BOOLEAN_COMBO,true,true);
	
	/**
	 * This and the other fax entries below pass false as the last constructor flag, while
	 * PREF_FAXOPTION and the remaining entries pass true.
	 */
	public static final InfoElementPreference PREF_FAXINITCOMMAND=
	new InfoElementPreference("FaxInitCommand","java.lang.String","PREF_FAX",
		TableCell.STRING_TEXT,true,false);
		
	public static final InfoElementPreference PREF_FAXMODEMPORT=
	new InfoElementPreference("FaxModemPort","java.lang.String","PREF_FAX",
		TableCell.STRING_TEXT,true,false);
	
	public static final InfoElementPreference PREF_FAXPRINTPAGENO=
	new InfoElementPreference("FaxPrintPageNo","java.lang.Boolean","PREF_FAX",
		TableCell.BOOLEAN_COMBO,true,false);
	
	public static final InfoElementPreference PREF_FAXSENDERNUMBER=
	new InfoElementPreference("FaxSenderNumber","java.lang.String","PREF_FAX",
		TableCell.STRING_TEXT,true,false);
	
	public static final InfoElementPreference PREF_FAXMODEMTYPE=
	new InfoElementPreference("FaxModemType","java.lang.String","PREF_FAX",
		TableCell.STRING_TEXT,true,false);
	
	public static final InfoElementPreference PREF_FAXPAPERSIZE=
	new InfoElementPreference("FaxPaperSize","java.lang.String","PREF_FAX",
		TableCell.STRING_COMBO,true,false);
	
	public static final InfoElementPreference PREF_FAXSERIALSPEED=
	new InfoElementPreference("FaxSerialSpeed","java.lang.String","PREF_FAX",
		TableCell.STRING_COMBO,true,false);
	
	public static final InfoElementPreference PREF_FAXPREFERENCE=
	new InfoElementPreference("FaxPreference","java.lang.String","PREF_FAX",
		TableCell.STRING_COMBO,true,false);
	
	public static final InfoElementPreference PREF_RUCOPTION=
	new InfoElementPreference("RucOption","java.lang.Boolean","PREF_Ruc",
		TableCell.BOOLEAN_COMBO,true,true);
		
	public static final InfoElementPreference PREF_RUCWEBBUGOPTION=
		new InfoElementPreference("RucWebBugOption","java.lang.Boolean","PREF_Ruc",
		TableCell.BOOLEAN_COMBO,true,true);
			
	public static final InfoElementPreference PREF_RUCLOCATION=
	new InfoElementPreference("RucLocation","java.lang.String","PREF_Ruc",
		TableCell.STRING_TEXT,true,true);

	public static final InfoElementPreference PREF_RUCLOCATION2=
		new InfoElementPreference("RucLocation2","java.lang.String","PREF_Ruc",
		TableCell.STRING_TEXT,true,true);
	
	public static final InfoElementPreference PREF_RUCLOCATION3=
		new InfoElementPreference("RucLocation3","java.lang.String","PREF_Ruc",
		TableCell.STRING_TEXT,true,true);
			
	public static final InfoElementPreference PREF_RUCLOCATION4=
		new InfoElementPreference("RucLocation4","java.lang.String","PREF_Ruc",
		TableCell.STRING_TEXT,true,true);
			
	public static final InfoElementPreference PREF_RUCPASSWORD=
	new InfoElementPreference("RucPassword","java.lang.String","PREF_Ruc",
		TableCell.STRING_TEXT,true,true);
	
	public static final InfoElementPreference PREF_RUCUSERID=
	new InfoElementPreference("RucSaveUserID","java.lang.String","PREF_Ruc",
		TableCell.STRING_TEXT,true,true);
	
	public static final InfoElementPreference PREF_RUCSAVEPASS=
	new InfoElementPreference("RucSavePassword","java.lang.Boolean","PREF_Ruc",
		TableCell.BOOLEAN_COMBO,true,true);
	
	public static final InfoElementPreference PREF_RUCCHECKLOG=
	new InfoElementPreference("RucCheckLog","java.lang.Boolean","PREF_Ruc",
		TableCell.BOOLEAN_COMBO,true,true);
	
	public static final InfoElementPreference PREF_BROWSER=
	new InfoElementPreference("Browser","java.lang.String","PREF_General",
		TableCell.STRING_TEXT_FILE,true,true);
	
	/**
	 * Built by getLookFeelTableCell while the class initializes; the default in loadDefault is the
	 * Metal class name, the stored value of the first candidate.
	 */
	public static final InfoElementPreference PREF_LOOKFEEL=
	new InfoElementPreference("LookFeel","java.lang.String","PREF_General",
	getLookFeelTableCell(),true,true);
	
	public static final InfoElementPreference PREF_OKCANCEL=
		new InfoElementPreference("OKCancel","java.lang.String","PREF_General",
		dlogButtonCell,true,true);
		
	/**
	 * Entries tagged PREF_NotEdit are skipped by getPreferenceEntry but are still read, cached and
	 * saved like any other key; AppMode and Platform default to the two lines of mode.txt.
	 */
	public static final InfoElementPreference PREF_APPMODE=
	new InfoElementPreference("AppMode","java.lang.String","PREF_NotEdit",
		TableCell.STRING_TEXT,true,true);
		
	public static final InfoElementPreference PREF_MAILSERVER=
	new InfoElementPreference("MailServer","java.lang.String","PREF_NotEdit",
		TableCell.STRING_TEXT,true,true);
	
	public static final InfoElementPreference PREF_DEBUG=
	new InfoElementPreference("Debug","java.lang.Boolean","PREF_NotEdit",
		TableCell.STRING_TEXT,true,true);
		
	public static final InfoElementPreference PREF_PLATFORM=
	new InfoElementPreference("Platform","java.lang.String","PREF_NotEdit",
		TableCell.STRING_TEXT,true,true);
		
	public static final InfoElementPreference PREF_PLURALMAIL=
	new InfoElementPreference("PluralMail","java.lang.Boolean","PREF_NotEdit",
		TableCell.BOOLEAN_COMBO,true,true);
	
	public static final InfoElementPreference PREF_MAYS=
		new InfoElementPreference("MAYS","java.lang.Boolean","PREF_NotEdit",
		TableCell.BOOLEAN_COMBO,true,true);

	/**
	 * The Last* entries get no default in loadDefault except LastJDBCEncoding, so get returns null
	 * for them until something is put.
	 */
	public static final InfoElementPreference PREF_LASTRECIPIENT=
	new InfoElementPreference("LastAddress","java.lang.String","PREF_NotEdit",
		TableCell.STRING_TEXT,true,true);
	
	public static final InfoElementPreference PREF_LASTBASEMESSAGE=
	new InfoElementPreference("LastBaseMessage","java.lang.String","PREF_NotEdit",
		TableCell.STRING_TEXT,true,true);
	
	public static final InfoElementPreference PREF_LASTCONVERSION=
	new InfoElementPreference("LastConversion","java.lang.String","PREF_NotEdit",
		TableCell.STRING_TEXT,true,true);
	
	public static final InfoElementPreference PREF_LASTFILETYPE=
	new InfoElementPreference("LastFileType","java.lang.String","PREF_NotEdit",
		TableCell.STRING_TEXT,true,true);
					
	public static final InfoElementPreference PREF_LASTJDBCURL=
	new InfoElementPreference("LastJDBCURL","java.lang.String","PREF_NotEdit",
		TableCell.STRING_TEXT,true,true);

	public static final InfoElementPreference PREF_LASTJDBCTABLE=
	new InfoElementPreference("LastJDBCTable","java.lang.String","PREF_NotEdit",
		TableCell.STRING_TEXT,true,true);

		public static final InfoElementPreference PREF_LASTJDBCENCODING=
	new InfoElementPreference("LastJDBCEncoding","java.lang.String","PREF_NotEdit",
		TableCell.STRING_TEXT,true,true);

	public static final InfoElementPreference PREF_LASTJDBCID=
	new InfoElementPreference("LastJDBCID","java.lang.String","PREF_NotEdit",
		TableCell.STRING_TEXT,true,true);

		public static final InfoElementPreference PREF_LASTJDBCRUCURL=
	new InfoElementPreference("LastJDBCRUCURL","java.lang.String","PREF_NotEdit",
		TableCell.STRING_TEXT,true,true);

	public static final InfoElementPreference PREF_LASTJDBCRUCTABLE=
	new InfoElementPreference("LastJDBCRUCTable","java.lang.String","PREF_NotEdit",
		TableCell.STRING_TEXT,true,true);

	public static final InfoElementPreference PREF_LASTJDBCRUCENCODING=
	new InfoElementPreference("LastJDBCRUCEncoding","java.lang.String","PREF_NotEdit",
		TableCell.STRING_TEXT,true,true);

		public static final InfoElementPreference PREF_LASTJDBCRUCID=
	new InfoElementPreference("LastJDBCRUCID","java.lang.String","PREF_NotEdit",
		TableCell.STRING_TEXT,true,true);


	
	/**
	 * Cache for the two lines of mode.txt; setMode fills both at once, and both stay null while
	 * the file cannot be read.
	 */
	private static String mode;
	private static String platform;
	
	public static int getInt(InfoElement element)
	{
		return getInt(element.getID());
	}

	/**
	 * A null or empty value gives -1, so a missing value looks the same as a stored -1; a
	 * non-numeric string such as "abc" throws NumberFormatException from the Integer constructor,
	 * while "25" gives 25.
	 */
	public static int getInt(String key)
	{
		String ret=get(key);
		if(ret!=null && ret.length()!=0)
		{
			return new Integer(ret).intValue();
		}
		else
		{
			return -1;
		}
	}
		
	/**
	 * Returns the value from the current account set, loading the account files on first use and
	 * otherwise falling back to the defaults.
	 */
	public static String get(String key)
	{
		// The lazy load also selects account 0, so the first read after start-up always sees the
		// first file.
		if(multiAccountProperties==null)
		{
			loadMultiAccountProperties(getLibFolder());
			getMultiAccountProperty().setCurrentPropertyIndex(0);
		}
		
		String ret=(String)multiAccountProperties.getCurrentProperty().get(key);
		
		// Each miss builds a whole new default set; a key that loadDefault does not seed stays
		// null and repeats this on every call.
		if(ret==null)
		{
			Properties defaultProperties=loadDefault();
			ret=(String)defaultProperties.get(key);
			if(ret!=null)
			{
				// Copying the default into the current set means the next
				// saveMultiAccountProperties writes it to that account's file.
				multiAccountProperties.getCurrentProperty().put(key,ret);
			}
		}

		return ret;
	}
			
	public static String get(InfoElement element)
	{
		return get(element.getID());
	}
 
	public static void put(InfoElement element,String s)
	{
		put(element.getID(),s);
	}
	
	/**
	 * Unlike get, the lazy load here does not set the current index, so it relies on whatever
	 * index the freshly created holder starts with.
	 */
	private static void putProperty(String key,String s)
	{
		if(multiAccountProperties==null)
		{
			loadMultiAccountProperties(getLibFolder());
		}

		// A null value removes the key instead of storing it, because a Hashtable-based Properties
		// does not accept null values; a later get then returns the default again.
		if(s!=null)
		{
			multiAccountProperties.getCurrentProperty().put(key,s);
		}
		else
		{
			multiAccountProperties.getCurrentProperty().remove(key);
		}

	}
	
	public static void put(String key,String s)
	{
		putProperty(key,s);
	}
	
	/**
	 * Each element i of vec is a Hashtable of key to String value for account i; keys must be
	 * String or InfoElement, and any other key type is skipped. The holder must already be loaded,
	 * since it is used here without a null check.
	 */
	public static void set2Property(Vector vec)
	{
		//extend
		while(vec.size()>multiAccountProperties.getPropertiesSize())
		{
			Vector currentProperties=multiAccountProperties.getProperties();
			currentProperties.addElement(loadDefault());
			multiAccountProperties.setProperties(currentProperties);
		}

		// put writes only to the current set, so the index is switched to each account in turn and
		// the caller's index is restored at the end.
		int currentPropertyIndex=multiAccountProperties.getCurrentPropertyIndex();
		
		for(int i=0;i<vec.size();i++)
		{			
			Hashtable properties=(Hashtable)vec.elementAt(i);
			
			multiAccountProperties.setCurrentPropertyIndex(i);
			
			Enumeration keys=properties.keys();
			while(keys.hasMoreElements())
			{
				Object key=keys.nextElement();
				String value=(String)properties.get(key);
				if(key instanceof String)
				{
					put((String)key,value);
				}
				else if(key instanceof InfoElement)
				{
					put((InfoElement)key,value);
				}
			}
		}

		multiAccountProperties.setCurrentPropertyIndex(currentPropertyIndex);
	}
	
	/**
	 * Names the file that saveMultiAccountProperties writes for account idx; the file may not
	 * exist.
	 */
	public static File getPropertyFile(int idx)
	{
		return new File(getLibFolder(),FILEHEAD+idx+FILEEXT);
	}

	public static Font getFont()
	{
		return FontUtil.getFont(get(PREF_FONT));
	}
	
	/**
	 * Resolves lib under the JVM working directory and creates it when absent; the result of
	 * mkdirs is not checked, so a folder that could not be made surfaces later as read or write
	 * failures.
	 */
	public static File getLibFolder()
	{
		String s=System.getProperty("user.dir");
		
		File ret=new File(s,"lib");
		if(!ret.exists())
		{
			ret.mkdirs();
		}
		
		return ret;
	}
	
	/**
	 * Reads adtoone0, adtoone1 and so on until the first missing index, so with adtoone0 and
	 * adtoone2 but no adtoone1 only one account is loaded. A file that fails to parse becomes a
	 * default set, and with no files at all the single account is a default set. The holder is
	 * replaced, and the current index is left for the caller to set.
	 */
	public static void loadMultiAccountProperties(File folder)
	{
		Vector v=new Vector();
		boolean finish=false;
		
		for(int i=0;!finish;i++)
		{
			File f=new File(folder,FILEHEAD+i+FILEEXT);
			if(f.exists())
			{
				v.addElement(load(f));
			}
			else
			{
				finish=true;
			}
		}
		
		multiAccountProperties=new MultiAccountProperty();
		if(v.size()==0)
		{
			v.addElement(loadDefault());
		}
		multiAccountProperties.setProperties(v);
	}
	
	/**
	 * Writes every account set back to disk as adtoone<i>.properties in list order.
	 */
	public static void saveMultiAccountProperties()
	{
		File folder=getLibFolder();
		boolean finish=false;
		
		// Existing files are deleted first, up to the first gap, so that when there are now fewer
		// accounts a stale higher-numbered file is not loaded again: with 3 old files and 2
		// accounts, adtoone2 is removed. Delete results are not checked.
		for(int i=0;!finish;i++)
		{
			File f=new File(folder,FILEHEAD+i+FILEEXT);
			if(f.exists())
			{
				f.delete();
			}
			else
			{
				finish=true;
			}
		}
		
		Vector v=multiAccountProperties.getProperties();
		for(int i=0;i<v.size();i++)
		{
			Properties p=(Properties)v.elementAt(i);
			
			File f=new File(folder,FILEHEAD+i+FILEEXT);
			// A failure while writing one account is printed and the loop goes on with the next
			// account.
			try
			{
				BufferedWriter out=new BufferedWriter(new FileWriter(f));
		    saveProperties(p,out);
		    out.flush();
		    out.close();
		  }
		  catch(Exception e)
		  {
		  	e.printStackTrace();
		  }
		}
		
	}

	/**
	 * Any exception while opening or parsing discards the partly read entries and returns a full
	 * default set instead. FileReader uses the platform default charset, which matches the
	 * FileWriter used when saving on the same platform.
	 */
	public static Properties load(File f)
	{
		Properties p=new Properties();
		
		try
		{
			FileReader r=new FileReader(f);
			loadProperties(p,r);
			r.close();
		}
		catch(Exception e)
		{
			p=loadDefault();
		}
		
		return p;
	}
	
	/**
	 * Builds a new set on every call, so callers may change it freely; log paths are the working
	 * directory, the file separator and a fixed name, for example <user.dir>/sendlog.log on a
	 * Unix-like system.
	 */
	public static Properties loadDefault()
	{
		Properties pro=new Properties();
		
		String s=System.getProperty("user.dir");
		String sep=System.getProperty("file.separator");
		
		pro.put(PREF_MAILADDRESS.getID(),"");
		pro.put(PREF_REPLYTO.getID(),"");
		pro.put(PREF_ENVELOPFROM.getID(),"");
		pro.put(PREF_SENDERNAME.getID(),"");
		pro.put(PREF_COLUMNINLINE.getID(),"70");
		pro.put(PREF_MAILSERVER.getID(),"");
		pro.put(PREF_DEBUG.getID(),"false");
		pro.put(PREF_PLURALMAIL.getID(),"false");
		pro.put(PREF_FONT.getID(),"Monospaced,0,12");
		// Stores the English display name of the default locale, such as "English (United States)"
		// for en_US, not a locale code.
		pro.put(PREF_LOCALE.getID(),Locale.getDefault().getDisplayName(Locale.ENGLISH));
		pro.put(PREF_ENCODING.getID(),Res.getLocalizedString(PREF_ENCODING.getID()));
		pro.put(PREF_ADDRESSPAGE.getID(),"100");
		pro.put(PREF_MAILTYPE.getID(),"MAILTYPE_PLAIN");
		pro.put(PREF_SMTPSERVER.getID(),"");
		pro.put(PREF_SMTPPORTNUMBER.getID(),"25");
		pro.put(PREF_PBSINTERVAL.getID(),"0");
		pro.put(PREF_PBSPOPPORTNO.getID(),"110");
		pro.put(PREF_SENDLOG.getID(),s+sep+"sendlog.log");
		pro.put(PREF_ERRLOG.getID(),s+sep+"errorlog.log");
		pro.put(PREF_SAVEBODYTOLOG.getID(),"false");
		pro.put(PREF_ADPOSITION.getID(),"false");
		pro.put(PREF_DNSERVER.getID(),"");
		pro.put(PREF_RASCONNECT.getID(),"false");
		pro.put(PREF_PROXYOPTION.getID(),"false");
		pro.put(PREF_SENDINGAUTH.getID(),"SENDINGAUTH_NONE");
		pro.put(PREF_THREAD.getID(),"2");
		pro.put(PREF_SEND_INTERVAL.getID(),"0");
		pro.put(PREF_SENDENGINE.getID(),"ENGINE_JAVAMAIL");
		pro.put(PREF_LOOKFEEL.getID(),"javax.swing.plaf.metal.MetalLookAndFeel");
		pro.put(PREF_OKCANCEL.getID(),OK_CANCEL);
		
		pro.put(PREF_HTMLOPTION.getID(),"false");
		pro.put(PREF_HTMLMHTMLOPTION.getID(),"false");
		pro.put(PREF_HTMLFILETYPE.getID(),".gif, .jpg, .jpeg");
		
		pro.put(PREF_MOBILEOPTION.getID(),"false");
		pro.put(PREF_MOBILEATTACHFILE.getID(),"false");
				
		pro.put(PREF_FAXOPTION.getID(),"false");
		pro.put(PREF_FAXINITCOMMAND.getID(),"ATZE0");
		pro.put(PREF_FAXSENDERNUMBER.getID(),"");
		pro.put(PREF_FAXMODEMTYPE.getID(),"Tone");
		pro.put(PREF_FAXPAPERSIZE.getID(),"A4");
		pro.put(PREF_FAXPRINTPAGENO.getID(),"true");
		pro.put(PREF_FAXSERIALSPEED.getID(),"9600");
		pro.put(PREF_FAXPREFERENCE.getID(),"PreferEmail");

		pro.put(PREF_RUCOPTION.getID(),"false");
		pro.put(PREF_RUCWEBBUGOPTION.getID(),"false");
		pro.put(PREF_RUCLOCATION.getID(),Res.getLocalizedString("ruccgi1"));
		pro.put(PREF_RUCLOCATION2.getID(),Res.getLocalizedString("ruccgi2"));
		pro.put(PREF_RUCLOCATION3.getID(),Res.getLocalizedString("ruccgi3"));
		pro.put(PREF_RUCLOCATION4.getID(),Res.getLocalizedString("ruccgi4"));
		pro.put(PREF_RUCSAVEPASS.getID(),"false");
		pro.put(PREF_RUCCHECKLOG.getID(),"true");
		
		//GUI Position Info
		DimAndPoint dp=new DimAndPoint(new Dimension(520,480),new Point(0,0));
		pro.put("MainFrame",dp.toString());
		
		dp=new DimAndPoint(new Dimension(320,200),new Point(0,200));
		pro.put("ConversionFrame",dp.toString());
		
		dp=new DimAndPoint(new Dimension(320,240),new Point(320,0));
		pro.put("AddressTable",dp.toString());
		
		dp=new DimAndPoint(new Dimension(320,320),new Point(320,200));
		pro.put("PreviewFrameMail",dp.toString());
		
		dp=new DimAndPoint(new Dimension(480,240),new Point(320,200));
		pro.put("PreviewFrameFax",dp.toString());
		
		dp=new DimAndPoint(new Dimension(320,320),new Point(0,0));
		pro.put("LogFrame",dp.toString());
		
		// The first call reads mode.txt from the lib folder through getMode and getOS.
		pro.put(PREF_APPMODE.getID(),getMode());
		pro.put(PREF_PLATFORM.getID(),getOS());
		pro.put(PREF_MAYS.getID(),"false");
		pro.put(PREF_LASTJDBCENCODING.getID(),Res.getLocalizedString("JDBCDefaultEncoding"));
		
		return pro;
	}
	
	/**
	 * Lazily reads mode.txt; if the file cannot be read, mode stays null and each later call tries
	 * the read again.
	 */
	private static String getMode()
	{
		if(mode==null)
		{
		  setMode();
		}
		return mode;
	}

	/**
	 * Shares setMode with getMode, so whichever is called first fills both cached values.
	 */
	private static String getOS()
	{
		if(platform==null)
		{
		  setMode();
		}
		return platform;
	}

	/**
	 * The first line of lib/mode.txt becomes the mode and the second the platform; a file with one
	 * line leaves platform null because readLine returns null at end of file. Read errors are only
	 * printed.
	 */
	private static void setMode()
	{
		try
		{
			LineNumberReader lnr=
				new LineNumberReader(
					new FileReader(
						new File(getLibFolder(),"mode.txt")));
			mode=lnr.readLine();
			platform=lnr.readLine();
			lnr.close();
		}
		catch(IOException ioe)
		{
			ioe.printStackTrace();
		}
	}

	/**
	 * Boolean(String) is true only for "true" in any letter case, so "TRUE" gives true while
	 * "yes", "1" or a missing key give false.
	 */
	public static boolean getBoolean(String key)
	{
		String s=get(key);
		if(s==null)return false;
		return new Boolean(s).booleanValue();
	}

	public static boolean getBoolean(InfoElement element)
	{
		return getBoolean(element.getID());
	}
	
	/**
	 * Exact, case-sensitive match of the cached mode with "ASPMode".
	 */
	public static boolean isASP()
	{
		return getMode().equals(ASPMODE);
	}
	
	public static boolean isFreeware()
	{
		return getMode().equals(FREEWARE);
	}
	
	/**
	 * Boolean(null) is false, so a missing Debug value reads as false without a null check.
	 */
	public static boolean isDebug()
	{
		return new Boolean(get(PREF_DEBUG)).booleanValue();
	}
	
	public static boolean mayS()
	{
		return new Boolean(get(PREF_MAYS)).booleanValue();
	}
		
	/**
	 * <p>Preference相当のエントリーを得る</p>
	 * @return Preferenceのエントリー。データはHashtable&lt;String,Vector&lt;InfoElementPreference&gt;&gt;
	 */
	public static Hashtable getPreferenceEntry()
	{
		// getFields returns only public fields, including inherited ones, in no guaranteed order,
		// so the order of entries within a group is not promised to follow their order in this
		// file.
		PmlProperty p=new PmlProperty();
		Field[] flds=p.getClass().getFields();

		Hashtable preferenceEntry=new Hashtable();
		
		try
		{
			for(int idx=0;idx<flds.length;idx++)
			{
				if(flds[idx].getName().startsWith("PREF_"))
				{
					// get(null) works because the PREF_ fields are static; a PREF_ field of any
					// other type is skipped.
					if(flds[idx].get(null) instanceof InfoElementPreference)
					{
						InfoElementPreference elm=(InfoElementPreference)flds[idx].get(null);
						
						String tagId=elm.getTagId();
						Vector vec;
						// Entries are grouped by tag into a Vector per tag: for example Locale,
						// Browser, LookFeel and OKCancel all go under "PREF_General", and
						// PREF_NotEdit entries are left out.
						if(!tagId.equals("PREF_NotEdit"))
						{
							if((vec=(Vector)preferenceEntry.get(tagId))==null)
							{
								preferenceEntry.put(tagId,vec=new Vector());
							}
							vec.addElement(elm);
						}
					}
				}
			}
		}
		catch(IllegalAccessException iae)
		{
			iae.printStackTrace();
		}
		
		return preferenceEntry;
	
	}
	
	/**
	 * Each candidate pairs a label shown in the combo with the look-and-feel class name that gets
	 * stored.
	 */
	private static TableCell getLookFeelTableCell()
	{
		TableCell tc=new TableCell(TableCell.STRING_COMBO);

		CellValueCandidate[] candidates=new CellValueCandidate[3];
		
		candidates[0]=new CellValueCandidate("Metal","javax.swing.plaf.metal.MetalLookAndFeel");
		candidates[1]=new CellValueCandidate("CDE/Motif","com.sun.java.swing.plaf.motif.MotifLookAndFeel");
		candidates[2]=new CellValueCandidate("Windows","com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		
		tc.setComboModel(candidates);
	
		return tc;
	}
	
    /**
     * Writes one key=value line per entry after a comment line holding the current date; the
     * header stays null, so only the '#' and the date are written, and loadProperties skips that
     * line as a comment.
     */
    private static void saveProperties(Properties properties,Writer writer) throws IOException 
    {
	String header=null;
	boolean rawUnicode=true;

        if (header != null) 
        {
            writer.write('#');
            writer.write(header);
        }
        writer.write('#');
        writer.write(new Date().toString()+"\n");
	
        for (Enumeration e = properties.keys(); e.hasMoreElements(); ) 
        {
            	Object keyObject = e.nextElement();
            	
            	String key=null;
            	
            	// A key that is an InfoElementPreference is written by its ID, and its value is
            	// then looked up under that ID string.
            	if(keyObject instanceof String)
            	{
            	  key=(String)keyObject;
            	}
            	else if(keyObject instanceof InfoElementPreference)
            	{
            	  key=((InfoElement)keyObject).getID();
              }
            
            // Keys are written without escaping, so a key containing '=', ':', a space or a tab
            // would be split differently when read back by loadProperties.
            writer.write(key);
            
            writer.write('=');
			
            String val = (String)properties.get(key);
            if (val == null) val = "";

            int max = val.length();
            for (int i = 0; i < max; i++) 
            {
                char c = val.charAt(i);
                switch(c) 
                {
                    // Doubling the backslash lets the reader's default escape branch restore a
                    // single one; tab, newline and carriage return become \t, \n and \r so each
                    // value stays on one line.
                    case '\\': writer.write('\\'); writer.write('\\'); break;
                    case '\t': writer.write('\\'); writer.write('t'); break;
                    case '\n': writer.write('\\'); writer.write('n'); break;
                    case '\r': writer.write('\\'); writer.write('r'); break;
                    default: 
                        if (c >= ' ' && c < 127) {
                            writer.write(c);
                        } else if (c > 255 && rawUnicode) {
                            // characters beyond Latin-1 are written as they are
                            writer.write(c);
                        } else {
                            writer.write('\\');
                            writer.write('u');
                            writer.write(toHex((c >> 12) & 0xF));
                            writer.write(toHex((c >>  8) & 0xF));
                            writer.write(toHex((c >>  4) & 0xF));
                            writer.write(toHex((c >>  0) & 0xF));
                        }
                        break;
                }
            }
            
            writer.write('\n');
            
        }
        
    }

    /**
     * Parses key/value lines into p; a key seen twice keeps the later value, since put replaces
     * it.
     */
    private static void loadProperties(Properties p,Reader in) throws IOException 
    {
	// One buffer holds the key and then the value of each entry; it doubles from 80 chars when
	// full and keeps its grown size for later entries.
	char[] buf = new char[80];
	int ch = in.read();
	while (true) {
	    switch (ch) {
	      // Both -1 and the char value 0xFFFF end parsing, but only when met at the start of an
	      // entry.
	      case -1:
	      case 65535:
		return;

	      case ' ':
	      case '\t':
	      case '\n':
	      case '\r':
		ch = in.read();
		continue;

	      // Comment lines are recognised only at the start of an entry, after any leading blank
	      // space; a '#' inside a value is kept.
	      case '#':
	      case '!':
		// skip the comment line
		do {
		    ch = in.read();
		} while (ch >= 0 && ch != '\n' && ch != '\r');
		continue;
	    }

	    // read the key
	    int keyLen = 0;
	    // The key ends at '=', ':', a space, a tab or a line break; backslash escapes are not
	    // handled in keys.
	    while (ch >= 0 && ch != '=' && ch != ':' && ch != ' ' && ch != '\t' && ch != '\n' && ch != '\r') {
		if (keyLen >= buf.length) {
		    char[] newBuf = new char[buf.length * 2];
		    System.arraycopy(buf, 0, newBuf, 0, buf.length);
		    buf = newBuf;
		}
		buf[keyLen++] = (char)ch;
		ch = in.read();
	    }
	    while (ch == ' ' || ch == '\t') {
		ch = in.read();
	    }
	    // Only one separator is consumed, so in "a==b" the value is "=b"; blanks on both sides of
	    // it are skipped.
	    if (ch == '=' || ch == ':') {
		ch = in.read();
	    }
	    while (ch == ' ' || ch == '\t') {
		ch = in.read();
	    }
	    // The key is copied out before the value loop reuses buf from index 0.
	    String key = new String(buf, 0, keyLen);

	    // read the value
	    int valueLen = 0;
	    while (ch >= 0 && ch != '\n' && ch != '\r') {
		int next = 0;
		if (ch == '\\') {
		    switch (ch = in.read()) {
		      // A backslash then CR followed by any character other than LF, space or tab ends the
		      // continuation, and that character is then read as part of the value; otherwise it
		      // falls into the LF case.
		      case '\r':
			if ((ch = in.read()) != '\n' && ch != ' ' && ch != '\t') {
			    continue;
			}
			// fall through
		      case '\n':
			// line continuation: skip the leading whitespace of the next line
			while ((ch = in.read()) == ' ' || ch == '\t');
			continue;
		      case 'n':
			ch = '\n';
			next = in.read();
			break;
		      case 'r':
			ch = '\r';
			next = in.read();
			break;
		      case 't':
			ch = '\t';
			next = in.read();
			break;
		      case 'u': {
			int digit;
			while ((digit = in.read()) == 'u');
			int value = 0;
		      hexLoop:
			for (int i = 0; i < 4; i++) {
			    next = in.read();
			    switch (digit) {
			      case '0': case '1': case '2': case '3': case '4':
			      case '5': case '6': case '7': case '8': case '9':
				value = (value << 4) + digit - '0';
				break;
			      case 'A': case 'B': case 'C':
			      case 'D': case 'E': case 'F':
				value = (value << 4) + 10 + digit - 'A';
				break;
			      case 'a': case 'b': case 'c':
			      case 'd': case 'e': case 'f':
				value = (value << 4) + 10 + digit - 'a';
				break;
			      // A non-hex character stops the sequence early and the value so far is stored;
			      // that character itself is not added to the value, because next already holds
			      // the character after it.
			      default:
				break hexLoop;
			    }
			    digit = next;
			}
			ch = value;
			break;
		      }
		      // Any other escaped character stands for itself, so \\ gives one backslash and \=
		      // gives '='.
		      default:
			next = in.read();
			break;
		    }
		} else {
		    next = in.read();
		}
		if (valueLen >= buf.length) {
		    char[] newBuf = new char[buf.length * 2];
		    System.arraycopy(buf, 0, newBuf, 0, buf.length);
		    buf = newBuf;
		}
		buf[valueLen++] = (char)ch;
		ch = next;
	    }
	    p.put(key, new String(buf, 0, valueLen));
	}
    }

    /**
     * Masks to the low four bits and maps 0 to 15 onto '0' to '9' and 'A' to 'F', so toHex(14) is
     * 'E'.
     */
    private static char toHex(int nibble) 
    {
        return hexDigit[(nibble & 0xF)];
    }

   /** A table of hex digits */
    private static char[] hexDigit = {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };
  	  
}
