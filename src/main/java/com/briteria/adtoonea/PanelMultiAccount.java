/*
 * Lists one entry per mail account and reports selection changes to the owning preference dialog
 * as a pair of old and new index. setMultiAccount rebuilds the list from a vector of property sets
 * and then selects the stored current account. The mouse listener records the index before a click
 * changes it, and the item listener compares the new index with that record before calling
 * changeAccount.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone.mail.AdToOneProperty;
import com.briteria.adtoone2.PmlProperty;
import com.briteria.adtoone2.Res;

import java.awt.BorderLayout;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.util.Properties;
import java.util.Vector;

public class PanelMultiAccount extends Panel {
    BorderLayout borderLayout1 = new BorderLayout();
    List list1 = new List();
    DialogPreference dlog;
    /**
     * Index last reported to the dialog; it starts at 0 to match the select(0) made at
     * construction.
     */
    private int selectedItemBeforeChange=0;

    public PanelMultiAccount(DialogPreference dlog) {
        try {
            jbInit();
            this.dlog=dlog;
            list1.select(0);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        list1.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                list1_itemStateChanged(e);
            }
        });
        list1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                list1_mousePressed(e);
            }
        });

        this.add(list1, BorderLayout.CENTER);
    }

    void setMultiAccount(Vector v){
        // A null vector leaves the list as it is.
        if(v==null)return;
        String id=null;
        // The selected name is captured before removeAll clears the list.
        if(list1.getItemCount()>0&&list1.getSelectedIndex()!=-1)id=list1.getSelectedItem();
        list1.removeAll();
        for(int i=0;i<v.size();i++){
            // Every element must be a Properties, or the cast throws ClassCastException.
            Properties p=(Properties)v.elementAt(i);
            String address=(String)p.get(PmlProperty.PREF_MAILADDRESS.getID());
            if(address==null||address.length()==0){
                address=Res.getLocalizedString("Undefined");
            }
            list1.add(address);
            if(id!=null&&address.equals(id))list1.select(i);
        }
        // This call sets the selection to the stored current account index, replacing any
        // selection made by the name match in the loop.
        list1.select(AdToOneProperty.getMultiAccountProperty().getCurrentPropertyIndex());
    }

    void list1_itemStateChanged(ItemEvent e) {
        int index=list1.getSelectedIndex();
        if(index==-1)return;
        // The shown index is recorded here too, so a change that does not follow a mouse press
        // (the keyboard) reports the right old account.
        if(selectedItemBeforeChange!=index){
            // Example: with entry 0 shown, a press on entry 2 records 0, then this event sees 2
            // and calls changeAccount(0,2).
            dlog.changeAccount(selectedItemBeforeChange,index);
            selectedItemBeforeChange=index;
        }
    }

    void list1_mousePressed(MouseEvent e) {
        // If nothing is selected, this records -1, and the next change reports -1 as the old
        // index.
        selectedItemBeforeChange=list1.getSelectedIndex();
    }
}
