// Stand-in for Borland JBCL (no registry serves it): only what the program calls.
package borland.jbcl.model;

/**
 * The selected cells of a grid.
 */
public interface MatrixSelection {
	/**
	 * The selected cells, first the one the user picked; an empty array when nothing is selected.
	 */
	MatrixLocation[] getAll();

	void set(MatrixLocation[] locations);
}
