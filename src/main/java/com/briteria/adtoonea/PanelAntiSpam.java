/*
 * Lays out three question rows, each a label with a Yes check box to its right, and reports to the
 * owning DialogAntiSpam whether all three boxes are ticked. Each box has its own
 * ItemChangeListener, and any change recomputes the combined state and passes it to setLegal.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone2.Res;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

//////////////////////////////////////////////////
/**
 * Antispamダイアログに使用される
 * コンポーネントクラスです。
 */
public class PanelAntiSpam extends Panel {
	GridLayout gridLayout2 = new GridLayout();
	Panel panel1 = new Panel();
	Panel panel2 = new Panel();
	Panel panel3 = new Panel();
	BorderLayout borderLayout1 = new BorderLayout();
	Label label1 = new Label();
	Checkbox checkbox1 = new Checkbox();
	Label label2 = new Label();
	Label label3 = new Label();
	BorderLayout borderLayout2 = new BorderLayout();
	BorderLayout borderLayout3 = new BorderLayout();
	Checkbox checkbox2 = new Checkbox();
	Checkbox checkbox3 = new Checkbox();
	DialogAntiSpam dlog;

	public PanelAntiSpam(DialogAntiSpam dlog) {
		try {
			jbInit();
			// The dialog is stored only after jbInit succeeds. The listeners read it only when a
			// box changes.
			this.dlog = dlog;
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	private void jbInit() throws Exception {
		// Three rows in one column, one row for each question panel.
		gridLayout2.setRows(3);
		this.setLayout(gridLayout2);
		panel1.setLayout(borderLayout1);
		label1.setText(Res.getLocalizedString("spamCheck1"));
		label2.setText(Res.getLocalizedString("spamCheck2"));
		label3.setText(Res.getLocalizedString("spamCheck3"));
		checkbox1.setLabel(Res.getLocalizedString("Yes"));
		checkbox2.setLabel(Res.getLocalizedString("Yes"));
		checkbox3.setLabel(Res.getLocalizedString("Yes"));

		checkbox1.addItemListener(new ItemChangeListener());
		checkbox2.addItemListener(new ItemChangeListener());
		checkbox3.addItemListener(new ItemChangeListener());

		panel3.setLayout(borderLayout2);
		panel2.setLayout(borderLayout3);
		this.add(panel1, null);
		panel1.add(label1, BorderLayout.CENTER);
		panel1.add(checkbox1, BorderLayout.EAST);
		this.add(panel3, null);
		panel3.add(label2, BorderLayout.CENTER);
		panel3.add(checkbox2, BorderLayout.EAST);
		this.add(panel2, null);
		panel2.add(label3, BorderLayout.CENTER);
		panel2.add(checkbox3, BorderLayout.EAST);
	}

	/**
	 * チェックボックスの状態が変わったら呼ばれる
	 */
	class ItemChangeListener implements ItemListener{
		public void itemStateChanged(ItemEvent ie){
			// True only when all three boxes are ticked; unticking any one of them sends false.
			boolean legal = checkbox1.getState() && checkbox2.getState() && checkbox3.getState();
			dlog.setLegal(legal);
		}
	}
}
