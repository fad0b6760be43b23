/*
 * Asks the server whether a log exists for the configured user and tells the user when one does.
 * The password comes from the preferences or, when blank, from a password dialog, and cancelling
 * that dialog ends the check without contacting the server. A status dialog naming the server
 * location stays up during the call, and finally hides and disposes it once it has been created.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone.ruc.RucFileManager;
import com.briteria.adtoone2.PmlProperty;
import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogGeneric;
import com.briteria.sol1.awt.DialogOK;

import java.awt.Frame;

/**
 * サーバ上のログの有無をチェックし、更新があれば通知する.
 */
public class RucCheckLog {
	/**
	 * メイン処理 : 実際の処理
	 */
	public void check() {
		DialogGeneric dl = null;
		try {
			String id = PmlProperty.get(PmlProperty.PREF_RUCUSERID);
			String pass = PmlProperty.get(PmlProperty.PREF_RUCPASSWORD);

			// パスワードがない場合は、入力のダイアログ
			if (pass == null || pass.trim().length() == 0) {

				// A temporary owner frame for the password dialog, disposed as soon as the dialog
				// returns.
				final Frame passwordOwner = new Frame();
				final DialogRucPassword rucp = new DialogRucPassword(passwordOwner);
				rucp.setVisible(true);
				passwordOwner.dispose();

				pass = rucp.getPassword();
				final boolean isCancel = rucp.isCancel();
				rucp.dispose();
				if (isCancel) {

					return;
				}
			}

			// ダイアログの表示
			final Frame f = new Frame();
			final String rucLoc2 = PmlProperty
					.get(PmlProperty.PREF_RUCLOCATION2);
			dl = new DialogGeneric(f, Res.getLocalizedString("RucDownload"),
					Res.getLocalizedString("RucConnectServer") + " "
							+ rucLoc2, DialogGeneric.ICON_CONFIRM, false, false);
			dl.setVisible(true);

			// チェック
			final boolean check = RucFileManager.checkLogExistence(id, pass);

			dl.setVisible(false);
			if (check) {

				// 更新がある場合は、通知の表示.
				DialogOK.showOKDialog(f, "reportUserClicked", Res
						.getLocalizedString("detectrucupdates"), DialogOK.ICON_CONFIRM,
						true);
			}
			f.dispose();
		} catch (final Exception e) {
			// Any failure, including one from the server check, is shown in an error dialog with
			// its message.
			DialogError.showErrorDialog(new Frame(), e.getMessage(), e);
		} finally {
			if (dl != null) {
				dl.setVisible(false);
				dl.dispose();
			}
		}
	}
}
