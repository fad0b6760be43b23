/*
 * Cell renderer that colours each cell from its TableCell, which must be set before the first
 * paint. Read-only cells get the control background, invalid cells get inactive text, selection
 * overrides both, and an empty value in a required editable cell turns red. The base call runs
 * setValue first, which shows a matching candidate's caption instead of the raw value and writes
 * "<required>" in place of an empty required value.
 */
package com.briteria.sol1.swing;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

public class DefaultTableCellRendererEnhanced extends DefaultTableCellRenderer {
	private TableCell tableCell;
	private Color forceBGColor;
public void setForceBGColor(Color c) {
	forceBGColor = c;
}
public void setTableCell(TableCell tableCell) {
	this.tableCell = tableCell;
}
public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	
	if(tableCell.isEditable() == false) {
		c.setBackground(UIManager.getColor("control"));

		// The forced colour replaces the control background for read-only cells, and below it also
		// replaces the background of invalid cells.
		if(forceBGColor != null)
			c.setBackground(forceBGColor);
	}
	else
		c.setBackground(UIManager.getColor("text"));
		
	if(tableCell.isValid() == false)
	{
		c.setForeground(UIManager.getColor("textInactiveText"));
		
		if(forceBGColor != null)
			c.setBackground(forceBGColor);
	}
	else
		c.setForeground(UIManager.getColor("textText"));

	// Selection colours override the state colours, but the red required mark after them still
	// wins the foreground.
	if(isSelected) {
		c.setForeground(table.getSelectionForeground());
		c.setBackground(table.getSelectionBackground());
	}
	if (value instanceof String) {
		String s = (String)value;
		if(s.length() == 0) {
			value = null;
		}
	}

	// mark missing mandatory values
	if(tableCell.isRequired() && tableCell.isEditable()) {
		if (value == null) {
			c.setForeground(Color.red);
		}
	}

	return c;
}

/**
 * With candidates [("yes", TRUE)] and value TRUE, the cell shows the caption of "yes". A value
 * that matches no candidate is shown as it is.
 */
public void setValue(Object object) {
	Object comboModel = tableCell.getComboModel();

	// show the caption of the matching candidate
	if(comboModel instanceof CellValueCandidate[]) {
		CellValueCandidate[] options = (CellValueCandidate[])comboModel;
		if (object != null && options != null) {
			boolean found = false;
			for (int i = 0; i < options.length && found == false; i++) {
				CellValueCandidate cvc = options[i];
				if (cvc != null) {
					// object is not null here; a candidate holding a null object does not match.
					if (object.equals(cvc.getObject())) {
						object = cvc.getCaption();	
						found = true;
					}
				}
			}	
		}
	}
  boolean mustInsertRequired = false;
	if (object instanceof String) {
		String s = (String)object;
		if(s != null && s.length()==0) {
			mustInsertRequired = true;
		} 
  }
	if (object == null || mustInsertRequired) {
		if ((tableCell.isRequired()) && (tableCell.isEditable())) {
			object = "<required>";
		}
	}
	super.setValue(object);
}
}
