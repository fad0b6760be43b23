/*
 * Holds one outgoing message: sender details, recipients, headers and plain, HTML and mobile
 * bodies, with sender fields defaulted from the current account's preferences. Each setter stores
 * its value and clears the cached answers that depend on it, so the tag checks recompute on their
 * next call after any edit. Beside that it pulls reportUserClicked tags out of the bodies into a
 * RucURLList and converts custom headers between a Hashtable and a tab-separated name:value
 * string.
 */
package com.briteria.adtoone.mail;

import com.briteria.adtoone.ruc.RucStyleURL;
import com.briteria.adtoone.ruc.RucURLList;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The Boolean fields below are lazy caches: null means not yet computed, and the setters reset
 * them to null.
 */
public class BaseMessage implements Serializable{ 
  private String sendFlag;
  private String senderName;
  private String senderAddress;
  private String replyTo;
  
  private String subject;
  private String address;
  private String name;
  private String attach;
  private String fax; 
  private String priority; 
  private String cc; 
  private String bcc; 
  private String customHeader;
  
  private String contentPlain;
  private String contentHTML;
  private String contentMobile;
  
  private Boolean conditionalConversion;
  private Boolean useReplacementTagContentPlain;
  private Boolean useReplacementTagContentHTML;
  private Boolean useReplacementTagContentMobile;
  
  private Boolean canBeBoost;
  
  /**
   * Reads AdToOneProperty, so a multi-account property must already be set. Every other text field
   * starts as "" rather than null, so the tag scans, which call indexOf directly, have strings to
   * search.
   */
  public BaseMessage() {
    // load default from the property
    setSenderAddress(AdToOneProperty.get(AdToOneProperty.PREF_MAILADDRESS));
    setSenderName(AdToOneProperty.get(AdToOneProperty.PREF_SENDERNAME));
    setReplyTo(AdToOneProperty.get(AdToOneProperty.PREF_REPLYTO));
    setSendFlagCode("True");
    
    // hook up set method
    setSubject("");
    setAddress("");
    setName("");
    setAttach("");
    setFax("");
    setPriority("");
    setCc("");
    setBcc("");
    setCustomHeader("");
    setContentPlain("");
    setContentHTML("");
    setContentMobile("");
  }

  public String getSubject() {
    return subject;
  }

  public void setSubject( String subject ) {
    this.subject = subject;
    conditionalConversion = null;
  }
  public void setAddress( String address ) {
    this.address = address;
    conditionalConversion = null;
  }
  public String getAddress() {
    return address;
  }

  public void setName( String name ) {
    this.name = name;
    conditionalConversion = null;
  }
  public String getName() {
    return name;
  }

  public void setAttach( String attach ) {
    this.attach = attach;
    conditionalConversion = null;
  }
  public String getAttach() {
    return attach;
  }

  public void setFax( String fax ) {
    this.fax = fax;
    conditionalConversion = null;
  }
  public String getFax() {
    return fax;
  }
  /**
   * Not scanned for tags, so unlike most setters it leaves the conditional cache alone.
   */
  public void setPriority( String priority ) {
    this.priority = priority;
  }
  public String getPriority() {
    // Only reached after setPriority(null), since the constructor stores ""; the default is then
    // stored, not just returned.
    if (priority == null)
      priority = "3(Normal)";  
    return priority;
  }
  public void setCc( String cc ) {
    this.cc = cc;
    conditionalConversion = null;
  }
  public String getCc() {
    return cc;
  }
  public void setBcc( String bcc ) {
    this.bcc = bcc;
    conditionalConversion = null;
  }
  public String getBcc() {
    return bcc;
  }
  
  public void setContentPlain( String contentPlain ) { 
    this.contentPlain = contentPlain; 
    useReplacementTagContentPlain = null;
    conditionalConversion = null;
  }
  public String getContentPlain() {
    return contentPlain;
  }
  
  public void setContentHTML( String contentHTML ) {
    this.contentHTML = contentHTML; 
    useReplacementTagContentHTML = null;
    conditionalConversion = null;
  }
  public String getContentHTML() {
    return contentHTML;
  }

  public void setContentMobile( String contentMobile ) {
    this.contentMobile = contentMobile; 
    useReplacementTagContentMobile = null;
    conditionalConversion = null;
  }
  public String getContentMobile() {
    return contentMobile;
  }

  public void setSenderName( String senderName ) {
    this.senderName = senderName;
    conditionalConversion = null;
  }
  public String getSenderName() {
    return senderName;
  }
  
  public void setSenderAddress( String senderAddress ) {
    this.senderAddress = senderAddress;
    conditionalConversion = null;
  }
  public String getSenderAddress() {
    return senderAddress;
  }

  public void setReplyTo( String replyTo ) {
    this.replyTo = replyTo;
    conditionalConversion = null;
  }
  public String getReplyTo() {
    return replyTo;
  }

  /**
   * Send flag is not scanned for tags, so the conditional cache is kept.
   */
  public void setSendFlagCode( String sendFlag ) {
    this.sendFlag = sendFlag;
  }
  public String getSendFlagCode() {
    return sendFlag;
  }
  
  // cached check whether any field contains a conditional tag "[[@"
  public boolean isConditionalConversion() {
    // Recomputed only after a setter has cleared the cache; || stops at the first field that
    // contains "[[@". Priority and send flag are not scanned.
    if(conditionalConversion == null) {
      conditionalConversion = new Boolean((isConditionalConversion(getContentPlain()) ||
        isConditionalConversion(getContentHTML()) ||
        isConditionalConversion(getContentMobile()) ||
          
        isConditionalConversion(getAddress()) ||
        isConditionalConversion(getAttach()) ||
        isConditionalConversion(getSenderName()) ||
        isConditionalConversion(getSenderAddress()) ||
        isConditionalConversion(getReplyTo()) ||
        
        isConditionalConversion(getName()) || 
        isConditionalConversion(getSubject()) ||
        isConditionalConversion(getAttach()) ||
        isConditionalConversion(getCc()) ||
        isConditionalConversion(getBcc()) ||
        isConditionalConversion(getCustomHeader()) 
      ));  
    }
    return conditionalConversion.booleanValue();
  }
  /**
   * Caller must pass a non-null string.
   */
  private boolean isConditionalConversion(String content) {
    return content.indexOf("[[@") != -1;
  }

  // to see if the body contains a replacement tag or not
  public boolean isReplacementTagInBodyMessageContentPlain() {
    // Each body has its own cache, cleared only by that body's setter.
    if(useReplacementTagContentPlain == null) {
      useReplacementTagContentPlain = new Boolean(isReplacementTagInBodyMessage(getContentPlain()));
    }
    return useReplacementTagContentPlain.booleanValue();
  }
  public boolean isReplacementTagInBodyMessageContentHTML() {
    if(useReplacementTagContentHTML == null) {
      useReplacementTagContentHTML = new Boolean(isReplacementTagInBodyMessage(getContentHTML()));
    }
    return useReplacementTagContentHTML.booleanValue();
  }
  public boolean isReplacementTagInBodyMessageContentMobile() {
    if(useReplacementTagContentMobile == null) {
      useReplacementTagContentMobile = new Boolean(isReplacementTagInBodyMessage(getContentMobile()));
    }
    return useReplacementTagContentMobile.booleanValue();
  }
  /**
   * True when a "[[" is followed somewhere later by "]]"; for example "Hi [[name]]" is true, while
   * "a ]] b [[" is false because the search for "]]" starts at the first "[[". Null or empty
   * content is false.
   */
  private boolean isReplacementTagInBodyMessage(String content) {
    boolean answer = false;
    if(null != content && content.length() > 0) {
      // this could be //[[variable]]//[[variable]]
      int indexOfStartBracket = content.indexOf("[[");
      if(indexOfStartBracket != -1) {
        answer = content.indexOf("]]",indexOfStartBracket) != -1;
      }
    }
    return answer;
  }
  
  
  // RUC
  /**
   * Answer to the RucURLList 
   */
  
  public RucURLList getRucStyleURLList()  {
    // Only the three bodies are scanned, in plain, HTML, mobile order, all into one list.
    RucURLList list = new RucURLList();
    getRucStyleURL(list, getContentPlain());
    getRucStyleURL(list, getContentHTML());
    getRucStyleURL(list, getContentMobile());
    return list;
  }
  /**
   * Appends to the caller's list; the content must be non-null.
   */
  public void getRucStyleURL(RucURLList list, String content)  { 
     boolean reachedEndSearchFlag = false;
     String rucTag = "[[reportUserClicked";
     int currentIndex = 0;
     while (!reachedEndSearchFlag) {
           int index = content.indexOf(rucTag,currentIndex);// content is multiple line
           if(index == -1) {
             reachedEndSearchFlag = true;
           } else {
             // The "]]" found is the first one after the tag start, so nested brackets inside the
             // tag end it early.
             int rucClosingSqBracket = content.indexOf("]]",index);
             if(rucClosingSqBracket == -1) { 
               // No closing brackets: skip past this tag. No later tag can have a closing "]]"
               // either, so the scan ends on a following pass.
               currentIndex = index + rucTag.length();
             } else {
               // Resuming at the "]]" rather than after it is harmless, since the tag text cannot
               // start there.
               currentIndex = rucClosingSqBracket ;
               try {
                 // Includes both closing brackets; for "[[reportUserClicked x]]" at index 0 the
                 // "]]" is at 21 and the substring is 0 to 23.
                 String potentialRuc = content.substring(index, rucClosingSqBracket + 2);
                 list.add(new RucStyleURL(potentialRuc));
               }catch(Exception e) {
               }
               // add and continue.
             }
           } // not - 1
     } // while all 
  } 
  
  // Utility method
  // Serialized as tab-separated name:value pairs.
  public static String serializeCustomHeader(Hashtable customHeaderTable) {
    // Pairs come out in the Hashtable's enumeration order, not insertion order; an empty table
    // gives "". Keys and values must be Strings, and a round trip through deserializeCustomHeader
    // keeps them only if keys hold no ":" and neither part holds a tab.
    StringBuffer sb = new StringBuffer();
    Enumeration keys = customHeaderTable.keys();
    while(keys.hasMoreElements()) {
      String key = (String)keys.nextElement();
      String value = (String)customHeaderTable.get(key);
      if(sb.length() > 0) {
        sb.append("\t");
      }
      sb.append(key).append(":").append(value);
    }
    return sb.toString();
  }
  /**
   * Deserialized from tab-separated name:value pairs.
   */
  public static Hashtable deserializeCustomHeader(String serialized) {
    Hashtable table = new Hashtable();
    // Null or empty input gives an empty table rather than an error.
    if( serialized == null || serialized.length() == 0 ) {
      return table;
    }
    
    boolean finish = false;
    int currentIndex = 0;
    while (!finish) {
      // Splits on every tab; the last piece needs no trailing tab, and an empty piece between two
      // tabs is dropped because it has no colon.
      int nextOne = serialized.indexOf("\t",currentIndex);
      if (nextOne == -1) {
        String lastOne = serialized.substring(currentIndex);
        addToCustomHeaderTable(table, lastOne);
        finish = true;
      } else {
        String temp = serialized.substring(currentIndex,nextOne);
        addToCustomHeaderTable(table, temp);
        currentIndex = nextOne + 1;
      }
    }
    return table;
  }
  private static void addToCustomHeaderTable(Hashtable table, String nameAndvalue) {
    // Splits at the first colon, so the value may contain colons: "X-B:2:3" gives name "X-B" and
    // value "2:3". A piece with no colon is ignored, and a repeated name keeps the last value.
    int nvSeparator = nameAndvalue.indexOf(":");
    if(nvSeparator != -1) {
      String name = nameAndvalue.substring(0, nvSeparator);
      String value = nameAndvalue.substring(nvSeparator + 1);
      table.put(name, value);
    }
  }
  
  /**
   * Custom header is one of the fields scanned for "[[@", so the cache is cleared.
   */
  public void setCustomHeader(String customHeader) {
    this.customHeader = customHeader;
    conditionalConversion = null;
  }
  public String getCustomHeader() {
    return this.customHeader;
  }
}
