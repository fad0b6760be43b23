/*
 * Runs the main AWT editing window for a base message: a settings panel of header fields sits
 * above tabbed text areas for the plain, HTML and mobile bodies, with menus for file handling,
 * sending, tags and helper windows. Edits in any field flow through textValueChanged and
 * itemStateChanged into the modified flag. That flag enables Save and brings up the save prompt
 * before New, Open and Exit. updateBaseMail extracts conversion tags from every field, rebuilds
 * the tag menu and passes the tags to the conversion window and a fresh BaseMessage to the
 * previews. Sending first checks preferences and inputs, then hands the message, address table and
 * conversion data to a SenderThread, while the helper windows are created lazily and cached in
 * fields.
 */
package com.briteria.adtoonea;

import borland.jbcl.control.ButtonControl;
import borland.jbcl.control.TabsetPanel;

import com.briteria.adtoone.AdToOne;
import com.briteria.adtoone.AddressTable;
import com.briteria.adtoone.MainFrame;
import com.briteria.adtoone.MessageSender;
import com.briteria.adtoone.MessageSendingSuspender;
import com.briteria.adtoone.ShowHTMLPage;
import com.briteria.adtoone.SpamCheck;
import com.briteria.adtoone.TagExtractor;
import com.briteria.adtoone.mail.AdToOneProperty;
import com.briteria.adtoone.mail.BaseMessage;
import com.briteria.adtoone.mail.BaseMessageFile;
import com.briteria.adtoone.mail.MailSend;
import com.briteria.adtoone.mail.MatrixData;
import com.briteria.adtoone.mail.MessageProcessor;
import com.briteria.adtoone.ruc.RucData;
import com.briteria.adtoone2.PmlProperty;
import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogConfirm;
import com.briteria.sol1.awt.DialogOK;
import com.briteria.sol1.awt.DimAndPoint;
import com.briteria.sol1.io.RasWin32;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * Implements MainFrame so other code can read the base message through the public getters, and
 * registers itself as listener on its own fields, choices and text areas to track unsaved changes.
 */
public class MainFrameAWT extends Frame implements MainFrame, TextListener,
		ItemListener {
	BorderLayout borderLayout1 = new BorderLayout();
	/**
	 * The three body editors share one size and font. Only the plain one is always a tab; the HTML
	 * and mobile ones are added only under their options in jbInit, yet all three are always read,
	 * written and saved.
	 */
	TextArea textAreaPlain = new TextArea("", 5, 70, TextArea.SCROLLBARS_VERTICAL_ONLY);
	TextArea textAreaHTML = new TextArea("", 5, 70, TextArea.SCROLLBARS_VERTICAL_ONLY);
	TextArea textAreaIMode = new TextArea("", 5, 70, TextArea.SCROLLBARS_VERTICAL_ONLY);
	/**
	 * Holds this frame so the anonymous listeners and the exit handler can refer to it; it is
	 * assigned first thing in the constructor.
	 */
	MainFrameAWT mainFrame;
	/**
	 * Helper windows built lazily by their getters; on exit each is closed only if it was ever
	 * created.
	 */
	AddressTableWindow addressTable;
	PreviewFrameMail previewFrameMail;
	PreviewFrameFax previewFrameFax;
	ConversionFrame conversionFrame;
	LogFrame logFrame;
	AdToOne master;
	
	/**
	 * Number of upcoming text and item events to ignore; every event decrements it, and only an
	 * event that finds it at zero or below can set the modified flag.
	 */
	private int neglectModifiedEventCount;
	/**
	 * Value the ignore counter is reset to after a file is loaded or a new message is started.
	 */
	private int neglectMax = 0;
	
	/**
	 * True once the user has edited since the last load, save or New; it enables the Save item and
	 * triggers the save prompt.
	 */
	private boolean modified;
	/**
	 * File the message was loaded from or last saved to; null means the next save must ask the
	 * user for a name.
	 */
	private File openedFile;
	
	/**
	 * Builds the window in a fixed order: jbInit creates menus, panels and tabs, listeners are
	 * attached afterwards, the fields are then filled with defaults, and only then is the frame
	 * sized, placed and shown.
	 */
	public MainFrameAWT(AdToOne master) {
		this.master = master;
		mainFrame = this;
		setModified(false);
		neglectModifiedEventCount = 0;
		
		// The wait cursor covers the layout work and is reset to the default just before the frame
		// becomes visible.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			// Needed so processWindowEvent receives the close request; an exception from jbInit is
			// only printed, and construction continues with whatever had been built.
			enableEvents(AWTEvent.WINDOW_EVENT_MASK);
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}

		textAreaPlain.setFont(PmlProperty.getFont());
		textAreaHTML.setFont(PmlProperty.getFont());
		textAreaIMode.setFont(PmlProperty.getFont());

		// Every editable field reports to this frame, so a change in any of them can set the
		// modified flag.
		settingPanel.choiceSendFlag.addItemListener(this);
		settingPanel.textFieldSenderName.addTextListener(this);
		settingPanel.textFieldSenderAddress.addTextListener(this);
		settingPanel.textFieldReplyTo.addTextListener(this);
		settingPanel.textFieldAddress.addTextListener(this);
		settingPanel.textFieldFaxNo.addTextListener(this);
		settingPanel.textFieldName.addTextListener(this);
		settingPanel.textFieldSubject.addTextListener(this);
		settingPanel.textFieldAttach.addTextListener(this);
		settingPanel.choicePriority.addItemListener(this);
		settingPanel.textFieldBcc.addTextListener(this);
		settingPanel.textFieldCc.addTextListener(this);
		settingPanel.textFieldCustomHeader.addTextListener(this);
		textAreaPlain.addTextListener(this);
		textAreaHTML.addTextListener(this);
		textAreaIMode.addTextListener(this);
		// The preferred mail type is stored as a resource key; its localized text matches the tab
		// label given when the tab was added in jbInit.
		tabsetPanel1.setSelectedTab(Res.getLocalizedString(PmlProperty.get(PmlProperty.PREF_MAILTYPE)));

		// Starts from an empty message whose sender name, address and reply-to come from the
		// preferences.
		initializeBaseMessage();

		// The Help item's label depends on the freeware flag; jbInit leaves it blank, so it is set
		// here.
		if (PmlProperty.isFreeware()) {
			menuItemShareware.setLabel(Res.getLocalizedString("menuItemFreeware"));
		}
		else {
			menuItemShareware.setLabel(Res.getLocalizedString("menuItemShareware"));
		}
		
		super.setIconImage(IconImage.getImage("iconsmall.gif"));
		// Size and position come from the "MainFrame" preference, the same key the exit handler
		// writes.
		DimAndPoint dp = new DimAndPoint(PmlProperty.get("MainFrame"));
		setSize(dp.getDimension());
		setLocation(dp.getPoint());
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setVisible(true);
		
		// With the fax option on, the fax preview opens at start-up, which also runs
		// updateBaseMail for the fax side.
		if (PmlProperty.getBoolean(PmlProperty.PREF_FAXOPTION)) {
			menuItemPreviewFaxWindow_actionPerformed(null);
		}
	}
	

	/**
	 * Reports a height 20 pixels less than the frame's real height, so a 600 pixel tall frame
	 * returns 580; the exit handler stores this reduced size under "MainFrame".
	 */
	public Dimension getSize() {
		Dimension dim = super.getSize();
		dim = new Dimension(dim.width, dim.height - 20);
		return dim;
	}

	/**
	 * Rebuilds the address window when none exists or its invalid flag is set, passing both
	 * previews; the fax preview passed is null while the fax option is off.
	 */
	AddressTableWindow getAddressTable() {
		if (addressTable == null || addressTable.invalid) {
			addressTable = new AddressTableWindow(this, getPreviewFrameMail(), getPreviewFrameFax());
		}
		return addressTable;
	}

	/**
	 * Creates the mail preview on first use and returns the same instance afterwards.
	 */
	PreviewFrameMail getPreviewFrameMail() {
		if (previewFrameMail == null) {
			previewFrameMail = new PreviewFrameMail(this);
		}
		return previewFrameMail;
	}

	/**
	 * Built on first use with both previews; updateBaseMail calls this, so extracting tags creates
	 * the window even if it has never been shown.
	 */
	ConversionFrame getConversionFrame() {
		if (conversionFrame == null) {
			conversionFrame = new ConversionFrame(this, getPreviewFrameMail(), getPreviewFrameFax());
		}
		return conversionFrame;
	}

	/**
	 * As with the address window, a log window whose invalid flag is set is replaced by a new one.
	 */
	LogFrame getLogFrame() {
		if (logFrame == null || logFrame.invalid) {
			logFrame = new LogFrame();
		}
		return logFrame;
	}

	/**
	 * Returns null while the fax option is off; the fax menus and the start-up call that reach it
	 * exist only when that option is on.
	 */
	PreviewFrameFax getPreviewFrameFax() {
		if (PmlProperty.getBoolean(PmlProperty.PREF_FAXOPTION)) {
			if (previewFrameFax == null) {
				previewFrameFax = new PreviewFrameFax(this);
			}
		}
		return previewFrameFax;
	}

	/**
	 * These getters return the header fields exactly as typed, untrimmed, unlike getBaseMessage,
	 * which trims several of them.
	 */
	public String getBaseSubject(){
		return settingPanel.textFieldSubject.getText();
	}
	
	public String getBaseCc(){
		return settingPanel.textFieldCc.getText();
	}

	public String getBaseBcc(){
		return settingPanel.textFieldBcc.getText();
	}
	
	public String getBaseAttachFile(){
		return settingPanel.textFieldAttach.getText();
	}
	
	public String getBaseRecipientAddress(){
		return settingPanel.textFieldAddress.getText();
	}
	
	public String getBaseRecipientFaxNo(){
		return settingPanel.textFieldFaxNo.getText();
	}

	/**
	 * Returns the label of the selected priority entry, not its index.
	 */
	public String getPriority(){
		return settingPanel.choicePriority.getSelectedItem();
	}

	public String getBaseRecipientName(){
		return settingPanel.textFieldName.getText();
	}

	/**
	 * Body getters return the raw text of each editor, including editors whose tab is hidden
	 * because its option is off.
	 */
	public String getBaseContentPlain() {
		return textAreaPlain.getText();
	}

	public String getBaseContentHTML() {
		return textAreaHTML.getText();
	}
	
	public String getBaseContentMobile() {
		return textAreaIMode.getText();
	}
	
	/**
	 * Sets labels, shortcuts and listeners first, then assembles the menu bar, where the Ruc and
	 * Fax menus appear only under their options, and lays out the button strip, the settings panel
	 * and the body tabs.
	 */
	private void jbInit() throws Exception {
		setBackground(SystemColor.menu);
		setMenuBar(menuBar1);
		setTitle(Res.getLocalizedString("menuItemBaseTextWindow"));
		setLayout(borderLayout1);
		menuFile.setLabel(Res.getLocalizedString("menuFile"));
		menuFile.setShortcut(new MenuShortcut(KeyEvent.VK_X));
		menuItemOpen.setLabel(Res.getLocalizedString("menuItemOpen"));
			menuItemOpen.setShortcut(new MenuShortcut(KeyEvent.VK_O));
			menuItemOpen.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					menuItemOpen_actionPerformed(e);
				}
			});
			
		menuItemPreference.setLabel(Res.getLocalizedString("menuItemPreference"));
			menuItemPreference.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					menuItemPreference_actionPerformed(e);
				}
			});

		menuItemExit.setLabel(Res.getLocalizedString("menuItemExit"));
			menuItemExit.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					menuItemExit_actionPerformed(e);
				}
			});
		menuWindow.setLabel(Res.getLocalizedString("menuWindow"));
		menuItemAddressWindow.setLabel(Res.getLocalizedString("menuItemAddressWindow"));
			menuItemAddressWindow.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					menuItemAddressWindow_actionPerformed(e);
				}
			});
		// Raises this frame; mainFrame is used because inside the anonymous class this refers to
		// the listener.
		menuItemBaseTextWindow.setLabel(Res.getLocalizedString("menuItemBaseTextWindow"));
			menuItemBaseTextWindow.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					mainFrame.toFront();
				}
			});
		menuItemPreviewTextWindow.setLabel(Res.getLocalizedString("menuItemPreviewTextWindow"));
			menuItemPreviewTextWindow.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					menuItemPreviewTextWindow_actionPerformed(e);
				}
			});
		menuItemConvertWindow.setLabel(Res.getLocalizedString("menuItemConvertWindow"));
			menuItemConvertWindow.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					menuItemConvertWindow_actionPerformed(e);
				}
			});
			
		menuMail.setLabel(Res.getLocalizedString("menuMail"));
		menuItemCreateMails.setLabel(Res.getLocalizedString("menuItemCreateMails"));
			menuItemCreateMails.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					menuItemCreateMails_actionPerformed(e);
				}
			});
		menuItemResumeMails.setLabel(Res.getLocalizedString("menuItemResumeMails"));
			menuItemResumeMails.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					menuItemResumeMails_actionPerformed(e);
				}
			});
			
		menuHelp.setLabel(Res.getLocalizedString("menuHelp"));
		menuItemContents.setLabel(Res.getLocalizedString("menuItemContents"));
			menuItemContents.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					menuItemContents_actionPerformed(e);
				}
			});
		menuItemAbout.setLabel(Res.getLocalizedString("menuItemAbout"));
			menuItemAbout.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					menuItemAbout_actionPerformed(e);
				}
			});
		// Left blank here; the constructor sets the freeware or shareware label once jbInit has
		// finished.
		menuItemShareware.setLabel("");
			menuItemShareware.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					menuItemShareware_actionPerformed(e);
				}
			});
			
		menuItemNew.setLabel(Res.getLocalizedString("menuItemNew"));
			menuItemNew.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					menuItemNew_actionPerformed(e);
				}
			});
		menuItemSave.setLabel(Res.getLocalizedString("menuItemSave"));
			menuItemSave.setShortcut(new MenuShortcut(KeyEvent.VK_S));
			menuItemSave.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					menuItemSave_actionPerformed(e);
				}
			});
		menuItemSaveAs.setLabel(Res.getLocalizedString("menuItemSaveAs"));
			menuItemSaveAs.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					menuItemSaveAs_actionPerformed(e);
				}
			});
		// The File menu's address, convert and log items reuse the Window menu's handlers; convert
		// goes through menuItemConvert_actionPerformed to the same conversion handler.
		menuItemOpenAddress.setLabel(Res.getLocalizedString("menuItemOpenAddress"));
			menuItemOpenAddress.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					menuItemAddressWindow_actionPerformed(e);
				}
			});
		menuItemOpenConvert.setLabel(Res.getLocalizedString("menuItemConvert"));
			menuItemOpenConvert.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					menuItemConvert_actionPerformed(e);
				}
			});
		menuItemOpenLog.setLabel(Res.getLocalizedString("menuItemLog"));
			menuItemOpenLog.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					menuItemLog_actionPerformed(e);
				}
			});
		panel1.setLayout(borderLayout2);
		panel7.setLayout(borderLayout5);
		buttonControl1.setFont(new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 10));
		buttonControl1.setOrientation(1);
		buttonControl1.setLabel("adToOne");
		buttonControl1.setImage(IconImage.getImage("iconblack.gif"));
			buttonControl1.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					buttonControl1_actionPerformed(e);
				}
			});
		menuItemRecommend.setLabel(Res.getLocalizedString("RecommendThisTo"));
			menuItemRecommend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					menuItemRecommend_actionPerformed(e);
				}
			});
		
		menuRuc.setLabel(Res.getLocalizedString("Ruc"));
		menuItemRucDownload.setLabel(Res.getLocalizedString("RucDownload"));
			menuItemRucDownload.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					menuItemRucDownload_actionPerformed(e);
				}
			});
		menuItemRucInsert.setLabel(Res.getLocalizedString("RucInsert"));
			menuItemRucInsert.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					menuItemRucInsert_actionPerformed(e);
				}
			});
		menuItemRucInsertUnsubscribe.setLabel(Res.getLocalizedString("InsertURL4Remove"));
			menuItemRucInsertUnsubscribe.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					menuItemRucInsertUnsubscribe_actionPerformed(e);
				}
			});
			
		menuFax.setLabel(Res.getLocalizedString("Fax"));
		menuItemFaxPreview.setLabel(Res.getLocalizedString("Preview"));
			menuItemFaxPreview.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					menuItemPreviewFaxWindow_actionPerformed(e);
				}
			});
		// The Mail menu's preview opens the mail preview, while the Fax menu's preview item opens
		// the fax preview.
		menuItemMailPreivew.setLabel(Res.getLocalizedString("Preview"));
			menuItemMailPreivew.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					menuItemPreviewTextWindow_actionPerformed(e);
				}
			});
		menuItemSendFax.setLabel(Res.getLocalizedString("SendFax"));
			menuItemSendFax.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					menuItemSendFax_actionPerformed(e);
				}
			});
		menuItemResumeFax.setLabel(Res.getLocalizedString("ResumeFax"));
			menuItemResumeFax.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					menuItemResumeFax_actionPerformed(e);
				}
			});
		menuItemPreviewFaxWindow.setLabel(Res.getLocalizedString("FaxPreviewFrame"));
			menuItemPreviewFaxWindow.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					menuItemPreviewFaxWindow_actionPerformed(e);
				}
			});
		
		menuItemLogWindow.setLabel(Res.getLocalizedString("LogWindow"));
			menuItemLogWindow.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					menuItemLog_actionPerformed(e);
				}
			});
		
		menuMessage.setLabel(Res.getLocalizedString("menuMessage"));
		menuItemMessageTag.setLabel(Res.getLocalizedString("menuInsertTag"));
		menuItemMessageConversionTag.setLabel(Res.getLocalizedString("menuInsertTagConditional"));
		menuItemMessageNewConversionTag.setLabel(Res.getLocalizedString("menuOtherConversionTag"));
		// The separator is added before the new-tag item, so the conversion tags that
		// setupConversionTags inserts at index 0 sit above both.
		menuItemMessageConversionTag.addSeparator();

		panel1.setBackground(SystemColor.menu);
		panel2.setBackground(SystemColor.menu);
		menuItemMessageConversionTag.add(menuItemMessageNewConversionTag);
			menuItemMessageNewConversionTag.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					menuItemMessageNewConversionTag_actionPerformed(e);
				}
			});

		menuMessage.add(menuItemMessageTag);
		menuMessage.add(menuItemMessageConversionTag);
		panel2.setLayout(borderLayout3);
		tabsetPanel1.setLabels(null);
		tabsetPanel1.setTabsOnTop(true);
		
		menuBar1.add(menuFile);
		menuBar1.add(menuMessage);
		menuBar1.add(menuMail);
		// Menus are appended in display order; Ruc and Fax are shown only under their options,
		// although their items are built and wired either way.
		if (AdToOneProperty.isRuc()) {
			menuBar1.add(menuRuc);
		}
		if (PmlProperty.getBoolean(PmlProperty.PREF_FAXOPTION)) {
			menuBar1.add(menuFax);
		}
		menuBar1.add(menuWindow);
		menuBar1.add(menuHelp);
		
		menuFile.add(menuItemNew);
		menuFile.add(menuItemOpen);
		menuFile.addSeparator();
		menuFile.add(menuItemSave);
		menuFile.add(menuItemSaveAs);
		menuFile.addSeparator();
		menuFile.add(menuItemOpenAddress);
		menuFile.add(menuItemOpenConvert);
		menuFile.add(menuItemOpenLog);
		menuFile.addSeparator();
		menuFile.add(menuItemPreference);
		menuFile.addSeparator();
		menuFile.add(menuItemExit);
		menuWindow.add(menuItemBaseTextWindow);
		menuWindow.add(menuItemAddressWindow);
		menuWindow.add(menuItemPreviewTextWindow);
		if (PmlProperty.getBoolean(PmlProperty.PREF_FAXOPTION))
			menuWindow.add(menuItemPreviewFaxWindow);
		menuWindow.add(menuItemConvertWindow);
		menuWindow.add(menuItemLogWindow);
		menuMail.add(menuItemCreateMails);
		menuMail.add(menuItemResumeMails);
		menuMail.add(menuItemMailPreivew);
		menuRuc.add(menuItemRucInsert);
		menuRuc.add(menuItemRucInsertUnsubscribe);
		menuRuc.addSeparator();
		menuRuc.add(menuItemRucDownload);
		menuHelp.add(menuItemContents);
		menuHelp.addSeparator();
		menuHelp.add(menuItemShareware);
		menuHelp.add(menuItemRecommend);
		menuHelp.add(menuItemAbout);
		add(panel1, BorderLayout.NORTH);
		panel1.add(panel7, BorderLayout.NORTH);
		panel7.add(buttonPanel, BorderLayout.CENTER);
		panel7.add(buttonControl1, BorderLayout.EAST);
		add(panel2, BorderLayout.CENTER);
		panel2.add(settingPanel, BorderLayout.NORTH);
		panel2.add(tabsetPanel1, BorderLayout.CENTER);
		// Only the plain tab is always present. Every page is a TextArea, and the Ruc insert
		// handlers rely on that when they cast the selected page.
		tabsetPanel1.add(textAreaPlain, Res.getLocalizedString("MAILTYPE_PLAIN"));
		if (PmlProperty.getBoolean(PmlProperty.PREF_HTMLOPTION)) {
			tabsetPanel1.add(textAreaHTML, Res.getLocalizedString("MAILTYPE_HTML"));
		}
		if (PmlProperty.getBoolean(PmlProperty.PREF_MOBILEOPTION)) {
			tabsetPanel1.add(textAreaIMode, Res.getLocalizedString("MAILTYPE_MOBILE"));
		}
		tabsetPanel1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));

		menuFax.add(menuItemSendFax);
		menuFax.add(menuItemResumeFax);
		menuFax.add(menuItemFaxPreview);
		
	}
	
	
	/**
	 * Closing the window runs the same save prompt as File > Exit, so cancelling the prompt keeps
	 * the window open; other window events are not handled here.
	 */
	protected void processWindowEvent(WindowEvent e) {
		if(e.getID() == WindowEvent.WINDOW_CLOSING) {
			menuItemExit_actionPerformed(null);
		}
	}

	/**
	 * Picks a file, remembers its directory, offers to save unsaved edits, then loads it; only a
	 * successful read replaces the current file, clears the modified flag and refreshes the tags
	 * and both previews.
	 */
	void menuItemOpen_actionPerformed(ActionEvent e) {
		FileDialog fd = new FileDialog(this, Res.getLocalizedString("KEY90"), FileDialog.LOAD);
		// The dialog starts in the directory of the last base message opened or saved.
		String dirLastBaseMessage = PmlProperty.get(PmlProperty.PREF_LASTBASEMESSAGE);
		if (dirLastBaseMessage != null)
			fd.setDirectory(dirLastBaseMessage);
		fd.setVisible(true);
		String dir = fd.getDirectory();
		String file = fd.getFile();
		fd.dispose();
		// getDirectory returns null when the dialog is cancelled, in which case only the cursor
		// reset below runs.
		if (dir != null) {
			File chosenFile = new File(dir, file);
			if (chosenFile != null && chosenFile.exists()) {
				// The directory is remembered even if the save prompt below is then cancelled.
				PmlProperty.put(PmlProperty.PREF_LASTBASEMESSAGE, dir);
				// Cancel stops the open, OK saves first and stops if that save fails, and Discard
				// goes on without saving.
				if (modified) {
					DialogSaveChange dsc = new DialogSaveChange(this);
					dsc.setVisible(true);
					if (dsc.isCancel()) {
						return;
					}
					else if (dsc.isOK()) {
						if (!writeFile()) return;
					}
					else if (dsc.isDiscarded()) {}
					dsc.dispose();
				}

				try {
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					// A cancelled type choice or version 0 leaves the window with its old file.
					if (readFile(chosenFile)) {
						openedFile = chosenFile;
						setModified(false);
						updateBaseMail(true, true);
					}
				}
				catch (Exception ee) {
					// A read error is printed and reported in a dialog; the opened file and the
					// modified flag stay as they were.
					ee.printStackTrace();
					DialogOK dok = new DialogOK(this,
							Res.getLocalizedString("ERROR"),
							Res.getLocalizedString("CantReadBaseMessage"),
							DialogOK.ICON_ERROR,
							true);
					dok.setVisible(true);
					dok.dispose();
				}
			}
		}
		// Runs on every path that gets this far, including a cancelled file dialog and a failed
		// read.
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Reads into a fresh BaseMessage and copies every field into the window only afterwards, so a
	 * cancelled type choice or a version 0 result returns false with the window untouched.
	 */
	private boolean readFile(File file) throws Exception {
		BaseMessage bm = new BaseMessage();

		// A file of unknown version is read as plain text unless HTML or mobile is enabled; in
		// that case the user picks which body the content goes to.
		String mailType = "MAILTYPE_PLAIN";
		String version = BaseMessageFile.getVersion(file);
		if (version.equals("unknown")) {
			if (PmlProperty.getBoolean(PmlProperty.PREF_HTMLOPTION) ||
				PmlProperty.getBoolean(PmlProperty.PREF_MOBILEOPTION)) {
				DialogChooseBaseFileTarget dcbft = new DialogChooseBaseFileTarget(this);
				dcbft.setVisible(true);
				boolean canceled = dcbft.isCancel();
				mailType = dcbft.getSelectedMailType();
				dcbft.dispose();
				if (canceled) {
					return false;
				}
			}
		}

		// Returns the file's version number: 250 loads after a warning that the tag syntax
		// changed, 300 or more loads with no warning, and 0 stops the load.
		int versionNumber = BaseMessageFile.readBaseMail(file, bm, mailType);

		if (versionNumber == 0) {
			return false;
		}

		if (versionNumber < 300) {
			DialogConfirm dc = new DialogConfirm(this,
								Res.getLocalizedString("ERROR"),
								Res.getLocalizedString("WarnTagHadChanged"),
								DialogConfirm.ICON_ERROR,
								true);
			dc.setVisible(true);
			dc.dispose();
		}

		// Send flag and priority are selected by their stored labels, the same strings
		// getBaseMessage saves from getSelectedItem.
		settingPanel.choiceSendFlag.select(bm.getSendFlagCode());
		settingPanel.textFieldSenderName.setText(bm.getSenderName());
		settingPanel.textFieldSenderAddress.setText(bm.getSenderAddress());
		settingPanel.textFieldReplyTo.setText(bm.getReplyTo());
		settingPanel.textFieldSubject.setText(bm.getSubject());
		settingPanel.textFieldAddress.setText(bm.getAddress());
		settingPanel.textFieldName.setText(bm.getName());
		settingPanel.textFieldFaxNo.setText(bm.getFax());
		settingPanel.choicePriority.select(bm.getPriority());
		settingPanel.textFieldAttach.setText(bm.getAttach());
		settingPanel.textFieldCc.setText(bm.getCc());
		settingPanel.textFieldBcc.setText(bm.getBcc());
		settingPanel.textFieldCustomHeader.setText(bm.getCustomHeader());

		textAreaPlain.setText(bm.getContentPlain());
		textAreaHTML.setText(bm.getContentHTML());
		textAreaIMode.setText(bm.getContentMobile());

		// Resets the ignore counter to neglectMax once every field has been filled from the file.
		neglectModifiedEventCount = neglectMax;

		// The title is a fixed localized prefix plus the file name; writeFile sets the same form
		// after saving.
		setTitle(Res.getLocalizedString("KEY91") + file.getName());
		return true;
	}

	
	/**
	 * Returns false when the save dialog is cancelled or writing fails; a write error is shown, and
	 * callers then leave the message marked unsaved.
	 */
	private boolean writeFile() {
		// With no current file the user picks one; a cancelled dialog gives a null file name. The
		// chosen directory becomes the start directory for the next Open.
		if (openedFile == null) {
			FileDialog fd = new FileDialog(this, Res.getLocalizedString("KEY92"), FileDialog.SAVE);
			fd.setVisible(true);
			String dir = fd.getDirectory();
			String file = fd.getFile();
			if (file == null) {
				return false;
			}
			PmlProperty.put(PmlProperty.PREF_LASTBASEMESSAGE, dir);
			openedFile = new File(dir, file);
			fd.dispose();
		}
		
		try {
			// Writes a snapshot of the fields as they are now, not the content last loaded.
			BaseMessage bm = getBaseMessage();
			BaseMessageFile.writeBaseMail(openedFile, bm);
		}
		catch (IOException e) {
			DialogError.showErrorDialog(this, e.getMessage(), e);
			return false;
		}
		this.setTitle(Res.getLocalizedString("KEY91") + openedFile.getName());
		return true;
	}
	
	/**
	 * Keeps the flag and the Save item's enabled state in step, so Save is offered only when there
	 * is something to save.
	 */
	private void setModified(boolean modified) {
		this.modified = modified;
		menuItemSave.setEnabled(this.modified);
	}
	
	/**
	 * Builds a new message from the current fields on each call. Address, attachment, fax number,
	 * Cc, Bcc and custom header are trimmed, so " abc " becomes "abc", while names, sender,
	 * reply-to, subject and bodies are kept as typed.
	 */
	public BaseMessage getBaseMessage() {
		BaseMessage rtn = new BaseMessage();
		rtn.setSendFlagCode(settingPanel.choiceSendFlag.getSelectedItem());
		rtn.setSenderName(settingPanel.textFieldSenderName.getText());
		rtn.setSenderAddress(settingPanel.textFieldSenderAddress.getText());
		rtn.setReplyTo(settingPanel.textFieldReplyTo.getText());
		rtn.setSubject(settingPanel.textFieldSubject.getText());
		rtn.setAddress(settingPanel.textFieldAddress.getText().trim());
		rtn.setName(settingPanel.textFieldName.getText());
		rtn.setAttach(settingPanel.textFieldAttach.getText().trim());
		rtn.setFax(settingPanel.textFieldFaxNo.getText().trim());
		rtn.setPriority(settingPanel.choicePriority.getSelectedItem());
		rtn.setCc(settingPanel.textFieldCc.getText().trim());
		rtn.setBcc(settingPanel.textFieldBcc.getText().trim());
		rtn.setCustomHeader(settingPanel.textFieldCustomHeader.getText().trim());
		
		rtn.setContentPlain(textAreaPlain.getText());
		rtn.setContentHTML(textAreaHTML.getText());
		rtn.setContentMobile(textAreaIMode.getText());

		return rtn;
	}

	/**
	 * Writes to the current file, or asks for one when there is none, and clears the flag only on
	 * success.
	 */
	void menuItemSave_actionPerformed(ActionEvent e) {
		if (writeFile()) {
			setModified(false);
		}
	}

	/**
	 * Clearing the file first forces the name dialog; if that dialog is cancelled the file stays
	 * null, so a later Save asks again.
	 */
	void menuItemSaveAs_actionPerformed(ActionEvent e) {
		openedFile = null;
		if (writeFile()) {
			setModified(false);
		}
	}

	
	/**
	 * After the save prompt, stores the window geometry, closes whichever helper windows exist,
	 * saves the account properties and ends the process.
	 */
	void menuItemExit_actionPerformed(ActionEvent e) {
		if (modified) {
            DialogSaveChange dsc = new DialogSaveChange(this);
            dsc.setVisible(true);
            if (dsc.isCancel()) {	return;	}
            else if (dsc.isOK()) {
            	if (!writeFile()) return;
            }
            else if (dsc.isDiscarded()) {}
            dsc.dispose();
        }
		// Stored under the key the constructor reads at start-up; getSize here returns the reduced
		// height.
		PmlProperty.put("MainFrame", new DimAndPoint(mainFrame.getSize(), mainFrame.getLocation()).toString());
		if (conversionFrame != null) conversionFrame.close();
		if (addressTable != null) addressTable.close();
		if (previewFrameMail != null) previewFrameMail.close();
		if (previewFrameFax != null) previewFrameFax.close();
		if (logFrame != null) logFrame.close();
		// Properties are saved before System.exit below ends the process.
		PmlProperty.saveMultiAccountProperties();
		if (addressTable != null) addressTable.close();
		System.exit(0);
		master.endClient();
	}

	
	void menuItemSendFax_actionPerformed(ActionEvent e) {
		// checkErrorFax returns true when there is a problem, so a true result stops the send.
		if (checkErrorFax()) {
			return;
		}
		// The pages are drawn through the preview's canvas, so the preview must be open.
		menuItemPreviewFaxWindow_actionPerformed(e);

		// Address and conversion tables are taken from their windows at this moment. The send runs
		// on a SenderThread with the fax flag true and null Ruc data, where the resume handlers
		// pass saved Ruc data.
		AddressTable at = getAddressTable().getAddressTable();
		MatrixData md = new MatrixData(getConversionFrame().getConversionTale());
		
		new SenderThread(this,
						 getBaseMessage(),
						 at,
						 md,
						 true,
						 null
						 ).start();
	}
	
	/**
	 * Follows the same flow as a fax send but opens no preview; checkSpam always returns true, so
	 * it never stops the send.
	 */
	void menuItemCreateMails_actionPerformed(ActionEvent e) {
		if (checkErrorMail()) {
			return;
		}
		
		if (!checkSpam()) {
			return;
		}

		AddressTable at = getAddressTable().getAddressTable();
		MatrixData md = new MatrixData(getConversionFrame().getConversionTale());
		
		new SenderThread(this,
						 getBaseMessage(),
						 at,
						 md,
						 false,
						 null
						 ).start();
	}
	
	/**
	 * Resuming sends the message, address table, conversion data and Ruc data held by
	 * MessageSendingSuspender, not the current window contents.
	 */
	void menuItemResumeMails_actionPerformed(ActionEvent e) {
		if (!MessageSendingSuspender.isResumableMail()) {
			DialogOK dok = new DialogOK(this,
								Res.getLocalizedString("ERROR"),
								Res.getLocalizedString("NoFilesToResume"),
								DialogOK.ICON_ERROR,
								true);
			dok.setVisible(true);
			dok.dispose();
			return;
		}
		
		BaseMessage bm = MessageSendingSuspender.getBaseMessage();
		AddressTable at = MessageSendingSuspender.getAddressTable();
		MatrixData md = MessageSendingSuspender.getConversionTable();
		RucData rd = MessageSendingSuspender.getRucData();
		
		new SenderThread(this,
						 bm,
						 at,
						 md,
						 false,
						 rd
						 ).start();
	}

	/**
	 * Works like mail resume, but opens the fax preview first, as a new fax send does, and runs
	 * the thread with the fax flag true.
	 */
	void menuItemResumeFax_actionPerformed(ActionEvent e) {
		if (!MessageSendingSuspender.isResumableFax()) {
			DialogOK dok = new DialogOK(this,
								Res.getLocalizedString("ERROR"),
								Res.getLocalizedString("NoFilesToResume"),
								DialogOK.ICON_ERROR,
								true);
			dok.setVisible(true);
			dok.dispose();
			return;
		}
		menuItemPreviewFaxWindow_actionPerformed(e);
		
		BaseMessage bm = MessageSendingSuspender.getBaseMessage();
		AddressTable at = MessageSendingSuspender.getAddressTable();
		MessageSendingSuspender.getDelimiter();
		MatrixData md = MessageSendingSuspender.getConversionTable();
		RucData rd = MessageSendingSuspender.getRucData();
		
		new SenderThread(this,
						 bm,
						 at,
						 md,
						 true,
						 rd
						 ).start();
	}

	/**
	 * Always returns true, so it never blocks menuItemCreateMails.
	 */
	private boolean checkSpam() {
		return true;
	}

	/**
	 * Returns true after showing the first problem found. The checks run in this order: preference
	 * readiness, a loaded address table, then a non-empty fax number field.
	 */
	private boolean checkErrorFax() {
		String errorMessage = MessageSender.readyToSend(true);
		if (errorMessage != null && errorMessage.length() > 0) {
			DialogOK dok = new DialogOK(this,
					Res.getLocalizedString("ERROR"),
					Res.getLocalizedString("SetPreferenceBeforeSend") + ":" + errorMessage,
					DialogOK.ICON_ERROR,
					true);
			dok.setVisible(true);
			dok.dispose();
			
			// After the error, the preferences dialog opens at once and its changes apply unless
			// it is cancelled; the send still stops and must be started again.
			DialogPreference dp = new DialogPreference(this);
			dp.setVisible(true);
			Vector v = dp.getTableList();
			if (!dp.isCancel()) {
				PmlProperty.set2Property(v);
			}
			dp.dispose();
			return true;
		}
		
		if (getAddressTable().getAddressTable() == null) {
			DialogOK dok = new DialogOK(this,
					Res.getLocalizedString("ERROR"),
					Res.getLocalizedString("KEY94") ,
					DialogOK.ICON_ERROR,
					true);
			dok.setVisible(true);
			dok.dispose();
			return true;
		}
		if (settingPanel.textFieldFaxNo.getText().length() == 0) {
			DialogOK dok = new DialogOK(this,
					Res.getLocalizedString("ERROR"),
					Res.getLocalizedString("KEY95"),
					DialogOK.ICON_ERROR,
					true);
			dok.setVisible(true);
			dok.dispose();
			return true;
		}
		return false;
	}

	/**
	 * Returns true after showing the first problem found. The order is: preferences not ready, no
	 * address table, unsaved address table edits, no To, Cc or Bcc, empty subject, empty sender,
	 * empty To, and finally To repeated as the sender, Cc or Bcc.
	 */
	private boolean checkErrorMail() {
		String errorMessage = MessageSender.readyToSend(false);
		if (errorMessage != null && errorMessage.length() > 0) {
			DialogError.showErrorDialog(this, Res.getLocalizedString("SetPreferenceBeforeSend") + ":" + errorMessage, null);

			DialogPreference dp = new DialogPreference(this);
			dp.setVisible(true);
			Vector v = dp.getTableList();
			if (!dp.isCancel()) {
				PmlProperty.set2Property(v);
			}
			dp.dispose();
			return true;
		}
		if (getAddressTable().getAddressTable() == null) {
			DialogError.showErrorDialog(this, Res.getLocalizedString("KEY94"), null);
			return true;
		}

		if (getAddressTable().isModified()) {
			DialogError.showErrorDialog(this, Res.getLocalizedString("NeedSave"), null);
			return true;
		}
		
		String toAddressCheck = settingPanel.textFieldAddress.getText().trim();
		String ccAddressCheck = settingPanel.textFieldCc.getText().trim();
		String bccAddressCheck = settingPanel.textFieldBcc.getText().trim();
		String senderAddressCheck = settingPanel.textFieldSenderAddress.getText().trim();
		String replyToAddressCheck = settingPanel.textFieldReplyTo.getText().trim();
		String envelopFromAddressCheck = PmlProperty.get(PmlProperty.PREF_ENVELOPFROM);
		// One filled recipient field passes this check, but a message with only Cc still fails the
		// To check below.
		if (toAddressCheck.length() == 0 &&
			ccAddressCheck.length() == 0 &&
			bccAddressCheck.length() == 0) {
			DialogError.showErrorDialog(this, Res.getLocalizedString("KEY95"), null);
			return true;
		}
		
		String subject = settingPanel.textFieldSubject.getText().trim();
		if (subject.length() == 0) {
			DialogError.showErrorDialog(this, Res.getLocalizedString("EmptySubject"), null);
			return true;
		}

		String sender = senderAddressCheck;
		String address = toAddressCheck;

		if (sender == null || (sender.trim().length() == 0)) {
			DialogError.showErrorDialog(this, Res.getLocalizedString("illegalFormat") + Res.getLocalizedString("SenderAddress") + " " + sender, null);
			return true;
		}

		if (address == null || (address.trim().length() == 0)) {
			DialogError.showErrorDialog(this, Res.getLocalizedString("illegalFormat") + Res.getLocalizedString("KEY79") + " " + address, null);
			return true;
		}

		// These compare whole trimmed strings: To "x" with Cc "x" is rejected, while To "x" with
		// Cc "x, y" passes.
		if (sender.trim().equals(address.trim())) {
			DialogError.showErrorDialog(this, Res.getLocalizedString("illegalFormat") + Res.getLocalizedString("SenderAddress") + " " + sender, null);
			return true;
		}

		if (ccAddressCheck.trim().equals(address.trim())) {
			DialogError.showErrorDialog(this, Res.getLocalizedString("illegalFormat") + Res.getLocalizedString("CC") + " " + ccAddressCheck, null);
			return true;
		}

		if (bccAddressCheck.trim().equals(address.trim())) {
			DialogError.showErrorDialog(this, Res.getLocalizedString("illegalFormat") + Res.getLocalizedString("BCC") + " " + bccAddressCheck, null);
			return true;
		}

		return false;
	}

	/**
	 * Runs a SpamCheck thread while its dialog is shown and waits up to 30*1000 ms, 30 seconds,
	 * for the thread to finish. Returns true only when no spam was found, the server answered, and
	 * mayS is not set.
	 */
	boolean checkServer(String subject, String bodyPlain,
						String bodyHTML, String bodyMobile, boolean disconnect) {
		String senderAddressCheck = settingPanel.textFieldSenderAddress.getText();
		String replyToAddressCheck = settingPanel.textFieldReplyTo.getText();
		String senderNameCheck = settingPanel.textFieldSenderName.getText();
		
		DialogSpamCheckingAWT dlgSpamChecking = new DialogSpamCheckingAWT(this);
		SpamCheck spamCheck = new SpamCheck(dlgSpamChecking,
							 senderAddressCheck,
							 replyToAddressCheck,
							 senderNameCheck,
							 subject,
							 bodyPlain,
							 bodyHTML,
							 bodyMobile);

		spamCheck.start();
		dlgSpamChecking.setVisible(true);

		try{
			// An interruption of the wait is only printed; the results are read whether or not the
			// thread has finished.
			spamCheck.join(30*1000);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		boolean continued = !spamCheck.isSpam() && !spamCheck.isServerDown();
		if (dlgSpamChecking != null) {
			dlgSpamChecking.dispose();
		}
		
		// A spam result, or mayS already set, stores "true" under the PREF_MAYS id, drops the
		// dial-up link if asked, and refuses the send.
		if (spamCheck.isSpam() ||
			PmlProperty.mayS())
		{
			String strmayS = PmlProperty.PREF_MAYS.getID();
			PmlProperty.put(strmayS, "true");
			disconnectRAS(disconnect);
			DialogOK dok = new DialogOK(this,
					Res.getLocalizedString("CantSend"),
					Res.getLocalizedString("DetectSpam"),
					DialogOK.ICON_CONFIRM,
					true);
			dok.setVisible(true);
			dok.dispose();
			continued = false;
		}
		// A server-down result is reported on its own and also refuses the send; both dialogs can
		// appear in one call.
		if (spamCheck.isServerDown()) {
			disconnectRAS(disconnect);
			DialogOK dok = new DialogOK(this,
					Res.getLocalizedString("ServerDown1"),
					Res.getLocalizedString("ServerDown2"),
					DialogOK.ICON_CONFIRM,
					true);
			dok.setVisible(true);
			dok.dispose();
			continued = false;
		}
		return continued;
	}

	/**
	 * Disconnects only when the caller asks for it and the RAS-connect preference is on.
	 */
	void disconnectRAS(boolean disconnect) {
		if (disconnect && PmlProperty.getBoolean(PmlProperty.PREF_RASCONNECT)) {
			RasWin32 ras = new RasWin32();
			ras.disconnectRAS();
		}
	}

	/**
	 * Size and place are restored from the preferences only when the window is not already
	 * showing, so a visible window keeps its position and is just raised.
	 */
	void menuItemAddressWindow_actionPerformed(ActionEvent e) {
		AddressTableWindow addressTableWindow = getAddressTable();
		if (!addressTableWindow.isVisible()) {
			DimAndPoint dp = new DimAndPoint(PmlProperty.get("AddressTable"));
			addressTableWindow.setSize(dp.getDimension());
			addressTableWindow.setLocation(dp.getPoint());
			addressTableWindow.setVisible(true);
		}
		addressTableWindow.toFront();
	}

	/**
	 * Opens or raises the mail preview, then refreshes only the mail side from the current fields.
	 */
	void menuItemPreviewTextWindow_actionPerformed(ActionEvent e) {
		if (previewFrameMail == null) {
			previewFrameMail = getPreviewFrameMail();
		}
		if (!previewFrameMail.isVisible()) {
			DimAndPoint dp = new DimAndPoint(PmlProperty.get("PreviewFrameMail"));
			previewFrameMail.setSize(dp.getDimension());
			previewFrameMail.setLocation(dp.getPoint());
			previewFrameMail.setVisible(true);
		}
		previewFrameMail.toFront();

		updateBaseMail(true, false);
	}
	
	
	/**
	 * Fax counterpart of the mail preview handler; refreshes only the fax side.
	 */
	void menuItemPreviewFaxWindow_actionPerformed(ActionEvent e) {
		if (previewFrameFax == null) {
			previewFrameFax = getPreviewFrameFax();
		}
		if (!previewFrameFax.isVisible()) {
			DimAndPoint dp = new DimAndPoint(PmlProperty.get("PreviewFrameFax"));
			previewFrameFax.setSize(dp.getDimension());
			previewFrameFax.setLocation(dp.getPoint());
			previewFrameFax.setVisible(true);
		}
		previewFrameFax.toFront();

		updateBaseMail(false, true);
	}

	void menuItemConvertWindow_actionPerformed(ActionEvent e) {
		if (conversionFrame == null) {
			conversionFrame = getConversionFrame();
		}
		// Tags are refreshed before the window is shown, so it opens with the tags of the current
		// text.
		updateBaseMail(true, true);
		if (!conversionFrame.isVisible()) {
			DimAndPoint dp = new DimAndPoint(PmlProperty.get("ConversionFrame"));
			conversionFrame.setSize(dp.getDimension());
			conversionFrame.setLocation(dp.getPoint());
			conversionFrame.setVisible(true);
		}
		conversionFrame.toFront();
	}
	
	void menuItemLog_actionPerformed(ActionEvent e) {
		// Stores the getter's result, so a log window rebuilt after being marked invalid replaces
		// the old reference.
		logFrame = getLogFrame();
		if (!logFrame.isVisible()) {
			DimAndPoint dp = new DimAndPoint(PmlProperty.get("LogFrame"));
			logFrame.setSize(dp.getDimension());
			logFrame.setLocation(dp.getPoint());
			logFrame.setVisible(true);
		}
		logFrame.toFront();
	}

	void menuItemContents_actionPerformed(ActionEvent e) {
		// The help index path is the working directory followed by a localized relative path.
		ShowHTMLPage.show(System.getProperty("user.dir") + Res.getLocalizedString("_doc_index_html"));
	}

	void menuItemShareware_actionPerformed(ActionEvent e) {
		DialogShareware dsw = new DialogShareware(this);
		dsw.setVisible(true);
		dsw.dispose();
	}
	
	void menuItemAbout_actionPerformed(ActionEvent e) {
		DialogAbout dab = new DialogAbout(this);
		dab.setVisible(true);
		dab.dispose();
	}

	/**
	 * Uses the same save prompt as Open and Exit, then resets every field and forgets the file, so
	 * the next Save asks for a name.
	 */
	void menuItemNew_actionPerformed(ActionEvent e) {
		if (modified) {
            DialogSaveChange dsc = new DialogSaveChange(this);
            dsc.setVisible(true);
            if (dsc.isCancel()) {	return;	}
            else if (dsc.isOK()) {
            	if (!writeFile()) return;
            }
            else if (dsc.isDiscarded()) {}
            dsc.dispose();
        }

        initializeBaseMessage();
		neglectModifiedEventCount = neglectMax;
		setModified(false);
		openedFile = null;
	}

	/**
	 * Sender name, address and reply-to come from the preferences; the send flag gets the first
	 * entry, priority the third (index 2), and every other field is emptied.
	 */
	void initializeBaseMessage() {
        settingPanel.choiceSendFlag.select(0);
        settingPanel.textFieldSenderName.setText(PmlProperty.get(PmlProperty.PREF_SENDERNAME));
        settingPanel.textFieldSenderAddress.setText(PmlProperty.get(PmlProperty.PREF_MAILADDRESS));
		settingPanel.textFieldReplyTo.setText(PmlProperty.get(PmlProperty.PREF_REPLYTO));
        settingPanel.textFieldAddress.setText("");
        settingPanel.textFieldFaxNo.setText("");
        settingPanel.textFieldName.setText("");
        settingPanel.textFieldSubject.setText("");
        settingPanel.textFieldAttach.setText("");
        settingPanel.choicePriority.select(2);
        settingPanel.textFieldBcc.setText("");
		settingPanel.textFieldCc.setText("");
		settingPanel.textFieldCustomHeader.setText("");
        textAreaPlain.setText("");
        textAreaHTML.setText("");
        textAreaIMode.setText("");
	}


	/**
	 * Only OK applies the settings table. Fonts are reapplied either way, to the three editors and
	 * to the mail preview's plain area, and that call creates the preview if it does not exist
	 * yet.
	 */
	void menuItemPreference_actionPerformed(ActionEvent e) {
		DialogPreference dp = new DialogPreference(this);
		dp.setVisible(true);
		if (dp.isOK()) {
			Vector v = dp.getTableList();
			PmlProperty.set2Property(v);
		}
		dp.dispose();
		textAreaPlain.setFont(PmlProperty.getFont());
		textAreaHTML.setFont(PmlProperty.getFont());
		textAreaIMode.setFont(PmlProperty.getFont());
		getPreviewFrameMail().textAreaPlain.setFont(PmlProperty.getFont());
	}
	
	/**
	 * The counter is decremented after the test: at 2, the next two events are ignored and the
	 * third, finding 0, sets the modified flag. Once the message is modified, later events return
	 * early.
	 */
	public void textValueChanged(TextEvent e) {
		if (neglectModifiedEventCount-- > 0) {
			return;
		}
		else {
			if (modified) return;
		}
		setModified(true);
	}

	
	/**
	 * Replaces the conversion tag items with those in conversionTags, a vector of per-field tag
	 * vectors. Removal walks backwards so indices stay valid, and only labels starting with "[[@"
	 * are removed, which keeps the separator and the new-tag item.
	 */
	public void setupConversionTags(Vector conversionTags) {
		for (int i = menuItemMessageConversionTag.getItemCount() - 1; i >= 0; i--) {
			MenuItem item = menuItemMessageConversionTag.getItem(i);
			if (item.getLabel().startsWith("[[@")) {
				menuItemMessageConversionTag.remove(item);
			}
		}
		for (int i = 0; i < conversionTags.size(); i++) {
			Vector v = (Vector)conversionTags.elementAt(i);
			for (int j = 0; j < v.size(); j++) {
				MenuItem menuItemTag = new MenuItem((String)v.elementAt(j));
				// Each item is inserted at index 0, so the order reverses: tags A then B are
				// listed as B, A above the separator. A tag found in two fields gets two items.
				menuItemMessageConversionTag.insert(menuItemTag, 0);
				menuItemTag.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						String label = e.getActionCommand();
						// A click inserts the tag at the caret, then refreshes the tag lists and
						// the previews.
						insertTextToActiveTextComponent(label);
						updateBaseMail(true, true);
					}
				});
			}
		}
	}

	private void insertTextToActiveTextComponent(String s) {
		// Inserts only when focus is on a text field or text area; anything else does nothing.
		// The most recent focus owner, since the frame is not yet focused again right after a dialog.
		Component component = getMostRecentFocusOwner();
		if (component instanceof TextField) {
			TextField tf = (TextField)component;
            int pos = tf.getCaretPosition();
            String org = tf.getText();
            String edt ;
            // A caret past the end appends; otherwise the text is spliced in, so "abcd" with caret
            // 2 and "[[x]]" gives "ab[[x]]cd" with the caret at 7.
            if (pos > org.length()) {
                edt = org + s;
            }
            else {
	            edt = org.substring(0, pos) + s + org.substring(pos);
            }
    		tf.setText(edt);
    		tf.setCaretPosition(pos + s.length());
		}
		else if (component instanceof TextArea) {
			TextArea ta = (TextArea)component;
            // TextArea inserts at a position itself, so no splicing is needed.
            ta.insert(s, ta.getCaretPosition());
		}
	}
	
	/**
	 * Rebuilds the replacement tag submenu, wrapping each id, so "name" becomes "[[name]]"; a null
	 * or empty array leaves the submenu empty. Unlike conversion tags, clicking one does not
	 * refresh the previews.
	 */
	public void setReplacementTags(String[] ids) {
		menuItemMessageTag.removeAll();
		if (ids == null || ids.length == 0) {
			return;
		}
		for (int i = 0; i < ids.length; i++) {
			String id = ids[i];
			MenuItem item = new MenuItem("[["+id+"]]");
			menuItemMessageTag.add(item);
			item.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					String itemLabel = e.getActionCommand();
					insertTextToActiveTextComponent(itemLabel);
				}
			});
		}
	}


	/**
	 * Choice changes follow the same counting rule as text changes and share the same counter.
	 */
	public void itemStateChanged(ItemEvent e) {
		if (neglectModifiedEventCount-- > 0) {
			return;
		}
		else {
			if (modified) return;
		}
		setModified(true);
	}
	
	void buttonControl1_actionPerformed(ActionEvent e) {
		// The logo button opens a page whose location is a localized resource.
		ShowHTMLPage.show(Res.getLocalizedString("http_www_briteria_com"));
	}

	void menuItemConvert_actionPerformed(ActionEvent e) {
		menuItemConvertWindow_actionPerformed(null);
	}
	
	/**
	 * Extracts conversion tags from the ten header fields and the three bodies, rebuilds the tag
	 * menu, hands the same vector to the conversion window, then sends a fresh BaseMessage to the
	 * previews chosen by the two flags.
	 */
	void updateBaseMail(boolean updateMail, boolean updateFax){			
		Vector conversionTags = new Vector();
		TagExtractor tePmlSenderName =				new TagExtractor(settingPanel.textFieldSenderName.getText());
		TagExtractor tePmlSenderAddress =			new TagExtractor(settingPanel.textFieldSenderAddress.getText());
		TagExtractor tePmlReplyTo =					new TagExtractor(settingPanel.textFieldReplyTo.getText());
		TagExtractor tePmlToTextFieldAddress =		new TagExtractor(settingPanel.textFieldAddress.getText());
		TagExtractor tePmlToTextFieldName =			new TagExtractor(settingPanel.textFieldName.getText());
		TagExtractor tePmlSubject =					new TagExtractor(settingPanel.textFieldSubject.getText());
		TagExtractor tePmlAttach =					new TagExtractor(settingPanel.textFieldAttach.getText());
		TagExtractor tePmlCc =						new TagExtractor(settingPanel.textFieldCc.getText());
		TagExtractor tePmlBcc =						new TagExtractor(settingPanel.textFieldBcc.getText());
		TagExtractor tePmlCustom =					new TagExtractor(settingPanel.textFieldCustomHeader.getText());
		TagExtractor tePlain =						new TagExtractor(textAreaPlain.getText());
		TagExtractor teHTML =						new TagExtractor(textAreaHTML.getText());
		TagExtractor teIMode =						new TagExtractor(textAreaIMode.getText());
		// The conversion window receives the lists in this order: sender name, sender address,
		// reply-to, address, name, subject, attachment, Cc, Bcc, custom header, plain, HTML,
		// mobile.
		conversionTags.addElement(tePmlSenderName.getConversionTag());
		conversionTags.addElement(tePmlSenderAddress.getConversionTag());
		conversionTags.addElement(tePmlReplyTo.getConversionTag());
		conversionTags.addElement(tePmlToTextFieldAddress.getConversionTag());
		conversionTags.addElement(tePmlToTextFieldName.getConversionTag());
		conversionTags.addElement(tePmlSubject.getConversionTag());
		conversionTags.addElement(tePmlAttach.getConversionTag());
		conversionTags.addElement(tePmlCc.getConversionTag());
		conversionTags.addElement(tePmlBcc.getConversionTag());
		conversionTags.addElement(tePmlCustom.getConversionTag());
		conversionTags.addElement(tePlain.getConversionTag());
		conversionTags.addElement(teHTML.getConversionTag());
		conversionTags.addElement(teIMode.getConversionTag());
		
		setupConversionTags(conversionTags);

		getConversionFrame().updateBaseMail(conversionTags);
		
		new MessageProcessor();
		// The fax preview is updated only when asked and the fax option is on, since
		// getPreviewFrameFax returns null otherwise.
		BaseMessage bmAfterConvert = getBaseMessage();
		if (updateMail) {
			getPreviewFrameMail().updateBaseMail(bmAfterConvert);
		}
		if (updateFax && PmlProperty.getBoolean(PmlProperty.PREF_FAXOPTION)) {
			getPreviewFrameFax().updateBaseMail(bmAfterConvert);
		}
	}


	/**
	 * The menu objects are created by field initializers before the constructor body runs, so
	 * jbInit can label and assemble them.
	 */
	MenuBar menuBar1 = new MenuBar();
	Menu menuFile = new Menu();
	MenuItem menuItemNew = new MenuItem();
	MenuItem menuItemOpen = new MenuItem();
	MenuItem menuItemSave = new MenuItem();
	MenuItem menuItemSaveAs = new MenuItem();
	MenuItem menuItemOpenAddress = new MenuItem();
	MenuItem menuItemOpenConvert = new MenuItem();
	MenuItem menuItemOpenLog = new MenuItem();
	MenuItem menuItemPreference = new MenuItem();
	MenuItem menuItemExit = new MenuItem();
	Menu menuMessage = new Menu();
	/**
	 * Submenus filled at run time: replacement tags by setReplacementTags, conversion tags by
	 * setupConversionTags.
	 */
	Menu menuItemMessageTag = new Menu();
	Menu menuItemMessageConversionTag = new Menu();
	MenuItem menuItemMessageNewConversionTag = new MenuItem();
	Menu menuMail = new Menu();
	MenuItem menuItemCreateMails = new MenuItem();
	MenuItem menuItemResumeMails = new MenuItem();
	Menu menuWindow = new Menu();
	MenuItem menuItemAddressWindow = new MenuItem();
	MenuItem menuItemBaseTextWindow = new MenuItem();
	MenuItem menuItemPreviewTextWindow = new MenuItem();
	MenuItem menuItemConvertWindow = new MenuItem();
	MenuItem menuItemLogWindow = new MenuItem();
	Menu menuRuc = new Menu();
	MenuItem menuItemRucInsert = new MenuItem();
	MenuItem menuItemRucInsertUnsubscribe = new MenuItem();
	MenuItem menuItemRucDownload = new MenuItem();
	Menu menuFax = new Menu();
	MenuItem menuItemFaxInsertHeader = new MenuItem();
	MenuItem menuItemFaxPreview = new MenuItem();
	MenuItem menuItemMailPreivew = new MenuItem();
	MenuItem menuItemSendFax = new MenuItem();
	MenuItem menuItemResumeFax = new MenuItem();
	MenuItem menuItemPreviewFaxWindow = new MenuItem();
	Menu menuHelp = new Menu();
	MenuItem menuItemContents = new MenuItem();
	MenuItem menuItemAbout = new MenuItem();
	MenuItem menuItemShareware = new MenuItem();
	MenuItem menuItemRecommend = new MenuItem();

	Panel panel1 = new Panel();
	BorderLayout borderLayout2 = new BorderLayout();
	Panel panel7 = new Panel();
	BorderLayout borderLayout5 = new BorderLayout();
	ButtonControl buttonControl1 = new ButtonControl();
	/**
	 * Both panels are built during field initialization with a reference to this frame, before the
	 * constructor body runs; the settingPanel fields are read throughout the class.
	 */
	ButtonPanel buttonPanel = new ButtonPanel(this);
	SettingPanel settingPanel = new SettingPanel(this);

	Panel panel2 = new Panel();
	BorderLayout borderLayout3 = new BorderLayout();
	TabsetPanel tabsetPanel1 = new TabsetPanel();

	/**
	 * The download is refused while the address table has unsaved edits.
	 */
	void menuItemRucDownload_actionPerformed(ActionEvent e) {
		AddressTableWindow atw = getAddressTable();
		if (atw.isModified()) {
			DialogOK dok = new DialogOK(this,
					Res.getLocalizedString("ERROR"),
					Res.getLocalizedString("NeedSave"),
					DialogOK.ICON_ERROR,
					true);
			dok.setVisible(true);
			dok.dispose();
			return;
		}
		RucClickListDownloadProcessAWT ruc = new RucClickListDownloadProcessAWT(this);
        ruc.download();
	}

	/**
	 * Inserts a Ruc click tag into the selected body tab at its caret; for URL U and field F it
	 * writes "[[reportUserClicked = U,F]]". The fields offered come from the address table's
	 * captions.
	 */
	void menuItemRucInsert_actionPerformed(ActionEvent e) {
		AddressTableWindow atw = getAddressTable();
		Vector captionList = atw.getCaptionList();
		DialogInsertRucURL d = new DialogInsertRucURL(this, captionList, null);
		d.setVisible(true);
		if (d.isOK()) {
			String url = d.getURL();
			String field = d.getField();
			TextArea ta = (TextArea)tabsetPanel1.getSelectedPage();
			int pos = ta.getCaretPosition();
			ta.insert("[[" + "reportUserClicked = " + url + "," + field + "]]", pos);
		}
		d.dispose();
	}
	
	/**
	 * The unsubscribe variant passes no caption list and a fixed "RUC_UNSUBSCRIBE" argument, and
	 * writes the reportUserClicked_unsubscribe tag.
	 */
	void menuItemRucInsertUnsubscribe_actionPerformed(ActionEvent e) {
		AddressTableWindow atw = getAddressTable();
		atw.getCaptionList();
		DialogInsertRucURL d = new DialogInsertRucURL(this, null, "RUC_UNSUBSCRIBE");
		d.setVisible(true);
		if (d.isOK()) {
			String url = d.getURL();
			String field = d.getField();
			TextArea ta = (TextArea)tabsetPanel1.getSelectedPage();
			int pos = ta.getCaretPosition();
			ta.insert("[[" + "reportUserClicked_unsubscribe = " + url + "," + field + "]]", pos);
		}
		d.dispose();
	}


	/**
	 * Requires mail preferences to be ready; otherwise it shows why, opens the preferences
	 * (applied unless cancelled) and stops.
	 */
	void menuItemRecommend_actionPerformed(ActionEvent e) {
		String errorMessage = MessageSender.readyToSend(false);
		if (errorMessage != null && errorMessage.length() > 0) {
			DialogOK dok = new DialogOK(this,
					Res.getLocalizedString("ERROR"),
					Res.getLocalizedString("SetPreferenceBeforeSend") + ":" + errorMessage,
					DialogOK.ICON_ERROR,
					true);
			dok.setVisible(true);
			dok.dispose();

			DialogPreference dp = new DialogPreference(this);
			dp.setVisible(true);
			if (!dp.isCancel()) {
				PmlProperty.set2Property(dp.getTableList());
			}
			dp.dispose();
			return;
		}

		DialogRecommend dr = new DialogRecommend(this);
		dr.setVisible(true);
		dr.dispose();
	}


	void menuItemMessageNewConversionTag_actionPerformed(ActionEvent e) {
		DialogInsertConversionTag dict = new DialogInsertConversionTag(this);
		dict.setVisible(true);
		if (dict.isOK()) {
			String tagName = dict.panel.textField1.getText();
			insertTextToActiveTextComponent("[[@" + tagName + "]]");
		}
		dict.dispose();
		updateBaseMail(true, true);
	}
}
