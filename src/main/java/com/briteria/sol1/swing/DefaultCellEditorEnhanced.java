/*
 * Cell editor that starts editing on a single click and asks its TableCell whether editing and
 * selection are allowed. It also reports each text change back to that cell. The text-field
 * constructor registers the editor as the document's listener, so setTableCell must be called
 * before the first keystroke or edit check, or those calls fail on a null cell.
 */
package com.briteria.sol1.swing;

import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class DefaultCellEditorEnhanced extends DefaultCellEditor implements DocumentListener {
	private TableCell tableCell;
	
public DefaultCellEditorEnhanced(JTextField c) {
	super(c);
	c.getDocument().addDocumentListener(this);
	setClickCountToStart(1);
}
public DefaultCellEditorEnhanced(JComboBox c) {
	super(c);
	setClickCountToStart(1);
}
public DefaultCellEditorEnhanced(JCheckBox c) {
	super(c);
}
public boolean isCellEditable(EventObject anEvent) {
	boolean answer = false;
	if (tableCell.isEditable()) {
		answer = super.isCellEditable(anEvent);
	} else {
		answer =  false;
	}	
	return answer;
}
/**
 * Unwraps a chosen candidate to its stored object and turns an empty string into null, so a
 * cleared field reads as no value.
 */
public Object getCellEditorValue() {
	Object object = super.getCellEditorValue();
	
	if (object instanceof CellValueCandidate) {
		CellValueCandidate cvc = (CellValueCandidate)object;
		object = cvc.getObject(); // its real value
	} 
	if (object instanceof String) {
		String s = (String)object;
    if(s != null && s.length()==0) {
			object = null;
		} 
  }
	return object;
}
/**
 * A valid or read-only cell is always selected; otherwise the base decision stands.
 */
public boolean shouldSelectCell(EventObject anEvent) {
	boolean retValue = super.shouldSelectCell(anEvent);

	// always select if we are valid or not editable
	if(tableCell.isValid() || !tableCell.isEditable()) {
		retValue = true;
	}
	return retValue;
}
/**
 * Returns 1 whatever setClickCountToStart stored, so the checkbox editor also starts on one click.
 */
public int getClickCountToStart() {
	return 1;
}   
public void setCellValueCandidate(Object model) {
}
public void setTableCell(TableCell tableCell) {
	this.tableCell = tableCell;
}
public TableCell getTableCell() {
	return tableCell;
}
public void insertUpdate(DocumentEvent e) {
	tableCell.editorValueChanged();
}
public void removeUpdate(DocumentEvent e) {
	tableCell.editorValueChanged();
}
public void changedUpdate(DocumentEvent e) {
	tableCell.editorValueChanged();
}
}
