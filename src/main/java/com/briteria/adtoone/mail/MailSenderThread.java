/*
 * Builds one MIME message for a single recipient and sends it on its own thread, then reports the
 * result. The constructor stores the message data and, for iso-2022-jp, passes the texts through
 * Cp932.Cp932toJIS and MIME-encodes the subject and names. run() creates a mail session from
 * AdToOneProperty settings and sets custom headers, sender, subject and recipients. It then picks
 * setupPlainMessage, setupHTMLMessage or setupMobileMessage by mailType to build the body. The
 * message is sent through the chosen engine with up to two attempts, and the outcome goes to
 * client.oneMailSent before the boss's monitor is notified.
 */
package com.briteria.adtoone.mail;

import com.briteria.adtoone2.Res;
import com.briteria.sol1.util.Cp932;

import java.io.File;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;

public class MailSenderThread extends Thread {


    protected String senderPersonal;
    protected String senderAddr;
    protected String replyAddress;
    protected String subject;
    protected String recipientAddress;
    protected String recipientName;
    protected String contentPlain;
    protected String contentHTML;
    protected String contentMobile;
    protected String attachFile;
    /**
     * Compared with "3 (Normal)"; any other text is copied into the X-Priority header by the plain
     * and HTML builders, which need it non-null.
     */
    protected String priority;
    protected String encoding;
    /**
     * MAILTYPE_PLAIN, MAILTYPE_HTML or MAILTYPE_MOBILE selects the body builder in run(); another
     * value leaves the body unset.
     */
    protected String mailType;
    protected String cc;
    protected String bcc;
    protected String customHeader;

    /**
     * Position of this mail, passed unchanged to client.oneMailSent.
     */
    protected int mailIndex;
    /**
     * run() acts on ENGINE_JAVAMAIL, ENGINE_SMTPRELAY or ENGINE_SENDMAIL; any other value reaches
     * the success step without a send call.
     */
    protected String sendEngine;
    /**
     * Supplies the optional status receiver and is notified on its own monitor when run() ends.
     */
    protected MailSend boss;
    protected MailSendClient client;
    /**
     * Holds the last setup or send failure; it is reset to null after a successful send and handed
     * to client.oneMailSent.
     */
    protected Exception exception;
    /**
     * Stores the arguments. encoding must be non-null because it is compared at once. For
     * iso-2022-jp, contentHTML must also be non-null, since convertHTMLBody first rewrites its
     * charset value before the conversion.
     */
    public MailSenderThread(
        MailSend boss,
        ThreadGroup tg,
        MailSendClient client,
        String senderPersonal,
        String senderAddr,
        String replyAddress,
        String subject,
        String recipientAddress,
        String recipientName,
        String contentPlain,
        String contentHTML,
        String contentMobile,
        String attachFile,
        String priority,
        String encoding,
        String mailType,
        String cc,
        String bcc,
        String customHeader,
        int mailIndex,
        String sendEngine
    ) {
        super(tg, "");
        this.senderPersonal = senderPersonal;
        this.senderAddr = senderAddr;
        this.replyAddress = replyAddress;
        this.boss = boss;
        this.exception = null;
        this.subject = subject;
        this.recipientAddress = recipientAddress;
        this.recipientName = recipientName;
        this.contentPlain = contentPlain;
        this.contentHTML = contentHTML;
        this.contentMobile = contentMobile;
        this.attachFile = attachFile;
        this.priority = priority;
        this.encoding = encoding;
        this.mailType = mailType;
        this.cc = cc;
        this.bcc = bcc;
        this.customHeader = customHeader;
        this.mailIndex = mailIndex;
        this.client = client;
        this.sendEngine = sendEngine;
        if (this.encoding.equals("iso-2022-jp")) {
            this.subject = Cp932.Cp932toJIS(this.subject);
            this.recipientName = Cp932.Cp932toJIS(this.recipientName);
            this.contentPlain = Cp932.Cp932toJIS(this.contentPlain);
            this.contentHTML = this.convertHTMLBody(this.contentHTML);
            this.contentHTML = Cp932.Cp932toJIS(this.contentHTML);
            this.contentMobile = Cp932.Cp932toJIS(this.contentMobile);
            this.senderPersonal = Cp932.Cp932toJIS(this.senderPersonal);
            // Where MimeUtils reports no support for the charset, the name "JIS" is used for the
            // bodies and for the later check in getBodyPartToAttachFile.
            if (!MimeUtils
                .isSupportISO2022JP(this.encoding))
                {
                this.encoding = "JIS";
            }
            // A failure here is only printed; fields encoded before it keep the encoded form and
            // the rest stay as converted.
            try {
                this.subject = MimeUtils.encodeMIME(this.subject);
                this.recipientName = MimeUtils.encodeMIME(this.recipientName);
                this.senderPersonal = MimeUtils.encodeMIME(this.senderPersonal);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * Builds a text/plain body. Reply-To, Errors-To and Sender are set only from non-blank values,
     * and X-Mailer and X-AdToOne-URL only when RucLocation contains the given host text. With
     * attachments the message becomes a multipart holding the text part first, then one part per
     * file. Without attachments the text is set directly with the charset.
     */
    void setupPlainMessage(MimeMessage mMessage) throws Exception {

        if (this.replyAddress != null && this.replyAddress.trim().length() > 0) {
            mMessage.setReplyTo(new InternetAddress[] { new InternetAddress(this.replyAddress)});
        }

        String envelopFrom = AdToOneProperty.get("EnvelopFrom");
        if (envelopFrom != null && envelopFrom.trim().length() > 0) {
            mMessage.setHeader("Errors-To", envelopFrom);
        }

        String sender = AdToOneProperty.get("Sender");
        if (sender != null && sender.trim().length() > 0) {
            mMessage.setHeader("Sender", sender);
        }

        if (AdToOneProperty.get("RucLocation").indexOf("vendor.example") != -1) {
            mMessage.setHeader("X-Mailer", "adToOne version " + Res.getLocalizedString("versionNo"));
            mMessage.setHeader("X-AdToOne-URL", Res.getLocalizedString("http_www_briteria_com"));
        }

        if (!priority.equals("3 (Normal)")) {
            mMessage.setHeader("X-Priority", priority);
        }

        // Bare carriage returns get a line feed before conversion, so every line ends in CRLF.
        contentPlain = Cp932.Cp932toJIS(convertCRLF(contentPlain));

        if (attachFile != null && attachFile.trim().length() > 0) {
            MimeMultiPart4Custom mPart = new MimeMultiPart4Custom();
            MimeBodyPart mBodyPart = new MimeBodyPart();
            mBodyPart.setDataHandler(
                new DataHandler(
                    new MimeMessageHTML.ByteArrayDataSource(
                        this.contentPlain,
                        "text/plain",
                        this.encoding)));
            MimeMessageCustomID.hackHeaderPlain(mBodyPart, this.encoding);
            mPart.addBodyPart(mBodyPart);
            String[] attachFiles = BaseMessageFile.getAttachFiles(attachFile);
            for (int i = 0; i < attachFiles.length; i++) {
                mPart.addBodyPart(getBodyPartToAttachFile(new File(attachFiles[i])));
            }
            // Swaps the generated boundary for the fixed one from hackBoundary(String).
            mPart.setContentType(
                hackBoundary(
                    mPart.getContentType()));
            mMessage.setContent(mPart);
        }
        else
            mMessage.setText(contentPlain, encoding);
    }




    /**
     * Rewrites the boundary parameter of a Content-Type value and keeps what follows the next
     * semicolon. It returns null for null and the input unchanged when there is no boundary=.
     * Example with newBound B: multipart/mixed; boundary="x"; a=b gives multipart/mixed;
     * boundary="B"; a=b, and multipart/mixed; boundary=x gives multipart/mixed; boundary="B".
     */
    String hackBoundary(String orig, String newBound) {
        if (orig == null)
            return null;
        int pos = orig.indexOf("boundary=");
        int pos2 = orig.indexOf(";", pos + 1);
        if (pos != -1) {
            if (pos2 != -1)
                {
                orig =
                    orig.substring(0, pos)
                        + "boundary=\""
                        + newBound
                        + "\""
                        + orig.substring(pos2, orig.length());
            }
            else {
                orig = orig.substring(0, pos) + "boundary=\"" + newBound + "\"";
            }
        }
        return orig;
    }

    /**
     * Fixed boundary shared by the plain, mobile and alternative multiparts.
     */
    String hackBoundary(String orig) {
        return hackBoundary(orig, "______BoundaryOfDocument______");
    }

    /**
     * Builds a multipart/alternative of the plain and HTML texts. When MHTML is supported, that
     * part comes first in a root multipart, followed by one part per attachment, each with a
     * Content-ID, and the root is retyped as multipart/related. Otherwise the alternative alone is
     * the content and no attachments are added.
     */
    void setupHTMLMessage(MimeMessage mMessage) throws Exception {
        if (this.replyAddress != null && this.replyAddress.trim().length() > 0) {
            mMessage.setReplyTo(new InternetAddress[] { new InternetAddress(this.replyAddress)});
        }
        String envelopFrom = AdToOneProperty.get("EnvelopFrom");
        if (envelopFrom != null && envelopFrom.trim().length() > 0) {
            mMessage.setHeader("Errors-To", envelopFrom);
        }

        String sender = AdToOneProperty.get("Sender");
        if (sender != null && sender.trim().length() > 0) {
            mMessage.setHeader("Sender", sender);
        }

        if (!priority.equals("3 (Normal)")) {
            mMessage.setHeader("X-Priority", priority);
        }

        if (AdToOneProperty.get("RucLocation").indexOf("vendor.example") != -1) {
            mMessage.setHeader("X-Mailer", "adToOne version " + Res.getLocalizedString("versionNo"));
            mMessage.setHeader("X-AdToOne-URL", Res.getLocalizedString("http_www_briteria_com"));
        }

        contentPlain = Cp932.Cp932toJIS(convertCRLF(contentPlain));

        if (AdToOneProperty.isMHTMLSupported()) {
            MimeMultiPart4Custom mpRoot = new MimeMultiPart4Custom();
            MimeMultiPart4Custom mpAlt = getTextAlternative();
            MimeBodyPart mBodyPartAlt = new MimeBodyPart();
            mBodyPartAlt.setContent(mpAlt);
            mpRoot.addBodyPart(mBodyPartAlt);

            String[] attachFiles = BaseMessageFile.getAttachFiles(attachFile);
            for (int i = 0; i < attachFiles.length; i++) {
                MimeBodyPart mBodyPartAttachFile =
                    getBodyPartToAttachFile(new File(attachFiles[i].trim()));
                // The Content-ID is the file name after the last backslash or slash, so HTML can
                // refer to an attachment as cid:<name>.
                String file = attachFiles[i].substring(Math.max(attachFiles[i].lastIndexOf("\\"), attachFiles[i].lastIndexOf("/")) + 1, attachFiles[i].length());
                mBodyPartAttachFile.addHeader("Content-ID", "<" + file + ">");
                mpRoot.addBodyPart(mBodyPartAttachFile);
            }
            // Runs after all parts are added and changes only the root's Content-Type string.
            this.convert2MHTML(mpRoot);
            mMessage.setContent(mpRoot);
        }
        else {
            mMessage.setContent(this.getTextAlternative());
        }
    }
    /**
     * Turns a Content-Type such as multipart/mixed; boundary=x into multipart/related;
     * boundary="__BoundaryOfMHTMLDocumentL__";  type="multipart/alternative". It keeps everything
     * from the first semicolon and swaps the boundary. A value without a semicolon is left as it
     * is.
     */
    private void convert2MHTML(MimeMultiPart4Custom mpRoot) throws MessagingException {
        String text = mpRoot.getContentType();

        if (text != null) {
            int pos;
            if ((pos = text.indexOf(";")) != -1) {
                String text_content = ";  type=\"multipart/alternative\"";
                mpRoot.setContentType(
                    hackBoundary(
                        "multipart/related"
                            + text.substring(pos, text.length())
                            + text_content,
                        "__BoundaryOfMHTMLDocumentL__"));
            }
        }
    }


        /**
         * Creates the alternative part with the plain text first and the HTML second, both in the
         * current charset, with headers adjusted by MimeMessageCustomID. Mail readers show the
         * last alternative they can display, so HTML is preferred where it is supported.
         */
        private MimeMultiPart4Custom getTextAlternative() throws MessagingException {
           MimeMultiPart4Custom mPart = new MimeMultiPart4Custom();
           MimeBodyPart bodyText = new MimeBodyPart();
           MimeBodyPart bodyHTML = new MimeBodyPart();
           bodyText.setDataHandler(
                    new DataHandler(
                        new MimeMessageHTML.ByteArrayDataSource(
                            this.contentPlain,
                            "text/plain",
                            this.encoding)));
           bodyHTML.setDataHandler(
                    new DataHandler(
                        new MimeMessageHTML.ByteArrayDataSource(
                            this.contentHTML,
                            "text/html",
                            this.encoding)));
            MimeMessageCustomID.hackHeaderPlain(bodyText, this.encoding);
            MimeMessageCustomID.hackHeaderHTML(bodyHTML, this.encoding);
           // Retypes the empty multipart before its parts are added.
           this.convert2MultipartAlternative(mPart);
           mPart.addBodyPart(bodyText);
           mPart.addBodyPart(bodyHTML);

           return mPart;
        }

    /**
     * Attachment file name is the path after the last backslash or slash, MIME-encoded in JIS only
     * for the Japanese charsets.
     */
    MimeBodyPart getBodyPartToAttachFile(File file) throws Exception {
        MimeBodyPart mBodyPart = new MimeBodyPart();
        FileDataSource dataSource = new FileDataSource(file);
        mBodyPart.setDataHandler(new DataHandler(dataSource));
        String fileName = file.toString();
        // Keeps only the name after the last separator: C:\docs\a.pdf and /tmp/a.pdf both give
        // a.pdf. With neither separator present, pos is -1 and the whole string stays.
        int pos = Math.max(fileName.lastIndexOf("\\"), fileName.lastIndexOf("/"));
        if (pos != -1)
            fileName = fileName.substring(pos + 1, fileName.length());
        // Only the Japanese charsets get the name converted and MIME-encoded; any other charset
        // sets it unchanged.
        if (encoding.equals("iso-2022-jp") || encoding.equals("JIS"))
            fileName = MimeUtils.encodeMIME(Cp932.Cp932toJIS(fileName));
        mBodyPart.setFileName(fileName);
        return mBodyPart;
    }


    /**
     * Changes the Content-Type to multipart/alternative with the fixed boundary, keeping the
     * parameters from the first semicolon. For example, multipart/mixed; boundary=x becomes
     * multipart/alternative; boundary="______BoundaryOfDocument______".
     */
    private void convert2MultipartAlternative(MimeMultiPart4Custom mPart ) {
        String text = mPart.getContentType();

        if (text != null) {
            int pos;
            if ((pos = text.indexOf(";")) != -1)
                mPart.setContentType(
                    hackBoundary(
                        "multipart/alternative"
                            + text.substring(pos, text.length())
                    ));
        }
    }


    /**
     * Builds the mobile body from contentMobile in the same way as setupPlainMessage, but without
     * X-Priority or X-Mailer headers.
     */
    void setupMobileMessage(MimeMessage mMessage) throws Exception {

        if (this.replyAddress != null && this.replyAddress.trim().length() > 0) {
            mMessage.setReplyTo(new InternetAddress[] { new InternetAddress(this.replyAddress)});
        }

        String envelopFrom = AdToOneProperty.get("EnvelopFrom");
        if (envelopFrom != null && envelopFrom.trim().length() > 0) {
            mMessage.setHeader("Errors-To", envelopFrom);
        }

        String sender = AdToOneProperty.get("Sender");
        if (sender != null && sender.trim().length() > 0) {
            mMessage.setHeader("Sender", sender);
        }


        contentMobile = Cp932.Cp932toJIS(convertCRLF(contentMobile));
        contentMobile = convertCRLF(contentMobile);
        // Attachments are added only when MobileAttachFile reads as "true", case-insensitive; a
        // missing value counts as false.
        if (new Boolean(AdToOneProperty.get("MobileAttachFile"))
            .booleanValue()
            == true
            && attachFile != null
            && attachFile.trim().length() > 0) {
            MimeMultiPart4Custom mPart = new MimeMultiPart4Custom();
            MimeBodyPart mBodyPart = new MimeBodyPart();
            mBodyPart.setDataHandler(
                new DataHandler(
                    new MimeMessageHTML.ByteArrayDataSource(
                        this.contentMobile,
                        "text/plain",
                        this.encoding)));
            MimeMessageCustomID.hackHeaderPlain(mBodyPart, this.encoding);
            mPart.addBodyPart(mBodyPart);
            String[] attachFiles = BaseMessageFile.getAttachFiles(attachFile);
            for (int i = 0; i < attachFiles.length; i++) {
                mPart.addBodyPart(getBodyPartToAttachFile(new File(attachFiles[i])));
            }
            mPart.setContentType(hackBoundary(mPart.getContentType()));
            mMessage.setContent(mPart);
        }
        else
            mMessage.setText(contentMobile, encoding);

    }
    public void run() {
        int retryCount;
        MimeMessageCustomID message = null;

        try {
            // The receiver is optional; each use of it is skipped when the boss returns null.
            MailSendThreadStatusReciever statusReciever = this.boss.getSendStatusStatusReciever();
            if (statusReciever != null) {
                statusReciever.startThread(this, Res.getLocalizedString("ResSetupMessageFor") + this.recipientAddress);
            }
            Properties p = new Properties();
            p.put("mail.smtp.host", AdToOneProperty.get("SMTPServer"));
            p.put("mail.smtp.port", AdToOneProperty.get("SMTPPortNumber"));
            // SMTP socket read timeout of 60000 ms, one minute.
            p.put("mail.smtp.timeout", String.valueOf(60000));
            p.put("mail.smtp.auth", String.valueOf(AdToOneProperty.isSMTPAUTHLOGIN()));

            String envelopFrom = AdToOneProperty.get("EnvelopFrom");
            if (envelopFrom != null && envelopFrom.trim().length() > 0) {
                // Envelope sender for the SMTP dialogue, separate from the From header.
                p.put("mail.smtp.from", envelopFrom);
            }

            p.put("mail.smtp.localhost", "localhost");

            Session mailSession = null;
            // A session of its own, so the current settings (server, port, auth) apply to every
            // send, not those of the first send in this JVM.
            synchronized (this) {
                mailSession = Session.getInstance(p, null);
            }
            message = new MimeMessageCustomID(mailSession);
            // Custom headers go in first, so the Date, From, Subject and recipient headers set
            // afterwards replace any custom header of the same name.
            Hashtable customHeaders = BaseMessage.deserializeCustomHeader(customHeader);
            Enumeration keys = customHeaders.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                String value = (String) customHeaders.get(key);
                message.setHeader(key, value);
            }
            message.setSentDate(new Date());
            message.setFrom(new InternetAddress(senderAddr, senderPersonal));

			message.setSubject(subject);

            InternetAddress targetNamed[] = null;
            // The recipient name becomes the personal part only when it is non-empty.
            if (this.recipientName != null
                && recipientName.length() > 0) {
                targetNamed =
                    new InternetAddress[] { new InternetAddress(recipientAddress, recipientName)};
            }
            else {
                targetNamed =
                    new InternetAddress[] { new InternetAddress(recipientAddress)};
            }

            if (recipientAddress != null && recipientAddress.trim().length() > 0) {
                message.setRecipients(Message.RecipientType.TO, targetNamed);
            }
            if (cc != null && cc.trim().length() > 0) {
                message.setRecipients(Message.RecipientType.CC, separateAddress(cc));
            }
            if (bcc != null && bcc.trim().length() > 0) {
                message.setRecipients(Message.RecipientType.BCC, separateAddress(bcc));
            }
            // Any other mailType leaves the message without a body set here.
            if (this.mailType.equals("MAILTYPE_PLAIN"))
                this.setupPlainMessage(message);
            else if (this.mailType.equals("MAILTYPE_HTML"))
                this.setupHTMLMessage(message);
            else if (this.mailType.equals("MAILTYPE_MOBILE"))
                this.setupMobileMessage(message);

            // Two attempts in total: the loop tests the value before decrementing, so it runs with
            // 2 and 1 and stops at 0.
            retryCount = 2;

            message.updateHeaders();
            
            boolean useSmtpAuth = AdToOneProperty.isSMTPAUTHLOGIN();
            String username = AdToOneProperty.get("SMTPAuthUserID");
            String password = AdToOneProperty.get("SMTPAuthPassword");

            // Try sending up to twice; a successful send ends the loop.
            while (retryCount-- > 0) {
                try {
                    setProgressMessage(this, Res.getLocalizedString("ResSetupMessageFor") + recipientAddress);

                    if (sendEngine.equals("ENGINE_JAVAMAIL")) {
                        if (useSmtpAuth == true) {
                            Transport t = mailSession.getTransport("smtp");
                            // Connects to the configured server and port with the credentials;
                            // close runs in finally, so a failed send still releases the
                            // connection.
                            t.connect(AdToOneProperty.get("SMTPServer"), AdToOneProperty.getInt("SMTPPortNumber"), username, password);
                            try {
                                t.sendMessage(message, message.getAllRecipients());
                            }
                            finally {
                                t.close();
                            }
                        }
                        else 
                            Transport.send(message);
                        waitInterval();
                    }
                    else if (sendEngine.equals("ENGINE_SMTPRELAY")) {
                        try {
                            new MailSenderSMTPRelay(boss, this).send(recipientAddress, message);
                            waitInterval();
                        }
                        catch (Exception e) {
                            setProgressMessage(this, Res.getLocalizedString("ResSetupMessageFor") + recipientAddress);
                            Transport.send(message);
                            waitInterval();
                        }
                    }
                    else if (sendEngine.equals("ENGINE_SENDMAIL")) {
                        new MailSenderSendMail(boss, this).send(recipientAddress, message, this.encoding);
                        waitInterval();
                    }

                    // Success ends the loop and clears any failure from an earlier attempt. A
                    // failed attempt keeps its exception, so after two failures the second one is
                    // reported.
                    retryCount = 0;
                    exception = null;
                }
                catch (MessagingException e) {
                    exception = e;
                }
                catch (Exception e) {
                    exception = e;
                }
            }
        }
        catch (Exception e) {
            // A failure before the loop, such as a bad address or body setup, skips sending
            // entirely.
            exception = e;
        }
        // Setup failed before the message existed: the clients log the recipient from one.
        if (message == null) {
            message = new MimeMessageCustomID(Session.getInstance(new Properties()));
            try { message.setRecipients(Message.RecipientType.TO, recipientAddress); } catch (Exception e) { }
        }
        // Reports once per thread, with exception null on success.
        client.oneMailSent(message, this.mailType, this.mailIndex, exception);
        MailSendThreadStatusReciever statusReciever = this.boss.getSendStatusStatusReciever();
        if (statusReciever != null) {
            statusReciever.endThread(this);
        }

        // Wakes one thread waiting on the boss's monitor, after the result has been reported.
        synchronized (this.boss) {
            this.boss.notify();
        }
    }
    /**
     * Forwards to the boss's status receiver when one exists.
     */
    public void setProgressMessage(MailSenderThread thread, String string) {
        MailSendThreadStatusReciever receiver = this.boss.getSendStatusStatusReciever();
        if (receiver != null) {
            receiver.setProgressMessage(thread, string);
        }
    }

    /**
     * Pauses after each send for SendInterval seconds, so 3 waits 3000 ms; a missing or
     * non-numeric value gives 0 and no pause.
     */
    private void waitInterval() {
        try {
            int interval = 0;

            String s = AdToOneProperty.get("SendInterval");
            try {
                interval = Integer.parseInt(s);
            }
            catch (Exception e) {
                interval = 0;
            }
            if (interval == 0)
                return;
            setProgressMessage(this, Res.getLocalizedString("ResWaitingMessageFor") + recipientAddress);
            // Waits on this thread's own monitor, so a notify on this object ends the wait early.
            // A negative interval makes wait throw, and that exception is printed.
            synchronized (this) {
                this.wait(interval * 1000);
            }
        }
        catch (Exception es) {
            es.printStackTrace();
        }
    }
    // Adds a line feed after every carriage return that lacks one.
    protected String convertCRLF(String s) {
        StringBuffer buf = new StringBuffer(s);

        // Walks from the end so an inserted \n never shifts a position still to be checked. For
        // example, a\rb\r becomes a\r\nb\r\n, while an existing \r\n stays as it is. s must be
        // non-null.
        for (int i = buf.length() - 1; i >= 0; i--) {
            if (buf.charAt(i) == '\r') {
                if (i < buf.length() - 1) {
                    if (buf.charAt(i + 1) != '\n') {
                        buf.insert(i + 1, '\n');
                    }
                }
                else {
                    buf.append('\n');
                }
            }
        }
        return buf.toString();
    }
    /**
     * Splits on every comma and parses each piece as an address: a@x,b@y gives two addresses, and
     * a string without commas gives one. A piece that fails to parse throws AddressException.
     */
    private Address[] separateAddress(String str) throws AddressException {
        Vector v = new Vector();
        boolean fin = false;

        while (fin == false) {
            int index = str.indexOf(",");

            if (index == -1) {
                fin = true;
                v.addElement(str);
            }
            else {
                v.addElement(str.substring(0, index));
                str = str.substring(index + 1, str.length());
            }
        }
        InternetAddress[] addr = new InternetAddress[v.size()];

        for (int i = 0; i < addr.length; i++) {
            addr[i] = new InternetAddress((String) v.elementAt(i));
        }
        return addr;
    }
    /**
     * Replaces the value after the first charset= with iso-2022-jp, up to the next double quote
     * or, failing that, the next >. For example, content="text/html; charset=Shift_JIS"> becomes
     * content="text/html; charset=iso-2022-jp">. Without charset= or either end mark the text is
     * returned unchanged.
     */
    private String convertHTMLBody(String aOrgContents) {
        String update_text = "charset=";
        String search_text = "charset=";
        int start = aOrgContents.indexOf(search_text);
        if (start == -1)
            return aOrgContents;
        int end;
        if ((end = aOrgContents.indexOf("\"", start)) == -1)
            if ((end = aOrgContents.indexOf(">", start)) == -1)
                return aOrgContents;
        return aOrgContents.substring(0, start + update_text.length())
            + "iso-2022-jp"
            + aOrgContents.substring(end);
    }
}
