/*
 * Runs a click-list download as a chain of dialogs and background threads, each thread being
 * handed this object so that it can call back into it. download() collects the target table, the
 * email column index, the password and, for JDBC tables, a click-list table. It then merges the
 * stored hot ID files synchronously and starts the download thread. Each callback hides the shared
 * progress dialog, then either shows an error and stops or starts the next step. The fields set in
 * download() are read by the later callbacks, and the frame's address table is closed while a
 * merge or analysis thread runs and reopened in the callback that follows.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone.AddressTable;
import com.briteria.adtoone.AddressTableJDBC;
import com.briteria.adtoone.AddressTableODBC;
import com.briteria.adtoone.ruc.ClickListMergingThread;
import com.briteria.adtoone.ruc.CreateRawListThread;
import com.briteria.adtoone.ruc.DownloadClickListThread;
import com.briteria.adtoone.ruc.RucAnalyzingThread;
import com.briteria.adtoone.ruc.RucClickListDownloadProcess;
import com.briteria.adtoone.ruc.RucCollectURLFieldThread;
import com.briteria.adtoone.ruc.RucFileManager;
import com.briteria.adtoone2.PmlProperty;
import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogGeneric;
import com.briteria.sol1.awt.DialogOK;

import java.io.File;
import java.util.Vector;

public class RucClickListDownloadProcessAWT implements RucClickListDownloadProcess {
	private MainFrameAWT frame;
	/**
	 * Progress dialog created in download() and reused by every later step, which changes its
	 * message and shows it again.
	 */
	private DialogGeneric dlogMessage;
	/**
	 * Table, email column and password chosen in download() and kept for the merge, analysis and
	 * server cleanup steps.
	 */
	private AddressTable addressTableToMerge;
	private int emailIndex;
	private String password;

	public RucClickListDownloadProcessAWT(MainFrameAWT frame) {
		this.frame = frame;
	}

	/**
	 * May be called before download() has created the dialog, so a null dialog is skipped.
	 */
	public void setMessage(String msg) {
		if (dlogMessage != null) {
			dlogMessage.setMessage(msg);
		}
	}

	public void finalize() {
		if (dlogMessage != null) {
			dlogMessage.dispose();
		}
	}

	/**
	 * A cancel or a null choice in any dialog returns before any thread starts or any table is
	 * closed.
	 */
	public void download() {

		// dialog box to choose which list the downloaded data is merged into
		addressTableToMerge = DialogAddressType.chooseAddressTable(frame, false, true);
		if (addressTableToMerge == null)
			return;

		DialogRucIdentifyEmailField dialogEmailField = new DialogRucIdentifyEmailField(frame,
				addressTableToMerge);
		dialogEmailField.setVisible(true);
		// The cancel flag and the index are read before dispose(), while the dialog still holds
		// them.
		boolean cancelEmailField = dialogEmailField.isCancel();
		emailIndex = dialogEmailField.getEMailIndex();
		dialogEmailField.dispose();
		if (cancelEmailField)
			return;

		DialogRucPassword dialogPassword = new DialogRucPassword(frame);
		dialogPassword.setVisible(true);
		password = dialogPassword.getPassword();
		boolean cancelPassword = dialogPassword.isCancel();
		dialogPassword.dispose();
		if (cancelPassword)
			return;

		// Only JDBC tables get a separate click-list table; odbc is true only when the target is
		// also an AddressTableODBC, and the chooser receives it.
		if (addressTableToMerge instanceof AddressTableJDBC) {
			boolean odbc = addressTableToMerge instanceof AddressTableODBC;
			AddressTableJDBC clickListTable = DialogAddressType.chooseClickListTable(frame, odbc);
			if (clickListTable == null)
				return;
			((AddressTableJDBC) addressTableToMerge).setClickList(clickListTable);
		}

		// merge hot id list
		if (!mergeHotIDList())
			return;

		String rucLocation = PmlProperty.get(PmlProperty.PREF_RUCLOCATION2);
		dlogMessage = new DialogGeneric(frame, Res.getLocalizedString("RucDownload"), Res
				.getLocalizedString("RucConnectServer")
				+ " " + rucLocation, DialogGeneric.ICON_CONFIRM, false, false);
		dlogMessage.setVisible(true);
		// The download thread gets the stored user ID and the password typed above, not the one
		// saved in preferences.
		DownloadClickListThread dlt = new DownloadClickListThread(this, PmlProperty
				.get(PmlProperty.PREF_RUCUSERID), password);
		dlt.start();
	}

	/**
	 * A non-null exception means the download failed, so the connection error is shown and nothing
	 * further runs.
	 */
	public void createRawList(Vector clickData, Exception exception) {
		dlogMessage.setVisible(false);
		if (exception != null) {
			DialogError de = new DialogError(frame, Res.getLocalizedString("RucPasswordCantConnect"),
					exception);
			de.setVisible(true);
			de.dispose();
			return;
		}

		dlogMessage.setMessage(Res.getLocalizedString("Creating rawList"));
		dlogMessage.setVisible(true);
		new CreateRawListThread(this, clickData).start();
	}

	/**
	 * Empty data shows a no-click notice and stops before the frame's table is closed.
	 */
	public void merge(Vector data, Exception exception) {
		dlogMessage.setVisible(false);
		if (exception != null) {
			DialogError de = new DialogError(frame, Res.getLocalizedString("RucPasswordCantConnect"),
					exception);
			de.setVisible(true);
			de.dispose();
			return;
		}

		if (data.size() == 0) {
			DialogOK dok = new DialogOK(frame, Res.getLocalizedString("RucDownload"), Res
					.getLocalizedString("RucDownloadNoClick"), DialogOK.ICON_CONFIRM, true);
			dok.setVisible(true);
			dok.dispose();
			return;
		}

		// The table stays closed while the merge thread writes to the target and is reopened in
		// mergingFinished().
		frame.getAddressTable().close();
		dlogMessage.setMessage("Merging");
		dlogMessage.setVisible(true);
		ClickListMergingThread.createInstance(this, data, null, addressTableToMerge, emailIndex)
				.start();
	}

	public void mergingFinished(Exception e) {
		dlogMessage.setVisible(false);
		// Reopened before the error check, so the table is open again on failure as well.
		frame.getAddressTable().openTable();
		if (e != null) {
			DialogError de = new DialogError(frame, e);
			de.setVisible(true);
			de.dispose();
			return;
		}

		dlogMessage.setMessage("CollectingURLField");
		dlogMessage.setVisible(true);
		new RucCollectURLFieldThread(this).start();
	}

	public void collectURLFieldFinished(Vector data, Exception e) {
		dlogMessage.setVisible(false);
		if (e != null) {
			DialogError de = new DialogError(frame, e);
			de.setVisible(true);
			de.dispose();
			return;
		}

		// Closed again for the analysis thread; rucAnalyzingFinished() reopens it.
		frame.getAddressTable().close();
		dlogMessage.setMessage("MergingAnalyzedData");
		dlogMessage.setVisible(true);
		new RucAnalyzingThread(this, data, emailIndex, addressTableToMerge).start();
	}

	/**
	 * This is the last step, so the progress dialog is disposed and the table reopened whatever
	 * the outcome. Click data on the server is deleted only after the analysis has succeeded.
	 */
	public void rucAnalyzingFinished(Exception e) {
		dlogMessage.setVisible(false);
		dlogMessage.dispose();
		frame.getAddressTable().openTable();
		if (e != null) {
			DialogError de = new DialogError(frame, e);
			de.setVisible(true);
			de.dispose();
			return;
		}

		// remove click list on server
		DialogOK dlgCleaning = new DialogOK(frame, Res.getLocalizedString("RucDownload"), Res
				.getLocalizedString("RucRemovingClickListOnServer"), DialogOK.ICON_CONFIRM, false, false);
		dlgCleaning.setVisible(true);
		try {
			// Runs on the calling thread while the cleaning notice is shown; on failure the stack
			// trace is printed and the completion notice is not shown.
			RucFileManager.deleteClickData(PmlProperty.get(PmlProperty.PREF_RUCUSERID), password);
		} catch (Exception e1) {
			e1.printStackTrace();
			return;
		}
		dlgCleaning.setVisible(false);
		dlgCleaning.dispose();

		// dialog box to report that the download is completed
		DialogOK dok = new DialogOK(frame, Res.getLocalizedString("RucDownload"), Res
				.getLocalizedString("RucDownloadCompleted"), DialogOK.ICON_CONFIRM, true);
		dok.setVisible(true);
		dok.dispose();

	}

	/**
	 * Merges the stored ID files one at a time, joining each thread so they run in order. On the
	 * first error it reopens the table and returns false without renaming the files.
	 */
	private boolean mergeHotIDList() {
		File[] files = RucFileManager.getIDFiles(true);
		// The table stays closed for the whole loop and is reopened on both exit paths below.
		frame.getAddressTable().close();
		for (int i = 0; i < files.length; i++) {
			ClickListMergingThread mt = ClickListMergingThread.createInstance(null, null, files[i]
					.toString(), addressTableToMerge, emailIndex);
			mt.start();

			try {
				// join() lets each file's merge finish before the next one starts and before its
				// exception is read.
				mt.join();
			} catch (Exception e) {
				e.printStackTrace();
			}

			Exception e = mt.getException();
			if (e != null) {
				DialogError de = new DialogError(frame, e);
				de.setVisible(true);
				de.dispose();
				frame.getAddressTable().openTable();
				return false;
			}

		}
		// Reached only if every file merged without error; with no files, nothing is merged and
		// this still runs.
		RucFileManager.renameHotIDFiles();
		frame.getAddressTable().openTable();
		return true;
	}
}
