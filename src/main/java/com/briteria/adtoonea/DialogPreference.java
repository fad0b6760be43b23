/*
 * Edits the settings of one mail account in a tabbed dialog whose layout depends on
 * PmlProperty.isASP(): nine tabs for the shareware build, seven for the ASP build, with the
 * general, mailer, HTML and mobile panels built in both. The constructor clones the multi-account
 * list into tableList, builds one layout and fills its panels from the entry at
 * getSelectedAccount(). On OK, panel values are written into the current account Properties,
 * warnings may be shown, and that object is put back into tableList, which callers read with
 * getTableList(). Loading fills missing keys from PmlProperty defaults.
 */
package com.briteria.adtoonea;

import borland.jbcl.control.TabsetPanel;

import com.briteria.adtoone.ShowHTMLPage;
import com.briteria.adtoone.mail.AdToOneProperty;
import com.briteria.adtoone2.PmlProperty;
import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogConfirm;
import com.briteria.sol1.awt.DialogOK;
import com.briteria.sol1.swing.InfoElement;
import com.briteria.sol1.swing.InfoElementPreference;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;
import java.util.Vector;

/**
 * Uses the inherited okButton_actionPerformed, buttonPanelWest and optionPanel. Panel fields of
 * the other layout stay null, so copyDialogContentsToTable and okButton_actionPerformed check
 * PmlProperty.isASP() before touching them.
 */
public class DialogPreference extends DialogConfirm
{
	/**
	 * Built by setupTabSetControlShareware or setupTabSetControlASP; the constructor needs it set
	 * before it is added to optionPanel.
	 */
	private TabsetPanel tabset;

	/**
	 * Created by both layout methods.
	 */
	private PanelPrefGeneral panelPrefGeneral;
	/**
	 * Set only by setupTabSetControlShareware; null in the ASP layout.
	 */
	private PanelPrefApp panelPrefApp;
	/**
	 * Set only by setupTabSetControlASP; null in the shareware layout.
	 */
	private PanelPrefAppASP panelPrefAppASP;
	/**
	 * Created by both layout methods, as are panelPrefHTML and panelPrefMobile.
	 */
	private PanelPrefMailer panelPrefMailer;
	/**
	 * This and panelPrefMailSend are set only in the shareware layout.
	 */
	private PanelPrefMailServer panelPrefMailServer;
	private PanelPrefMailSend panelPrefMailSend;
	private PanelPrefHTML panelPrefHTML;
	private PanelPrefMobile panelPrefMobile;
	/**
	 * This and panelPrefRuc are set only in the shareware layout.
	 */
	private PanelPrefFax panelPrefFax;
	private PanelPrefRuc panelPrefRuc;
	/**
	 * This and panelPrefRucASP are set only in the ASP layout.
	 */
	private PanelPrefASP panelPrefASP;
	private PanelPrefRucASP panelPrefRucASP;

	private Button helpButton = new Button(Res.getLocalizedString("Help"));
	private Button factoryButton;
	/**
	 * One Properties per account, indexed by account number; panels are loaded from it and the OK
	 * result is stored back into it.
	 */
	private Vector tableList;

	public DialogPreference(Frame parentFrame)
	{
		super(parentFrame, Res.getLocalizedString("KEY48"), null, ICON_NO, false);

		// The help page address is taken from the resource bundle.
		helpButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				ShowHTMLPage.show(Res.getLocalizedString("http_www_briteria_com2"));
			}
		});

		factoryButton = new Button(Res.getLocalizedString("factory"));
		// Factory setting: after confirmation, the selected account's entry in tableList is
		// replaced by the default table and the active layout's panels are reloaded from it.
		factoryButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				DialogConfirm d = new DialogConfirm(getParentFrame(), Res.getLocalizedString("erase"), Res.getLocalizedString("wannaErase"), DialogConfirm.ICON_CONFIRM, true);
				// Focus starts on the cancel button rather than on OK.
				d.setDefaultFocusComopnent(d.cancelButton);
				d.setVisible(true);
				// The answer is read after setVisible returns and before dispose releases the
				// dialog.
				boolean isOK = d.isOK();
				d.dispose();

				if (isOK)
				{
					// The default table becomes the account entry itself, so keys that
					// getLocalProperties fills in later are added to it.
					Properties factory = PmlProperty.loadDefault();
					int selectedAccount = getSelectedAccount();
					tableList.setElementAt(factory, selectedAccount);

					// Reloads through the same initializer the constructor used, because only that
					// layout's panels exist.
					if (PmlProperty.isASP())
						initializeValueASP(selectedAccount);
					else
						initializeValueShareware(selectedAccount);
				}
			}
		});


		// This must run before the layout branch below, because initializeValueShareware indexes
		// into tableList.
		// A copy of the account list: Factory setting replaces an entry of it, which must not reach
		// the live accounts before OK (the callers store the list with set2Property on OK only).
		tableList = (Vector) AdToOneProperty.getMultiAccountProperty().getProperties().clone();

		// Both layouts are filled from the per-account table entry.
		if (PmlProperty.isASP())
		{
			// Setup must come first: the initializer writes into the panel fields it creates.
			setupTabSetControlASP();
			initializeValueASP(getSelectedAccount());
		}
		else
		{
			setupTabSetControlShareware();
			initializeValueShareware(getSelectedAccount());
		}

		// Help and Factory sit on the west side of the inherited button bar.
		buttonPanelWest.add(helpButton);
		buttonPanelWest.add(factoryButton);

		// The tab set fills the whole option area.
		optionPanel.setLayout(new BorderLayout());
		optionPanel.add(tabset, BorderLayout.CENTER);

		// Opens on the first tab, General in both layouts.
		tabset.setSelectedIndex(0);

		setSize(480, 380);
	}

	/**
	 * Edits the whole account list in DialogEditAccount, working on the global multi-account
	 * object rather than tableList; on OK the result replaces the global accounts and is saved.
	 * The shareware panels are then reloaded from tableList at the global current index, without
	 * recloning tableList, so they show the copy taken in the constructor.
	 */
	private void editMultiAccont()
	{
		DialogEditAccount d = new DialogEditAccount(getParentFrame(), AdToOneProperty.getMultiAccountProperty());
		d.setVisible(true);
		if (d.isOK())
		{
			AdToOneProperty.setMultiAccountProperty(d.getAccountsInfo());
			PmlProperty.saveMultiAccountProperties();
		}
		d.dispose();

		initializeValueShareware(AdToOneProperty.getMultiAccountProperty().getCurrentPropertyIndex());
	}

	/**
	 * Builds the nine shareware tabs. Label index i must match the i-th add call: the mail server
	 * panel is added third, so it is labelled at index 2, ahead of the mailer panel at 3 although
	 * it is created after it.
	 */
	private void setupTabSetControlShareware()
	{
		tabset = new TabsetPanel();

		panelPrefGeneral = new PanelPrefGeneral(getParentFrame());
		panelPrefApp = new PanelPrefApp(getParentFrame());
		panelPrefMailer = new PanelPrefMailer(getParentFrame());
		panelPrefMailServer = new PanelPrefMailServer(getParentFrame());
		panelPrefMailSend = new PanelPrefMailSend(getParentFrame());
		panelPrefHTML = new PanelPrefHTML(getParentFrame());
		panelPrefMobile = new PanelPrefMobile(getParentFrame());
		panelPrefFax = new PanelPrefFax(getParentFrame());
		panelPrefRuc = new PanelPrefRuc(getParentFrame());

		// Tab order differs from creation order; only the add order sets the index.
		tabset.add(panelPrefGeneral);
		tabset.add(panelPrefApp);
		tabset.add(panelPrefMailServer);
		tabset.add(panelPrefMailer);
		tabset.add(panelPrefMailSend);
		tabset.add(panelPrefRuc);
		tabset.add(panelPrefHTML);
		tabset.add(panelPrefMobile);
		tabset.add(panelPrefFax);

		tabset.setLabel(0, Res.getLocalizedString("PREF_General"));
		tabset.setLabel(1, Res.getLocalizedString("PREF_Application"));
		tabset.setLabel(2, Res.getLocalizedString("PREF_MailServer"));
		tabset.setLabel(3, Res.getLocalizedString("PREF_Mail"));
		tabset.setLabel(4, Res.getLocalizedString("PREF_MailSend"));
		tabset.setLabel(5, Res.getLocalizedString("PREF_Ruc"));
		tabset.setLabel(6, Res.getLocalizedString("PREF_Html"));
		tabset.setLabel(7, Res.getLocalizedString("PREF_Mobile"));
		tabset.setLabel(8, Res.getLocalizedString("PREF_FAX"));
	}

	/**
	 * Builds the seven ASP tabs with the same add and label index pairing; panelPrefASP carries
	 * the RUC user ID and password, panelPrefRucASP the RUC option and locations.
	 */
	private void setupTabSetControlASP()
	{
		tabset = new TabsetPanel();

		panelPrefGeneral = new PanelPrefGeneral(getParentFrame());
		panelPrefAppASP = new PanelPrefAppASP(getParentFrame());
		panelPrefASP = new PanelPrefASP(getParentFrame());
		panelPrefRucASP = new PanelPrefRucASP(getParentFrame());
		panelPrefMailer = new PanelPrefMailer(getParentFrame());
		panelPrefHTML = new PanelPrefHTML(getParentFrame());
		panelPrefMobile = new PanelPrefMobile(getParentFrame());

		tabset.add(panelPrefGeneral);
		tabset.add(panelPrefAppASP);
		tabset.add(panelPrefMailer);
		tabset.add(panelPrefASP);
		tabset.add(panelPrefRucASP);
		tabset.add(panelPrefHTML);
		tabset.add(panelPrefMobile);

		tabset.setLabel(0, Res.getLocalizedString("PREF_General"));
		tabset.setLabel(1, Res.getLocalizedString("PREF_Application"));
		tabset.setLabel(2, Res.getLocalizedString("PREF_Mail"));
		tabset.setLabel(3, Res.getLocalizedString("PREF_Asp"));
		tabset.setLabel(4, Res.getLocalizedString("PREF_Ruc"));
		tabset.setLabel(5, Res.getLocalizedString("PREF_Html"));
		tabset.setLabel(6, Res.getLocalizedString("PREF_Mobile"));
	}

	/**
	 * The first two warnings compare PmlProperty.get values with the panels before anything is
	 * copied; the later two read PmlProperty.get after copyDialogContentsToTable. No warning
	 * dialog stops the method from going on to the superclass call.
	 */
	public void okButton_actionPerformed(ActionEvent e)
	{
		// A different language selection takes effect only after a restart, so the user is told
		// before the values are saved.
		if (PmlProperty.get(PmlProperty.PREF_LOCALE).equals(panelPrefGeneral.choiceLanguage.getSelectedItem()) == false)
		{
			DialogOK dlg = new DialogOK(getParentFrame(),
											Res.getLocalizedString("Warning"),
											Res.getLocalizedString("You_must_restart_this"),
											DialogOK.ICON_CONFIRM, true);
			dlg.setVisible(true);
			dlg.dispose();
		}

		// new Boolean(String) is true only for "true" ignoring case; any other text, including
		// null, gives false.
		Boolean old_faxOption = new Boolean(PmlProperty.get(PmlProperty.PREF_FAXOPTION));
		// In the ASP layout panelPrefFax is never created, so the fax flag is treated as unchanged
		// there instead of being read from a null panel.
		Boolean new_faxOption = old_faxOption;
		if (PmlProperty.isASP() == false)
			new_faxOption = new Boolean(panelPrefFax.choiceFaxOption.getSelectedItem());

		Boolean old_htmlOption = new Boolean(PmlProperty.get(PmlProperty.PREF_HTMLOPTION));
		Boolean new_htmlOption = new Boolean(panelPrefHTML.choiceHTMLOption.getSelectedItem());

		Boolean old_mobileOption = new Boolean(PmlProperty.get(PmlProperty.PREF_MOBILEOPTION));
		Boolean new_mobileOption = new Boolean(panelPrefMobile.choiceMobileOption.getSelectedItem());

		Boolean old_rucOption = new Boolean(PmlProperty.get(PmlProperty.PREF_RUCOPTION));
		// The RUC flag comes from whichever RUC panel the layout built.
		Boolean new_rucOption = null;
		if (PmlProperty.isASP())
			new_rucOption = new Boolean(panelPrefRucASP.choiceRucOption.getSelectedItem());
		else
			new_rucOption = new Boolean(panelPrefRuc.choiceRucOption.getSelectedItem());

		// Example: a stored HTML option "false" with the panel showing "true" differs, so one
		// afterChangeOption warning is shown, however many of the four flags changed.
		if (old_faxOption.booleanValue() != new_faxOption.booleanValue() ||
				old_htmlOption.booleanValue() != new_htmlOption.booleanValue() ||
				old_mobileOption.booleanValue() != new_mobileOption.booleanValue() ||
				old_rucOption.booleanValue() != new_rucOption.booleanValue())
		{
			DialogOK dlg = new DialogOK(getParentFrame(),
											Res.getLocalizedString("Warning"),
											Res.getLocalizedString("afterChangeOption"),
											DialogOK.ICON_CONFIRM, true);
			dlg.setVisible(true);
			dlg.dispose();
		}

		// move dialog contents to table; the two warnings below judge the values just entered
		int selectedAccount = getSelectedAccount();
		// The account index is taken before copying; copyDialogContentsToTable writes into the
		// global current account Properties and returns that same object.
		Properties p = copyDialogContentsToTable();

		// Integer.parseInt throws NumberFormatException if the entered value is missing or not a
		// number. The 500 limit only triggers a warning.
		int nAddrPage = Integer.parseInt(PmlProperty.get(PmlProperty.PREF_ADDRESSPAGE));
		// Example: 501 lines per page warns, 500 does not.
		if (nAddrPage > 500)
		{
			DialogOK dlg = new DialogOK(getParentFrame(),
											Res.getLocalizedString("Warning"),
											Res.getLocalizedString("WarningTooMuchLineInAddressPage"),
											DialogOK.ICON_CONFIRM, true);
			dlg.setVisible(true);
			dlg.dispose();
		}

		String senderAuthOption = PmlProperty.get(PmlProperty.PREF_SENDINGAUTH);
		// Compared with the stored key, not with the localized label the choice shows.
		if (senderAuthOption.equals("SENDINGAUTH_PBS"))
		{
			String userID = PmlProperty.get(PmlProperty.PREF_PBSPOPUSERID);
			String pass = PmlProperty.get(PmlProperty.PREF_PBSPOPPASSWORD);
			// PBS authorization needs both a POP user ID and a password; a null or empty one gives
			// only a warning.
			if (pass == null || pass.length() == 0 || userID == null || userID.length() == 0)
			{
				DialogOK dlg = new DialogOK(getParentFrame(),
												Res.getLocalizedString("Warning"),
												Res.getLocalizedString("POPOptionFailed"),
												DialogOK.ICON_CONFIRM, true);
				dlg.setVisible(true);
				dlg.dispose();
			}
		}

		// The superclass handling runs after all warnings, and the account entry is stored only
		// after it returns.
		super.okButton_actionPerformed(e);

		// The written Properties replaces the entry at the selected account in tableList.
		tableList.setElementAt(p, selectedAccount);

		// Marks that account as current in the global multi-account property.
		AdToOneProperty.getMultiAccountProperty().setCurrentPropertyIndex(selectedAccount);
	}

	public Vector getTableList()
	{
		// Returns the list itself, not a copy, so later Factory resets or OKs show through it.
		return tableList;
	}

	/**
	 * Fills the ASP panels from tableList[selectedAccount], as initializeValueShareware does for
	 * its panels.
	 */
	private void initializeValueASP(int selectedAccount)
	{
		// Each getLocalProperties call here may add a default value to p, so loading also
		// completes the account table.
		Properties p = (Properties) tableList.elementAt(selectedAccount);

		String lang = getLocalProperties(p, PmlProperty.PREF_LOCALE);
		panelPrefGeneral.choiceLanguage.select(lang);

		panelPrefAppASP.setNewFont(getLocalProperties(p, PmlProperty.PREF_FONT));
		panelPrefAppASP.textFieldSendLog.setText(getLocalProperties(p, PmlProperty.PREF_SENDLOG));
		panelPrefAppASP.textFieldErrLog.setText(getLocalProperties(p, PmlProperty.PREF_ERRLOG));
		panelPrefAppASP.choiceSaveBody.select(getLocalProperties(p, PmlProperty.PREF_SAVEBODYTOLOG));
		panelPrefAppASP.textFieldPage.setText(getLocalProperties(p, PmlProperty.PREF_ADDRESSPAGE));
		panelPrefAppASP.setAdPosition(getLocalProperties(p, PmlProperty.PREF_ADPOSITION));

		panelPrefMailer.textFieldMailAddr.setText(getLocalProperties(p, PmlProperty.PREF_MAILADDRESS));
		panelPrefMailer.textFieldSenderName.setText(getLocalProperties(p, PmlProperty.PREF_SENDERNAME));
		String reply = getLocalProperties(p, PmlProperty.PREF_REPLYTO);
		panelPrefMailer.textFieldReplyto.setText(reply);
		panelPrefMailer.textFieldErrorto.setText(getLocalProperties(p, PmlProperty.PREF_ENVELOPFROM));
		panelPrefMailer.textFieldColumnCR.setText(getLocalProperties(p, PmlProperty.PREF_COLUMNINLINE));
		panelPrefMailer.textFieldEncoding.setText(getLocalProperties(p, PmlProperty.PREF_ENCODING));
		panelPrefMailer.setMailType(getLocalProperties(p, PmlProperty.PREF_MAILTYPE));

		panelPrefASP.textFieldRucUserID.setText(getLocalProperties(p, PmlProperty.PREF_RUCUSERID));
		panelPrefASP.textFieldPassword.setText(getLocalProperties(p, PmlProperty.PREF_RUCPASSWORD));

		panelPrefRucASP.choiceRucOption.select(getLocalProperties(p, PmlProperty.PREF_RUCOPTION));
		panelPrefRucASP.textFieldRucLocation.setText(getLocalProperties(p, PmlProperty.PREF_RUCLOCATION));
		panelPrefRucASP.textFieldRucLocation2.setText(getLocalProperties(p, PmlProperty.PREF_RUCLOCATION2));

		panelPrefHTML.choiceHTMLOption.select(getLocalProperties(p, PmlProperty.PREF_HTMLOPTION));
		panelPrefHTML.choiceMHTMLOption.select(getLocalProperties(p, PmlProperty.PREF_HTMLMHTMLOPTION));
		panelPrefHTML.textFieldAttachFileType.setText(getLocalProperties(p, PmlProperty.PREF_HTMLFILETYPE));

		panelPrefMobile.choiceMobileOption.select(getLocalProperties(p, PmlProperty.PREF_MOBILEOPTION));
		panelPrefMobile.choiceAttachFile.select(getLocalProperties(p, PmlProperty.PREF_MOBILEATTACHFILE));

		// Choice.select fires no ItemEvent in AWT, so the item handlers are called directly with a
		// null event to bring dependent controls in line with the loaded choices; each handler
		// must accept null.
		panelPrefHTML.choiceHTMLOption_itemStateChanged(null);
		panelPrefMobile.choiceMobileOption_itemStateChanged(null);
		panelPrefRucASP.choiceRucOption_itemStateChanged(null);
		panelPrefRucASP.choiceRucOption_itemStateChanged(null);
	}

	/**
	 * Looks up the value under key.getID(); a missing value is taken from the defaults, or "" if
	 * they lack it too, and written back into p, so the next call finds it directly. Example: p
	 * has no PREF_FONT entry and the defaults hold one, so that value is returned and p gains the
	 * key.
	 */
	private String getLocalProperties(Properties p, InfoElementPreference key)
	{
		// The cast assumes values in p are Strings; any other type fails with ClassCastException.
		String value = (String) p.get(key.getID());

		// fall back to the default value when the account has none
		// Only null triggers the fallback. A stored empty string is returned as it is.
		if (value == null)
		{
			// Defaults are loaded again for each missing key.
			Properties def = PmlProperty.loadDefault();
			value = (String) def.get(key.getID());
			if (value == null)
				value = "";

			// Writing back changes the caller's table as a side effect of reading.
			p.put(key.getID(), value);
		}

		return value;
	}

	/**
	 * Always 0, so every load, reset and OK in this class works on the first tableList entry.
	 */
	private int getSelectedAccount()
	{
		return 0;
	}

	/**
	 * Switches the panels to another account: current contents are saved into the old slot, then
	 * the new account is loaded through the shareware initializer.
	 */
	void changeAccount(int oldAccount, int newAccount)
	{
		// The copy runs even when oldAccount is -1; its result is then not stored in tableList.
		Properties p = copyDialogContentsToTable();

		// if not first time, store dialog contents for the old account
		if (oldAccount != -1)
			tableList.setElementAt(p, oldAccount);

		initializeValueShareware(newAccount);
	}

	/**
	 * Fills every shareware tab from tableList at selectedAccount and needs the shareware panels
	 * to exist. Sending authorization and fax preference keys are shown through localized labels,
	 * send engine and modem type through mapped choice values; copyDialogContentsToTable reverses
	 * each mapping.
	 */
	void initializeValueShareware(int selectedAccount)
	{
		Properties p = (Properties) tableList.elementAt(selectedAccount);

		String lang = getLocalProperties(p, PmlProperty.PREF_LOCALE);
		panelPrefGeneral.choiceLanguage.select(lang);

		// Called only for its side effect: a missing value is filled into p from the defaults.
		getLocalProperties(p, PmlProperty.PREF_SAVEBODYTOLOG);

		panelPrefApp.setNewFont(getLocalProperties(p, PmlProperty.PREF_FONT));
		panelPrefApp.textFieldSendLog.setText(getLocalProperties(p, PmlProperty.PREF_SENDLOG));
		panelPrefApp.textFieldErrLog.setText(getLocalProperties(p, PmlProperty.PREF_ERRLOG));
		panelPrefApp.choiceSaveBody.select(getLocalProperties(p, PmlProperty.PREF_SAVEBODYTOLOG));
		panelPrefApp.textFieldPage.setText(getLocalProperties(p, PmlProperty.PREF_ADDRESSPAGE));
		panelPrefApp.setAdPosition(getLocalProperties(p, PmlProperty.PREF_ADPOSITION));
		panelPrefApp.textFieldDNS.setText(getLocalProperties(p, PmlProperty.PREF_DNSERVER));
		panelPrefApp.setRasConnection(getLocalProperties(p, PmlProperty.PREF_RASCONNECT));
		panelPrefApp.choiceProxyOption.select(getLocalProperties(p, PmlProperty.PREF_PROXYOPTION));
		panelPrefApp.textFieldProxyHost.setText(getLocalProperties(p, PmlProperty.PREF_PROXYHOST));
		panelPrefApp.textFieldProxyPort.setText(getLocalProperties(p, PmlProperty.PREF_PROXYPORT));


		panelPrefMailServer.textFieldSMTP.setText(getLocalProperties(p, PmlProperty.PREF_SMTPSERVER));
		panelPrefMailServer.textFieldSMTPPortNo.setText(getLocalProperties(p, PmlProperty.PREF_SMTPPORTNUMBER));
		panelPrefMailServer.textFieldPbSInterval.setText(getLocalProperties(p, PmlProperty.PREF_PBSINTERVAL));
		panelPrefMailServer.textFieldPOPUserID.setText(getLocalProperties(p, PmlProperty.PREF_PBSPOPUSERID));
		panelPrefMailServer.textFieldPOPPass.setText(getLocalProperties(p, PmlProperty.PREF_PBSPOPPASSWORD));
		panelPrefMailServer.textFieldPPOHost.setText(getLocalProperties(p, PmlProperty.PREF_PBSPOPHOST));
		panelPrefMailServer.textFieldPOPPort.setText(getLocalProperties(p, PmlProperty.PREF_PBSPOPPORTNO));
		panelPrefMailServer.textFieldSmtpAuthUserID.setText(getLocalProperties(p, PmlProperty.PREF_SMTPAUTH_USERID));
		panelPrefMailServer.textFieldSmtpAuthPass.setText(getLocalProperties(p, PmlProperty.PREF_SMTPAUTH_PASSWORD));
		String senderAuthOption = getLocalProperties(p, PmlProperty.PREF_SENDINGAUTH);
		// The stored key, such as "SENDINGAUTH_PBS", is shown by its localized label, so the
		// choice must hold Res.getLocalizedString of each key.
		String localized = Res.getLocalizedString(senderAuthOption);
		panelPrefMailServer.choiceSenderAuth.select(localized);

		panelPrefMailer.textFieldMailAddr.setText(getLocalProperties(p, PmlProperty.PREF_MAILADDRESS));
		panelPrefMailer.textFieldSenderName.setText(getLocalProperties(p, PmlProperty.PREF_SENDERNAME));
		String reply = getLocalProperties(p, PmlProperty.PREF_REPLYTO);
		panelPrefMailer.textFieldReplyto.setText(reply);
		panelPrefMailer.textFieldErrorto.setText(getLocalProperties(p, PmlProperty.PREF_ENVELOPFROM));
		panelPrefMailer.textFieldSender.setText(getLocalProperties(p, PmlProperty.PREF_SENDERHEADER));
		panelPrefMailer.textFieldColumnCR.setText(getLocalProperties(p, PmlProperty.PREF_COLUMNINLINE));
		panelPrefMailer.textFieldEncoding.setText(getLocalProperties(p, PmlProperty.PREF_ENCODING));
		panelPrefMailer.setMailType(getLocalProperties(p, PmlProperty.PREF_MAILTYPE));

		panelPrefMailSend.textFieldThread.setText(getLocalProperties(p, PmlProperty.PREF_THREAD));
		panelPrefMailSend.textFiledInterval.setText(getLocalProperties(p, PmlProperty.PREF_SEND_INTERVAL));
		String useENGINE_JAVAMAIL = getLocalProperties(p, PmlProperty.PREF_SENDENGINE);
		// ENGINE_JAVAMAIL shows as "true"; any other engine, including ENGINE_SMTPRELAY, shows as
		// "false".
		String str = "true";
		if (useENGINE_JAVAMAIL.equals("ENGINE_JAVAMAIL"))
			str = "true";
		else
			str = "false";
		panelPrefMailSend.choiceRelaySMTP.select(str);

		panelPrefRuc.choiceRucOption.select(getLocalProperties(p, PmlProperty.PREF_RUCOPTION));
		panelPrefRuc.choiceWebBugOption.select(getLocalProperties(p, PmlProperty.PREF_RUCWEBBUGOPTION));
		panelPrefRuc.textFieldRucLocation.setText(getLocalProperties(p, PmlProperty.PREF_RUCLOCATION));
		panelPrefRuc.textFieldRucLocation2.setText(getLocalProperties(p, PmlProperty.PREF_RUCLOCATION2));
		panelPrefRuc.textFieldRucLocation3.setText(getLocalProperties(p, PmlProperty.PREF_RUCLOCATION3));
		panelPrefRuc.textFieldRucLocation4.setText(getLocalProperties(p, PmlProperty.PREF_RUCLOCATION4));
		panelPrefRuc.textFieldRucUserID.setText(getLocalProperties(p, PmlProperty.PREF_RUCUSERID));
		panelPrefRuc.textFieldPassword.setText(getLocalProperties(p, PmlProperty.PREF_RUCPASSWORD));
		panelPrefRuc.choiceCheckRucLog.select(getLocalProperties(p, PmlProperty.PREF_RUCCHECKLOG));

		panelPrefHTML.choiceHTMLOption.select(getLocalProperties(p, PmlProperty.PREF_HTMLOPTION));
		panelPrefHTML.choiceMHTMLOption.select(getLocalProperties(p, PmlProperty.PREF_HTMLMHTMLOPTION));
		panelPrefHTML.textFieldAttachFileType.setText(getLocalProperties(p, PmlProperty.PREF_HTMLFILETYPE));

		panelPrefMobile.choiceMobileOption.select(getLocalProperties(p, PmlProperty.PREF_MOBILEOPTION));
		panelPrefMobile.choiceAttachFile.select(getLocalProperties(p, PmlProperty.PREF_MOBILEATTACHFILE));

		panelPrefFax.textFieldFaxNumber.setText(getLocalProperties(p, PmlProperty.PREF_FAXSENDERNUMBER));
		panelPrefFax.textFieldModemPort.setText(getLocalProperties(p, PmlProperty.PREF_FAXMODEMPORT));
		panelPrefFax.textFieldModemInit.setText(getLocalProperties(p, PmlProperty.PREF_FAXINITCOMMAND));
		panelPrefFax.choiceFaxOption.select(getLocalProperties(p, PmlProperty.PREF_FAXOPTION));
		panelPrefFax.choicePaperType.select(getLocalProperties(p, PmlProperty.PREF_FAXPAPERSIZE));
		panelPrefFax.choicePrintPageNo.select(getLocalProperties(p, PmlProperty.PREF_FAXPRINTPAGENO));
		panelPrefFax.choiceSerialSpeed.select(getLocalProperties(p, PmlProperty.PREF_FAXSERIALSPEED));


		// "Tone" selects index 0; any other stored text selects index 1, which
		// copyDialogContentsToTable saves as "Pulse".
		int tone = 0;
		String modemType = getLocalProperties(p, PmlProperty.PREF_FAXMODEMTYPE);
		if (modemType.equals("Tone"))
			tone = 0;
		else
			tone = 1;
		panelPrefFax.choiceModemType.select(tone);

		// Same label mapping as the sending authorization choice.
		String r = getLocalProperties(p, PmlProperty.PREF_FAXPREFERENCE);
		r = Res.getLocalizedString(r);
		panelPrefFax.choiceFaxPreference.select(r);

		// As in initializeValueASP, select() fires no item events, so each dependent handler is
		// called once with null.
		panelPrefRuc.choiceRucOption_itemStateChanged(null);
		panelPrefRuc.choiceWebBugOption_itemStateChanged(null);
		panelPrefFax.choiceFaxOption_itemStateChanged(null);
		panelPrefHTML.choiceHTMLOption_itemStateChanged(null);
		panelPrefMobile.choiceMobileOption_itemStateChanged(null);
		panelPrefMailServer.choiceSenderAuth_itemStateChanged(null);
		panelPrefApp.choiceProxyOption_itemStateChanged(null);
	}


	/**
	 * Writes the active layout's panels into the global current account Properties in place and
	 * returns that object. Keys with no panel in the active layout keep their old values; the ASP
	 * layout writes no mail server, mail send, proxy, RAS, web bug, RUC log-check or fax keys.
	 */
	private Properties copyDialogContentsToTable()
	{
		Properties p = AdToOneProperty.getMultiAccountProperty().getCurrentProperty();

		// The language is stored as the selected item text, the same text choiceLanguage.select
		// receives on load.
		put2table(p, PmlProperty.PREF_LOCALE, panelPrefGeneral.choiceLanguage.getSelectedItem());

		if (PmlProperty.isASP())
		{
			put2table(p, PmlProperty.PREF_FONT, panelPrefAppASP.getFontString());
			put2table(p, PmlProperty.PREF_SENDLOG, panelPrefAppASP.textFieldSendLog.getText());
			put2table(p, PmlProperty.PREF_ERRLOG, panelPrefAppASP.textFieldErrLog.getText());
			put2table(p, PmlProperty.PREF_SAVEBODYTOLOG, panelPrefAppASP.choiceSaveBody.getSelectedItem());
			put2table(p, PmlProperty.PREF_ADDRESSPAGE, panelPrefAppASP.textFieldPage.getText());
			put2table(p, PmlProperty.PREF_ADPOSITION, panelPrefAppASP.isFootOfMail());
		}
		else
		{
			put2table(p, PmlProperty.PREF_FONT, panelPrefApp.getFontString());
			put2table(p, PmlProperty.PREF_SENDLOG, panelPrefApp.textFieldSendLog.getText());
			put2table(p, PmlProperty.PREF_ERRLOG, panelPrefApp.textFieldErrLog.getText());
			put2table(p, PmlProperty.PREF_SAVEBODYTOLOG, panelPrefApp.choiceSaveBody.getSelectedItem());
			put2table(p, PmlProperty.PREF_ADDRESSPAGE, panelPrefApp.textFieldPage.getText());
			put2table(p, PmlProperty.PREF_ADPOSITION, panelPrefApp.isFootOfMail());
			put2table(p, PmlProperty.PREF_DNSERVER, panelPrefApp.textFieldDNS.getText());
			put2table(p, PmlProperty.PREF_PROXYOPTION, panelPrefApp.choiceProxyOption.getSelectedItem());
			put2table(p, PmlProperty.PREF_PROXYHOST, panelPrefApp.textFieldProxyHost.getText());
			put2table(p, PmlProperty.PREF_PROXYPORT, panelPrefApp.textFieldProxyPort.getText());
			// Index 0 of the connection choice is saved as "true", anything else as "false".
			if (panelPrefApp.choiceNetConnection.getSelectedIndex() == 0)
				put2table(p, PmlProperty.PREF_RASCONNECT, "true");
			else
				put2table(p, PmlProperty.PREF_RASCONNECT, "false");
		}

		// the mail server tab exists only in the shareware layout
		if (PmlProperty.isASP() == false)
		{
			put2table(p, PmlProperty.PREF_SMTPSERVER, panelPrefMailServer.textFieldSMTP.getText());
			put2table(p, PmlProperty.PREF_SMTPPORTNUMBER, panelPrefMailServer.textFieldSMTPPortNo.getText());
			put2table(p, PmlProperty.PREF_PBSINTERVAL, panelPrefMailServer.textFieldPbSInterval.getText());
			put2table(p, PmlProperty.PREF_PBSPOPUSERID, panelPrefMailServer.textFieldPOPUserID.getText());
			put2table(p, PmlProperty.PREF_PBSPOPPASSWORD, panelPrefMailServer.textFieldPOPPass.getText());
			put2table(p, PmlProperty.PREF_PBSPOPHOST, panelPrefMailServer.textFieldPPOHost.getText());
			put2table(p, PmlProperty.PREF_PBSPOPPORTNO, panelPrefMailServer.textFieldPOPPort.getText());
			put2table(p, PmlProperty.PREF_SMTPAUTH_USERID, panelPrefMailServer.textFieldSmtpAuthUserID.getText());
			put2table(p, PmlProperty.PREF_SMTPAUTH_PASSWORD, panelPrefMailServer.textFieldSmtpAuthPass.getText());
			// Label back to key; if the selected label matches none of the three, PREF_SENDINGAUTH
			// keeps its previous value.
			String selected = panelPrefMailServer.choiceSenderAuth.getSelectedItem();
			if (selected.equals(Res.getLocalizedString("SENDINGAUTH_NONE")))
				put2table(p, PmlProperty.PREF_SENDINGAUTH, "SENDINGAUTH_NONE");
			else if (selected.equals(Res.getLocalizedString("SENDINGAUTH_PBS")))
				put2table(p, PmlProperty.PREF_SENDINGAUTH, "SENDINGAUTH_PBS");
			else if (selected.equals(Res.getLocalizedString("SENDINGAUTH_SMTPAUTH_LOGIN")))
				put2table(p, PmlProperty.PREF_SENDINGAUTH, "SENDINGAUTH_SMTPAUTH_LOGIN");
		}

		put2table(p, PmlProperty.PREF_MAILADDRESS, panelPrefMailer.textFieldMailAddr.getText());
		put2table(p, PmlProperty.PREF_SENDERNAME, panelPrefMailer.textFieldSenderName.getText());
		put2table(p, PmlProperty.PREF_REPLYTO, panelPrefMailer.textFieldReplyto.getText());
		put2table(p, PmlProperty.PREF_SENDERHEADER, panelPrefMailer.textFieldSender.getText());
		put2table(p, PmlProperty.PREF_ENVELOPFROM, panelPrefMailer.textFieldErrorto.getText());
		put2table(p, PmlProperty.PREF_COLUMNINLINE, panelPrefMailer.textFieldColumnCR.getText());
		put2table(p, PmlProperty.PREF_ENCODING, panelPrefMailer.textFieldEncoding.getText());
		put2table(p, PmlProperty.PREF_MAILTYPE, panelPrefMailer.getMailType());

		if (PmlProperty.isASP() == false)
		{
			put2table(p, PmlProperty.PREF_THREAD, panelPrefMailSend.textFieldThread.getText());
			put2table(p, PmlProperty.PREF_SEND_INTERVAL, panelPrefMailSend.textFiledInterval.getText());

			String useENGINE_JAVAMAIL = null;
			// Inverse of the load mapping: "true" saves ENGINE_JAVAMAIL, anything else
			// ENGINE_SMTPRELAY, so an unknown stored engine becomes ENGINE_SMTPRELAY after one OK.
			String item = panelPrefMailSend.choiceRelaySMTP.getSelectedItem();
			if (item.equals("true"))
				useENGINE_JAVAMAIL = "ENGINE_JAVAMAIL";
			else
				useENGINE_JAVAMAIL = "ENGINE_SMTPRELAY";
			put2table(p, PmlProperty.PREF_SENDENGINE, useENGINE_JAVAMAIL);
		}

		// The RUC user ID and password come from panelPrefASP in the ASP layout but from
		// panelPrefRuc in shareware.
		if (PmlProperty.isASP())
		{
			put2table(p, PmlProperty.PREF_RUCOPTION, panelPrefRucASP.choiceRucOption.getSelectedItem());
			put2table(p, PmlProperty.PREF_RUCLOCATION, panelPrefRucASP.textFieldRucLocation.getText());
			put2table(p, PmlProperty.PREF_RUCLOCATION2, panelPrefRucASP.textFieldRucLocation2.getText());
			put2table(p, PmlProperty.PREF_RUCUSERID, panelPrefASP.textFieldRucUserID.getText());
			put2table(p, PmlProperty.PREF_RUCPASSWORD, panelPrefASP.textFieldPassword.getText());
		}
		else
		{
			put2table(p, PmlProperty.PREF_RUCOPTION, panelPrefRuc.choiceRucOption.getSelectedItem());
			put2table(p, PmlProperty.PREF_RUCWEBBUGOPTION, panelPrefRuc.choiceWebBugOption.getSelectedItem());
			put2table(p, PmlProperty.PREF_RUCLOCATION, panelPrefRuc.textFieldRucLocation.getText());
			put2table(p, PmlProperty.PREF_RUCLOCATION2, panelPrefRuc.textFieldRucLocation2.getText());
			put2table(p, PmlProperty.PREF_RUCLOCATION3, panelPrefRuc.textFieldRucLocation3.getText());
			put2table(p, PmlProperty.PREF_RUCLOCATION4, panelPrefRuc.textFieldRucLocation4.getText());
			put2table(p, PmlProperty.PREF_RUCUSERID, panelPrefRuc.textFieldRucUserID.getText());
			put2table(p, PmlProperty.PREF_RUCPASSWORD, panelPrefRuc.textFieldPassword.getText());
			put2table(p, PmlProperty.PREF_RUCCHECKLOG, panelPrefRuc.choiceCheckRucLog.getSelectedItem());
		}

		put2table(p, PmlProperty.PREF_HTMLOPTION, panelPrefHTML.choiceHTMLOption.getSelectedItem());
		put2table(p, PmlProperty.PREF_HTMLMHTMLOPTION, panelPrefHTML.choiceMHTMLOption.getSelectedItem());
		put2table(p, PmlProperty.PREF_HTMLFILETYPE, panelPrefHTML.textFieldAttachFileType.getText());

		put2table(p, PmlProperty.PREF_MOBILEOPTION, panelPrefMobile.choiceMobileOption.getSelectedItem());
		put2table(p, PmlProperty.PREF_MOBILEATTACHFILE, panelPrefMobile.choiceAttachFile.getSelectedItem());

		if (PmlProperty.isASP() == false)
		{
			put2table(p, PmlProperty.PREF_FAXOPTION, panelPrefFax.choiceFaxOption.getSelectedItem());
			put2table(p, PmlProperty.PREF_FAXMODEMPORT, panelPrefFax.textFieldModemPort.getText());
			put2table(p, PmlProperty.PREF_FAXPAPERSIZE, panelPrefFax.choicePaperType.getSelectedItem());
			put2table(p, PmlProperty.PREF_FAXSENDERNUMBER, panelPrefFax.textFieldFaxNumber.getText());
			put2table(p, PmlProperty.PREF_FAXINITCOMMAND, panelPrefFax.textFieldModemInit.getText());
			put2table(p, PmlProperty.PREF_FAXPRINTPAGENO, panelPrefFax.choicePrintPageNo.getSelectedItem());
			put2table(p, PmlProperty.PREF_FAXSERIALSPEED, panelPrefFax.choiceSerialSpeed.getSelectedItem());

			// Index 0 saves "Tone", any other index "Pulse".
			if (panelPrefFax.choiceModemType.getSelectedIndex() == 0)
				put2table(p, PmlProperty.PREF_FAXMODEMTYPE, "Tone");
			else
				put2table(p, PmlProperty.PREF_FAXMODEMTYPE, "Pulse");

			// Label back to key as for sending authorization; an unmatched label leaves
			// PREF_FAXPREFERENCE unchanged.
			String r = panelPrefFax.choiceFaxPreference.getSelectedItem();
			if (r.equals(Res.getLocalizedString("PreferEmail")))
				put2table(p, PmlProperty.PREF_FAXPREFERENCE, "PreferEmail");
			else if (r.equals(Res.getLocalizedString("PreferFax")))
				put2table(p, PmlProperty.PREF_FAXPREFERENCE, "PreferFax");
			else if (r.equals(Res.getLocalizedString("PreferBoth")))
				put2table(p, PmlProperty.PREF_FAXPREFERENCE, "PreferBoth");
		}

		return p;
	}

	/**
	 * Stores value under key.getID(). Properties is a Hashtable, so a null value, such as
	 * getSelectedItem of a Choice with no selection, throws NullPointerException.
	 */
	private void put2table(Properties p, InfoElement key, String value)
	{
		p.put(key.getID(), value);
	}
}
