// Stand-in for Borland JBCL (no registry serves it): only what the program calls.
package borland.jbcl.model;

import java.util.EventObject;

/**
 * A change of a MatrixModel. The low bits tell content (0x01) from structure (0x02) changes and
 * the next bits the kind, so AddressTableWindow.modelStructureChanged can test a column insert
 * with (change &amp; COLUMN_ADDED) == COLUMN_ADDED and a column removal with
 * (change &amp; COLUMN_REMOVED) == COLUMN_REMOVED, which no row change matches.
 */
public class MatrixModelEvent extends EventObject {
	public static final int ITEM_CHANGED = 0x11;
	public static final int STRUCTURE_CHANGED = 0x02;
	public static final int ROW_ADDED = 0x12;
	public static final int ROW_REMOVED = 0x22;
	public static final int COLUMN_ADDED = 0x32;
	public static final int COLUMN_REMOVED = 0x42;

	private int change;
	private MatrixLocation location;

	public MatrixModelEvent(MatrixModel source, int change, MatrixLocation location) {
		super(source);
		this.change = change;
		this.location = location;
	}

	public int getChange() {
		return change;
	}

	/**
	 * The changed cell, the added or removed row (column -1) or column (row -1); -1, -1 for a
	 * general STRUCTURE_CHANGED.
	 */
	public MatrixLocation getLocation() {
		return location;
	}
}
