/*
 * Reads an address table row by row, merges each row into a MessageProcessor to build
 * per-recipient subject, bodies and headers, and then either passes the result to MailSend or
 * FaxSend or, when `send` is false, checks it and collects warnings, counts and sample content.
 * The sending objects report each finished message back through oneMailSent and oneFaxSent, which
 * update sentCount and warnings and forward progress to the client. After run ends, callers read
 * the counts, warnings, duplicate flags and canSend to decide whether a real send may follow. The
 * static readyToSend checks the stored preferences before any sending. run reads totalMailCount at
 * start, so setTotalMailCount must come before start, and run calls client.endSending in its
 * finally block on every exit.
 */
package com.briteria.adtoone;

import com.briteria.adtoone.fax.ModemBusyException;
import com.briteria.adtoone.fax.ModemException;
import com.briteria.adtoone.fax.ModemNoCarrierException;
import com.briteria.adtoone.mail.AdToOneProperty;
import com.briteria.adtoone.mail.BaseMessage;
import com.briteria.adtoone.mail.BaseMessageFile;
import com.briteria.adtoone.mail.MailSend;
import com.briteria.adtoone.mail.MailSendClient;
import com.briteria.adtoone.mail.MailSendThreadStatusReciever;
import com.briteria.adtoone.mail.MatrixData;
import com.briteria.adtoone.mail.MessageProcessor;
import com.briteria.adtoone.mail.MessageSenderClient;
import com.briteria.adtoone.mail.MimeMessageCustomID;
import com.briteria.adtoone.ruc.RucData;
import com.briteria.adtoone.ruc.RucFileManager;
import com.briteria.adtoone2.PmlProperty;
import com.briteria.adtoone2.Res;
import com.briteria.sol1.net.EmailAddressFormat;

import java.io.File;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.mail.MessagingException;
import javax.mail.internet.AddressException;

/**
 * メール/FAX送信スレッド。
 *
 */
public class MessageSender extends Thread implements MailSendClient{
	
    /**
     * Receives progress updates from run and the callbacks, answers the suspend query on each row,
     * and gets endSending when run finishes.
     */
    private MessageSenderClient client;
    
    // 封筒を作成するスレッド側のロックを管理するクラス。
    private MailSendThreadStatusReciever statusReciever;
    
    // アドレスデータ
    private AddressTable address;

    //メッセージデータ 
    private BaseMessage baseMessage;

    // 文字コード変換テーブル
    private MatrixData conversionTable; 

    // リッチメール用リンク
    private LinkExtractor linkExtractor;
    
    // スレッドで例外が発生した場合の例外オブジェクトを設定する。
    private Exception exception; 

    // 警告メッセージを設定する。
    private Vector warning;
    
    /**
     * Counts every non-empty message passed to addWarning, including those dropped after the
     * stored limit, and is shown to the client during counting.
     */
    private int warningCount;
    //実際に送信するかどうか
    private boolean send;
    
    // FAX送信かどうか
    private boolean fax;

    // URLの書き換えを行う場合true
    private boolean rucEncode;
    
    /**
     * Incremented by addMailCount once per row whose send flag is true, in both send and count
     * mode; getMailCountTotal sums these with mailCountFax.
     */
    private int mailCountPlain, mailCountHTML, mailCountMobile;
    private int mailCountFax;
    /**
     * Only used as the denominator of the progress values sent to the client.
     */
    private int totalMailCount;
    /**
     * Raised only by the callbacks when a message reports no exception; run compares it with 50
     * for the unregistered limit.
     */
    private int sentCount;
    /**
     * Number of the address row being processed, starting at 1 for the first row read; it is
     * passed to the content builders and MailSend, and getRucData uses it as the start line.
     */
    private int lineCount;
	
    // 同一宛先へ重複して送信する可能性がある
    private boolean mayBomb;
    
    // 同一FAX番号へ重複して送信する可能性がある
    private boolean mayFaxBomb;
    
    // HTMLメールに広告情報がない
    private boolean htmlWithoutAd;
        
    // To:の集計用ハッシュテーブル。
    private Hashtable bombTable;
    
    // FAX送信番号の集計用ハッシュテーブル。
    private Hashtable faxBombTable;
    
	/**
	 * Set from the first counted row in count mode only; each field is written only while it is
	 * still null.
	 */
	private String sampleSubject;
	private String sampleContentPlain;
	private String sampleContentHTML;
    private String sampleContentMobile;
	/**
	 * Passed unchanged to FaxSend when a fax send object is created.
	 */
	private FaxImageCanvas canvas;
	
	// AdMex用URLトラッキング情報
	private RucData rucData;
	
	/**
	 * Stores the arguments, zeroes the counters and creates empty warning and duplicate tables;
	 * rucEncode is read once here, so a later change to the RUC setting does not affect this
	 * thread.
	 */
	public MessageSender(MessageSenderClient client,
                         MailSendThreadStatusReciever statusReciever,
                         BaseMessage baseMessage,
						 AddressTable address,
	                     MatrixData conversionTable,
				  		 boolean send, boolean fax, FaxImageCanvas canvas) {
	  // Priority 4 is one below Thread.NORM_PRIORITY (5).
	  this.setPriority(4);
      this.client = client;
      this.statusReciever = statusReciever;
      this.baseMessage   = baseMessage;
      this.address       = address;
      this.conversionTable        = conversionTable; 
	  this.send          = send;
	  this.fax           = fax;
	  this.canvas        = canvas;
	  mailCountPlain = 0;
      mailCountHTML = 0;
	  mailCountMobile = 0;
	  mailCountFax   = 0;
      sentCount = 0;
      lineCount = 0;
      warning = new Vector();
      bombTable = new Hashtable();
      faxBombTable = new Hashtable();
      warningCount = 0;
      linkExtractor = new LinkExtractor(); 
      rucEncode = AdToOneProperty.isRuc();
      rucData = new RucData();
      
	}

    // 操作クライアントにメール送信時の進捗情報を表示するための処理。
    public void setTotalMailCount(int count) {
        // run passes this value to the client at its start and each callback passes it again, so a
        // value set after start only shows up from the callbacks onward.
        this.totalMailCount = count;
    }

    // 現在処理行をリターンする。
    public int getLineCount() {
        return lineCount; 
    }

    // Admex用のトラッキングデータを設定する。
    public void setRucData(RucData rucData) {
        this.rucData = rucData;
    }

    // Admex用のトラッキングデータを返す。
    public RucData getRucData() {
        // 処理済みの行数を開始行として設定する。
        rucData.setLineCountStart(getLineCount());
        // Each call overwrites the start line in the shared rucData with the current lineCount
        // before returning the same object.
        return rucData;
    }

    // メーラースレッドからのコールバック。メールが１通送信された毎に呼ばれる。
    public synchronized void oneMailSent(MimeMessageCustomID msg, String mailType,
                                         int mailIndex, Exception e) {
        // synchronized because the sending threads may call back at the same time; without it
        // concurrent sentCount increments and warning additions could be lost.
        if (e == null) {
            sentCount++;
            // 送信レコードの記録
            if (AdToOneProperty.isRuc() &&
                    (rucData != null && rucData.isValid() || 
                        PmlProperty.getBoolean(PmlProperty.PREF_RUCWEBBUGOPTION))) {
                // The record is keyed by the mail serial number from rucData, the recipient ID of
                // the message and the index the sender passed in.
                RucFileManager.saveIDList(rucData.getMailSN(),
                                          msg.getRecipientID(), mailIndex);
            }
        } else {
            // A failed message becomes one warning line built by getWarning from the recipient ID
            // and the exception chain.
            addWarning(getWarning(msg.getRecipientID(), e));
        }
        if (client != null) {
            client.oneMailSent(msg, mailType, e,
                               getSentCount(), totalMailCount);

        }
    }
    
    // メーラースレッドからのコールバック。１通送信された毎に呼ばれる。
    public synchronized void oneFaxSent(String to, String name, String senderFaxNumber, String senderName, Date date,
    		                            String[] lines, Exception e) {
        // Same counting rule as oneMailSent, but no RUC record is written for faxes.
        if (e == null)
            sentCount++;
        else
            addWarning(getWarning(to, e));

        if (client != null) {
            // The client receives senderName before senderFaxNumber, the reverse of this method's
            // parameter order.
            client.oneFaxSent(to, name, senderName, senderFaxNumber, date, lines,
                               e, getSentCount(), totalMailCount);
        }
    }

    // スレッドのロック情報をクライアントへ待避させる。
    public MailSendThreadStatusReciever getSendStatusReceiver() {
        return statusReciever;
    }
    
    // 解析結果出力対応
    public String getSampleSubject() {
        return sampleSubject;
    }
    public String getSampleContentPlain() {
        return sampleContentPlain;
    }
    public String getSampleContentHTML() {
        return sampleContentHTML;
    }
    public String getSampleContentMobile() {
        return sampleContentMobile;
    }
    
    /**
     * The table is filled by convert2MHTML during run, so it is only complete after run has
     * finished.
     */
    public Hashtable getLinkExtractor() {
        return  linkExtractor.getLinkTable();
    }
    
    // 中断ボタンが押されたか
    public boolean isSuspended() {
        return client.isSuspendSending();
    }
    
    // メールサーバ設定にパスワードが登録されているか、フリーウェアの場合true
    public static boolean isRegisterated() {
        // Registered means the stored mail server preference equals the fixed string from
        // getPassword, or the build is freeware; a missing preference counts as not registered
        // unless freeware.
        String value = PmlProperty.get(PmlProperty.PREF_MAILSERVER);
        return (value != null && value.equals(getPassword()))  ||
               PmlProperty.isFreeware();
    }
    
    /**
     * Builds a fixed comparison string one letter at a time; only isRegisterated uses it.
     */
    public static String getPassword() {
        StringBuffer sb = new StringBuffer();
        sb.append("M");
        sb.append("A");
        sb.append("S");
        sb.append("S");
        sb.append("M");
        sb.append("A");
        sb.append("I");
        sb.append("L");
        sb.append("E");
        sb.append("R");
        return sb.toString();
    }
    
    // メール送信処理
	public void run () {
        // At most one of these is created, and only in send mode; in count mode both stay null.
        MailSend mailSend = null;
        FaxSend  faxSend = null;

        boolean sendFlag, endFlag;
		try {
            // 起動直後に少し待機する。
            try { join(1000); } catch (Exception e) {e.printStackTrace();};

            MessageProcessor processor = new MessageProcessor();
			processor.setBaseMessage(baseMessage);
            processor.setConversionTable(conversionTable); 
            new CheckURLInMail();
            
            // In count mode rucData receives the base message's RUC-style URL list before any row
            // is processed.
            if (! send) {
                // 送信数の事前カウント時の情報整理
                rucData.setRucURLList(baseMessage.getRucStyleURLList());
            }
            
            // アドレス情報バッファー
            Hashtable hashTable = new Hashtable();
            // アドレス表のキャプションから配列を作る。
            Vector vector = address.readCaption();
            // Caption i becomes the key for column i of every row in hashTable.
            String[] captions = new String[vector.size()];
            for(int i=0; i < vector.size(); i++) {
                captions[i] = (String) vector.elementAt(i);
            }

            endFlag = false;
            
            if (send) {
                // 送信オブジェクトの生成
                if (fax) {
                    faxSend = new FaxSend(this, canvas);
                } else {
                    mailSend = new MailSend(this);
                }
            }
            
            // クライアント側進捗表示の初期化
            if (client != null) {
                // Gives the client its starting progress before the first row is read.
                client.setProgressSending(getSentCount(), totalMailCount);
            }

            // アドレス表の先頭行に戻す。
            address.resetToFirstLine();
            
	        // Each pass reads one row; the loop ends on end of table, a suspend request, or the
	        // unregistered limit. A limit hit still processes the row already read, so once
	        // sentCount passes 50 that one row is sent and then the loop stops, while callbacks
	        // for queued mails may raise sentCount further.
	        do {
				// リアルタイムにアドレス欄を読み込む。
                Vector line = address.readOneLine();
                
                // 未登録のシェアウェアの場合は50通でストップ
                if (! PmlProperty.isFreeware() &&
                        ! isRegisterated() &&
                        this.getSentCount() > 50)
                    endFlag = true;

	        	if (line == null || client.isSuspendSending()) {
	        		endFlag = true;
                } else {
	        		lineCount++;
        			// ベクタのアドレス欄をハッシュテーブルに変換する。
                    hashTable.clear();
                    
                    // A row shorter than the captions leaves the missing columns as "", because
                    // Vector.elementAt throws ArrayIndexOutOfBoundsException; extra columns beyond
                    // the captions are ignored. The same hashTable object is cleared and refilled
                    // for every row.
                    for(int i=0; i < captions.length; i++) {
                        // アドレス欄の不足に対応するために例外は無視する。
                        String value = "";
                        try {
                            value = (String) line.elementAt(i);
                        } catch (ArrayIndexOutOfBoundsException ee) {;}
                        hashTable.put(captions[i], value);
                    }
        			processor.setAddressTable(hashTable);

                	// 送信データの作成とバッファーに蓄積する。
                    sendFlag = fax ? 
                               processor.getSendFlagFax() :
                               processor.getSendFlagEmail();
                    
                    // Rows whose send flag is false are skipped completely: no count, no warnings,
                    // no sample.
                    if (sendFlag) {
		        		// From:
		        		String senderName    = processor.getSenderName();
		        		String senderAddress = processor.getSenderAddress();
 		        		String replyTo       = processor.getReplyTo();
		        		String subject       = processor.getSubject();
		        		
		        		// To:
		        		String to      = processor.getRecipientAddress();
		        		String faxTo   = processor.getRecipientFaxNo();
		        		String name    = processor.getRecipientName();
		        		
                        // 本文データ作成
                        String contentPlain = processor.getContentPlain(fax, rucEncode, rucData, lineCount, send);
                        // Only the plain body receives the send flag; the HTML and mobile builders
                        // get the same RUC data and line number without it.
                        String contentHTML = processor.getContentHTML(fax, rucEncode, rucData, lineCount);
                        String contentMobile = processor.getContentMobile(fax, rucEncode, rucData, lineCount);
                        
		        		// 添付ファイルはカンマ区切り
		        		String attachFile  = processor.getAttachFile(); 
                        
                        String priority    = processor.getPriority(); 
		        		String mailType    = processor.getMailType();
		        		String cc          = processor.getCc();
		        		String bcc         = processor.getBcc();
		        		String customHeader= processor.getCustomHeader();
                        // The joined to/cc/bcc string serves as the prefix of every warning for
                        // this row and as the key for duplicate detection.
                        String recipientID = createRecipientID(to, cc, bcc);
		        		// データの加算
		        		addMailCount(mailType, fax);
                        
                        // リッチメール対応
                        Vector attachFiles = new Vector();
                        // convert2MHTML rewrites the HTML and appends the link files it needs to
                        // attachFiles; this also runs in count mode, which fills the link table.
                        if (mailType.equals("MAILTYPE_HTML")
                                && AdToOneProperty.isMHTMLSupported()) {
                            contentHTML = linkExtractor.convert2MHTML(contentHTML, attachFiles);
                        }
                        
		        		if (send) {
                            // 送信
		        			if (fax) {
                                // FAX送信
		        				if (faxTo != null && faxTo.trim().length() > 0) {
                                    // A blank or missing fax number skips the row silently in send
                                    // mode.
                                    faxSend.send(name, faxTo,contentPlain);
                                }
		        			} else {
                                // メール送信
                                if (validRecipient(to, cc, bcc)) {
                                    // MHTMLの場合は添付ファイルにリンクファイルを追加する。
                                    if (mailType.equals("MAILTYPE_HTML")
                                            && AdToOneProperty.isMHTMLSupported()) {
                                        // In the MHTML case the attachment list is replaced by the
                                        // link files, so the processor's own attachments are not
                                        // sent.
                                        attachFile = attachLinkFile(attachFiles);
                                    }
                                    // The result of each mail comes back later through
                                    // oneMailSent.
                                    mailSend.send(senderName, senderAddress,replyTo,
                                                subject, to, name, 
                                                contentPlain, contentHTML, contentMobile,
                                                attachFile, priority, 
                                                mailType, cc, bcc, 
			        					        customHeader, lineCount);
                                }
                            }
		        		} else {
		        			// 送信以外の検証処理
		        			// サンプルメールを記録する。
		        			// --------------------------------------- 
		        			// 対象レコード毎に
		        			// 内容タグの抜けなどの警告情報を生成する。

		        			if (sampleSubject == null) sampleSubject = subject;
		        			// Samples keep the first counted row because each is set only while
		        			// still null.
		        			if (sampleContentPlain == null) sampleContentPlain = contentPlain;
		        			if (sampleContentHTML == null) sampleContentHTML = contentHTML;
		        			if (sampleContentMobile == null) sampleContentMobile = contentMobile;
		        			
		        			// createWarningTagMessage returns null when the text has no leftover
		        			// tags, and addWarning ignores null, so each line below warns only
		        			// when tags were left unreplaced.
		        			if (fax) {
		        				// 本文に顧客情報を含むフィールドが入っていないか？
		        				if (baseMessage.isReplacementTagInBodyMessageContentPlain())
	                          		addWarning(createWarningTagMessage(faxTo, Res.getLocalizedString("KEY53"), contentPlain));
                                
		        				// 顧客情報を含むフィールドの入力を強制する。
		        				addWarning(createWarningTagMessage(faxTo, Res.getLocalizedString("FaxNumber"), faxTo));
		        				// The fax number and recipient name are checked for tags whether
		        				// or not the body contains replacement tags.
		        				addWarning(createWarningTagMessage(faxTo, Res.getLocalizedString("recipientName"),   name));
		        			} else {
		        				// 本文に顧客情報を含むフィールドが入っていないか？
		        				if (baseMessage.isReplacementTagInBodyMessageContentPlain())
		        					addWarning(createWarningTagMessage(recipientID, Res.getLocalizedString("KEY53"), contentPlain));
		        				if (baseMessage.isReplacementTagInBodyMessageContentHTML()) 
		        					addWarning(createWarningTagMessage(recipientID, Res.getLocalizedString("ContentHTML"), contentHTML));
		        				if (baseMessage.isReplacementTagInBodyMessageContentMobile()) 
                                    addWarning(createWarningTagMessage(recipientID, Res.getLocalizedString("ContentMobile"), contentMobile));
		        				
                                // 顧客情報を含むフィールドの入力を強制する。
		        				addWarning(createWarningTagMessage(recipientID, Res.getLocalizedString("KEY51"), subject));
			    				// Subject, recipients, attachments and sender fields are each
			    				// checked for leftover tags on every counted row.
			    				addWarning(createWarningTagMessage(recipientID, Res.getLocalizedString("KEY52"), to));
			    				addWarning(createWarningTagMessage(recipientID, Res.getLocalizedString("recipientName"),   name));
			    				addWarning(createWarningTagMessage(recipientID, Res.getLocalizedString("attach"),  attachFile));
			    				addWarning(createWarningTagMessage(recipientID, Res.getLocalizedString("CC"),  cc));
			    				addWarning(createWarningTagMessage(recipientID, Res.getLocalizedString("BCC"),  bcc));
				            	addWarning(createWarningTagMessage(recipientID, Res.getLocalizedString("SenderName"),  senderName));
				            	addWarning(createWarningTagMessage(recipientID, Res.getLocalizedString("SenderAddress"),  senderAddress));
				            	addWarning(createWarningTagMessage(recipientID, Res.getLocalizedString("ReplyTo"),  replyTo));
		        			}

		        			// 差出人アドレスが空欄かチェックする。
				        	if (senderAddress == null || senderAddress.trim().length() == 0) 
				            	addWarning(recipientID + 
                                           Res.getLocalizedString("NoSenderAddress"));
				        	
                            // フリーウェア使用時に広告なしのＨＴＭＬメールは送信不可
				        	if (PmlProperty.isFreeware() && mailType.equals("MAILTYPE_HTML")) {
                                // A result of -1 means no ad position was found; htmlWithoutAd
                                // then makes canSend return false unless the plural-mail
                                // preference is on.
                                int point = MessageProcessor.getHTMLAdPoint(contentHTML);
				        		if (point == -1) {
					            	addWarning(recipientID + 
                                               Res.getLocalizedString("HTMLWithoutAd"));
				        			htmlWithoutAd = true;
				        		}
				        	}
                            
				        	// 添付ファイルの存在チェック
                            if (attachFile != null) {
                                // The comma-separated attachment string is split by
                                // getAttachFiles, and each entry that is missing or is a directory
                                // gets its own warning.
                                String[] files = BaseMessageFile.getAttachFiles(attachFile);
                                for(int i=0; i < files.length; i++) {
                                    File file = new File(files[i]);
                                    if (! file.exists() || file.isDirectory()) {
                                        addWarning(recipientID + 
                                                   Res.getLocalizedString("AttachFileNotFound") +
                                                   file.toString());
                                    }
                                }
                            }
		        			
                            // HTMLメールなのに添付ファイルがある場合
		        			if (attachFile != null && attachFile.length() > 0) {
		        				// HTML mail with any attachment always warns; mobile mail warns
		        				// only when the mobile-attachment preference is exactly "false".
		        				if (mailType.equals("MAILTYPE_HTML")) 
					            	addWarning(recipientID + 
                                               Res.getLocalizedString("CannotAttachHTML"));
		        			    if (mailType.equals("MAILTYPE_MOBILE") && 
                                     PmlProperty.get(PmlProperty.PREF_MOBILEATTACHFILE).equals("false")) 
					            	addWarning(recipientID +
                                               Res.getLocalizedString("CannotAttachMobile"));
		        			}

			    		    // Each entry maps an ID to itself, so any hit means the same to/cc/bcc
			    		    // combination appeared on an earlier row; that warns and sets mayBomb.
			    		    if (! fax) {
	       	           			// 同じ宛先が重複した場合に警告を出す。
					            String value = (String) bombTable.get(recipientID);
					            if (value != null) {
					                if (value.equals(recipientID)) {
					                    addWarning(recipientID +
                                                   Res.getLocalizedString("KEY54"));
	     				                mayBomb = true;
	      				            }
	       				        } else {
	       				            // 初めての宛先を登録する。内部で１万件を上限とする。
	       				            if (bombTable.size() < 10000) {
	       				                bombTable.put(recipientID, recipientID);
	       				            }
	       				        }
	       				    } else {
	         		            // 同じFAX番号が重複した場合に警告を出す。
					            String value = (String) faxBombTable.get(faxTo);
					            // Same duplicate rule as for mail, keyed by fax number and also
					            // capped at 10000 entries.
					            if (value != null) {
					                if (value.equals(faxTo)) {
					                    addWarning(faxTo +
                                                   Res.getLocalizedString("pluralFax"));
	     				                mayFaxBomb = true;
	      				            }
	       				        } else {
	       				            // 初めてのFAX番号を登録する。内部で１万件を上限とする。
	       				            if (faxBombTable.size() < 10000) {
	       				                faxBombTable.put(faxTo, faxTo);
	       				            }
	       				        }
	       				    }
		        		
		    	        	// In count mode the client sees the number of counted rows and
		    	        	// warnings so far after every row.
		    	        	if (client != null) 
                                client.setProgressCreating(getMailCountTotal(), warningCount);
		        		}
                    }
	        	}
	        } while (! endFlag);
            
            // アドレス表を閉じる。
            address.close();
            
            // スレッドグループのすべてのメール送信スレッドの終了を待つ。
            // 各スレッドの待ち時間は最大120秒とする。
            if (mailSend != null) {
                // Takes a snapshot of the sender threads under the group lock, then joins each for
                // up to 120 seconds, so the total wait can grow by 120 seconds per thread;
                // enumerate may fill fewer slots than activeCount, leaving nulls that are skipped.
                // No such wait is done for faxSend.
                ThreadGroup group = mailSend.getThreadGroup();
                Thread[] threads = null;
                synchronized (group) {
                    threads = new Thread[group.activeCount()];
                    group.enumerate(threads);
                }
                for(int i=0; i < threads.length; i++) 
                    if(threads[i] != null) 
                        threads[i].join(120000);
            }
		} catch (Exception e) {
            // Any exception ends the loop; it is kept for getException, and the finally block
            // still notifies the client.
            exception = e;
            e.printStackTrace();
        } finally {
            // スレッドが終了したことをクライアントに通知する。
            client.endSending();
		}
	}
    
    /**
     * Maps each link name through AttachFileBuffer.getFile and joins the results with commas; for
     * example two names give "fileA,fileB", and an empty vector gives "".
     */
    private String attachLinkFile(Vector attachFiles) {
        StringBuffer sb = new StringBuffer();
        for(int i=0; i < attachFiles.size(); i++) {
            String file = (String) attachFiles.elementAt(i);
            file = (AttachFileBuffer.getFile(file)).toString();
            sb.append(file);
            if(i < attachFiles.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }
    
    /**
     * Needs a repeated recipient, fewer than 10 distinct recorded IDs and more than 20 counted
     * messages; for example 3 addresses repeated over 30 rows gives true, while 50 distinct
     * addresses with one repeat gives false. The total also includes fax counts.
     */
    public boolean mayBomb() {
        int bombCount = bombTable.size();
        int totalCount = getMailCountTotal();
        boolean bomb = false;
        // 宛先の重複があり、10アドレス未満で20通を超える場合。
        if (mayBomb && bombCount < 10 && totalCount > 20) {
            bomb = true;
        }
        return bomb;
    }

    public boolean mayFaxBomb() {
        return mayFaxBomb;
    }
    
    public boolean isHtmlWithoutAd() {
        return htmlWithoutAd;
    }
    
    /**
     * ＣＣやＢＣＣの設定がある場合にＳＭＴＰリレーは利用できない。
     * フラグを返す。
     */
    public boolean isCCBCCBipassingSMTP() {
        // Uses the template's cc and bcc from baseMessage rather than per-row values, and is true
        // only when the send engine preference is the SMTP relay.
        boolean bypass = false;
        if (PmlProperty.get(PmlProperty.PREF_SENDENGINE).equals("ENGINE_SMTPRELAY")) {
            if (baseMessage.getCc().length() > 0 || baseMessage.getBcc().length() > 0) 
                bypass = true;
        }
        return bypass;
    }

    /**
     * メール送信が継続できる場合にtrueを返す。
     */
    public boolean canSend() {
        // The plural-mail preference is parsed as a Boolean, so only a case-insensitive "true"
        // overrides the checks; a missing value counts as false, and then any one of the four
        // conditions blocks sending.
        boolean flag = true;
        if ((new Boolean(PmlProperty.get(PmlProperty.PREF_PLURALMAIL))).booleanValue()) {
            flag = true;
        } else {
            if (isHtmlWithoutAd() || mayBomb() || mayFaxBomb() || isCCBCCBipassingSMTP()) {
                flag = false;
            }
        }
        return flag;
    }
    
    private String createWarningTagMessage(String to, String header, String content) {
        // Builds "to", the localized header text and each leftover tag followed by a space;
        // returns null when TagExtractor finds no tags, which addWarning then ignores.
        TagExtractor extractor = new TagExtractor(content);
        Vector vector = extractor.getTags();
        String msg = null;
        if (vector != null && vector.size() != 0) {
            msg  = to + " " +
                   Res.getLocalizedString("KEY55") + 
                   header + Res.getLocalizedString("KEY56");
            for(int i=0; i < vector.size(); i++) {
                String value = (String) vector.elementAt(i);
                msg = msg + value + " "; 
            }
        }
        return msg;
    }
    
    /**
     * Overwrites whatever exception run may have stored.
     */
    public void setException(Exception e) {
        this.exception = e;
    }
    
    // スレッドで発生した例外を返す。
    public Exception getException() {
        return exception;
    }
    
    // 蓄積された警告メッセージを返す。
    public Vector getWarning() {
        return warning;
    }
    
    /**
     * The first 100 messages are stored and the 101st call adds one overflow notice, after which
     * further messages are dropped; for example 150 warnings leave 101 entries and a warningCount
     * of 150. Null and empty messages change nothing.
     */
    public synchronized void addWarning(String message) {
        if (message != null && message.length() > 0) {
            // 最大で１００件の警告しか出さない。
            if (warning.size() < 100) {
                warning.addElement(message);
            } else {
                if (warning.size() == 100) {
                    // 超過の処理
                    warning.addElement(Res.getLocalizedString("otherError"));
                }
            }
            warningCount++;
        }
    }

    /**
     * Every fax counts as a fax whatever its type; a mail type other than the three known strings
     * is not counted at all.
     */
    public synchronized void addMailCount(String type, boolean fax) {
        if (fax) {
            mailCountFax++;
        } else {
            if (type.equals("MAILTYPE_PLAIN")) {
                mailCountPlain++;
            } else if (type.equals("MAILTYPE_HTML")) {
                mailCountHTML++;
            } else if (type.equals("MAILTYPE_MOBILE")) {
                mailCountMobile++;
            } 
        }
    }
    
    // メール送信個数を返す
    public int getMailCountPlain() {
        return mailCountPlain; 
    }

    public int getMailCountHTML() {
        return mailCountHTML; 
    }

    public int getMailCountMobile() {
        return mailCountMobile; 
    }

    public int getMailCountFax() {
        return mailCountFax; 
    }

    public int getMailCountTotal() {
        return mailCountPlain + mailCountHTML + mailCountMobile + mailCountFax;
    }
    
    public int getSentCount() {
        return sentCount;
    }


    // ここからは、一通送信毎にスレッドの起動元から呼ばれる可能性のあるメソッド。
    // -----------------------------------------------------------------------------

    // 送信エラーがあった場合の原因と内容を含む文字列。
    String getWarning(String to, Exception ee) {
        String causes = "";
        boolean end = false;
        Exception e = ee;

        // 例外のタイプに応じて必要なメッセージを返す。
        do {
            if (e instanceof MessagingException) {
                MessagingException x = (MessagingException) e;
                causes = causes + x.getMessage() + "/";
                Throwable cause = x.getNextException();
                if (cause == null) {
                    end = true;
                } else {
                    e = (Exception) cause;
                }
            } else {
                causes = causes + e.getMessage() + "/";
                end = true;
            }
        } while(! end);
        // レコード上のエラー
        String msg = to + 
                     Res.getLocalizedString("KEY57");
        // The instanceof tests run in this order, and the first match wins.
        if (e instanceof AddressException) {
            AddressException ex = (AddressException) e;
            msg = msg + 
                  Res.getLocalizedString("KEY58") + 
                  causes + 
                  ex.getRef();
        } else if (e instanceof ConnectException) {
            msg = msg + 
                  Res.getLocalizedString("KEY59") + 
                  causes + 
                  e.getMessage() +
                  e.getMessage();
        } else if (e instanceof UnknownHostException ) {
            msg = msg + 
                  Res.getLocalizedString("KEY60") + 
                  causes + 
                  e.getMessage() +
                  e.getMessage();
        } else if (e instanceof ModemNoCarrierException) {
            // The modem branches add the exception class name and message but leave out the
            // collected causes.
            msg = msg + 
                  Res.getLocalizedString("NoCarrierError") + 
                  e.getClass().getName() + 
                  e.getMessage();
        } else if (e instanceof ModemBusyException) {
            msg = msg + 
                  Res.getLocalizedString("ModemBusyError") +  
                  e.getClass().getName() + 
                  e.getMessage();
        } else if (e instanceof ModemException) {
            msg = msg + 
                  Res.getLocalizedString("ModemError") + 
                  e.getClass().getName() + 
                  e.getMessage();
            e.printStackTrace();
        } else {
            msg = msg + 
                  Res.getLocalizedString("KEY61") + 
                  causes + 
                  e.getClass().getName();

            // デバック用
            e.printStackTrace();
        }
        return msg;
    }

    // -----------------------------------------------------------------------------

	/**
	 * メール送信準備完了の確認。エラー情報を返す。
	 * @return String 
	 */
	public static String readyToSend(boolean fax) {
		String errorType = null;
	
		// [エンコーディング]
		String enc = PmlProperty.get(PmlProperty.PREF_ENCODING);
		if (enc == null || enc.trim().length() == 0)
			errorType = "Encoding_Mail_";
	
		if (! fax) {
			// [一行あたりの文字数]
			try {
				// A missing or non-numeric value makes parseInt throw, which is reported the same
				// way as a value below 1.
				int columns = Integer.parseInt(PmlProperty.get(PmlProperty.PREF_COLUMNINLINE));
				if (columns < 1)
					errorType = "KEY104";
			} catch (Exception e) {
					errorType = "KEY104";
			}
			// [メールサーバー(SMTP)]
			String smtpServer = PmlProperty.get(PmlProperty.PREF_SMTPSERVER);
			if (smtpServer == null || smtpServer.trim().length() == 0)
				errorType = "_SMTP_ms_briteria_com_";
			// [DNSサーバーIPアドレス]
			String dns = PmlProperty.get(PmlProperty.PREF_DNSERVER);
			if (dns == null || dns.trim().length() == 0)
				errorType = "DNS";
			// [メールアドレス]
			String address = PmlProperty.get(PmlProperty.PREF_MAILADDRESS);
			EmailAddressFormat f = new EmailAddressFormat();
			
			// The sender mail address preference must pass EmailAddressFormat.isLegal.
			if (! f.isLegal(address))
				errorType = "_user_acme_example_";
				
	
			// [送信スレッド数]
			try {
				int th = Integer.parseInt(PmlProperty.get(PmlProperty.PREF_THREAD));
				// Thread counts outside 1 to 16, or unparsable values, give the sending-speed
				// error.
				if (th < 1 || th > 16)
					errorType = "SendingSpeed";
			} catch (Exception e) {
					errorType = "SendingSpeed";
			}
		} else {
			// For fax only the encoding and the sender fax number are checked.
			String sender = PmlProperty.get(PmlProperty.PREF_FAXSENDERNUMBER);
			if (sender == null || sender.trim().length() == 0)
				errorType = "FaxSenderNumber";
		}
		if (errorType != null) 
			errorType = Res.getLocalizedString(errorType);
		return errorType;
	}

	// 送信チェック用IDを返す
    // 宛先、CC,BCC を全部つなげる。
	private String createRecipientID(String to, String cc, String bcc) {
        // Joins the parts with single spaces, and empty parts still add a space; for example "a@x"
        // with empty cc and bcc gives "a@x  ". A null to with a non-null cc gives a string
        // beginning with "null".
        String recipientID = null;
        if (to != null) recipientID = to;
        if (cc != null) recipientID = recipientID + " " + cc;
        if (bcc != null) recipientID = recipientID + " " + bcc;
        return recipientID;
	}
    
    /**
     * False only when to, cc and bcc are all null or blank after trimming; any one non-blank field
     * is enough.
     */
    private boolean validRecipient(String to, String cc, String bcc) {
        boolean val = true;
        boolean hasTo = (to != null && to.trim().length() > 0);
        boolean hasCc = (cc != null && cc.trim().length() > 0);
        boolean hasBcc = (bcc != null && bcc.trim().length() > 0);
        if (hasTo == false && hasCc == false && hasBcc == false) {
            val = false;
        }
        return val;
    }
}
