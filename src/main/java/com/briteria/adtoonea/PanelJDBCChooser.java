/*
 * Lays out five labeled inputs for a database source: URL, table name, character encoding, user ID
 * and a masked password. Labels and fields sit in two parallel 5-row grids, labels west and fields
 * center, so the order of the add calls, not the numbering of the fields, decides which label
 * faces which field. The panel only holds the values; nothing here reads or checks them.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone2.Res;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

public class PanelJDBCChooser extends Panel {
    BorderLayout borderLayout1 = new BorderLayout();
    Panel panel1 = new Panel();
    Panel panel2 = new Panel();
    GridLayout gridLayout1 = new GridLayout();
    GridLayout gridLayout2 = new GridLayout();
    Label label1 = new Label();
    Label label2 = new Label();
    Label label3 = new Label();
    Label label4 = new Label();
    Label label5 = new Label();
    TextField textFieldURL = new TextField();
    TextField textFieldTable = new TextField();
    TextField textFieldEncoding = new TextField();
    TextField textFieldID = new TextField();
    TextField textFieldPass = new TextField();

    public PanelJDBCChooser() {
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        panel2.setLayout(gridLayout1);
        // Both grids are fixed at five rows, so a sixth component in either one would start a
        // second column and misalign the pairs.
        gridLayout1.setRows(5);
        panel1.setLayout(gridLayout2);
        gridLayout2.setRows(5);
        label1.setText(Res.getLocalizedString("DataSourceURL"));
        label4.setText(Res.getLocalizedString("TableName"));
        label2.setText(Res.getLocalizedString("UserID"));
        label3.setText(Res.getLocalizedString("KEY111"));
        // Typed characters show as '*'; getText still returns the real text.
        textFieldPass.setEchoChar('*');

        label5.setText(Res.getLocalizedString("CharacterEncoding"));

        this.add(panel1, BorderLayout.WEST);
        // Labels are added as URL, table, encoding, user ID, then KEY111, which matches the field
        // order below rather than the order of the setText calls.
        panel1.add(label1, null);
        panel1.add(label4, null);
        panel1.add(label5, null);
        panel1.add(label2, null);
        panel1.add(label3, null);
        this.add(panel2, BorderLayout.CENTER);
        panel2.add(textFieldURL, null);
        panel2.add(textFieldTable, null);
        panel2.add(textFieldEncoding, null);
        panel2.add(textFieldID, null);
        panel2.add(textFieldPass, null);
    }
}
