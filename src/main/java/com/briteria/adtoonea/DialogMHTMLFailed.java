/*
 * Error dialog that lists, one per line in a read-only text area, the URLs whose attachments could
 * not be downloaded.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogOK;

import java.awt.Frame;
import java.util.Enumeration;
import java.util.Hashtable;

public class DialogMHTMLFailed extends DialogOK{
    private TextAreaReadOnly text=new TextAreaReadOnly();


    public DialogMHTMLFailed(Frame parent,Hashtable url){
        super(parent,Res.getLocalizedString("ERROR"),Res.getLocalizedString("CantDownloadAttach"),ICON_ERROR,true);
        optionPanel.add(text);
        // Only the keys of url are shown and its values are ignored. The line order follows the
        // Hashtable's enumeration, which has no set order.
        Enumeration keys=url.keys();
        while(keys.hasMoreElements()){
            String urlstr=(String)keys.nextElement();
            text.append(urlstr+"\n");
        }
        pack();
    }


}
