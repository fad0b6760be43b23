// Stand-in for Borland JBCL (no registry serves it): only what the program calls.
package borland.jbcl.model;

import java.util.EventObject;

/**
 * A change of a MatrixSelection (the source).
 */
public class MatrixSelectionEvent extends EventObject {
	public MatrixSelectionEvent(MatrixSelection source) {
		super(source);
	}
}
