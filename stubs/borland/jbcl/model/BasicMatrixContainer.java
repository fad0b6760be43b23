// Stand-in for Borland JBCL (no registry serves it): only what the program calls.
package borland.jbcl.model;

import java.util.Vector;

/**
 * A row-by-column store of items (new cells are null) that tells its listeners about every
 * change. It needs no display. Rows and columns out of range throw
 * ArrayIndexOutOfBoundsException.
 */
public class BasicMatrixContainer implements MatrixModel {
	private Vector rows = new Vector(); // of Vector, each columnCount long
	private int columnCount;
	private Vector listeners = new Vector();

	public BasicMatrixContainer() {
	}

	public Object get(int row, int column) {
		return ((Vector)rows.elementAt(row)).elementAt(column);
	}

	public void set(int row, int column, Object value) {
		((Vector)rows.elementAt(row)).setElementAt(value, column);
		fire(MatrixModelEvent.ITEM_CHANGED, row, column);
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return columnCount;
	}

	public void addRow() {
		addRow(rows.size());
	}

	/**
	 * Inserts an empty row before aheadOf (the row count appends).
	 */
	public void addRow(int aheadOf) {
		Vector row = new Vector();
		row.setSize(columnCount);
		rows.insertElementAt(row, aheadOf);
		fire(MatrixModelEvent.ROW_ADDED, aheadOf, -1);
	}

	public void removeRow(int row) {
		rows.removeElementAt(row);
		fire(MatrixModelEvent.ROW_REMOVED, row, -1);
	}

	/**
	 * Removes every row and keeps the columns.
	 */
	public void removeAllRows() {
		rows.removeAllElements();
		fire(MatrixModelEvent.STRUCTURE_CHANGED, -1, -1);
	}

	public void addColumn() {
		addColumn(columnCount);
	}

	/**
	 * Inserts an empty column before aheadOf (the column count appends).
	 */
	public void addColumn(int aheadOf) {
		if (aheadOf < 0 || aheadOf > columnCount) throw new ArrayIndexOutOfBoundsException(aheadOf);
		for (int i = 0; i < rows.size(); i++) {
			((Vector)rows.elementAt(i)).insertElementAt(null, aheadOf);
		}
		columnCount++;
		fire(MatrixModelEvent.COLUMN_ADDED, -1, aheadOf);
	}

	public void removeColumn(int column) {
		if (column < 0 || column >= columnCount) throw new ArrayIndexOutOfBoundsException(column);
		for (int i = 0; i < rows.size(); i++) {
			((Vector)rows.elementAt(i)).removeElementAt(column);
		}
		columnCount--;
		fire(MatrixModelEvent.COLUMN_REMOVED, -1, column);
	}

	/**
	 * Cuts or pads every row to count columns.
	 */
	public void setColumnCount(int count) {
		for (int i = 0; i < rows.size(); i++) {
			((Vector)rows.elementAt(i)).setSize(count);
		}
		columnCount = count;
		fire(MatrixModelEvent.STRUCTURE_CHANGED, -1, -1);
	}

	public void addModelListener(MatrixModelListener listener) {
		listeners.addElement(listener);
	}

	public void removeModelListener(MatrixModelListener listener) {
		listeners.removeElement(listener);
	}

	private void fire(int change, int row, int column) {
		MatrixModelEvent event = new MatrixModelEvent(this, change, new MatrixLocation(row, column));
		Vector targets = (Vector)listeners.clone();
		for (int i = 0; i < targets.size(); i++) {
			MatrixModelListener l = (MatrixModelListener)targets.elementAt(i);
			if (change == MatrixModelEvent.ITEM_CHANGED) l.modelContentChanged(event);
			else l.modelStructureChanged(event);
		}
	}
}
