/*
 * Previews the mobile body as it would wrap on a small screen: a monospaced read-only area sized
 * to a chosen number of columns and rows, plus a length figure. The body is kept unwrapped in
 * content, so that setContentMobile and any edit of the width or height fields can wrap it again
 * with CRLFAdjuster. The width field holds a converted value that CorrectMobileWidth turns back
 * into a raw width when read. The length field comes from the Shift_JIS byte count passed through
 * CorrectMobileLength.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone.mail.CRLFAdjuster;
import com.briteria.adtoone2.CorrectMobileLength;
import com.briteria.adtoone2.CorrectMobileWidth;
import com.briteria.adtoone2.Res;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

public class PreviewPanelMailMobile extends Panel {
	BorderLayout borderLayout1 = new BorderLayout();
	Panel panel1 = new Panel();
	TextAreaReadOnly textArea1 = new TextAreaReadOnly("", 0, 0,
			TextArea.SCROLLBARS_VERTICAL_ONLY);
	TextField textFieldWidth = new TextField();
	Label labelWidth = new Label();
	Label label1 = new Label();
	TextFieldReadOnly textFieldLength = new TextFieldReadOnly();
	FlowLayout flowLayout1 = new FlowLayout(FlowLayout.LEFT);
	PanelMobileView panel2 = new PanelMobileView();
	/**
	 * Last unwrapped body; setDisplaySize wraps it again after each size change.
	 */
	String content;
	Label label2 = new Label();
	TextField textFieldHeight = new TextField();
	FlowLayout flowLayout2 = new FlowLayout();

	public PreviewPanelMailMobile() {
		try {
			jbInit();
			// 16 columns and 6 rows are the starting values, the same ones getSettingWidth and
			// getSettingHeight fall back to on bad input.
			int WIDTH = 16;
			int HEIGHT = 6;

			// 初期の幅
			final int mobile_cols = CorrectMobileWidth
					.getMobileWidth(WIDTH);

			// 長さをセット
			final int length = CorrectMobileLength
					.getMobileLength(0);

			textFieldWidth.setText(String.valueOf(mobile_cols));
			textFieldHeight.setText(String.valueOf(HEIGHT));
			textFieldLength.setText(String.valueOf(length));

			// デフォルト色をセット
			textArea1.setBackground(getDisplayColor());

			// 等幅フォント、サイズ16
			textArea1.setFont(new Font("Monospaced", Font.PLAIN, 16));
			// サイズを変更
			setDisplaySize(WIDTH,HEIGHT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The text area gets one column more than the wrap width, and panel2 is laid out again so the
	 * resized area appears at once.
	 */
	public void setDisplaySize(int columns, int rows) {

		// 高さを変更
		textArea1.setRows(rows);

		// 幅を変更
		textArea1.setColumns(columns + 1);

		Dimension comp = textArea1.getPreferredSize(rows, columns + 1);
		textArea1.setSize(comp);

		// 再レイアウト
		panel2.validate();
		panel2.doLayout();
		panel2.repaint();

		// Wraps the stored unwrapped body at the new column count, rather than the already wrapped
		// text.
		String mes = new CRLFAdjuster(content)
				.adjust(columns);
		textArea1.setText(mes);

	}

	private Color getDisplayColor() {
		Color color = new Color(156, 203, 156);
		// Converts the fixed RGB colour to HSB and back, returning it as Color.getHSBColor builds
		// it.
		float[] f = Color.RGBtoHSB(color.getRed(), color.getGreen(), color
				.getBlue(), null);
		return Color.getHSBColor(f[0], f[1], f[2]);
	}

	/**
	 * setContentMobile.
	 * 
	 * @param pam_ContentMobile
	 *            String
	 * @param pam_IsCurrent
	 *            boolean
	 */
	public void setContentMobile(String pam_ContentMobile, boolean pam_IsCurrent) {

		// 折り返し文字数
		int wrapNumber = getSettingWidth();

		// Stored before wrapping so a later size change wraps again from the original text.
		content = pam_ContentMobile;
		String result = new CRLFAdjuster(pam_ContentMobile)
				.adjust(wrapNumber);

		textArea1.setText(result);
		try {
			// Counts Shift_JIS bytes of the wrapped text, so any line breaks the wrap adds are
			// counted too. A failure is only printed and leaves the previous length shown.
			int length = CorrectMobileLength
					.getMobileLength(result.getBytes("SJIS").length);
			textFieldLength.setText(String.valueOf(length));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		textArea1.setText("textArea1");
		textFieldWidth.setText("");
		textFieldWidth.addTextListener(new TextListener() {
			public void textValueChanged(TextEvent e) {
				textFieldWidth_textValueChanged(e);
			}
		});
		labelWidth.setText(Res.getLocalizedString("MobileWidth"));
		label1.setText(Res.getLocalizedString("MobileLength"));
		textFieldLength.setText("");
		panel1.setLayout(flowLayout1);
		panel2.setLayout(flowLayout2);
		label2.setText(Res.getLocalizedString("MobileHeight"));
		textFieldHeight.setText("");
		// Height edits use the width handler because both cases resize the display from the two
		// fields.
		textFieldHeight.addTextListener(new TextListener() {
			public void textValueChanged(TextEvent e) {
				textFieldWidth_textValueChanged(e);
			}
		});
		flowLayout2.setAlignment(FlowLayout.LEFT);
		flowLayout2.setHgap(20);
		flowLayout2.setVgap(20);
		this.add(panel1, BorderLayout.NORTH);
		panel1.add(label1, null);
		panel1.add(textFieldLength, null);
		panel1.add(labelWidth, null);
		panel1.add(textFieldWidth, null);
		panel1.add(label2, null);
		panel1.add(textFieldHeight, null);
		textArea1.setEditable(false);
		this.add(panel2, BorderLayout.CENTER);
		panel2.add(textArea1, null);
	}

	/**
	 * 折り返し文字数を取得.
	 * 
	 * @return
	 */
	int getSettingWidth() {
		int width = 16;
		try {
			// Parses the field and converts it to the raw wrap width; empty or non-numeric text
			// keeps 16.
			width = CorrectMobileWidth
					.getMobileRawWidth(Integer.parseInt(this.textFieldWidth.getText()));
		} catch (Exception e) {
			// 不正な入力の場合は既定値のまま
		}
		return width;
	}

	/**
	 * 行高さを取得.
	 * 
	 * @return
	 */
	int getSettingHeight() {
		int height = 6;
		try {
			height = Integer.parseInt(this.textFieldHeight.getText());
		} catch (Exception e) {
			// 不正な入力の場合は既定値のまま
		}
		return height;
	}

	void textFieldWidth_textValueChanged(TextEvent e) {

		try {
			// Reads both fields fresh on every change. Errors while resizing are swallowed, so a
			// half-typed value does not interrupt editing.
			setDisplaySize(getSettingWidth(),getSettingHeight());
		} catch (Exception ex) {
		}
	}
}
