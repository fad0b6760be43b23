/*
 * Confirm dialog that shows a PanelInsertConversionTag under a localized message. It has no
 * getters, so code in the package reads the package-private panel field.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogConfirm;

import java.awt.Frame;

public class DialogInsertConversionTag extends DialogConfirm{
    PanelInsertConversionTag panel=new PanelInsertConversionTag();
    public DialogInsertConversionTag(Frame parent){
        super(parent,Res.getLocalizedString("menuInsertTagConditional"),Res.getLocalizedString("InsertConversionTag"), ICON_NO,false);
        optionPanel.add(panel,"Center");
        pack();
    }

}
