package com.briteria.adtoonea;

import borland.jbcl.control.ButtonControl;
import borland.jbcl.layout.VerticalFlowLayout;

import com.briteria.adtoone.ShowHTMLPage;
import com.briteria.adtoone2.PmlProperty;
import com.briteria.adtoone2.Res;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;

//////////////////////////////////////////////////
/**
 * Aboutダイアログに使われるクラスです。
 */
public class PanelAbout extends Panel {
	/**
	 * The platform path separator, used to build both image paths.
	 */
	private final static String sep = System.getProperty("file.separator");


	BorderLayout borderLayout1 = new BorderLayout();

	Panel panel1 = new Panel();
	ButtonControl buttonControl1 = new ButtonControl();
	Panel panel2 = new Panel();
	VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
	Label label1 = new Label();
	Label label2 = new Label();
	Label label3 = new Label();
	Label label4 = new Label();
	Label label5 = new Label();
	ButtonControl buttonControl2 = new ButtonControl();
	VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();

	public PanelAbout(){
		try{
			jbInit();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		// This runs even when jbInit failed, and it replaces the empty placeholder that jbInit
		// gave label4.
		if(PmlProperty.isFreeware()){
			label4.setText(Res.getLocalizedString("KEY98"));
		}
		else{
			label4.setText(Res.getLocalizedString("KEY97"));
		}
	}
	private void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		buttonControl1.setFont(new Font("Monospaced", Font.PLAIN, 10));
		buttonControl1.setOrientation(1);
		buttonControl1.setLabel("Acme Works");
		// The image is looked up in an image folder under the current working directory.
		buttonControl1.setImageName(
			System.getProperty("user.dir")
			+sep+"image"+sep+"zailogo.gif");
		buttonControl1.addActionListener(new java.awt.event.ActionListener() {
		  public void actionPerformed(ActionEvent e) {
		    buttonControl1_actionPerformed(e);
		  }
		});
		panel2.setFont(new Font("Monospaced", Font.PLAIN, 10));
		panel2.setLayout(verticalFlowLayout1);
		label1.setFont(new Font("Monospaced", Font.BOLD, 24));
		label1.setText("adToOne");
		label2.setText(Res.getLocalizedString("KEY99"));
		label3.setText(Res.getLocalizedString("version"));
		// This placeholder is overwritten by the constructor.
		label4.setText("");
		label5.setText("Copyright 1999-2003 Acme Works. All rights reserved.");
		buttonControl2.addActionListener(new java.awt.event.ActionListener() {
		  public void actionPerformed(ActionEvent e) {
		    buttonControl2_actionPerformed(e);
		  }
		});
		buttonControl2.setImageName(
			System.getProperty("user.dir")
			+sep+"image"+sep+"iconblack.gif");
		buttonControl2.setLabel("adToOne");
		buttonControl2.setOrientation(1);
		buttonControl2.setFont(new Font("Monospaced", Font.PLAIN, 10));
		panel1.setLayout(verticalFlowLayout2);
		// panel1 stacks the two buttons on the west side, and panel2 stacks the labels in the
		// center.
		this.add(panel1, BorderLayout.WEST);
		panel1.add(buttonControl2, null);
		panel1.add(buttonControl1, null);
		this.add(panel2, BorderLayout.CENTER);
		panel2.add(label1, null);
		panel2.add(label2, null);
		panel2.add(label3, null);
		panel2.add(label4, null);
		panel2.add(label5, null);

	}

	void buttonControl1_actionPerformed(ActionEvent e) {
		// The page address is read from a localized resource key, not written in the code.
		ShowHTMLPage.show(Res.getLocalizedString("http_www_briteria_com1"));
	}

	void buttonControl2_actionPerformed(ActionEvent e) {
		ShowHTMLPage.show(Res.getLocalizedString("http_www_briteria_com"));
	}
}
