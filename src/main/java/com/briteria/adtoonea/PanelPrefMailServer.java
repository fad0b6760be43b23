/*
 * Builds the mail server preferences page: SMTP host and port, a sending authentication choice,
 * POP settings with an interval, and SMTP AUTH credentials. Picking an authentication mode enables
 * only the fields that mode uses. The mode is found by comparing the chosen item's text with the
 * same localized strings used to fill the choice.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone2.Res;

import java.awt.Choice;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class PanelPrefMailServer extends Panel {
	GridLayout gridLayout1 = new GridLayout();
	Label label1 = new Label();
	TextField textFieldSMTPPortNo = new TextField();
	Label label3 = new Label();
	Choice choiceSenderAuth = new Choice();
	Label label4 = new Label();
	TextField textFieldPbSInterval = new TextField();
	TextField textFieldSMTP = new TextField();
	Label label5 = new Label();
	Frame parentFrame;
	Label label2 = new Label();
	TextField textFieldPOPUserID = new TextField();
	Label label6 = new Label();
	TextField textFieldPOPPass = new TextField();
	Label label7 = new Label();
	TextField textFieldPPOHost = new TextField();
	Label label8 = new Label();
	TextField textFieldPOPPort = new TextField();
	Label label9 = new Label();
	TextField textFieldSmtpAuthUserID = new TextField();
	Label label10 = new Label();
	TextField textFieldSmtpAuthPass = new TextField();

	/**
	 * parentFrame is set first, so it holds even if jbInit throws. The three item texts must stay
	 * identical to the strings compared in choiceSenderAuth_itemStateChanged.
	 */
	public PanelPrefMailServer(Frame parent) {
		this.parentFrame = parent;
		try {
			choiceSenderAuth.add(Res.getLocalizedString("SENDINGAUTH_NONE"));
			choiceSenderAuth.add(Res.getLocalizedString("SENDINGAUTH_PBS"));
			choiceSenderAuth.add(Res.getLocalizedString("SENDINGAUTH_SMTPAUTH_LOGIN"));
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		label1.setText(Res.getLocalizedString("_SMTP_ms_briteria_com_"));
		gridLayout1.setColumns(2);
		// Ten rows for twenty components: GridLayout derives (20 + 9) / 10 = 2 columns, which
		// gives ten label/field pairs.
		gridLayout1.setRows(10);
		this.setLayout(gridLayout1);
		textFieldSMTPPortNo.setText("");
		label3.setText(Res.getLocalizedString("SENDING_AUTH"));
		label4.setText(Res.getLocalizedString("PbSInterval"));
		textFieldPbSInterval.setText("");
		textFieldSMTP.setText("");
		label5.setText(Res.getLocalizedString("SMTPPortNumber"));
		choiceSenderAuth.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				choiceSenderAuth_itemStateChanged(e);
			}
		});
		label2.setText(Res.getLocalizedString("PopUserID"));
		label6.setText(Res.getLocalizedString("PopPASS"));

		// Both password fields show '*' for each typed character.
		textFieldPOPPass.setEchoChar('*');
		textFieldSmtpAuthPass.setEchoChar('*');
		label7.setText(Res.getLocalizedString("PopHost"));
		label8.setText(Res.getLocalizedString("PopPortNO"));
		label9.setText(Res.getLocalizedString("SMTPAuthUserID"));
		label10.setText(Res.getLocalizedString("SMTPAuthPassword"));
		this.add(label1, null);
		this.add(textFieldSMTP, null);
		this.add(label5, null);
		this.add(textFieldSMTPPortNo, null);
		this.add(label3, null);
		this.add(choiceSenderAuth, null);
		add(label7, null);
		add(textFieldPPOHost, null);
		add(label8, null);
		add(textFieldPOPPort, null);
		this.add(label2, null);
		add(textFieldPOPUserID, null);
		this.add(label6, null);
		add(textFieldPOPPass, null);
		this.add(label4, null);
		this.add(textFieldPbSInterval, null);
		add(label9, null);
		add(textFieldSmtpAuthUserID, null);
		add(label10, null);
		add(textFieldSmtpAuthPass, null);
	}

	/**
	 * Maps the selected text to two flags. None disables both groups; PbS enables the interval and
	 * the four POP fields; SMTP AUTH login enables the SMTP user and password. Text that matches
	 * no item leaves both flags false. Nothing in this class calls this handler at construction.
	 */
	void choiceSenderAuth_itemStateChanged(ItemEvent e) {
		String selItm = choiceSenderAuth.getSelectedItem();
		boolean setFlgPbsOpsEnabled = false;
		boolean setSmtpAuthEnabled = false;

		if (selItm.equals(Res.getLocalizedString("SENDINGAUTH_NONE"))) {
			setFlgPbsOpsEnabled = false;
			setSmtpAuthEnabled = false;
		} else if (selItm.equals(Res.getLocalizedString("SENDINGAUTH_PBS"))) {
			setFlgPbsOpsEnabled = true;
			setSmtpAuthEnabled = false;
		} else if (selItm.equals(Res.getLocalizedString("SENDINGAUTH_SMTPAUTH_LOGIN"))) {
			setFlgPbsOpsEnabled = false;
			setSmtpAuthEnabled = true;
		}
		// pbs option.
		this.textFieldPbSInterval.setEnabled(setFlgPbsOpsEnabled);

		// The POP user, password, host and port belong to the PbS mode, so they follow the same
		// flag as the interval.
		this.textFieldPOPUserID.setEnabled(setFlgPbsOpsEnabled);
		this.textFieldPOPPass.setEnabled(setFlgPbsOpsEnabled);
		this.textFieldPPOHost.setEnabled(setFlgPbsOpsEnabled);
		this.textFieldPOPPort.setEnabled(setFlgPbsOpsEnabled);

		// smtp auth
		this.textFieldSmtpAuthUserID.setEnabled(setSmtpAuthEnabled);
		this.textFieldSmtpAuthPass.setEnabled(setSmtpAuthEnabled);
	}
}
