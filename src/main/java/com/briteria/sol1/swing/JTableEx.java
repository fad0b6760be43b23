package com.briteria.sol1.swing;

import java.awt.Point;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * A table that maps TableCell objects to positions. It sends each cell change to the changers
 * registered for that cell, then to those registered for all cells.
 */
public class JTableEx extends JTablePopup implements TableModelListener {
	// cells by position, and listeners by source cell or "All"
	private Hashtable cellMap;
	private Hashtable listenerMap;
public JTableEx() {
	super();
	// create our own
	cellMap = new Hashtable();
	listenerMap = new Hashtable();
}
public JTableEx(TableModel dataModel) {
	super(dataModel);
	// create our own
	cellMap = new Hashtable();
	listenerMap = new Hashtable();
	// setModel has already added this table as the model's listener
}
public Object getValueAt(TableCell tableCell) {
	return super.getValueAt(tableCell.getRow(), tableCell.getColumn());
}
public TableCell getCellAt(int cellRow, int cellColumn) {
	// Point is used only as a (row, column) key here, with x as the row.
	return (TableCell) cellMap.get(new Point(cellRow, cellColumn));
}
/**
 * Keeps the map and the cell's own position in step. Moving a cell does not remove its old key.
 */
public void setCellAt(TableCell tableCell, int cellRow, int cellColumn) {
	// update all references
	cellMap.put(new Point(cellRow, cellColumn), tableCell);
	tableCell.setTable(this);
	tableCell.setRow(cellRow);
	tableCell.setColumn(cellColumn);
}
public void setModel(TableModel newModel) {
	super.setModel(newModel);
}

void editorValueChanged(int eventRow, int eventColumn, Object newValue) {
	tableModelOrEditorValueChanged(eventRow, eventColumn, newValue);
}

void tableModelOrEditorValueChanged(int eventRow, int eventColumn, Object newValue) 	{
	// get the cell at this location, if any
	if(eventRow < 0 || eventColumn < 0)
		return;
	TableCell cell = getCellAt(eventRow, eventColumn);
	if (cell != null) {
		// Listeners are keyed by the cell object itself, so this relies on how TableCell
		// implements equality and hashing.
		Vector cellListeners = (Vector) listenerMap.get(cell);
		Vector allListeners = (Vector) listenerMap.get("All");

		if(cellListeners != null) {
			for(int i = 0; i < cellListeners.size(); i++) {
				// fire off event to listeners registered for this cell
				ListenerChanger listenerChanger = (ListenerChanger) cellListeners.elementAt(i);
				TableCellListener dst = listenerChanger.getDst();
				TableCellChanger changer = listenerChanger.getChanger();

				changer.change(this, cell, dst, newValue);
			}
		}
		if(allListeners != null) {
			for(int i = 0; i < allListeners.size(); i++) {
				// fire off event to listeners that have requested all events
				ListenerChanger listenerChanger = (ListenerChanger) allListeners.elementAt(i);
				TableCellListener dst = listenerChanger.getDst();
				TableCellChanger changer = listenerChanger.getChanger();

				changer.change(this, cell, dst, newValue);
			}
		}
	}
}
/**
 * Accepts all events from the table model.
 */
public void tableChanged(TableModelEvent tableModelEvent) {
    super.tableChanged(tableModelEvent);
    // propagate
	switch (tableModelEvent.getType()) {
	case TableModelEvent.UPDATE:
		// Only single-cell updates propagate. Row events with column ALL_COLUMNS (-1) or a header
		// row (-1) are ignored.
		int row = tableModelEvent.getFirstRow();
		int column = tableModelEvent.getColumn();
		if(row >= 0 && column >= 0) {
			// get model value
			tableModelOrEditorValueChanged(row, column, getModel().getValueAt(row, column));
		}
		break;
	case TableModelEvent.DELETE:
		break;
	default:
		break;
	} 
}

public void addTableCellListener(TableCellListener dst, TableCellChanger changer) {
	// add the listener under the ALL category
	addTableCellListener(null, dst, changer);
}

/**
 * A null src registers under the "All" key. A cell that is itself the string "All" cannot be told
 * apart from it.
 */
public void addTableCellListener(TableCellListener src, TableCellListener dst, TableCellChanger changer) {
	// add the listener under the src category
	Vector vector = null;
	Object key = null;
	if(src == null) {
		// 'All' was specified
		vector = (Vector) listenerMap.get("All");
		key = "All";
	}
	else {
		vector = (Vector) listenerMap.get(src);
		key = src;
	}
	// Create the vector if necessary
	if(vector == null)
	{
		vector = new Vector();
		listenerMap.put(key, vector);
	}
	
	// Add it
	vector.addElement(new ListenerChanger(dst, changer));
}

/**
		Fires one update event per cell to synchronize the status of the cells.
 */

public void initializeStatus() {
	// Replays an UPDATE per mapped cell so listeners derive their initial state from the current
	// values.
	for (int row = 0; row < getRowCount(); row++) {
		for (int column = 0; column < getColumnCount(); column++) {
			TableCell tempCell = getCellAt(row, column);
			if (tempCell != null) {
				TableModelEvent tableModelEvent = new TableModelEvent(getModel(), row, row, column, TableModelEvent.UPDATE);
				tableChanged(tableModelEvent);
			}
		}
	}
}

/**
	Checks that every valid required cell has a value; the editing cell
	is checked with the value of its editor.
*/
public boolean isFilledRequiredCell(TableCell editingCell, Object valueOfEditor) {
	boolean filled = true;
	
	// The 0/0 defaults are used only when editingCell is non-null, so cell (0,0) is never mistaken
	// for the editing cell.
	int editingRow = 0;
	int editingColumn = 0;

	if (editingCell != null) {
		editingRow = editingCell.getRow();
		editingColumn = editingCell.getColumn();
	}

	// Stops at the first valid required cell with a null value. Empty strings count as filled
	// here.
	for (int row = 0; filled && row < getRowCount(); row++) {
		for (int column = 0; filled && column < getColumnCount(); column++) {
			TableCell tempCell = getCellAt(row, column);
      Object value = null;
			if (editingCell != null && row == editingRow && column == editingColumn) {// replace with value of editor
				value = valueOfEditor;
			}
			else {
	      value = getValueAt(row, column);
			}
			if (tempCell != null && tempCell.isValid() && tempCell.isRequired()) {
				if (value == null) filled = false;
			}
		}
	}
	return filled;
}

class ListenerChanger {
	private TableCellListener dst;
	private TableCellChanger changer;

	ListenerChanger(TableCellListener dst, TableCellChanger changer)	{
		this.dst = dst;
		this.changer = changer;
	}

	TableCellListener getDst() {
		return dst; 
	}

	TableCellChanger getChanger() 	{
		return changer;
	}
}
}
