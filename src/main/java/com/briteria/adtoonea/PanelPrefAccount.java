/*
 * Shows account details in two parallel 8-row grids, labels west and text fields center: sender
 * address, contact address, company name, name, license and password. Only the field facing the
 * name label, textField4, stays editable. The Frame constructor delegates to the no-argument one,
 * so the layout is always built before the owner frame is stored. A button labeled
 * "changePassword" fills the row below the password.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone2.Res;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

public class PanelPrefAccount extends Panel {
    BorderLayout borderLayout1 = new BorderLayout();
    Panel panel1 = new Panel();
    Panel panel2 = new Panel();
    GridLayout gridLayout1 = new GridLayout();
    GridLayout gridLayout2 = new GridLayout();
    Label label1 = new Label();
    Label label2 = new Label();
    Label label3 = new Label();
    Label label4 = new Label();
    TextField textField1 = new TextField();
    Label label5 = new Label();
    Label label6 = new Label();
    Panel panel3 = new Panel();
    TextField textField2 = new TextField();
    TextField textField3 = new TextField();
    TextField textField4 = new TextField();
    TextField textField5 = new TextField();
    TextField textField6 = new TextField();
    Panel panel4 = new Panel();
    FlowLayout flowLayout1 = new FlowLayout();
    Button button4 = new Button();
    /**
     * Owner frame; it stays null when the no-argument constructor is used.
     */
    private Frame parentFrame;

    public PanelPrefAccount(Frame frame) {
        // this() runs jbInit first, so both constructors produce the same layout.
        this();
        parentFrame=frame;
    }

    public PanelPrefAccount() {
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        panel1.setLayout(gridLayout1);
        panel2.setLayout(gridLayout2);
        gridLayout1.setRows(8);
        // Eight rows hold six label/field pairs, then the empty panel3 facing the button panel,
        // which leaves the last row blank.
        gridLayout2.setRows(8);
        label1.setText(Res.getLocalizedString("AccountSenderAddress"));
        label2.setText(Res.getLocalizedString("AccountContactAddress"));
        label3.setText(Res.getLocalizedString("AccountLicense"));
        label4.setText(Res.getLocalizedString("AccountCompanyName"));
        label5.setText(Res.getLocalizedString("AccountName"));
        label6.setText(Res.getLocalizedString("AccountPassword"));
        // Read-only fields cover sender, contact, company, license and password. textField4, next
        // to AccountName, is left editable.
        textField1.setEditable(false);
        textField2.setEditable(false);
        textField3.setEditable(false);
        textField5.setEditable(false);
        textField6.setEditable(false);
        panel4.setLayout(flowLayout1);
        // The caption is a literal rather than a Res lookup, so it reads "changePassword" in every
        // locale.
        button4.setLabel("changePassword");
        this.add(panel1, BorderLayout.WEST);
        // The order of these adds, not the label numbering, sets the pairing: label4 faces
        // textField3 and label3 faces textField5.
        panel1.add(label1, null);
        panel1.add(label2, null);
        panel1.add(label4, null);
        panel1.add(label5, null);
        panel1.add(label3, null);
        panel1.add(label6, null);
        panel1.add(panel3, null);
        this.add(panel2, BorderLayout.CENTER);
        panel2.add(textField1, null);
        panel2.add(textField2, null);
        panel2.add(textField3, null);
        panel2.add(textField4, null);
        panel2.add(textField5, null);
        panel2.add(textField6, null);
        panel2.add(panel4, null);
        panel4.add(button4, null);
    }
}
