package com.briteria.adtoone;

import com.briteria.adtoone2.PmlProperty;
import com.briteria.adtoone2.Res;
import com.briteria.adtoonea.DebugThreadFrame;
import com.briteria.sol1.awt.DialogOK;
import com.briteria.sol1.net.SMTPConnection;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Checks every e-mail address of a recipient list. Each distinct address (trimmed) is checked by
 * an EmailAddressValidationChecker, no more of them at once than the Thread setting; level 1
 * checks the format, level 2 asks the domain's mail server. The addresses found INVALID are
 * kept by their raw cell value for the removal that follows. The progress dialog is hidden when
 * every check has ended.
 */
public class AddressListChecker extends Thread {
	/**
	 * Shows the running checkers while the Debug setting is on; the checkers update it.
	 */
	public static DebugThreadFrame debugFrame;

	private DialogOK dlog;
	private AddressTable addressTable;
	private int emailColumn;
	private boolean level1;
	private boolean level2;
	private volatile boolean suspended;

	/** Trimmed address -> Vector of the raw cell values that give it. */
	private Hashtable rawValues = new Hashtable();
	/** Trimmed address -> Integer answer; only the first result of each address counts. */
	private Hashtable results = new Hashtable();
	/** Raw cell value -> error text ("" when none). */
	private Hashtable invalidList = new Hashtable();
	private int addressCount;

	public AddressListChecker(DialogOK dlog, AddressTable addressTable, int emailColumn,
			boolean level1, boolean level2) {
		setPriority(4);
		this.dlog = dlog;
		this.addressTable = addressTable;
		this.emailColumn = emailColumn;
		this.level1 = level1;
		this.level2 = level2;
	}

	public void run() {
		try {
			// Clears the static flag an earlier suspended run may have left true; otherwise every
			// DNS wait would end at once.
			SMTPConnection.shouldSuspend = false;
			Vector addresses = readAddresses();
			if (!suspended) checkAddresses(addresses);
		} catch (Exception e) {
			e.printStackTrace();
			// The dialog stays open with the error; its button returns to the list.
			dlog.setMessage(Res.getLocalizedString("CheckingValidation") + ": " + e);
			// Returning here skips hideDialog.
			return;
		}
		hideDialog();
	}

	/**
	 * Stops starting checks; checks already running may still report.
	 */
	public void setSuspended(boolean suspended) {
		this.suspended = suspended;
		// Ends the DNS waits of the running checks.
		SMTPConnection.shouldSuspend = suspended;
		synchronized (this) {
			notifyAll();
		}
	}

	/**
	 * Called by the checkers, answer being EmailAddressValidationChecker.VALID, INVALID or UNKNOWN.
	 * A checker may report twice (its own result and its time-out); the first report counts.
	 */
	synchronized void setResult(String recipient, int answer, String result) {
		if (results.containsKey(recipient)) return;
		// results.size() is the count shown in the progress message.
		results.put(recipient, new Integer(answer));
		if (answer == EmailAddressValidationChecker.INVALID) {
			Vector raws = (Vector) rawValues.get(recipient);
			for (int i = 0; raws != null && i < raws.size(); i++) {
				// Every raw spelling of the address, such as " a@b" and "a@b ", is listed, so each
				// row can be matched by its exact cell value.
				invalidList.put(raws.elementAt(i), result == null ? "" : result);
			}
		}
		notifyAll();
	}

	/**
	 * The invalid addresses, each raw cell value mapped to its error text.
	 */
	public synchronized Hashtable getInvalidList() {
		return invalidList;
	}

	public synchronized int getInvalidCount() {
		return invalidList.size();
	}

	/**
	 * The distinct non-blank addresses of the e-mail column, in list order.
	 */
	private Vector readAddresses() throws Exception {
		Vector addresses = new Vector();
		addressTable.resetToFirstLine();
		while (!suspended) {
			Vector row = addressTable.readOneLine();
			if (row == null) break;
			// Rows too short to hold the column are skipped.
			if (emailColumn < 0 || emailColumn >= row.size()) continue;
			String raw = (String) row.elementAt(emailColumn);
			String address = raw.trim();
			if (address.length() == 0) continue;
			Vector raws = (Vector) rawValues.get(address);
			if (raws == null) {
				raws = new Vector();
				rawValues.put(address, raws);
				addresses.addElement(address);
			}
			// The same raw value is stored only once.
			if (!raws.contains(raw)) raws.addElement(raw);
		}
		// A suspended caller is already reading the table again.
		if (!suspended) addressTable.close();
		addressCount = addresses.size();
		return addresses;
	}

	private void checkAddresses(Vector addresses) throws InterruptedException {
		int maxThread;
		try {
			// A missing or unreadable setting gives 2; the clamp then turns "0" into 1 and "40"
			// into 16.
			maxThread = Integer.parseInt(PmlProperty.get(PmlProperty.PREF_THREAD).trim());
		} catch (Exception e) {
			maxThread = 2;
		}
		maxThread = Math.max(1, Math.min(16, maxThread));
		String sender = PmlProperty.get(PmlProperty.PREF_MAILADDRESS);
		if (sender == null) sender = "";
		String dns = PmlProperty.get(PmlProperty.PREF_DNSERVER);
		// The checkers run in this group.
		ThreadGroup group = new ThreadGroup("AddressListChecker");
		Vector running = new Vector();

		for (int i = 0; i < addresses.size(); i++) {
			// At most maxThread - 1 may still be running, so the new checker makes maxThread.
			waitForChecks(running, maxThread - 1);
			// A suspended run returns without waiting; checkers still running may call setResult
			// later.
			if (suspended) return;
			// The checker uses debugFrame from its constructor on.
			if (PmlProperty.isDebug() && debugFrame == null) {
				debugFrame = new DebugThreadFrame(maxThread);
				debugFrame.setVisible(true);
			}
			EmailAddressValidationChecker checker = new EmailAddressValidationChecker(this, group,
					sender, (String) addresses.elementAt(i), dns, level1, level2);
			if (PmlProperty.isDebug()) debugFrame.addChecker(checker);
			running.addElement(checker);
			checker.start();
			showProgress();
		}
		// Waits for every checker, unless the run is suspended.
		waitForChecks(running, 0);
		showProgress();
	}

	/**
	 * Waits until no more than max checkers are running, or the run is suspended.
	 */
	private void waitForChecks(Vector running, int max) throws InterruptedException {
		while (!suspended) {
			// The loop goes backwards so a removal does not shift the entries still to be visited.
			for (int i = running.size() - 1; i >= 0; i--) {
				if (!((Thread) running.elementAt(i)).isAlive()) running.removeElementAt(i);
			}
			if (running.size() <= max) return;
			showProgress();
			synchronized (this) {
				// setResult and setSuspended wake this wait early; the 500 ms cap catches checkers
				// that end without reporting.
				wait(500);
			}
		}
	}

	private void showProgress() {
		// For example "(3/10)": three answers among ten distinct addresses.
		dlog.setMessage(Res.getLocalizedString("CheckingValidation") + " (" + results.size() + "/"
				+ addressCount + ")");
	}

	/**
	 * The caller shows the modal dialog after start(), so the dialog is hidden only once it is
	 * showing; hidden earlier, it would stay open.
	 */
	private void hideDialog() {
		try {
			// Waits at most 10 s, and not at all once suspended.
			for (int i = 0; i < 100 && !suspended && !dlog.isShowing(); i++) {
				synchronized (this) {
					wait(100);
				}
			}
		} catch (InterruptedException e) {
		}
		dlog.setVisible(false);
	}
}
