/*
 * Builds a fixed account application form: a column of five localized captions on the west side
 * and, in the center, a matching column of four text fields followed by one choice. Captions and
 * inputs pair up only by the order in which they are added, so label1 sits beside textField1 and
 * label5 beside choice1. No listeners or accessors are attached, so the panel only lays out these
 * inputs.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone2.Res;

import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

public class PanelApplyAccount extends Panel {
    BorderLayout borderLayout1 = new BorderLayout();
    Panel panel1 = new Panel();
    Panel panel2 = new Panel();
    Label label1 = new Label();
    Label label2 = new Label();
    Label label3 = new Label();
    GridLayout gridLayout1 = new GridLayout();
    Label label4 = new Label();
    TextField textField1 = new TextField();
    TextField textField2 = new TextField();
    GridLayout gridLayout2 = new GridLayout();
    TextField textField3 = new TextField();
    Choice choice1 = new Choice();
    Label label5 = new Label();
    TextField textField4 = new TextField();

    /**
     * A failure while building the layout is printed and swallowed, so the caller gets a partly
     * built panel instead of an exception.
     */
    public PanelApplyAccount() {
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        label1.setText(Res.getLocalizedString("AccountCompanyName"));
        label2.setText(Res.getLocalizedString("AccountName"));
        label3.setText(Res.getLocalizedString("AccountSenderAddress"));
        label4.setText(Res.getLocalizedString("AccountContactAddress"));
        label5.setText(Res.getLocalizedString("AccountLicense"));
        // Both grids have the same row count, which keeps each caption level with its input.
        // Reordering the add calls in one column but not the other breaks that pairing.
        panel1.setLayout(gridLayout1);
        gridLayout1.setRows(6);
        panel2.setLayout(gridLayout2);
        gridLayout2.setRows(6);
        this.add(panel1, BorderLayout.WEST);
        panel1.add(label1, null);
        panel1.add(label2, null);
        panel1.add(label3, null);
        panel1.add(label4, null);
        panel1.add(label5, null);
        this.add(panel2, BorderLayout.CENTER);
        panel2.add(textField1, null);
        panel2.add(textField2, null);
        panel2.add(textField3, null);
        panel2.add(textField4, null);
        panel2.add(choice1, null);
    }
}
