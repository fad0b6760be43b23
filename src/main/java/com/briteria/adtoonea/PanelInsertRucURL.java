/*
 * Collects an absolute URL and a field name in two labeled rows. The field name is either fixed by
 * the caller or picked through a modal chooser listing fieldNameList. A label column on the west
 * and an input column in the center are two parallel 2-row grids, so row i of one lines up with
 * row i of the other. When fixedField is non-null, the field is shown read-only and the chooser
 * button is disabled, so the caller's value cannot change.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone2.Res;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.util.Vector;

public class PanelInsertRucURL extends Panel {
    BorderLayout borderLayout1 = new BorderLayout();
    Panel panel1 = new Panel();
    Panel panel2 = new Panel();
    GridLayout gridLayout1 = new GridLayout();
    GridLayout gridLayout2 = new GridLayout();
    Label label1 = new Label();
    Label label2 = new Label();
    TextField textFieldURL = new TextField();
    Panel panel3 = new Panel();
    TextField textFieldField = new TextField();
    Button buttonChooseField = new Button();
    BorderLayout borderLayout2 = new BorderLayout();
    /**
     * Owner frame for the chooser dialog.
     */
    private Frame frame;
    /**
     * Names offered by the chooser, passed to it unchanged.
     */
    private Vector fieldNameList;
    /**
     * A null value leaves the field free to be typed or chosen.
     */
    private String fixedField;

    public PanelInsertRucURL(Frame frame,Vector fieldNameList,String fixedField) {
        try {
            jbInit();
            // These are stored only after jbInit succeeds, so if the layout throws, the fields
            // stay null and the fixed-field lock is not applied.
            this.frame=frame;
            this.fieldNameList=fieldNameList;
            this.fixedField=fixedField;
            if(fixedField!=null){
                textFieldField.setText(fixedField);
                textFieldField.setEditable(false);
                buttonChooseField.setEnabled(false);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        panel2.setLayout(gridLayout1);
        panel1.setLayout(gridLayout2);
        label1.setText(Res.getLocalizedString("RucInsertRucURLAbsolute"));
        label2.setText(Res.getLocalizedString("RucInsertRucURLField"));
        gridLayout2.setRows(2);
        textFieldURL.setText("");
        gridLayout1.setRows(2);
        textFieldField.setText("");
        buttonChooseField.setLabel("...");
        buttonChooseField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                buttonChooseField_actionPerformed(e);
            }
        });
        panel3.setLayout(borderLayout2);
        this.add(panel1, BorderLayout.WEST);
        panel1.add(label1, null);
        panel1.add(label2, null);
        this.add(panel2, BorderLayout.CENTER);
        panel2.add(textFieldURL, null);
        // The second input row nests the field text box with the "..." button on its right.
        panel2.add(panel3, null);
        panel3.add(textFieldField, BorderLayout.CENTER);
        panel3.add(buttonChooseField, BorderLayout.EAST);
    }

    /**
     * The choice is read right after setVisible returns, which sees the user's pick only when the
     * dialog blocks until closed. On cancel the field keeps its old text, and the dialog is
     * disposed either way.
     */
    void buttonChooseField_actionPerformed(ActionEvent e) {
        DialogInsertRucURLFieldChooser dialog=new DialogInsertRucURLFieldChooser(frame,fieldNameList);
        dialog.setVisible(true);
        String ret=dialog.getSelectedField();
        if(dialog.isOK()){
            textFieldField.setText(ret);
        }
        dialog.dispose();
    }
}
