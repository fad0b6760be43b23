/*
 * Shows the non-null entries of rucDB in a single-selection list and returns the chosen field
 * name. The dialog listens to its own list and turns the OK button on or off as the selection
 * changes.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogConfirm;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.List;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

public class DialogInsertRucURLFieldChooser extends DialogConfirm implements ItemListener {
    private List list=new List();
    private String field;

    public DialogInsertRucURLFieldChooser(Frame parent,Vector rucDB){
        super(parent,Res.getLocalizedString("RucInsertRucURL") , Res.getLocalizedString("RucInsertFieldChooser"), ICON_NO,false);
        list.setMultipleMode(false);
        if(rucDB!=null){
            // Each entry is cast to String, so a non-String element throws ClassCastException;
            // null entries are skipped.
            for(int i=0;i<rucDB.size();i++){
                if(rucDB.elementAt(i)!=null){
                    list.addItem((String)rucDB.elementAt(i));
                }
            }
        }
        list.addItemListener(this);
        list.select(-1);
        optionPanel.setLayout(new BorderLayout());
        optionPanel.add(list,BorderLayout.CENTER);
        pack();
    }

    /**
     * Returns null when nothing is selected, as AWT List does.
     */
    public String getSelectedField(){
        return list.getSelectedItem();
    }

    /**
     * OK is enabled exactly when some row is selected, since getSelectedIndex gives -1 when none
     * is.
     */
    public void itemStateChanged(ItemEvent event){
        int index=list.getSelectedIndex();
        okButton.setEnabled(index!=-1);
    }


}
