/*
 * Shows the result of a sending run: the count followed by one of two texts, chosen by whether v
 * holds any entries.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogOK;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.TextArea;
import java.util.Vector;

public class DialogMessageSendingReport extends DialogOK
{
	public DialogMessageSendingReport(Frame parentFrame, int count, Vector v)
	{
		super(parentFrame,Res.getLocalizedString("KEY19"),"message", ICON_CONFIRM, true);
		if(v.size()>0)
		{ 
			setMessage(count+Res.getLocalizedString("KEY20"));
		}
		else
		{
			setMessage(count+Res.getLocalizedString("KEY21"));
		}		
		// Each entry of v is cast to String and appended on its own line in a text area placed in
		// the option panel.
		if(v.size()>0){
			TextArea ta=new TextArea();
			optionPanel.add(ta,BorderLayout.CENTER);
			for(int i=0;i<v.size();i++)
			{
				ta.append((String)v.elementAt(i)+"\n");
			}
		}
		pack();
	}


}
