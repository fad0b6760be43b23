/*
 * Shows the HTML body as source text in a read-only area. A button opens that source in a web
 * browser, and a checkbox makes the same happen on each update. The browser path writes the
 * current source to a temporary file and hands that file's URL to the page viewer.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone.ShowHTMLPage;
import com.briteria.adtoone.TemporaryFile;
import com.briteria.adtoone2.Res;
import com.briteria.sol1.io.URLConverter;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

public class PreviewPanelMailHTML extends Panel {
	BorderLayout borderLayout1 = new BorderLayout();
	Panel panel1 = new Panel();
	TextArea textAreaHTMLSource = new TextArea();
	Checkbox checkboxWebBrowser = new Checkbox();
	Button button1 = new Button();
	FlowLayout flowLayout1 = new FlowLayout(FlowLayout.LEFT);

	/**
	 * コンストラクタ.
	 */
	public PreviewPanelMailHTML() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		textAreaHTMLSource.setText("");
		textAreaHTMLSource.setEditable(false);
		textAreaHTMLSource.setBackground(Color.white);
		checkboxWebBrowser.setLabel(Res.getLocalizedString("AutoUpdateHTML"));
		button1.setLabel(Res.getLocalizedString("UpdateHTML"));
		button1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				button1_actionPerformed(e);
			}
		});
		panel1.setLayout(flowLayout1);
		this.add(panel1, BorderLayout.NORTH);
		panel1.add(button1, null);
		panel1.add(checkboxWebBrowser, null);
		this.add(textAreaHTMLSource, BorderLayout.CENTER);
	}

	/**
	 * setContentHTML.
	 * 
	 * @param pam_ContentHTML
	 *            String
	 * @param pam_IsCurrent
	 *            boolean
	 */
	public void setContentHTML(String pam_ContentHTML, boolean pam_IsCurrent) {
		textAreaHTMLSource.setText(pam_ContentHTML);
		// The browser opens by itself only when the checkbox is on and HTML is the mail's current
		// type, so updates meant for other types do not open pages.
		if (checkboxWebBrowser.getState() && pam_IsCurrent) {
			viewPageUsingBrowser();
		}
	}

	/**
	 * WebBrowser表示
	 */
	void viewPageUsingBrowser() {

		// Web Browser 表示用
		try {
			// Shows exactly what the text area holds, so the page matches the source on screen. A
			// failure to write or convert the file is only printed.
			ShowHTMLPage.show(URLConverter.getURLFromLocalFile(TemporaryFile
					.createTempFile(textAreaHTMLSource.getText())));
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	void button1_actionPerformed(ActionEvent e) {
		viewPageUsingBrowser();
	}

}
