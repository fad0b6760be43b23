/*
 * Builds a smaller AWT preferences panel with logging, save body, page and font pairs in a
 * two-column grid, plus an ad location pair only when PmlProperty reports freeware. The
 * constructor runs jbInit to create and place the components, then keeps the owning frame and
 * fills the ad location list. Callers exchange the ad position as "true" or "false" text and the
 * font as text produced by FontUtil. The "..." button lets the user pick a font through a chooser
 * dialog.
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

public class PanelPrefAppASP extends Panel 
{
    GridLayout gridLayout1 = new GridLayout();
    Label label1 = new Label();
    Label label2 = new Label();
    Label label3 = new Label();
    Label label4 = new Label();
    Label label6 = new Label();
    Label label8 = new Label();
    /**
     * Owner for the font chooser dialog. It is set only after jbInit succeeds.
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
     * Index 0 is head of mail and index 1 foot of mail, the indexes setAdPosition relies on.
     */
    Choice choiceAdLocation = new Choice();
    ChoiceYesNo choiceSaveBody = new ChoiceYesNo();

    public PanelPrefAppASP(Frame parent)
    {
        try
        {
            jbInit();

            parentFrame = parent;

            choiceAdLocation.addItem(Res.getLocalizedString("HeadofMail"));
            choiceAdLocation.addItem(Res.getLocalizedString("FootofMail"));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    private void jbInit() throws Exception
    {
        gridLayout1.setColumns(2);
        // With rows fixed at 8, GridLayout derives the column count as (components + 7) / 8. Ten
        // components give 17 / 8 = 2 and twelve give 19 / 8 = 2, so the pairs fill the top 5 or 6
        // rows and the remaining rows stay empty.
        gridLayout1.setRows(8);
        this.setLayout(gridLayout1);

        label2.setText(Res.getLocalizedString("SendLog"));
        label1.setText(Res.getLocalizedString("ErrorLog"));
        label3.setText(Res.getLocalizedString("Page"));
        label4.setText(Res.getLocalizedString("KEY105"));
        label6.setText(Res.getLocalizedString("Adlocation"));
        label8.setText(Res.getLocalizedString("SaveBodyLog"));

        textFieldErrLog.setText("");

        textFieldPage.setText("");

        panelFont.setLayout(borderLayout1);

        // Read-only, so the font text changes only through setNewFont.
        textFieldFont.setEditable(false);
        textFieldFont.setText("");
        
        button1.setLabel("...");
        button1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                button1_actionPerformed(e);
            }
        });

        // Each label is added right before its control, so every grid row holds one pair.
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

        // The ad location pair comes last, so it is the sixth row when present.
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
     * Returns "true" only when the selected text equals the localized foot-of-mail string, and
     * "false" otherwise.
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
     * Null is ignored. "false" in any letter case selects the head item, and any other text
     * selects the foot item.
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
    void button1_actionPerformed(ActionEvent e)
    {
        Font f = FontUtil.getFont(getFontString());
        DialogFontChooser dialog = new DialogFontChooser(parentFrame, f);
        dialog.setVisible(true);
        // Only an OK result replaces the font text. The dialog is disposed whether or not the user
        // confirmed.
        if(dialog.isOK())
        setNewFont(dialog.getSelectedFont());
        dialog.dispose();
    }

}
