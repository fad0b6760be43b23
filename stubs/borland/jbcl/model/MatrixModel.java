// Stand-in for Borland JBCL (no registry serves it): only what the program calls.
package borland.jbcl.model;

/**
 * A read-only table of items, as a GridControl shows it. BasicMatrixContainer is the writable one.
 */
public interface MatrixModel {
	Object get(int row, int column);

	int getRowCount();

	int getColumnCount();

	void addModelListener(MatrixModelListener listener);

	void removeModelListener(MatrixModelListener listener);
}
