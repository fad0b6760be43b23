/*
 * Builds an AWT panel of fax preferences as nine label and control pairs in a two-column grid. The
 * constructor runs jbInit to set the label texts from the PmlProperty fax preference IDs, attach
 * the listeners and place the components. It then keeps the owning frame and fills the modem type,
 * paper size, serial speed and fax preference lists. Changing the fax option switches the
 * dependent fax controls on or off together. The "..." button beside the modem port field opens a
 * port chooser whose result is copied into that field.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone2.PmlProperty;
import com.briteria.adtoone2.Res;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class PanelPrefFax extends Panel 
{
    GridLayout gridLayout1 = new GridLayout();
    Label label1 = new Label();
    Label label2 = new Label();
    Label label3 = new Label();
    Label label4 = new Label();
    Label label5 = new Label();
    Label label6 = new Label();
    Label label7 = new Label();
    Label label8 = new Label();
    Label label9 = new Label();
    /**
     * Owner of the modem port chooser dialog. It is set only after jbInit returns without
     * throwing.
     */
    Frame parentFrame;

    ChoiceYesNo choiceFaxOption = new ChoiceYesNo();
    Choice choiceModemType = new Choice();
    Choice choicePaperType = new Choice();
    TextField textFieldFaxNumber = new TextField();
    TextField textFieldModemInit = new TextField();
    /**
     * Holds the modem port field in its center and the chooser button at its east edge, so both
     * occupy a single grid cell.
     */
    Panel panel1 = new Panel();
    BorderLayout borderLayout1 = new BorderLayout();
    TextField textFieldModemPort = new TextField();
    Button buttonChooseModemPort = new Button();
    ChoiceYesNo choicePrintPageNo = new ChoiceYesNo();
    Choice choiceSerialSpeed = new Choice();
    Choice choiceFaxPreference = new Choice();

    public PanelPrefFax(Frame parent)
    {
        try
        {
            // If jbInit throws, the trace is printed and the rest is skipped, so the lists stay
            // empty and parentFrame stays null.
            jbInit();

            parentFrame = parent;

            // The first item added to each list becomes its initial selection, for example tone
            // dialing and A4.
            choiceModemType.add(Res.getLocalizedString("DialTone"));
            choiceModemType.add(Res.getLocalizedString("DialPulse"));

            choicePaperType.add(Res.getLocalizedString("PaperSizeA4"));

            // Speeds are stored as plain digit strings, so the selected text is the rate itself,
            // for example "9600".
            choiceSerialSpeed.add("110");
            choiceSerialSpeed.add("300");
            choiceSerialSpeed.add("1200");
            choiceSerialSpeed.add("2400");
            choiceSerialSpeed.add("4800");
            choiceSerialSpeed.add("9600");
            choiceSerialSpeed.add("19200");
            choiceSerialSpeed.add("38400");
            choiceSerialSpeed.add("57600");

            choiceFaxPreference.add(Res.getLocalizedString("PreferEmail"));
            choiceFaxPreference.add(Res.getLocalizedString("PreferFax"));
            choiceFaxPreference.add(Res.getLocalizedString("PreferBoth"));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    private void jbInit() throws Exception
    {
        gridLayout1.setColumns(2);
        // Nine rows and eighteen components give (18 + 8) / 9 = 2 columns, which puts exactly one
        // pair on each row.
        gridLayout1.setRows(9);
        this.setLayout(gridLayout1);

        // The preference IDs also serve as resource keys, so each label shows the localized text
        // for its own property.
        label1.setText(Res.getLocalizedString(PmlProperty.PREF_FAXOPTION.getID()));
        label2.setText(Res.getLocalizedString(PmlProperty.PREF_FAXSENDERNUMBER.getID()));
        label3.setText(Res.getLocalizedString(PmlProperty.PREF_FAXMODEMTYPE.getID()));
        label4.setText(Res.getLocalizedString(PmlProperty.PREF_FAXPAPERSIZE.getID()));
        label5.setText(Res.getLocalizedString(PmlProperty.PREF_FAXINITCOMMAND.getID()));
        label6.setText(Res.getLocalizedString(PmlProperty.PREF_FAXMODEMPORT.getID()));
        label7.setText(Res.getLocalizedString(PmlProperty.PREF_FAXPRINTPAGENO.getID()));
        label8.setText(Res.getLocalizedString(PmlProperty.PREF_FAXSERIALSPEED.getID()));
        label9.setText(Res.getLocalizedString(PmlProperty.PREF_FAXPREFERENCE.getID()));

        textFieldFaxNumber.setText("");

        textFieldModemInit.setText("");

        choiceFaxOption.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                choiceFaxOption_itemStateChanged(e);
            }
        });
        panel1.setLayout(borderLayout1);

        buttonChooseModemPort.setLabel("...");
        buttonChooseModemPort.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                buttonChooseModemPort_actionPerformed(e);
            }
        });

        // Components go in label-then-control order. The modem port cell is panel1, which is
        // filled at the end of this method.
        this.add(label1, null);
        this.add(choiceFaxOption, null);
        this.add(label6, null);
        this.add(panel1, null);
        this.add(label3, null);
        this.add(choiceModemType, null);
        this.add(label8, null);
        this.add(choiceSerialSpeed, null);
        this.add(label5, null);
        this.add(textFieldModemInit, null);
        this.add(label2, null);
        this.add(textFieldFaxNumber, null);
        this.add(label4, null);
        this.add(choicePaperType, null);
        this.add(label7, null);
        this.add(choicePrintPageNo, null);
        this.add(label9, null);
        this.add(choiceFaxPreference, null);
        panel1.add(textFieldModemPort, BorderLayout.CENTER);
        panel1.add(buttonChooseModemPort, BorderLayout.EAST);
    }
    void choiceFaxOption_itemStateChanged(ItemEvent e) {
        String item = choiceFaxOption.getSelectedItem();
        // new Boolean gives true only when the item text equals "true", ignoring letter case. Any
        // other text, or a null selection, gives false and turns the dependent controls off.
        boolean faxOn = (new Boolean(item)).booleanValue();
        choiceModemType.setEnabled(faxOn);
        choicePaperType.setEnabled(faxOn);
        textFieldModemPort.setEnabled(faxOn);
        textFieldFaxNumber.setEnabled(faxOn);
        textFieldModemInit.setEnabled(faxOn);
        // Besides being disabled, the fax number and init command fields become read-only while
        // fax is off, and editable again when it is turned on.
        textFieldFaxNumber.setEditable(faxOn);
        textFieldModemInit.setEditable(faxOn);
        choicePrintPageNo.setEnabled(faxOn);
        choiceSerialSpeed.setEnabled(faxOn);
        choiceFaxPreference.setEnabled(faxOn);
    }

    void buttonChooseModemPort_actionPerformed(ActionEvent e) {
        // The dialog is owned by parentFrame, which is null if the constructor failed before
        // assigning it.
        DialogModemPortChooser dialog = new DialogModemPortChooser(parentFrame);
        dialog.setVisible(true);
        // The field changes only when the chooser reports OK; otherwise it keeps its current text.
        if( dialog.isOK()) {
            String s = dialog.getModemPort();
            textFieldModemPort.setText(s);
        }
    }


}
