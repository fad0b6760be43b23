/*
 * Shows a read-only preview of one mail as the message processor renders it. Header fields appear
 * in a two-column grid, and the body appears in tabs: plain text always, plus HTML and mobile when
 * those options are on in the preferences. The owner pushes new inputs through updateBaseMail,
 * updateAddressTable and updateConvertTable. Each one hands its input to the shared
 * MessageProcessor and then calls updateView, which reads every header and body back out and
 * writes them to the widgets. Window size and position are read from the preferences on
 * construction and written back by close, so the preview reopens where it was left.
 */
package com.briteria.adtoonea;

import borland.jbcl.control.TabsetPanel;
import borland.jbcl.model.BasicMatrixContainer;

import com.briteria.adtoone.mail.BaseMessage;
import com.briteria.adtoone.mail.MatrixData;
import com.briteria.adtoone.mail.MessageProcessor;
import com.briteria.adtoone2.PmlProperty;
import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DimAndPoint;
import com.briteria.sol1.util.FontUtil;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.TextArea;
import java.awt.event.WindowEvent;
import java.util.Hashtable;

public class PreviewFrameMail extends Frame {
	Panel panel1 = new Panel();
	BorderLayout borderLayout1 = new BorderLayout();
	Panel panel2 = new Panel();
	Panel panel3 = new Panel();
	GridLayout gridLayout1 = new GridLayout();
	GridLayout gridLayout2 = new GridLayout();
	/**
	 * Sender and recipient names and addresses are kept apart because each shown field combines a
	 * name and an address. Each setter rebuilds that text from whichever parts are stored so far.
	 */
	private String recipientAddress;
	private String recipientName;
	private String senderAddress;
	private String senderName;
	MainFrameAWT mainFrame;
	/**
	 * Holds the base message, address table and conversion table between updates. Any single
	 * update therefore re-renders with the latest value of all three.
	 */
	private MessageProcessor processor;

	Label label1 = new Label();
	Label label2 = new Label();
	Label label3 = new Label();
	Label label4 = new Label();
	Label label5 = new Label();
	Label label6 = new Label();
	Label label7 = new Label();
	Label label8 = new Label();
	Label label9 = new Label();
	Label label10 = new Label();
	TextFieldReadOnly textFieldSender = new TextFieldReadOnly();
	TextFieldReadOnly textFieldReplyTo = new TextFieldReadOnly();
	TextFieldReadOnly textFieldRecipient = new TextFieldReadOnly();
	TextFieldReadOnly textFieldSubject = new TextFieldReadOnly();
	TextFieldReadOnly textFieldSendFlag = new TextFieldReadOnly();
	TextFieldReadOnly textFieldAttach = new TextFieldReadOnly();
	TextFieldReadOnly textFieldPriority = new TextFieldReadOnly();
	TextFieldReadOnly textFieldMailType = new TextFieldReadOnly();
	TextFieldReadOnly textFieldCc = new TextFieldReadOnly();
	TextFieldReadOnly textFieldBcc = new TextFieldReadOnly();
	TextFieldReadOnly textFieldCustomHeader = new TextFieldReadOnly();

	TabsetPanel tabsetPanel1 = new TabsetPanel();
	TextArea textAreaPlain = new TextArea();
	/**
	 * Both body panels are always created, but jbInit adds them to the tab set only when the
	 * matching preference option is on. updateView fills them either way.
	 */
	PreviewPanelMailHTML panelHTML = new PreviewPanelMailHTML();
	PreviewPanelMailMobile panelMobile = new PreviewPanelMailMobile();
	Label label12 = new Label();

	/**
	 * コンストラクタ.
	 */
	public PreviewFrameMail(final MainFrameAWT p_MF) {

		mainFrame = p_MF;
		processor = new MessageProcessor();

		// Needed so that processWindowEvent receives window events, including closing, without any
		// registered listener.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		// A layout failure is only printed, so construction carries on and the frame is still
		// created.
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		textAreaPlain.setFont(PmlProperty.getFont());

		super.setIconImage(IconImage.getImage("iconsmall.gif"));

		// フォント設定
		Font l_Font = FontUtil.getFont(PmlProperty.get(PmlProperty.PREF_FONT));

		textAreaPlain.setFont(l_Font);

		// 高さ、幅、表示場所
		DimAndPoint dimandpoint = new DimAndPoint(PmlProperty
				.get("PreviewFrameMail"));
		setSize(dimandpoint.getDimension());
		setLocation(dimandpoint.getPoint());
	}

	/**
	 * イベントProcess.
	 * 
	 * @param e
	 *            WindowEvent
	 */
	protected void processWindowEvent(final WindowEvent e) {
		// The superclass call keeps normal window handling. On closing, the frame is only hidden
		// and its geometry saved, not disposed, so it can be shown again with its contents intact.
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			setVisible(false);
			close();
		}
	}

	/**
	 * Close Action.
	 */
	public void close() {
		// Serialises the current size and position into one string under the key the constructor
		// reads.
		DimAndPoint dimandpoint = new DimAndPoint(this.getSize(), this
				.getLocation());
		PmlProperty.put("PreviewFrameMail", dimandpoint.toString());
	}

	private void jbInit() throws Exception {

		// レイアウトに関する設定


		panel1.setLayout(borderLayout1);

		panel2.setLayout(gridLayout1);
		// Both grids have 11 rows, so each label in panel2 lines up with the field at the same
		// position in panel3. The add order below decides which label goes with which field.
		gridLayout1.setRows(11);

		panel3.setLayout(gridLayout2);
		gridLayout2.setRows(11);

		label1.setText(Res.getLocalizedString("KEY96"));
		label2.setText(Res.getLocalizedString("KEY80"));

		textFieldRecipient.setEditable(false);
		setTitle(Res.getLocalizedString("menuItemPreviewTextWindow"));
		panel1.setBackground(SystemColor.menu);
		textFieldSubject.setEditable(false);
		textAreaPlain.setForeground(Color.red);
		textAreaPlain.setBackground(Color.white);
		textAreaPlain.setEditable(false);
		label3.setText(Res.getLocalizedString("EmailSendFlag") + ":");
		label6.setText(Res.getLocalizedString("MailType") + ":");
		textFieldSendFlag.setEditable(false);
		label4.setBackground(SystemColor.control);
		label4.setText(Res.getLocalizedString("attach"));
		label5.setText(Res.getLocalizedString("Priority") + ":");
		label7.setText(Res.getLocalizedString("CC") + ":");
		label8.setText(Res.getLocalizedString("BCC") + ":");
		label9.setText(Res.getLocalizedString("Sender") + ":");
		label10.setText(Res.getLocalizedString("ReplyTo") + ":");
		label12.setText(Res.getLocalizedString("CustomHeader") + ":");

		textFieldAttach.setEditable(false);
		panel2.setBackground(SystemColor.control);

		// レイアウト組み立て
		add(panel1, BorderLayout.NORTH);
		// panel2 takes its preferred width at the west and panel3 fills the remaining space, so
		// the labels stay narrow and the fields stretch.
		panel1.add(panel2, BorderLayout.WEST);

		panel1.add(panel3, BorderLayout.CENTER);

		// Labels go in the same order as the fields added below: send flag, mail type, sender,
		// reply-to, then label1 and label2 against recipient and subject, then attachment,
		// priority, CC, BCC and custom header. Reordering one side without the other attaches
		// fields to the wrong labels.
		panel2.add(label3, null);
		panel2.add(label6, null);

		panel2.add(label9, null);
		panel2.add(label10, null);

		panel2.add(label1, null);
		panel2.add(label2, null);

		panel2.add(label4, null);
		panel2.add(label5, null);
		panel2.add(label7, null);
		panel2.add(label8, null);
		panel2.add(label12, null);

		panel3.add(textFieldSendFlag, null);
		panel3.add(textFieldMailType, null);

		panel3.add(textFieldSender, null);

		panel3.add(textFieldReplyTo, null);
		panel3.add(textFieldRecipient, null);

		panel3.add(textFieldSubject, null);

		panel3.add(textFieldAttach, null);
		panel3.add(textFieldPriority, null);
		panel3.add(textFieldCc, null);
		panel3.add(textFieldBcc, null);
		panel3.add(textFieldCustomHeader, null);
		add(tabsetPanel1, BorderLayout.CENTER);

		// Tab titles are the localized mail-type names, which setMailType later matches to pick
		// the visible tab.
		tabsetPanel1.add(textAreaPlain, Res.getLocalizedString("MAILTYPE_PLAIN"));

		if (PmlProperty.getBoolean(PmlProperty.PREF_HTMLOPTION)) {
			tabsetPanel1.add(panelHTML, Res.getLocalizedString("MAILTYPE_HTML"));
		}
		if (PmlProperty.getBoolean(PmlProperty.PREF_MOBILEOPTION)) {
			tabsetPanel1.add(panelMobile, Res
					.getLocalizedString("MAILTYPE_MOBILE"));
		}
	}

	/**
	 * CC設定
	 * 
	 * @param cc
	 *            String
	 */
	private void setCc(final String cc) {
		textFieldCc.setText(cc);
	}

	/**
	 * BCC設定
	 * 
	 * @param bcc
	 *            String
	 */
	private void setBcc(final String bcc) {
		textFieldBcc.setText(bcc);
	}

	/**
	 * CustomHeader設定
	 * 
	 * @param p_CustomHeader
	 *            String
	 */
	private void setCustomHeader(final String p_CustomHeader) {
		textFieldCustomHeader.setText(p_CustomHeader);
	}

	/**
	 * Priority設定
	 * 
	 * @param pam_Priority
	 *            String
	 */
	private void setPriority(final String pam_Priority) {
		textFieldPriority.setText(pam_Priority);
	}

	/**
	 * Subject設定
	 * 
	 * @param pam_Subject
	 *            String
	 */
	private void setSubject(final String pam_Subject) {
		textFieldSubject.setText(pam_Subject);
	}

	/**
	 * Attach設定
	 * 
	 * @param s_Attach
	 *            String
	 */
	private void setAttachFile(final String s_Attach) {
		textFieldAttach.setText(s_Attach);
	}

	/**
	 * RecipientAddress設定
	 * 
	 * @param pam_RecipientAddress
	 *            String
	 */
	private void setRecipientAddress(final String pam_RecipientAddress) {
		// Stores the address and rebuilds the shown recipient from it and the last stored name.
		recipientAddress = pam_RecipientAddress;
		setRecipientText();
	}

	/**
	 * SenderAddress設定
	 * 
	 * @param pam_SenderAddress
	 *            String
	 */
	private void setSenderAddress(final String pam_SenderAddress) {
		senderAddress = pam_SenderAddress;
		setSenderText();
	}

	/**
	 * ReplyTo設定
	 * 
	 * @param repTo
	 *            String
	 */
	private void setReplyTo(final String repTo) {
		textFieldReplyTo.setText(repTo);
	}

	/**
	 * MailType設定
	 * 
	 * @param mtype
	 *            String
	 */
	private void setMailType(final String mtype) {
		// The mail-type key is localized for the field and again to select the tab whose title
		// equals that text, which is how jbInit named the tabs.
		textFieldMailType.setText(Res.getLocalizedString(mtype));
		tabsetPanel1.setSelectedTab(Res.getLocalizedString(mtype));
	}

	private void setRecipientName(final String pam_RecipientName) {
		recipientName = pam_RecipientName;
		setRecipientText();
	}

	private void setSenderName(final String p_SenderName) {
		senderName = p_SenderName;
		setSenderText();
	}

	/**
	 * Builds "name <address>" when the name has non-blank text, the bare address otherwise, and an
	 * empty string when no address is set. For example, name N with address A gives "N <A>", while
	 * a name of only spaces gives "A".
	 */
	private void setRecipientText() {
		String l_RecipientText = "";
		if (recipientAddress != null) {
			if (recipientName != null && recipientName.trim().length() > 0) {
				l_RecipientText = recipientName + " <" + recipientAddress + ">";
			} else {
				l_RecipientText = recipientAddress;
			}
		}
		textFieldRecipient.setText(l_RecipientText);
	}

	/**
	 * Same rule as setRecipientText, applied to the sender field.
	 */
	private void setSenderText() {
		String l_SenderText = "";
		if (senderAddress != null) {
			if (senderName != null && senderName.trim().length() > 0) {
				l_SenderText = senderName + " <" + senderAddress + ">";
			} else {
				l_SenderText = senderAddress;
			}
		}
		textFieldSender.setText(l_SenderText);
	}

	/**
	 * 本文設定（プレーン）
	 * 
	 * @param pam_ContentPlain
	 *            表示用本文
	 * @param pam_IsCurrent
	 *            現在の表示タイプはプレーンかどうか
	 */
	private void setContentPlain(final String pam_ContentPlain,
			final boolean pam_IsCurrent) {
		textAreaPlain.setText(pam_ContentPlain);
	}

	/**
	 * 本文設定（PC-HTML）
	 * 
	 * @param pam_Content
	 *            本文
	 * @param pam_IsCurrent
	 *            現在の表示タイプはPC-HTMLかどうか
	 */
	private void setContentHTML(final String pam_Content,
			final boolean pam_IsCurrent) {
		// The flag lets the HTML panel open a browser only when HTML is the mail's own type.
		panelHTML.setContentHTML(pam_Content, pam_IsCurrent);
	}

	/**
	 * 本文設定（モバイル）
	 * 
	 * @param pam_ContentMobile
	 *            表示用本文
	 * @param pam_IsCurrent
	 *            現在の表示タイプはMobileかどうか
	 */
	private void setContentMobile(final String pam_ContentMobile,
			final boolean pam_IsCurrent) {
		// Wrapping and length counting are left to the mobile panel.
		panelMobile.setContentMobile(pam_ContentMobile, pam_IsCurrent);
	}

	/**
	 * 送信有無設定
	 * 
	 * @param pam_IsSend
	 *            送信有無
	 */
	private void setSendFlagMail(final boolean pam_IsSend) {
		// Black marks a mail that will be sent. When the send flag is off, every header field and
		// all three body views turn red along with the not-sent text.
		Color l_Color;
		l_Color = Color.black;
		if (pam_IsSend) {
			textFieldSendFlag.setText(Res.getLocalizedString("KEY33"));
		} else {
			textFieldSendFlag.setText(Res.getLocalizedString("KEY34"));
			l_Color = Color.red;
		}
		textFieldSendFlag.setForeground(l_Color);
		textFieldMailType.setForeground(l_Color);
		textFieldSender.setForeground(l_Color);
		textFieldReplyTo.setForeground(l_Color);
		textFieldRecipient.setForeground(l_Color);
		textFieldSubject.setForeground(l_Color);
		textFieldAttach.setForeground(l_Color);
		textFieldPriority.setForeground(l_Color);
		textFieldCc.setForeground(l_Color);
		textFieldBcc.setForeground(l_Color);
		textFieldCustomHeader.setForeground(l_Color);
		textAreaPlain.setForeground(l_Color);
		// Reaches into the panels' package-visible text areas so the colour also covers the HTML
		// source and the mobile body.
		panelHTML.textAreaHTMLSource.setForeground(l_Color);
		panelMobile.textArea1.setForeground(l_Color);
	}

	/**
	 * 元メッセージ更新
	 * 
	 * @param p_BaseMessage
	 *            BaseMessage
	 */
	void updateBaseMail(final BaseMessage p_BaseMessage) {
		// Each of the three update entry points replaces one processor input and then re-renders
		// every field from the processor's current inputs.
		processor.setBaseMessage(p_BaseMessage);
		updateView();
	}

	/**
	 * updateAddressTable.
	 * 
	 * @param p_AddrTable
	 *            Hashtable
	 */
	public void updateAddressTable(final Hashtable p_AddrTable) {
		processor.setAddressTable(p_AddrTable);
		updateView();
	}

	/**
	 * 変換テーブル更新
	 * 
	 * @param pam_MatrixContainer
	 *            BasicMatrixContainer
	 */
	void updateConvertTable(final BasicMatrixContainer pam_MatrixContainer) {
		// Wraps the table model in MatrixData, the form the processor accepts.
		processor.setConversionTable(new MatrixData(pam_MatrixContainer));
		updateView();
	}

	/**
	 * 画面表示更新
	 */
	private void updateView() {

		setSendFlagMail(processor.getSendFlagEmail());

		// The name and address setters each rebuild the combined text. After both calls, the field
		// shows the final combination whichever of the two ran first.
		setSenderName(processor.getSenderName());
		setSenderAddress(processor.getSenderAddress());
		setReplyTo(processor.getReplyTo());
		setSubject(processor.getSubject());
		setRecipientAddress(processor.getRecipientAddress());
		setRecipientName(processor.getRecipientName());
		setAttachFile(processor.getAttachFile());
		setPriority(processor.getPriority());
		setCc(processor.getCc());
		setBcc(processor.getBcc());
		setCustomHeader(processor.getCustomHeader());

		// The mail-type string serves both as a Res key and as the value compared below, which
		// tells each body setter whether its type is the current one.
		String mailtype = processor.getMailType();
		setMailType(mailtype);

		// Every body is fetched, not only the current type's, so all tabs stay filled when the
		// user switches between them.
		setContentPlain(processor.getContentPlain(false, true), mailtype
				.equals("MAILTYPE_PLAIN"));
		setContentHTML(processor.getContentHTML(false), mailtype
				.equals("MAILTYPE_HTML"));
		setContentMobile(processor.getContentMobile(false), mailtype
				.equals("MAILTYPE_MOBILE"));
	}

}
