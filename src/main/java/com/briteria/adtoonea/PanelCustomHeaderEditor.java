/*
 * Lays out a key/value input pair for one custom header. A row of two localized captions runs
 * along the top, and below it the key and value text fields sit side by side, each under its
 * caption. The panel has no listeners or accessors of its own.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone2.Res;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

public class PanelCustomHeaderEditor extends Panel
{
	BorderLayout borderLayout1 = new BorderLayout();
	Panel panel1 = new Panel();
	GridLayout gridLayout1 = new GridLayout();
	TextField textFieldKey = new TextField();
	TextField textFieldValue = new TextField();
	Panel panel2 = new Panel();
	GridLayout gridLayout2 = new GridLayout();
	Label label1 = new Label();
	Label label2 = new Label();

	public PanelCustomHeaderEditor() {
		try	{
			jbInit();
		}
		catch (Exception e)	{
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception	{
		this.setLayout(borderLayout1);
		panel1.setLayout(gridLayout1);
		// Each grid holds its two items in one row, and the add order keeps the key on the left
		// under the key caption.
		gridLayout1.setColumns(2);
		panel2.setLayout(gridLayout2);
		gridLayout2.setColumns(2);
		label1.setText(Res.getLocalizedString("HeaderKey"));
		label2.setText(Res.getLocalizedString("HeaderValue"));
		this.add(panel1, BorderLayout.CENTER);
		panel1.add(textFieldKey, null);
		panel1.add(textFieldValue, null);
		this.add(panel2, BorderLayout.NORTH);
		panel2.add(label1, null);
		panel2.add(label2, null);
	}
}
