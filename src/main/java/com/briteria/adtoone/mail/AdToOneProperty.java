/*
 * Defines the preference key names and the fixed values some of those preferences take, and gives
 * static helpers that read the current account's settings as strings, booleans and integers. Every
 * read goes through the one shared MultiAccountProperty, so setMultiAccountProperty must be called
 * before any getter runs. The MHTML and RUC checks read their settings once and keep the result
 * for the rest of the run.
 */
package com.briteria.adtoone.mail;

public abstract class AdToOneProperty {

  // constants static final
  public static final String TAB_DELIMITED = "tab-delimited";
  /**
   * Names of the two accepted separated-value file formats.
   */
  public static final String CSV = "CSV(CSV)";

  /**
   * Values stored under PREF_MAILTYPE.
   */
  public static final String MAILTYPE_PLAIN = "MAILTYPE_PLAIN";
  public static final String MAILTYPE_HTML = "MAILTYPE_HTML";
  public static final String MAILTYPE_MOBILE = "MAILTYPE_MOBILE";
  public static final String MAILTYPE_UNKNOWN = "MAILTYPE_UNKNOWN";

  /**
   * Values stored under PREF_SENDENGINE.
   */
  public static final String ENGINE_JAVAMAIL = "ENGINE_JAVAMAIL";
  public static final String ENGINE_SMTPRELAY = "ENGINE_SMTPRELAY";
  public static final String ENGINE_SENDMAIL = "ENGINE_SENDMAIL";

  /**
   * Values stored under PREF_SENDINGAUTH, compared exactly (case-sensitive) by isPBSOption and
   * isSMTPAUTHLOGIN.
   */
  public static final String SENDINGAUTH_NONE = "SENDINGAUTH_NONE";
  public static final String SENDINGAUTH_PBS = "SENDINGAUTH_PBS";
  public static final String SENDINGAUTH_SMTPAUTH_LOGIN = "SENDINGAUTH_SMTPAUTH_LOGIN";

  /**
   * Key names looked up through get(); each is the name of a stored setting, not its value.
   */
  public static final String PREF_LOCALE = "Locale";
  public static final String PREF_SENDLOG = "SendLog";
  public static final String PREF_ERRLOG = "ErrLog";
  public static final String PREF_SAVEBODYTOLOG = "SaveBodyToLog";
  public static final String PREF_ADDRESSPAGE = "Page";
  public static final String PREF_FONT = "Font";
  public static final String PREF_ADPOSITION = "AdPosition";
  public static final String PREF_DNSERVER = "DNServer";
  public static final String PREF_RASCONNECT = "RASConnect";

  /**
   * Proxy
   **/
  public static final String PREF_USEPROXY = "ProxyOption";
  public static final String PREF_PROXYHOST = "ProxyHost";
  public static final String PREF_PROXYPORT = "ProxyPort";

  public static final String PREF_SMTPSERVER = "SMTPServer";
  public static final String PREF_SMTPPORTNUMBER = "SMTPPortNumber";
  public static final String PREF_PBSOPTION_OBSOLUTED = "PopBeforeSMTPOption";
  public static final String PREF_SENDINGAUTH = "SendingAuth";
  public static final String PREF_PBSINTERVAL = "PBSIntervaltoSend";
  public static final String PREF_PBSPOPUSERID = "PBSPop3UserID";
  public static final String PREF_PBSPOPPASSWORD = "PBSPop3Pass";
  public static final String PREF_PBSPOPHOST = "PBSPOPHost";
  public static final String PREF_PBSPOPPORTNO = "PBSPOPPortNo";
  public static final String PREF_SMTPAUTH_USERID = "SMTPAuthUserID";
  public static final String PREF_SMTPAUTH_PASSWORD = "SMTPAuthPassword";

  public static final String PREF_MAILADDRESS = "MailAddress";
  public static final String PREF_REPLYTO = "ReplyTo";
  public static final String PREF_ENVELOPFROM = "EnvelopFrom";
  public static final String PREF_SENDERHEADER = "Sender";
  public static final String PREF_SENDERNAME = "SenderName";
  public static final String PREF_ENCODING = "Encoding";
  public static final String PREF_COLUMNINLINE = "ColumnInLine";

  public static final String PREF_MAILTYPE = "MailType";
  public static final String PREF_THREAD = "Thread";
  public static final String PREF_SEND_INTERVAL = "SendInterval";
  public static final String PREF_SENDENGINE = "SendEngine";

  public static final String PREF_HTMLOPTION = "HTMLOption";
  public static final String PREF_HTMLMHTMLOPTION = "MHTML";
  public static final String PREF_HTMLFILETYPE = "HTMLFileType";

  public static final String PREF_MOBILEOPTION = "MobileOption";
  public static final String PREF_MOBILEATTACHFILE = "MobileAttachFile";

  public static final String PREF_FAXOPTION = "FaxOption";
  public static final String PREF_FAXINITCOMMAND = "FaxInitCommand";
  public static final String PREF_FAXMODEMPORT = "FaxModemPort";
  public static final String PREF_FAXPRINTPAGENO = "FaxPrintPageNo";
  public static final String PREF_FAXSENDERNUMBER = "FaxSenderNumber";
  public static final String PREF_FAXMODEMTYPE = "FaxModemType";
  public static final String PREF_FAXPAPERSIZE = "FaxPaperSize";
  public static final String PREF_FAXSERIALSPEED = "FaxSerialSpeed";
  public static final String PREF_FAXPREFERENCE = "FaxPreference";

  // RUC
  public static final String PREF_RUCOPTION = "RucOption";
  public static final String PREF_RUCWEBBUGOPTION = "RucWebBugOption";
  public static final String PREF_RUCLOCATION = "RucLocation";
  public static final String PREF_RUCLOCATION2 = "RucLocation2";
  public static final String PREF_RUCLOCATION3 = "RucLocation3";
  public static final String PREF_RUCLOCATION4 = "RucLocation4";
  public static final String PREF_RUCUSERID = "RucSaveUserID";
  public static final String PREF_RUCPASSWORD = "RucPassword";
  public static final String PREF_RUCSAVEPASS = "RucSavePassword";

  // Browser
  public static final String PREF_BROWSER = "Browser";
  public static final String PREF_LOOKFEEL = "LookFeel";
  public static final String PREF_OKCANCEL = "OKCancel";
  public static final String PREF_APPMODE = "AppMode";
  public static final String PREF_MAILSERVER = "MailServer";

  public static final String PREF_DEBUG = "Debug";

  public static final String PREF_PLATFORM = "Platform";

  public static final String PREF_PLURALMAIL = "PluralMail";
  public static final String PREF_MAYS = "MAYS";

  // recipient memory
  public static final String PREF_LASTRECIPIENT = "LastAddress";

  // last base message file
  public static final String PREF_LASTBASEMESSAGE = "LastBaseMessage";

  // Reverse attachment conversion
  public static final String PREF_LASTCONVERSION = "LastConversion";
  public static final String PREF_LASTFILETYPE = "LastFileType";

  // multi-account property.
  public static MultiAccountProperty multiAccountProperties;
  public static synchronized void setMultiAccountProperty(
      MultiAccountProperty newProperties) {
    multiAccountProperties = newProperties;
  }
  public static synchronized MultiAccountProperty getMultiAccountProperty() {
    return multiAccountProperties;
  }
    
  /**
   * Only "true" in any letter case gives true; "yes", "1" or "" give false. The key must have a
   * value, since equalsIgnoreCase is called on the result directly.
   */
  public static boolean getBoolean(String key) { 
    String str = get(key);
    boolean bool = false;
    if (str.equalsIgnoreCase("true"))
      bool = true;
    return bool;
  } 
  
  /**
   * Reads from whichever account getCurrentProperty reports at the moment of the call; the value
   * is not cached here.
   */
  public static String get(String key) {
    return multiAccountProperties.getCurrentProperty().getProperty(key); 
  } 

  /**
   * Returns -1 when the setting is absent or empty, so callers cannot tell that from a stored
   * "-1"; for example "25" gives 25 and "" gives -1. A non-numeric value makes Integer.parseInt
   * throw NumberFormatException.
   */
  public static int getInt(String key) {
    String temp = get(key); 
    int value = -1; 
    if(null != temp && temp.length() > 0) {
      value = Integer.parseInt(temp);
    }
    return value;
  }
  
  /**
   * Cache for isMHTMLSupported; static, so it is shared by every caller and every account.
   */
  private static boolean isMHTMLInitialized = false;
  private static boolean isMHTMLValue = false;
  /**
   * Computed on the first call only; later edits to HTMLOption or MHTML, or an account switch, do
   * not change the answer. Both settings must be "true" (any case); new Boolean(null) gives false,
   * so a missing key counts as off.
   */
  public static boolean isMHTMLSupported() {
    if(!isMHTMLInitialized) {
      isMHTMLInitialized = true;
      
      Boolean htmlOption = new Boolean(get(PREF_HTMLOPTION));
      Boolean mhtml = new Boolean(get(PREF_HTMLMHTMLOPTION));
      isMHTMLValue = (htmlOption.booleanValue() & mhtml.booleanValue());
    }
    return isMHTMLValue;
  }
  
  /**
   * Cache for isRuc, with the same first-call-only behaviour as the MHTML pair.
   */
  private static boolean isRUCBooleanInitialized = false;
  private static boolean isRUCBooleanValue = false;
  public static boolean isRuc() {
    if(!isRUCBooleanInitialized) {
      isRUCBooleanInitialized = true;
      isRUCBooleanValue = new Boolean(get(PREF_RUCOPTION)).booleanValue();
    }
    return isRUCBooleanValue;
  }
  
  /**
   * Case-insensitive match, so "freeware" and "FREEWARE" both count.
   */
  public static boolean isFreeware() {
    return get(PREF_APPMODE).equalsIgnoreCase("Freeware");
  }
  
  /**
   * Exact match against SENDINGAUTH_PBS, so a different letter case counts as false.
   */
  public static boolean isPBSOption() {
    return get(PREF_SENDINGAUTH).equals(AdToOneProperty.SENDINGAUTH_PBS);
  }
    
  public static boolean isSMTPAUTHLOGIN() {
    return get(PREF_SENDINGAUTH).equals(AdToOneProperty.SENDINGAUTH_SMTPAUTH_LOGIN); 
  }
}
