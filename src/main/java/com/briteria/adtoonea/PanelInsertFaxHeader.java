/*
 * Shows a single-choice list of sample headers beside a read-only text area, and choosing an entry
 * loads the matching localized sample into the area. jbInit wires the listener first, then the
 * constructor fills the list and selects entry 0. It sets the area text itself because a select
 * call from code does not fire an item event.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone2.Res;

import java.awt.BorderLayout;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ItemEvent;

public class PanelInsertFaxHeader extends Panel {
    BorderLayout borderLayout1 = new BorderLayout();
    List list1 = new List();
    TextArea textArea1 = new TextArea();

    public PanelInsertFaxHeader() {
        try {
            jbInit();
            list1.setMultipleMode(false);
            // Item names are the localized "HeaderSample" text plus 1 or 2, which line up with the
            // keys "HeaderSample1" and "HeaderSample2" read in the listener.
            list1.add(Res.getLocalizedString("HeaderSample")+(1));
            list1.add(Res.getLocalizedString("HeaderSample")+(2));
            list1.select(0);
            textArea1.setText(Res.getLocalizedString("HeaderSample1"));
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        textArea1.setText("textArea1");
        textArea1.setEditable(false);
        list1.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                list1_itemStateChanged(e);
            }
        });

        this.add(list1, BorderLayout.WEST);
        this.add(textArea1, BorderLayout.CENTER);
    }

    void list1_itemStateChanged(ItemEvent e) {
System.out.println("stateChanged");
        int index=list1.getSelectedIndex();
        // An index of -1 means nothing is selected, and the area then keeps its previous text.
        if(index==-1)return;
        // The zero-based index becomes a one-based key: the second entry, index 1, loads
        // "HeaderSample2".
        String text=Res.getLocalizedString("HeaderSample"+(index+1));
        textArea1.setText(text);
    }
}
