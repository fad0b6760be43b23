package com.briteria.adtoone;

import com.briteria.adtoone2.PmlProperty;
import com.briteria.adtoone2.Res;
import com.briteria.adtoonea.DialogResumeSending;
import com.briteria.adtoonea.MainFrameAWT;
import com.briteria.adtoonea.RucCheckLog;
import com.briteria.adtoonea.SetupWizard;
import com.briteria.sol1.io.RasWin32;
import com.briteria.sol1.util.LocaleUtil;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.Vector;

/**
 * The program: the main window without arguments, the command-line send with them.
 */
public class AdToOne {
	/**
	 * Set only by startClient; command-line runs never make a window.
	 */
	MainFrame mainFrame;

	public static void main(String[] args) throws Exception {
		// The saved language is an English display name; Res is reloaded for it before any window.
		Locale locale = LocaleUtil.getLocaleFromDisplayName(PmlProperty.get(PmlProperty.PREF_LOCALE));
		if (locale != null) {
			Locale.setDefault(locale);
			Res.loadResource();
		}
		if (args.length > 0) {
			commandLine(args);
		}
		else {
			new AdToOne().startClient();
		}
	}

	/**
	 * The first-run setup comes before the main window, and resuming interrupted sending comes
	 * after it, since that window is the resume dialog's parent.
	 */
	void startClient() {
		if (SetupWizard.isVirgin()) {
			SetupWizard.setup();
		}
		mainFrame = new MainFrameAWT(this);
		DialogResumeSending.resumeMessageSending((Frame) mainFrame);
		// The log check runs only when both settings are on.
		if (PmlProperty.getBoolean(PmlProperty.PREF_RUCOPTION) && PmlProperty.getBoolean(PmlProperty.PREF_RUCCHECKLOG)) {
			new RucCheckLog().check();
		}
	}

	/**
	 * Ends the whole JVM, including any sending threads still running.
	 */
	public void endClient() {
		System.exit(0);
	}

	/**
	 * adtoone [/F] [/D] [/C] [/?] baseMessage recipientList [conversionTable]
	 */
	static void commandLine(String[] args) throws Exception {
		boolean force = false;
		boolean disconnect = false;
		boolean csv = false;
		Vector files = new Vector();
		for (int i = 0; i < args.length; i++) {
			// Switches are matched upper-cased, so /f works like /F, but file names keep the case
			// the user typed.
			String arg = args[i].toUpperCase();
			if (arg.equals("/F")) {
				force = true;
			}
			else if (arg.equals("/D")) {
				disconnect = true;
			}
			else if (arg.equals("/C")) {
				csv = true;
			}
			// A switch is "/" and one letter, so a Unix path such as /tmp/list.txt stays a file name.
			else if ((arg.startsWith("/") && arg.length() == 2) || arg.startsWith("-")) {
				usage();
				return;
			}
			else {
				files.addElement(args[i]);
			}
		}
		// Fewer than two names prints a message and sends nothing; names after the third are
		// ignored.
		if (files.size() < 2) {
			System.out.println(Res.getLocalizedString("fewParam"));
			return;
		}
		String conversion = files.size() > 2 ? (String) files.elementAt(2) : null;
		CommandLineSend sender = new CommandLineSend((String) files.elementAt(0), (String) files.elementAt(1), conversion, csv);
		// The first pass runs with send(false, false) before the question, and its mail count
		// becomes the total of the second pass.
		sender.send(false, false);
		if (!force) {
			System.out.print("Send? (y/n) ");
			String answer = new BufferedReader(new InputStreamReader(System.in)).readLine();
			// End of input (null) or any answer not starting with "y" cancels.
			if (answer == null || !answer.trim().toLowerCase().startsWith("y")) {
				return;
			}
		}
		// a new sender, so the send pass counts its mails from zero up to the number created
		int total = sender.getMailCount();
		sender = new CommandLineSend((String) files.elementAt(0), (String) files.elementAt(1), conversion, csv);
		sender.setTotalCount(total);
		sender.send(true, false);
		if (disconnect && PmlProperty.getBoolean(PmlProperty.PREF_RASCONNECT)) {
			new RasWin32().disconnectRAS();
		}
		System.exit(0);
	}

	static void usage() {
		// Prints the keys usage1 to usage9; another line of help needs its key and this bound
		// raised.
		for (int i = 1; i <= 9; i++) {
			System.out.println(Res.getLocalizedString("usage" + i));
		}
	}
}
