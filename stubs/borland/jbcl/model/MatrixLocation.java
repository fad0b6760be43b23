// Stand-in for Borland JBCL (no registry serves it): only what the program calls.
package borland.jbcl.model;

/**
 * A cell address. -1 stands for "every row" or "every column" in model events.
 */
public class MatrixLocation {
	public int row;
	public int column;

	public MatrixLocation(int row, int column) {
		this.row = row;
		this.column = column;
	}
}
