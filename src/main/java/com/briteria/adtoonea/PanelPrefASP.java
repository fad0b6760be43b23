/*
 * Preference panel with a user ID field, a masked password field with a "..." button, and a button
 * that opens a password-reminder web page. The "..." button runs a password change process for the
 * typed user ID, then reloads the password field from the stored PREF_RUCPASSWORD preference.
 * Labels and inputs sit in two 8-row grids, labels west and inputs center. Only the first two rows
 * are labeled; below them come an empty spacer row and the reminder button row.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone.ShowHTMLPage;
import com.briteria.adtoone2.PmlProperty;
import com.briteria.adtoone2.Res;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;

public class PanelPrefASP extends Panel {
    BorderLayout borderLayout1 = new BorderLayout();
    Panel panel1 = new Panel();
    Panel panel2 = new Panel();
    GridLayout gridLayout1 = new GridLayout();
    GridLayout gridLayout2 = new GridLayout();
    Label label1 = new Label();
    TextField textFieldRucUserID = new TextField();
    Label label2 = new Label();
    Panel panel3 = new Panel();
    BorderLayout borderLayout2 = new BorderLayout();
    Button button1 = new Button();
    Panel panel4 = new Panel();
    Panel panel5 = new Panel();
    FlowLayout flowLayout1 = new FlowLayout();
    Button button2 = new Button();
    TextField textFieldPassword = new TextField();
    /**
     * Owner frame for the password change process, stored only after jbInit succeeds.
     */
    private Frame parentFrame;

    public PanelPrefASP(Frame frame) {
        try {
            jbInit();
            textFieldPassword.setEchoChar('*');
            parentFrame=frame;
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        panel2.setLayout(gridLayout1);
        panel1.setLayout(gridLayout2);
        // Eight rows in each grid give every row one eighth of the height, so the few used rows
        // keep a fixed size and the rest stay blank.
        gridLayout2.setRows(8);
        gridLayout1.setRows(8);
        label1.setText(Res.getLocalizedString("RucUserID"));
        label2.setText(Res.getLocalizedString("RucPassword"));
        button2.setLabel(Res.getLocalizedString("forgetPassword"));
        button2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                button2_actionPerformed(e);
            }
        });
        panel3.setLayout(borderLayout2);
        button1.setLabel("...");
        button1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                button1_actionPerformed(e);
            }
        });
        panel5.setLayout(flowLayout1);
        this.add(panel1, BorderLayout.CENTER);
        panel1.add(textFieldRucUserID, null);
        panel1.add(panel3, null);
        panel3.add(button1, BorderLayout.EAST);
        panel3.add(textFieldPassword, BorderLayout.CENTER);
        // The empty panel4 holds a row, so the reminder button sits one row below the password.
        panel1.add(panel4, null);
        panel1.add(panel5, null);
        panel5.add(button2, null);
        this.add(panel2, BorderLayout.WEST);
        panel2.add(label1, null);
        panel2.add(label2, null);
    }

    void button2_actionPerformed(ActionEvent e) {
        ShowHTMLPage.show(Res.getLocalizedString("rucforgetURL"));
    }

    void button1_actionPerformed(ActionEvent e) {
        // The user ID is taken as typed, with no check, so it may be empty.
        String userID=textFieldRucUserID.getText();
        new RucPasswordChangeProcessAWT(parentFrame,userID).change();
        // The field is refreshed from the stored preference after change() returns, not from what
        // was typed, so it shows whatever the change process left in PREF_RUCPASSWORD.
        textFieldPassword.setText(PmlProperty.get(PmlProperty.PREF_RUCPASSWORD));
    }
}
