/*
 * Builds the HTML preferences page: two yes/no choices and a read-only, comma-separated file type
 * field whose "..." button opens a TypeListChooser dialog. The dialog loads the field's text into
 * a list, lets the user add dot-prefixed patterns and remove selected ones, and hands the list
 * back joined by commas. The field is updated only if the dialog was confirmed. Changes to either
 * choice run one handler: it enables the MHTML choice only when HTML is on, and the file type
 * controls only when both are on.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogConfirm;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Vector;

public class PanelPrefHTML extends Panel {

	GridLayout gridLayout1 = new GridLayout();
	Label label1 = new Label();
	ChoiceYesNo choiceHTMLOption = new ChoiceYesNo();
	Label label2 = new Label();
	ChoiceYesNo choiceMHTMLOption = new ChoiceYesNo();
	Label label3 = new Label();
	Panel panel1 = new Panel();
	BorderLayout borderLayout1 = new BorderLayout();
	TextField textFieldAttachFileType = new TextField();
	Button button1 = new Button();
	Frame parentFrame;

	Label label4 = new Label();
	Label label5 = new Label();
	Label label6 = new Label();
	Label label7 = new Label();
	Label label8 = new Label();
	Label label9 = new Label();
	Label label10 = new Label();
	/**
	 * parentFrame is set after jbInit, so if jbInit throws it stays null and the chooser dialog
	 * later gets a null parent.
	 */
	public PanelPrefHTML(Frame f)  {
		try{
		  jbInit();
		  this.parentFrame = f;
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	private void jbInit() throws Exception {
		this.setLayout(gridLayout1);
		label1.setText(Res.getLocalizedString("HTMLOption"));
		label2.setText(Res.getLocalizedString("MHTML"));
		label3.setText(Res.getLocalizedString("HTMLFileType"));
		gridLayout1.setColumns(2);
		// With rows set, GridLayout derives the column count as (components + 7) / 8. The 13
		// components here give 2 columns, which is why the seven blank labels are added.
		gridLayout1.setRows(8);
		panel1.setLayout(borderLayout1);
		textFieldAttachFileType.setEditable(false);
		button1.setLabel("...");
		button1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				button1_actionPerformed(e);
			}
		});
		choiceHTMLOption.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				choiceHTMLOption_itemStateChanged(e);
			}
		});
        // Both choices share the HTML handler, because the enabled state depends on the pair.
        choiceMHTMLOption.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				choiceHTMLOption_itemStateChanged(e);
			}
		});

		this.add(label1, null);
		this.add(choiceHTMLOption, null);
		this.add(label2, null);
		this.add(choiceMHTMLOption, null);
		this.add(label3, null);
		this.add(panel1, null);
		panel1.add(textFieldAttachFileType, BorderLayout.CENTER);
		panel1.add(button1, BorderLayout.EAST);
		add(label4, null);
		add(label7, null);
		add(label8, null);
		add(label6, null);
		add(label9, null);
		add(label5, null);
		add(label10, null);

	}
/**
 * Inner dialog that edits the file type list; the add and remove listeners reach its list and
 * pattern field directly.
 */
class TypeListChooser extends DialogConfirm implements TextListener, ItemListener {
	List list = new List();
	TextField patternField;
	Button addButton;
	Button removeButton;
	TypeListChooser(Frame parent, String typelist) {
		super(parent, Res.getLocalizedString("selectFileType"), null, ICON_NO, false);
		list.setMultipleMode(false);
		list.addItemListener(this);
		// The list starts from the comma-separated string passed in, e.g. ".png,.gif" gives two
		// rows.
		String[] pats = convert2Array(typelist);
		for (int i = 0; i < pats.length; i++)
			list.add(pats[i]);
		optionPanel.add(list, BorderLayout.CENTER);
		// constructs a panel for editing one type
		Container c = new Panel();
		Label label = new Label(Res.getLocalizedString("selectFileType"));
		this.patternField = new TextField();
		c.setLayout(new BorderLayout());
	    c.add(label, "West");
	    c.add(this.patternField, "Center");
	    patternField.addTextListener(this);

		Container buttons = new Panel();
		this.addButton = new Button(Res.getLocalizedString("KEY41"));
		this.removeButton = new Button(Res.getLocalizedString("KEY43"));
		buttons.setLayout(new FlowLayout());
		buttons.add(this.addButton);
		buttons.add(this.removeButton);
		optionPanel.add(buttons, BorderLayout.EAST);
		removeButton.addActionListener(new RemoveButtonListener(this));
		addButton.addActionListener(new AddButtonListener(this));
        // Run once so that both buttons start disabled, since nothing is selected yet and the
        // pattern field is empty.
        updateMenuEnabled();
		this.add(c, BorderLayout.NORTH);
		this.getPreferredSize();
		setSize(300, 200);
	}

	/**
	 * Returns false only for a leading dot followed by at least one character: ".png" gives false,
	 * while "." and "png" give true.
	 */
	final boolean checkPattern(final String entry) {
	    boolean ok = true;
	    // check for pattern like ".png"
	    if (entry.startsWith(".")) {
	      if (entry.length() > 1) {
	        ok = false;
	      }
	    }
	    return ok;
	  }

	  /**
	   * Case-sensitive scan that stops at the first equal entry; an empty array gives false.
	   */
	  boolean contains(String[] pattern, String entry) {
	    int i = 0;
	    boolean exist = false;
	    while ((!exist) && (i < pattern.length)) {
	      if (pattern[i].equals(entry)) {
	        exist = true;
	      }
	      i++;
	    }
	    return exist;
	  }

	/**
	 * Remove is enabled only while a list row is selected, and add only while the trimmed pattern
	 * text is non-empty. Called on every text or list change and after a removal.
	 */
	final void updateMenuEnabled() {
	    int idx = list.getSelectedIndex();
	    removeButton.setEnabled(idx != -1);
	    String entry = patternField.getText().trim();
	    addButton.setEnabled(entry.length() > 0);
	  }

	  String getTypeList() {
		return convert2String(list.getItems());
	  }

  /**
   * Joins with commas and no spaces: null or empty input gives "", and [".png", ".gif"] gives
   * ".png,.gif".
   */
  private String convert2String(final String[] typelist) {
    StringBuffer sbuf = new StringBuffer();
    for (int i = 0; (typelist != null) && (i < typelist.length); i++) {
      if (i > 0) {
        // separate by comma if two or more entry exists.
        sbuf.append(",");
      }
      sbuf.append(typelist[i]);
    }
    return sbuf.toString();
  }
  /**
   * Splits at each comma without trimming: "a,,b" yields "a", "", "b". A trailing empty piece is
   * dropped, so "a," yields only "a" and "" yields nothing.
   */
  private String[] convert2Array(String ext) {
    Vector vec = new Vector();
    boolean done = false;
    while (!done) {
      int idx = ext.indexOf(",");
      if (idx != -1) {
        String v = ext.substring(0, idx);
        vec.addElement(v);
        ext = ext.substring(idx + 1, ext.length());
      } else {
        if (ext.length() > 0)
          vec.addElement(ext);
        done = true;
      }
    }
    String[] pats = new String[vec.size()];
    vec.copyInto(pats);
    return pats;
  }
  public void textValueChanged(TextEvent e) {
    updateMenuEnabled();
  }

  public void itemStateChanged(ItemEvent e) {
    updateMenuEnabled();
  }
}

	/**
	 * The dialog is modal, so getTypeList runs after it closes. The list is written back only
	 * when the dialog was confirmed.
	 */
	void button1_actionPerformed(ActionEvent e) {
		TypeListChooser chooser = new TypeListChooser(parentFrame,textFieldAttachFileType.getText());
		chooser.setVisible(true);
	    String typeList = chooser.getTypeList();
		chooser.dispose();
		if (chooser.isOK())
			textFieldAttachFileType.setText(typeList);
	}

	/**
	 * HTML off disables everything else; HTML on with MHTML off leaves only the MHTML choice
	 * enabled. Nothing in this class calls this handler at construction.
	 */
	void choiceHTMLOption_itemStateChanged(ItemEvent e) {
		boolean htmlOn = this.choiceHTMLOption.getSelectedState();
		boolean mhtmlOn = this.choiceMHTMLOption.getSelectedState();
		choiceMHTMLOption.setEnabled(htmlOn);
		this.textFieldAttachFileType.setEnabled(htmlOn && mhtmlOn);
		this.button1.setEnabled(htmlOn && mhtmlOn);
	}

}
