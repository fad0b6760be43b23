/*
 * Shows a read-only grid of click records, one row per RucClickInfo, with mail serial number, sent
 * date, click date, URL and field. The second constructor parses raw text into such records and
 * passes them to the first constructor.
 */
package com.briteria.adtoonea;

import borland.jbcl.control.GridControl;
import borland.jbcl.model.BasicMatrixContainer;
import borland.jbcl.model.MatrixModel;

import com.briteria.adtoone.ruc.RucClickInfo;
import com.briteria.adtoone.ruc.RucFileManager;
import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogOK;

import java.awt.Frame;
import java.util.Vector;

public class DialogRucClickList extends DialogOK{
	GridControl gridControl1 = new GridControl();

	public DialogRucClickList(Frame parent, Vector clickInfo){
		super(parent,Res.getLocalizedString("Ruc"),null, ICON_NO, false);
		gridControl1.setModel(createModel(clickInfo));
		gridControl1.setAutoEdit(false);
		gridControl1.setAutoInsert(false);
		gridControl1.setPostOnEndEdit(false);
		gridControl1.setReadOnly(true);
		gridControl1.setRowHeaderVisible(false);
		optionPanel.add(gridControl1);
		Vector captions = new Vector();
		captions.addElement(Res.getLocalizedString("MailSN"));
		captions.addElement(Res.getLocalizedString("SentDate"));
		captions.addElement(Res.getLocalizedString("ClickDate"));
		captions.addElement("URL");
		captions.addElement("Field");
		String[] strs = new String[captions.size()];
		captions.copyInto(strs);
		gridControl1.setColumnCaptions(strs);
		pack();
	}
	
	/**
	 * Throws whatever RucClickInfo.parse throws for text it cannot read.
	 */
	public DialogRucClickList(Frame parentFrame, String clickInfo)
	throws Exception{
		this(parentFrame,RucClickInfo.parse(clickInfo));
	}

	MatrixModel createModel(Vector v){
		// Fills the grid's current model rather than building a new one; the cast fails unless
		// that model is a BasicMatrixContainer.
		BasicMatrixContainer model = (BasicMatrixContainer)gridControl1.getModel();
		model.addColumn();
		model.addColumn();
		model.addColumn();
		model.addColumn();
		model.removeAllRows();
		// A null vector leaves the model empty.
		if(v==null){
			return(model);			
		}
		for(int i=0;i<v.size();i++){
			RucClickInfo ci = (RucClickInfo)v.elementAt(i);
			model.addRow();
			model.set(i,0,new Integer(ci.getMailSN()));
			model.set(i,1,RucFileManager.getSentDate(ci.getMailSN()));
			// Records without a click date fill only the serial number and sent date columns.
			if(ci.getDate()!=null){
				model.set(i,2,ci.getDate());
				model.set(i,3,ci.getUrl());
				model.set(i,4,ci.getField());
			}
		}
		return(model);
	}
	
	
}
