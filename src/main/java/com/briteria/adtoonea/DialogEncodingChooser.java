/*
 * Lets the user pick one of two fixed character encodings from a single-choice list and returns
 * the charset name held in the chosen label.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogConfirm;

import java.awt.Frame;
import java.awt.List;

public class DialogEncodingChooser extends DialogConfirm{
    private List list;

    public DialogEncodingChooser(Frame parent){
        super(parent,Res.getLocalizedString("EncodingChooser") , null, ICON_NO,false);
        list=new List();
        list.addItem("Western(iso-8859-1)");
        list.addItem("Japanese(iso-2022-jp)");
        list.setMultipleMode(false);
        optionPanel.add(list,"Center");
        pack();
    }

    /**
     * Returns the text between the parentheses of the chosen label, so "Japanese(iso-2022-jp)"
     * yields "iso-2022-jp". With nothing selected, getSelectedItem gives null and null is
     * returned.
     */
    public String getEncoding(){
        String encoding=list.getSelectedItem();
        if(encoding!=null && encoding.length()>0){
            encoding=encoding.substring(encoding.indexOf("(")+1,encoding.indexOf(")"));
        }
        return encoding;
    }


}
