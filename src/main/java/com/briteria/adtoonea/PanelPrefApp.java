/*
 * Builds an AWT preferences panel of label and control pairs in a two-column grid, covering
 * network, proxy, logging, page and font settings. An ad location pair is added only when
 * PmlProperty reports freeware. The constructor runs jbInit to create and place the components,
 * then keeps the owning frame and fills the two Choice lists. Callers read and write the choice
 * settings as the strings "true" and "false" through the is and set methods, and the font is held
 * as text produced by FontUtil. Two listeners react to the user: the "..." button opens a font
 * chooser, and the proxy choice enables or disables the host and port fields.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone2.PmlProperty;
import com.briteria.adtoone2.Res;
import com.briteria.sol1.util.FontUtil;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class PanelPrefApp extends Panel 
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
    Label label10 = new Label();
    Label label11 = new Label();
    /**
     * Owner for the font chooser dialog. It is assigned only after jbInit returns, so it stays
     * null if jbInit throws.
     */
    Frame parentFrame;

    Panel panelFont = new Panel();
    BorderLayout borderLayout1 = new BorderLayout();
    Button button1 = new Button();
    TextField textFieldErrLog = new TextField();
    TextField textFieldPage = new TextField();
    TextField textFieldFont = new TextField();
    TextField textFieldSendLog = new TextField();
    /**
     * Index 0 is the head-of-mail item and index 1 the foot-of-mail item. setAdPosition selects by
     * these indexes, so the add order in the constructor must stay as it is.
     */
    Choice choiceAdLocation = new Choice();
    TextField textFieldDNS = new TextField();
    /**
     * Index 0 is dial-up and index 1 always-on, matching the indexes that setRasConnection
     * selects.
     */
    Choice choiceNetConnection = new Choice();
    ChoiceYesNo choiceSaveBody = new ChoiceYesNo();
    ChoiceYesNo choiceProxyOption = new ChoiceYesNo();
    TextField textFieldProxyHost = new TextField();
    TextField textFieldProxyPort = new TextField();

    public PanelPrefApp(Frame parent)
    {
        try
        {
            // If jbInit throws, the stack trace is printed and the steps below are skipped,
            // leaving both lists empty.
            jbInit();

            parentFrame = parent;

            // An AWT Choice selects its first item when that item is added to an empty list, so
            // head of mail and dial-up are the defaults.
            choiceAdLocation.addItem(Res.getLocalizedString("HeadofMail"));
            choiceAdLocation.addItem(Res.getLocalizedString("FootofMail"));

            choiceNetConnection.addItem(Res.getLocalizedString("Dialup"));
            choiceNetConnection.addItem(Res.getLocalizedString("Alwayson"));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    private void jbInit() throws Exception
    {
        gridLayout1.setColumns(2);
        // The rows follow the pairs added: ten, and an eleventh, the ad location pair, added only
        // for freeware.
        gridLayout1.setRows(0);
        this.setLayout(gridLayout1);

        label2.setText(Res.getLocalizedString("SendLog"));
        label1.setText(Res.getLocalizedString("ErrorLog"));
        label3.setText(Res.getLocalizedString("Page"));
        label4.setText(Res.getLocalizedString("KEY105"));
        label6.setText(Res.getLocalizedString("Adlocation"));
        label5.setText(Res.getLocalizedString("DNS"));
        label7.setText(Res.getLocalizedString("RASConnect"));
        label8.setText(Res.getLocalizedString("SaveBodyLog"));
        label9.setText(Res.getLocalizedString("ProxyOption"));
        label10.setText(Res.getLocalizedString("ProxyHost"));
        label11.setText(Res.getLocalizedString("ProxyPort"));

        textFieldErrLog.setText("");

        textFieldPage.setText("");

        panelFont.setLayout(borderLayout1);

        // The font text cannot be typed into; it changes only through setNewFont, normally after a
        // pick in the chooser behind button1.
        textFieldFont.setEditable(false);
        textFieldFont.setText("");
        
        button1.setLabel("...");
        button1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                button1_actionPerformed(e);
            }
        });

        choiceProxyOption.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                choiceProxyOption_itemStateChanged(e);
            }
        });

        // GridLayout fills row by row across two columns, so each label is added just before its
        // control. The 1st and 2nd components form the first row, the 3rd and 4th the second, and
        // so on.
        this.add(label5, null);
        this.add(textFieldDNS, null);
        this.add(label7, null);
        this.add(choiceNetConnection, null);
        this.add(label9, null);
        this.add(choiceProxyOption, null);
        this.add(label10, null);
        this.add(textFieldProxyHost, null);
        this.add(label11, null);
        this.add(textFieldProxyPort, null);
        this.add(label2, null);
        this.add(textFieldSendLog, null);
        this.add(label1, null);
        this.add(textFieldErrLog, null);
        this.add(label8, null);
        this.add(choiceSaveBody, null);
        this.add(label3, null);
        this.add(textFieldPage, null);
        this.add(label4, null);
        this.add(panelFont, null);
        panelFont.add(textFieldFont, BorderLayout.CENTER);
        panelFont.add(button1, BorderLayout.EAST);

        // Added last, so when present the ad location row comes after the font row.
        if(PmlProperty.isFreeware())
        {
            this.add(label6, null);
            this.add(choiceAdLocation, null);
        }
    }

    String getFontString()
    {
        return textFieldFont.getText();
    }

    void setNewFont(String s)
    {
        textFieldFont.setText(s);
    }

    void setNewFont(Font f)
    {
        textFieldFont.setText(FontUtil.getFontString(f));
    }
    /**
     * Compares the selected item's text with the localized foot-of-mail string, giving "true" for
     * the foot item and "false" for the head item.
     */
    String isFootOfMail()
    {
        String s = "false";
        if(choiceAdLocation.getSelectedItem().equals(Res.getLocalizedString("FootofMail")))
        {
            s = "true";
        }
        return s;
    }
    /**
     * A null position leaves the selection unchanged. "false" in any letter case selects the head
     * item, and any other text, such as "true" or "yes", selects the foot item.
     */
    public void setAdPosition(String position)
    {
        if(position == null)
        {
            return;
        }
        if(position.equalsIgnoreCase("false"))
        {
            choiceAdLocation.select(0);
        }
        else
        {
            choiceAdLocation.select(1);
        }
    }
    /**
     * Compares by localized text: "true" when dial-up is selected, "false" for always-on.
     */
    public String isRasConnection()
    {
        String s = "false";
        if(choiceNetConnection.getSelectedItem().equals(Res.getLocalizedString("Dialup")))
        {
            s = "true";
        }
        return s;
    }
    /**
     * Reverse of isRasConnection. "true" in any letter case selects dial-up at index 0, any other
     * non-null text selects always-on at index 1, and null changes nothing.
     */
    public void setRasConnection(String s)
    {
        if(s == null)
        {
            return;
        }
        if(s.equalsIgnoreCase("true"))
        {
            choiceNetConnection.select(0);
        }
        else
        {
            choiceNetConnection.select(1);
        }
    }
    void button1_actionPerformed(ActionEvent e)
    {
        // Seeds the chooser with the font parsed from the current text, so the dialog opens on the
        // current setting.
        Font f = FontUtil.getFont(getFontString());
        DialogFontChooser dialog = new DialogFontChooser(parentFrame, f);
        dialog.setVisible(true);
        // The text is replaced only when the dialog reports OK; otherwise it keeps its old value.
        // The dialog is disposed in either case.
        if(dialog.isOK())
        setNewFont(dialog.getSelectedFont());
        dialog.dispose();
    }

    void choiceProxyOption_itemStateChanged(ItemEvent e) {
        // The host and port fields are enabled only while the proxy choice's selected state is
        // true, and are disabled otherwise.
        boolean proxyOn = choiceProxyOption.getSelectedState();
        textFieldProxyHost.setEnabled(proxyOn);
        textFieldProxyPort.setEnabled(proxyOn);
    }


}
