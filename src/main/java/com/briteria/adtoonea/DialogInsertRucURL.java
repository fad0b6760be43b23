/*
 * Asks for a RUC field name and a URL through PanelInsertRucURL and keeps them only after they
 * pass validation. On bad input, okButton_actionPerformed shows a DialogError and leaves the
 * dialog open. Otherwise it saves both values before the base OK handling runs. getField and
 * getURL then return them, or null if OK never succeeded.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogConfirm;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

public class DialogInsertRucURL extends DialogConfirm{

    private PanelInsertRucURL panel;
    private String field;
    private String url;

    public DialogInsertRucURL(Frame parent,Vector rucDB, String encoding){
        super( parent,Res.getLocalizedString("RucInsertRucURL"),null, ICON_NO,false);
        panel=new PanelInsertRucURL(parent, rucDB, encoding);
        optionPanel.add(panel);
        setSize(320,120);
    }

    /**
     * Checks run in this order: both fields are non-empty after trimming, the field starts with
     * RUC_, and the field is not one of two reserved names. For example, " RUC_NAME " passes as
     * RUC_NAME, "NAME" fails the prefix test and "RUC_DATA" fails the reserved test.
     */
    public void okButton_actionPerformed( ActionEvent e )
    {
        String field=panel.textFieldField.getText().trim();
        String url  =panel.textFieldURL.getText().trim();

        if(url.length()==0 || field.length()==0){
            DialogError d=new DialogError(getParentFrame(),Res.getLocalizedString("InvalidRucInsertURL"));
            d.setVisible(true);
            d.dispose();
            return;
        }

        if(!field.startsWith("RUC_")){
            DialogError d=new DialogError(getParentFrame(),Res.getLocalizedString("InvalidRucInsertField"));
            d.setVisible(true);
            d.dispose();
            return;
        }

        if(field.equals("RUC_DATA")||
            field.equals("RUC_MAILTYPE")){
            DialogError d=new DialogError(getParentFrame(),Res.getLocalizedString("InvalidReservedField"));
            d.setVisible(true);
            d.dispose();
            return;
        }
        // The trimmed values are copied into the fields only here, before the base handler is
        // called, so the getters never see rejected input.
        this.url=url;
        this.field=field;
        super.okButton_actionPerformed(e);
    }

    public String getURL(){
        return url;
    }

    public String getField(){
        return field;
    }

}
