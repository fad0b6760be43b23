/*
 * Edits database connection settings. The constructor fills PanelJDBCChooser's text fields from
 * its arguments, and each getter reads one field back at call time. Callers therefore read the
 * getters after the dialog closes to get the user's edits.
 */
package com.briteria.adtoonea;

import com.briteria.sol1.awt.DialogConfirm;

import java.awt.Frame;

public class DialogJDBCChooser extends DialogConfirm {
    private PanelJDBCChooser panel=new PanelJDBCChooser();

    public DialogJDBCChooser(Frame parent, String title, String message, String driver, String table, String encoding, String id, String pass) {
        super( parent, title, message, ICON_NO, false);
        optionPanel.add(panel);
        // The driver argument fills the URL field, which getURL later returns.
        panel.textFieldURL.setText(driver);
        panel.textFieldTable.setText(table);
        panel.textFieldEncoding.setText(encoding);
        panel.textFieldID.setText(id);
        panel.textFieldPass.setText(pass);
        setSize(320,240);
    }

    public String getID(){
        return panel.textFieldID.getText();
    }

    public String getPass(){
        return panel.textFieldPass.getText();
    }

    public String getURL(){
        return panel.textFieldURL.getText();
    }

    public String getTableName(){
        return panel.textFieldTable.getText();
    }

    public String getEncoding(){
        return panel.textFieldEncoding.getText();
    }

}
