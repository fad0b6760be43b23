/*
 * Wraps PanelFontChoose in a confirm dialog that starts from the given font and hands back the
 * panel's current choice.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogConfirm;

import java.awt.Font;
import java.awt.Frame;

public class DialogFontChooser extends DialogConfirm {
    private PanelFontChoose choosePanel;

    public DialogFontChooser(Frame parent,Font f){
        super(parent,Res.getLocalizedString("FontChooser"), null, ICON_NO,false);
        choosePanel=new PanelFontChoose(f);
        optionPanel.add(choosePanel,"Center");
        pack();
    }

    /**
     * Returns null only if the panel was never built; otherwise it asks the panel at call time.
     */
    public Font getSelectedFont(){
        Font f=null;
        if(choosePanel!=null){
            f =choosePanel.getSelectedFont();
        }
        return f;
    }
}
