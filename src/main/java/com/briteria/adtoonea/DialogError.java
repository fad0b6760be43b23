/*
 * Shows an error message under a localized ERROR title. When an exception or detail text is given,
 * a text area holds it as well. The public constructors all funnel into one private constructor,
 * and the static helpers build, show, hide and dispose a dialog in one call.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogOK;

import java.awt.Frame;
import java.awt.TextArea;

public class DialogError extends DialogOK {
    TextArea area=new TextArea();
    String bodyMessage;

    public DialogError(Frame parent,Exception e) {
        this(parent,Res.getLocalizedString("DialogError"),e);
    }

    public DialogError(Frame parent,String bodyMessage, String detail) {
        this(parent,bodyMessage,null,detail);
    }

    public DialogError(Frame parent,String bodyMessage, Exception e) {
        this( parent, bodyMessage, e,null);
    }

    public DialogError(Frame parent, String bodyMessage) {
        this( parent, bodyMessage, null,null);
    }

    private DialogError(Frame parent,String bodyMessage, Exception e,String detail) {
        super( parent,Res.getLocalizedString("ERROR"), bodyMessage,ICON_ERROR,true);
        // An exception shows its toString in the area, and its stack trace goes to standard error.
        if(e!=null){
            optionPanel.add(area);
            area.setText(e.toString());
            e.printStackTrace();
        }

        // Detail text is set after the exception text, so if both were given the detail is what
        // the area shows.
        if(detail!=null){
            optionPanel.add(area);
            area.setText(detail);
        }

        pack();
    }

    /**
     * Once setVisible(true) returns, the dialog is hidden and disposed to release its window
     * resources.
     */
    static public void showErrorDialog(Frame parent,String message,Exception e){
        DialogError d=new DialogError(parent,message,e);
        d.setVisible(true);
        d.setVisible(false);
        d.dispose();
    }

    static public void showErrorDialog(Frame parent,String message){
        DialogError d=new DialogError(parent,message);
        d.setVisible(true);
        d.setVisible(false);
        d.dispose();
    }
}
