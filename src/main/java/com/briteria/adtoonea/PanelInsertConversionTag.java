/*
 * Lays out one row of three equal cells: a right-aligned label, a 16-column text field framed by
 * the literal texts "[[@" and " ]]", and an empty panel. The panel only displays these parts;
 * reading the typed text is left to code that holds the panel.
 */
package com.briteria.adtoonea;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

public class PanelInsertConversionTag extends Panel {
    TextField textField1 = new TextField();
    Label label1 = new Label();
    Label label2 = new Label();
    Panel panel1 = new Panel();
    GridLayout gridLayout1 = new GridLayout();
    BorderLayout borderLayout1 = new BorderLayout();
    GridLayout gridLayout2 = new GridLayout();
    Panel panel2 = new Panel();
    Panel panel3 = new Panel();
    Label label3 = new Label();
    BorderLayout borderLayout2 = new BorderLayout();

    public PanelInsertConversionTag() {
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        // A GridLayout built with no arguments has one row and one column per component, so the
        // three children added below sit side by side at equal width.
        this.setLayout(gridLayout2);
        label1.setText("[[@");
        label2.setText(" ]]");
        textField1.setColumns(16);
        panel1.setLayout(borderLayout1);
        label3.setText("label3");
        panel2.setLayout(borderLayout2);
        // The field sits between the two literal labels, so typing name shows as "[[@ name ]]",
        // the form of the tag being built.
        panel1.add(label1, BorderLayout.WEST);
        panel1.add(label2, BorderLayout.EAST);
        panel1.add(textField1, BorderLayout.CENTER);
        this.add(panel2, null);
        panel2.add(label3, BorderLayout.EAST);
        this.add(panel1, null);
        this.add(panel3, null);
    }
}
