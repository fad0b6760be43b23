/*
 * Edits the list of mail accounts held in a MultiAccountProperty, whose getProperties vector holds
 * one property table per account. PanelEditAccount is built with this dialog and calls back into
 * the package-private methods to add, delete and reorder entries, and addNewAccount asks the panel
 * to refresh its list. Every change works directly on the shared vector, so callers read the
 * result through getAccountsInfo.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone.mail.MultiAccountProperty;
import com.briteria.adtoone2.PmlProperty;
import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogConfirm;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class DialogEditAccount extends DialogConfirm {
    PanelEditAccount panel;
    MultiAccountProperty prop;


    public DialogEditAccount(Frame parent, MultiAccountProperty prop) {
        super(parent, Res.getLocalizedString("editAcount"), null, ICON_NO, false);
        this.prop=prop;
        // The panel gets this dialog so its buttons can call the account methods below.
        panel=new PanelEditAccount(this);
        addOptionPanel(panel,BorderLayout.CENTER);
        setSize(320, 240);
    }

    public MultiAccountProperty getAccountsInfo(){
        return prop;
    }


    /**
     * copyFrom of -1 starts from the defaults; any other value indexes an existing account whose
     * entries are copied. Either way, the new entry gets mailAddress and goes at the end of the
     * list.
     */
    public void addNewAccount(String mailAddress,int copyFrom){
        Vector v=prop.getProperties();
        Hashtable newProp=null;

        // A copied account keeps every entry of its source except the mail address, which is
        // overwritten next. For example, copyFrom 0 clones the first account. An index outside the
        // vector throws from elementAt.
        if(copyFrom!=-1){
            newProp=copyProperty((Properties)v.elementAt(copyFrom));
            newProp.put(PmlProperty.PREF_MAILADDRESS.getID(),mailAddress);
        }else{
            newProp=PmlProperty.loadDefault();
            newProp.put(PmlProperty.PREF_MAILADDRESS.getID(),mailAddress);
        }
        v.addElement(newProp);
        // The vector is handed back through setProperties after the append. The panel list is then
        // rebuilt so the new address shows.
        prop.setProperties(v);
        panel.updateList();
    }

    /**
     * Builds a new Properties and puts each key and value of src into it, so later puts on the
     * copy leave src unchanged. The value objects themselves are shared, not cloned. Keys are cast
     * to String, so a non-String key throws ClassCastException.
     */
    private Properties copyProperty(Properties src){
        Properties dst=new Properties();
        Enumeration keys=src.keys();
        while(keys.hasMoreElements()){
            String key=(String)keys.nextElement();
            dst.put(key,src.get(key));
        }
        return dst;
    }

    void deleteSelectedAccount(int selectedIndex){

        // Nothing is removed unless the user confirms in the dialog.
        if(! showConfirmDialog(getParentFrame(), Res.getLocalizedString("KEY43"), Res.getLocalizedString("AccountDeleteMes"),3,true,false)){
            return;
        }
        prop.getProperties().removeElementAt(selectedIndex);
    }

    /**
     * Swaps the account at selectedIndex with the one after it. selectedIndex+1 must be inside the
     * vector, so the caller must not pass the last index. For example, index 1 in [A,B,C] gives
     * [A,C,B].
     */
    void lowerSelectedAccount(int selectedIndex){
        Object selected=prop.getProperties().elementAt(selectedIndex);
        Object lower=prop.getProperties().elementAt(selectedIndex+1);
        prop.getProperties().setElementAt(selected,selectedIndex+1);
        prop.getProperties().setElementAt(lower,selectedIndex);
    }

    /**
     * Mirror of lowerSelectedAccount: it swaps with the previous entry, so selectedIndex must be
     * at least 1. For example, index 1 in [A,B,C] gives [B,A,C].
     */
    void upperSelectedAccount(int selectedIndex){
        Object selected=prop.getProperties().elementAt(selectedIndex);
        Object upper=prop.getProperties().elementAt(selectedIndex-1);
        prop.getProperties().setElementAt(selected,selectedIndex-1);
        prop.getProperties().setElementAt(upper,selectedIndex);
    }
}
