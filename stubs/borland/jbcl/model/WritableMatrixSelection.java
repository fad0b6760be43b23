// Stand-in for Borland JBCL (no registry serves it): only what the program calls.
package borland.jbcl.model;

/**
 * A selection that tells its listeners when it changes.
 */
public interface WritableMatrixSelection extends MatrixSelection {
	void removeAll();

	void addSelectionListener(MatrixSelectionListener listener);
}
