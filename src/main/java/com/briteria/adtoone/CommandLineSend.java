/*
 * Runs a mail merge from the console. The constructor loads the base mail, an optional conversion
 * table and the recipient file. send then reads the recipient file row by row into the shared
 * MessageProcessor. In sending mode the first sendable row is spam-checked once, and MailSend
 * delivers each mail on its threads, which report back through oneMailSent or oneFaxSent. In
 * creating mode nothing is sent: each mail is counted, leftover tags and repeated recipients are
 * reported as warnings, and the first mail's fields are kept as samples. The counters and the
 * anyWarning flag collect the outcome for the summary line that ends send.
 */
package com.briteria.adtoone;

import com.briteria.adtoone.mail.BaseMessage;
import com.briteria.adtoone.mail.BaseMessageFile;
import com.briteria.adtoone.mail.MailSend;
import com.briteria.adtoone.mail.MailSendClient;
import com.briteria.adtoone.mail.MailSendThreadStatusReciever;
import com.briteria.adtoone.mail.MatrixData;
import com.briteria.adtoone.mail.MessageProcessor;
import com.briteria.adtoone.mail.MimeMessageCustomID;
import com.briteria.adtoone2.Res;
import com.briteria.adtoonea.AddressTableWindow;
import com.briteria.sol1.io.CSVCRLFReader;
import borland.jbcl.model.BasicMatrixContainer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
* Overview: send mails through SMTP server for the mode.
no dialog shows.
Error is printed into standard error and displayed on console.
Error handling: n/a
* Class Invariant: n/a
*/

public class CommandLineSend implements MailSendClient{
	/**
	 * Checked for existence in the constructor, then read by send.
	 */
	private File recipientList;

	private Hashtable conversion;

	/**
	 * Shared by every row: each row's values replace the address table before the mail fields are
	 * read back.
	 */
	MessageProcessor processor = new MessageProcessor();

	//total mail count
	private int totalCount;

	//mail send count
	private int mailCount;

	//key recipientID (メールアドレス+CC+BCC) value recipientID
	private Hashtable bombTable;

	/**
	 * Set by any warning or by a failed delivery, and used to choose the final summary message.
	 */
	private boolean anyWarning;

	/**
	 * Set when the same To/CC/BCC combination appears more than once in creating mode.
	 */
	private boolean mayBomb;

	private boolean csv;

	/**
	 * Each sample keeps the first value given to its setter, which is the first created mail.
	 */
	private String sampleSubject;
	private String samplePlain;
	private String sampleHTML;
	private String sampleMobile;
	private String sampleSenderAddress;
	private String sampleReplyTo;
	private String sampleSenderName;

    /**
     * Any failure is printed rather than thrown. If the conversion file cannot be read, the
     * constructor returns early and the recipient file is not set up.
     */
    public CommandLineSend(
    		String baseMailPath,
    		String recipientPath,
    		String conversionPath,
    		boolean csv)throws Exception{
    	BaseMessage baseMessage = new BaseMessage();
    	this.csv = csv;

    	try{
    		File file = new File(baseMailPath);
    		// The base mail is read as plain-type mail before the processor receives it.
    		BaseMessageFile.readBaseMail(file, baseMessage,"MAILTYPE_PLAIN");
    		processor.setBaseMessage(baseMessage);

    		if(conversionPath!=null){
    			try{
    				File conversionFile = new File(conversionPath);
        			BasicMatrixContainer conversionTable = ConversionFile.readConversionFileAWT(conversionFile);
        			MatrixData matrixData = new MatrixData(conversionTable);
        			processor.setConversionTable(matrixData);
        		}catch(IOException ioex){
        			ioex.printStackTrace();
        			return;
        		}
    		}


    		// A missing recipient file raises an IOException, which the catch below prints.
    		recipientList = new File(recipientPath);
    		if(!recipientList.exists()){
    			throw new IOException(String.valueOf(recipientPath).concat(" does not exists"));
    		}
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }


    /**
     * send chooses between delivery and a dry run. source is not read in this method.
     */
    public void send(boolean send, boolean source)throws Exception{
		bombTable = new Hashtable();
    	if(send){
    		System.out.println("Sending mails...");
    	}else{
    		System.out.println("Creating mails...");
    	}

    	// The recipient file is tab-separated unless csv is set, in which case commas are used.
    	String delimiter = "\t";
    	if(csv){
    		delimiter = ",";
    	}
    	CSVCRLFReader recipientReader =
    		new CSVCRLFReader(new BufferedReader(new FileReader(recipientList)), delimiter, null);

    	Hashtable addressHash = new Hashtable();
    	// The first row holds the column names, which become keys for every later row.
    	Vector nameVec = recipientReader.readOneLine();
    	String[] names = new String[nameVec.size()];
    	for(int i=0; i<nameVec.size(); i++){
    		names[i] = (String)nameVec.elementAt(i);
    	}


		// lineCount counts data rows read, including the final empty read that ends the loop.
		int lineCount = 0;
		boolean finished = false;
		MailSend mailSend = null;
		if(send) {
			mailSend = new MailSend(this);
		}
		boolean spamChecked = false;

		while(!finished){
			//for one line.
			Vector valueVec = recipientReader.readOneLine(); lineCount++;
			// An empty or missing row ends processing.
			if(valueVec==null || valueVec.size()==0){
				finished = true;
				break;
			}

	    	// Without registration, at most 50 data rows are processed: the 51st read brings
	    	// lineCount to 51 and stops the loop before that row is used.
	    	if(lineCount > 50 && !AddressTableWindow.isRegisterated()){
	    		//未登録の場合は50行まで.
	    		finished = true;
	    		break;
	    	}

			// A row with fewer values than names gets "" for the missing columns. addressHash is
			// reused, so every key is rewritten on each row.
			for(int i=0; i<names.length; i++){
				String value = "";
				try{
					value = (String)valueVec.elementAt(i);
				}catch(ArrayIndexOutOfBoundsException aie){
				}
				addressHash.put(names[i], value);
			}

	    	//address tableをprocessorに覚えさせる.
	    	processor.setAddressTable(addressHash);
	    	//base mailに登録されているデータ、addressTableにあるデータ
	    	//conversionTableの判定を行う.
	    	if(processor.getSendFlagEmail()){
	    		//可変情報の組み込み
	    		String senderName = processor.getSenderName();
				String senderAddress = processor.getSenderAddress();
				String replyTo = processor.getReplyTo();
				String subject = processor.getSubject();
				String recipientAddress = processor.getRecipientAddress();
				String recipientName = processor.getRecipientName();
				String attachFile = processor.getAttachFile();
				String priority = processor.getPriority();
				String mailType = processor.getMailType();
				String cc = processor.getCc();
				String bcc = processor.getBcc();
				String customHeader = processor.getCustomHeader();
				// The second argument passes the send mode through to the processor.
				String plain = processor.getContentPlain(false, send);
				String html = processor.getContentHTML(false);
				String mobile = processor.getContentMobile(false);
				if(send==true){
					// The spam check runs only for the first sendable row and waits at most 30000
					// ms. If the result is spam or the server is down, the method returns before
					// any mail is sent.
					if(spamChecked == false){
						SpamCheck spamCheck =new SpamCheck(null,
						        	senderAddress,
									replyTo,
									senderName,
									subject,
									plain, html, mobile);
						spamCheck.start();
						try {
							spamCheck.join(30000);
						} catch(Exception e) {
							e.printStackTrace();
						}
						if(spamCheck.isSpam() || spamCheck.isServerDown()) {
							return;
						}
						spamChecked = true;
					}
		    		// lineCount goes to MailSend as the mail index.
		    		mailSend.send(senderName,
	    				  			   senderAddress,
									   replyTo,
									   subject,
									   recipientAddress,
									   recipientName,
										plain,
										html,
										mobile,
									   attachFile,
									   priority,
									   mailType,
									   cc,
									   bcc,
									   customHeader,
									   lineCount);
				}else{
					// In creating mode the count goes up here, while in sending mode it goes up
					// only in oneMailSent when delivery succeeds.
					addMailCount();

					TagExtractor subjectE = new TagExtractor(subject);
					TagExtractor recipientAddressE = new TagExtractor(recipientAddress);
					TagExtractor recipientNameE = new TagExtractor(recipientName);
					TagExtractor plainE = new TagExtractor(plain);
					TagExtractor htmlE = new TagExtractor(html);
					TagExtractor mobileE = new TagExtractor(mobile);
					TagExtractor attachFileE = new TagExtractor(attachFile);
					TagExtractor ccE = new TagExtractor(cc);
					TagExtractor bccE = new TagExtractor(bcc);
					TagExtractor customHeaderE = new TagExtractor(customHeader);
					// Each Vector holds the tags that TagExtractor still finds in a field after
					// merging. A non-empty Vector produces one warning naming the field.
					Vector withoutSubject = subjectE.getTags();
					Vector withoutRecipientAddress = recipientAddressE.getTags();
					Vector withoutRecipientName = recipientNameE.getTags();
					Vector withoutPlain = plainE.getTags();
					Vector withoutHTML = htmlE.getTags();
					Vector withoutMobile = mobileE.getTags();
					Vector withoutAttachFile = attachFileE.getTags();
					Vector withoutCc = ccE.getTags();
					Vector withoutBcc = bccE.getTags();
					Vector withoutcustomHeader = customHeaderE.getTags();

	    			String recipientID = createRecipientID(recipientAddress, cc, bcc);
			    	if(withoutSubject.size() > 0){
				    	this.addWarning(
			    			createWarningTagMessage(recipientID,
			    									Res.getLocalizedString("KEY51"),
			    									withoutSubject));
			    	}
	
			    	if(withoutRecipientAddress.size() > 0){
				    	this.addWarning(
			    			createWarningTagMessage(recipientID,
			    									Res.getLocalizedString("KEY52"),
			    									withoutRecipientAddress));
			    	}
	
			    	if(withoutRecipientName.size() > 0){
				    	this.addWarning(
			    			createWarningTagMessage(recipientID,
			    									Res.getLocalizedString("recipientName"),
			    									withoutRecipientName));
			    	}
	
			    	if(withoutPlain.size() > 0){
				    	this.addWarning(
			    			createWarningTagMessage(recipientID,
			    									Res.getLocalizedString("KEY53"),
			    									withoutPlain));
			    	}
	
			    	if(withoutHTML.size() > 0){
				    	this.addWarning(
			    			createWarningTagMessage(recipientID,
			    									Res.getLocalizedString("ContentHTML"),
			    									withoutHTML));
			    	}
	
			    	if(withoutMobile.size() > 0){
				    	this.addWarning(
			    			createWarningTagMessage(recipientID,
			    									Res.getLocalizedString("ContentMobile"),
			    									withoutMobile));
			    	}
	
			    	if(withoutAttachFile.size() > 0){
				    	this.addWarning(
			    			createWarningTagMessage(recipientID,
			    									Res.getLocalizedString("attach"),
			    									withoutAttachFile));
			    	}
			    	if(withoutCc.size() > 0){
				    	this.addWarning(
			    			createWarningTagMessage(recipientID,
			    									Res.getLocalizedString("CC"),
			    									withoutCc));
			    	}
	
			    	if(withoutBcc.size() > 0){
				    	this.addWarning(
			    			createWarningTagMessage(recipientID,
			    									Res.getLocalizedString("BCC"),
			    									withoutBcc));
			    	}
	
			    	if(withoutcustomHeader.size() > 0){
				    	this.addWarning(
			    			createWarningTagMessage(recipientID,
			    									Res.getLocalizedString("CustomHeader"),
			    									withoutcustomHeader));
			    	}

		    		// Only the first call to each setter takes effect, so the samples come from
		    		// the first created mail.
		    		this.setSampleSenderAddress(senderAddress);
		    		this.setSampleReplyTo(replyTo);
		    		this.setSampleSenderName(senderName);
		    		this.setSampleSubject(subject);
		    		this.setSamplePlain(plain);
		    		this.setSampleHTML(html);
		    		this.setSampleMobile(mobile);


		    		// The first occurrence of an ID stores the ID itself, so a hit means the same
		    		// To/CC/BCC combination came before; later occurrences raise the warning.
		    		String tmpvalue = (String)bombTable.get(recipientID);
		    		if(tmpvalue!=null){
			    		if(tmpvalue.equals(recipientID)){
			    			addWarning("Warning: ".concat(String.valueOf(recipientID)).
			    						concat(String.valueOf(Res.getLocalizedString("KEY54"))));
			    			this.mayBomb = true;
			    		}
		    		}else{
			    		bombTable.put(recipientID,recipientID);
		    		}
				}
	    	}
		}

		// Waits for every active delivery thread in MailSend's group before printing the summary.
		// The snapshot is taken under the group's lock, and empty slots are skipped.
		if(mailSend != null) {
			ThreadGroup mainThreadGroup = mailSend.getThreadGroup();
			Thread[] threads = null;
			synchronized(mainThreadGroup) {
				threads = new Thread[mainThreadGroup.activeCount()];
				mainThreadGroup.enumerate(threads);
			}

			for(int i = 0; i < threads.length; i++) {
				if(threads[i] != null) {
					threads[i].join();
				}
			}
		}

		if(send){
			if(anyWarning){
				System.out.println(String.valueOf(getMailCount()).concat(" mails were sent."));
			}else{
				System.out.println(String.valueOf(getMailCount()).concat(" mails were sent without warning."));
			}
		}else{
			if(anyWarning){
				System.out.println(String.valueOf(getMailCount()).concat(" mails were created."));
			}else{
				System.out.println(String.valueOf(getMailCount()).concat(" mails were created. No warning."));
			}
		}
    }

    /**
     * Builds the recipient ID from the recipient address, CC and BCC.
     * @param recipientAddress
     * @param cc
     * @param bcc
     * @return
     */
    private String createRecipientID(String recipientAddress, String cc, String bcc){
    	// Joins the non-null parts with single spaces. Example: address "a@x", cc "c@y" and bcc
    	// null give "a@x c@y". A null address followed by a cc gives "null c@y", because
    	// String.valueOf turns null into "null".
    	String recipientID = null;
    	if(recipientAddress!=null){
    		recipientID = recipientAddress;
    	}
    	if(cc!=null){
    		recipientID = String.valueOf(recipientID).concat(" ").concat(cc);
    	}
    	if(bcc!=null){
    		recipientID = String.valueOf(recipientID).concat(" ").concat(bcc);
    	}
    	return recipientID;
    }

    /**
     * メール送信完了の情報を受け取ります。
     * @param mimeMessage
     * @param mailType
     * @param mailIndex
     * @param exception
     */
	public synchronized void oneMailSent(MimeMessageCustomID mimeMessage, String mailType, int mailIndex, Exception exception){
		// On success the count goes up, a [sent/total] progress line is printed, and the send log
		// is written. On failure anyWarning is set and the error log is written. The method is
		// synchronized so that counter updates and output from concurrent callers do not
		// interleave.
		String recipientID = mimeMessage.getRecipientID();
		if(exception == null){
		    addMailCount();
		    System.out.println("[".concat(String.valueOf(getMailCount())).concat("/").
			    			 concat(String.valueOf(getTotalMailCount())).concat("]").
			    			 concat(" Send mail to ").concat(String.valueOf(recipientID)).
			    			 concat(" successfully."));
		    SendLog.writeToSendLog(mimeMessage,mailType);
		}else{
		    anyWarning = true;
		    //	Cannot send mail
	    	System.out.println("Couldn't send to " + recipientID + " because " + exception);
	    	exception.printStackTrace();
		    SendLog.writeToErrLog(mimeMessage,mailType,exception);
		}
	}


    /**
     * No status receiver is given to callers; they get null.
     */
    public MailSendThreadStatusReciever getSendStatusReceiver(){
    	return null;
    }

	/**
     * 一件のFAX送信完了の情報を得ます
     */
    public synchronized void oneFaxSent(
    		String address,
    		String name,
    		String senderFaxNumber,
    		String senderName,
    		Date sentDatetime,
    		String[] lines,
    		Exception ex){
    	// Follows the same success and failure handling as oneMailSent, but for a fax delivery.
    	if(ex == null) {
		    addMailCount();
		    System.out.println("[".concat(String.valueOf(getMailCount())).concat("/").
			    			 concat(String.valueOf(getTotalMailCount())).concat("]").
			    			 concat(" Send mail to ").concat(String.valueOf(address)).
			    			 concat(" successfully."));
		    SendLog.writeToSendLog(address,
		    						name,
		    						senderFaxNumber,
		    						senderName,
		    						sentDatetime,
		    						lines);
    	} else {
		    anyWarning = true;
		    //	Cannot send mail
	    	System.out.println("Couldn't send to ".concat(String.valueOf(address)).concat(" because ").concat(String.valueOf(ex)));
	    	SendLog.writeToErrLog(address,
	    						  name,
	    						  senderFaxNumber,
	    						  senderName,
	    						  sentDatetime,
	    						  lines,
	    						  ex);
    	}
    }

    /**
     * Builds a line of the form "Warning: <id> " followed by the localized text around the field
     * name, then each leftover tag with a trailing space.
     */
    String createWarningTagMessage(String recipientAddress, String fieldName, Vector v){
    	String str = "Warning: ".concat(
				String.valueOf(recipientAddress)).concat(" ").concat(String.valueOf(Res.getLocalizedString("KEY55"))).concat(String.valueOf(fieldName)).concat(String.valueOf(Res.getLocalizedString("KEY56")));
    	for(int i=0; i<v.size(); i++){
    		String tmp = (String)v.elementAt(i);
    		str = str.concat(String.valueOf(tmp)).concat(" ");
    	}
    	return str;
    }

    /**
     * Prints the warning at once and marks the run as having warnings.
     */
    void addWarning(String warning){
    	System.out.println(warning);
    	anyWarning = true;
    }


    void addMailCount(){
    	mailCount++;
    }

    public int getMailCount(){
    	return mailCount;
    }

    /**
     * The total shown in progress lines comes only from this setter.
     */
    public void setTotalCount(int totalCount){
    	this.totalCount = totalCount;
    }

    public int getTotalMailCount(){
    	return totalCount;
    }

    public boolean mayBomb(){
    	return mayBomb;
    }

    public void setSampleSubject(String sampleSubject){
    	if(this.sampleSubject==null){
    		this.sampleSubject = sampleSubject;
    	}
    }
    public String getSampleSubject(){
    	return sampleSubject;
    }

    public void setSamplePlain(String samplePlain){
    	if(this.samplePlain == null){
	    	this.samplePlain = samplePlain;
    	}
    }
    public String getSamplePlain(){
    	return samplePlain;
    }

    public void setSampleHTML(String sampleHTML){
    	if(this.sampleHTML == null){
	    	this.sampleHTML = sampleHTML;
    	}
    }
    public String getSampleHTML(){
    	return sampleHTML;
    }

    public void setSampleMobile(String sampleMobile){
    	if(this.sampleMobile == null){
	    	this.sampleMobile = sampleMobile;
    	}
    }
    public String getSampleMobile(){
    	return sampleMobile;
    }

    public void setSampleSenderAddress(String sampleSenderAddress){
    	if(this.sampleSenderAddress==null){
    		this.sampleSenderAddress = sampleSenderAddress;
    	}
    }
    public String getSampleSenderAddress(){
    	return sampleSenderAddress;
    }

    public void setSampleReplyTo(String sampleReplyTo){
    	if(this.sampleReplyTo==null){
    		this.sampleReplyTo = sampleReplyTo;
    	}
    }
    public String getSampleReplyTo(){
    	return sampleReplyTo;
    }

    public void setSampleSenderName(String sampleSenderName){
    	if(this.sampleSenderName==null){
    		this.sampleSenderName = sampleSenderName;
    	}
    }
    public String getSampleSenderName(){
    	return sampleSenderName;
    }

	/* (非 Javadoc)
	 * @see com.briteria.adtoone.mail.MailSendClient#isSuspended()
	 */
	public boolean isSuspended() {
		return false;
	}

}
