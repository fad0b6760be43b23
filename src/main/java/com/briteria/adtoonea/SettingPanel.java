/*
 * Builds an AWT form for a message's header settings as a two-column grid: labels in panel3 on the
 * west and inputs in panel4 in the center. Rows pair up by insertion order, and both grids have 13
 * rows when the fax option is on and 12 otherwise, matching the optional fax-number row. The
 * attachment and custom-header buttons open dialogs seeded with the current field text, and write
 * a result back only when the dialog reports OK.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone2.PmlProperty;
import com.briteria.adtoone2.Res;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SettingPanel extends Panel {
    BorderLayout borderLayout1 = new BorderLayout();
    Choice choiceSendFlag = new Choice();
    TextField textFieldSubject = new TextField();
    TextField textFieldFaxNo = new TextField();
	Label labelFaxNumber=new Label();
    TextField textFieldAttach = new TextField();
    TextField textFieldAddress = new TextField();
    BorderLayout borderLayout3 = new BorderLayout();
    BorderLayout borderLayout6 = new BorderLayout();
    TextField textFieldName = new TextField();
    Button buttonAttach = new Button();
    GridLayout gridLayout1 = new GridLayout();
    GridLayout gridLayout2 = new GridLayout();
    Choice choicePriority = new Choice();
    TextField textFieldCc = new TextField();
    TextField textFieldBcc = new TextField();
	TextField textFieldSenderAddress = new TextField();
	TextField textFieldSenderName = new TextField();
	TextField textFieldReplyTo=new TextField();
    Panel panel2 = new Panel();
    Panel panel3 = new Panel();
    Panel panel4 = new Panel();
    Panel panel8 = new Panel();
    Label label1 = new Label();
    Label label2 = new Label();
    Label label4 = new Label();
    Label label5 = new Label();
    Label label6 = new Label();
    Label label7 = new Label();
    Label label8 = new Label();
	Label label9=new Label();
	Label label10=new Label();
	Label label11=new Label();
	Label label3=new Label(); //send mode

    MainFrameAWT mainFrame;
	Label label12 = new Label();
	Panel panel9 = new Panel();
	TextField textFieldCustomHeader = new TextField();
	Button buttonCustomHeader = new Button();
	
    /**
     * Any exception from jbInit is caught and printed, so the panel can be left partly built.
     */
    public SettingPanel(MainFrameAWT mainFrame) {
        try {
            this.mainFrame = mainFrame;
            jbInit();
			// Items run from lowest to highest priority, so index 0 is "5 (Lowest)"; the select
			// call must match an added string exactly.
			choicePriority.addItem("5 (Lowest)");
			choicePriority.addItem("4 (Low)");
			choicePriority.addItem("3 (Normal)");
			choicePriority.addItem("2 (High)");
			choicePriority.addItem("1 (Highest)");
			choicePriority.select("3 (Normal)");
			choiceSendFlag.addItem(Res.getLocalizedString("KEY33"));
			choiceSendFlag.addItem(Res.getLocalizedString("KEY34"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        panel2.setLayout(borderLayout3);
		
		// Row counts must equal the number of components added to each panel below; adding a row
		// means adding to both panels at the same position and raising both counts.
		if(PmlProperty.getBoolean(PmlProperty.PREF_FAXOPTION)) {
			gridLayout2.setRows(13);
			gridLayout1.setRows(13);
		}else {
			gridLayout2.setRows(12);
			gridLayout1.setRows(12);
		}
		
		buttonCustomHeader.setLabel("...");
		
		buttonCustomHeader.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				buttonCustomHeader_actionPerformed(e);
			}
		}) ;
		panel9.setLayout(new BorderLayout());
		// Not editable, so the custom header changes only through its dialog.
		textFieldCustomHeader.setEditable(false);
		panel9.add(textFieldCustomHeader, BorderLayout.CENTER);
		panel9.add(buttonCustomHeader, BorderLayout.EAST);
		
        buttonAttach.setLabel("...");
		labelFaxNumber.setText(Res.getLocalizedString("FaxSenderNumber"));
		textFieldFaxNo.setText("");

        this.setLayout(borderLayout1);
        panel3.setLayout(gridLayout1);
        panel4.setLayout(gridLayout2);
		panel8.setLayout(borderLayout6);

		label10.setText(Res.getLocalizedString("SenderAddress")+":");
		label11.setText(Res.getLocalizedString("ReplyTo")+":");
		label9.setText(Res.getLocalizedString("SenderName")+":");
        label1.setText(Res.getLocalizedString("KEY80"));
        label2.setText(Res.getLocalizedString("KEY79"));
        label4.setText(Res.getLocalizedString("KEY84"));
        label5.setText(Res.getLocalizedString("attach"));
        label6.setText(Res.getLocalizedString("Priority"));
        label7.setText(Res.getLocalizedString("CC"));
        label8.setText(Res.getLocalizedString("BCC"));
		label12.setText( Res.getLocalizedString("CustomHeader"));
		label3.setText(Res.getLocalizedString("KEY35"));

        // Each label added to panel3 lines up with the component added at the same position in
        // panel4.
        this.add(panel2, BorderLayout.CENTER);
        panel2.add(panel3, BorderLayout.WEST);
		panel3.add(label3, null);
		panel3.add(label9, null);
		panel3.add(label10, null);//sender address
		panel3.add(label11, null);//reply to
        panel3.add(label2, null);
		// Same condition as the fax-number field below; both must change together.
		if(PmlProperty.getBoolean(PmlProperty.PREF_FAXOPTION)) panel3.add(labelFaxNumber, null);
        panel3.add(label4, null);
        panel3.add(label1, null);
        panel3.add(label5, null);
        panel3.add(label6, null);
        panel3.add(label7, null);
        panel3.add(label8, null);
		panel3.add(label12, null);
        panel2.add(panel4, BorderLayout.CENTER);
		panel4.add(choiceSendFlag, null);
		panel4.add(textFieldSenderName,null);
		panel4.add(textFieldSenderAddress,null);
		panel4.add(textFieldReplyTo, null);
		panel4.add(textFieldAddress, null);
		if (PmlProperty.getBoolean(PmlProperty.PREF_FAXOPTION))
			panel4.add(textFieldFaxNo, null);
        panel4.add(textFieldName, null);
        panel4.add(textFieldSubject, null);
        // The attachment row is a nested panel: the text field fills the center and the button
        // sits on the east.
        panel4.add(panel8, null);
        panel4.add(choicePriority, null);
        panel4.add(textFieldCc, null);
        panel4.add(textFieldBcc, null);
		panel4.add(panel9, null);
        panel8.add(buttonAttach, BorderLayout.EAST);
        panel8.add(textFieldAttach,  BorderLayout.CENTER);
        buttonAttach.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    buttonAttach_actionPerformed(e);
                }
        }) ;

        panel3.setBackground(SystemColor.control);

    }

    /**
     * The dialog is disposed whether or not it reports OK; cancelling leaves the field unchanged.
     */
    void buttonAttach_actionPerformed(ActionEvent e) {
        String attachFiles =textFieldAttach.getText();
        DialogAttachFileChooser fc= new DialogAttachFileChooser(mainFrame, attachFiles);
        fc.setVisible(true);
        if(fc.isOK()){
            String newFiles = fc.getFiles();			
            textFieldAttach.setText(newFiles);	
		}
		fc.dispose();
    }

	void buttonCustomHeader_actionPerformed(ActionEvent e) {
		String customHeader = textFieldCustomHeader.getText();
		DialogCustomHeader dch = new DialogCustomHeader(mainFrame, customHeader);
		// The size is set before showing, because the dialog is given no other size here.
		dch.setSize(320, 200);
		dch.setVisible(true);
		if(dch.isOK()) {
			customHeader=dch.getHeaderString();
			textFieldCustomHeader.setText(customHeader);
		}
		dch.dispose();
	}
}
