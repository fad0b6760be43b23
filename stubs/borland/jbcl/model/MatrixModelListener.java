// Stand-in for Borland JBCL (no registry serves it): only what the program calls.
package borland.jbcl.model;

import java.util.EventListener;

/**
 * Told about changes of a MatrixModel: item values, or rows and columns that come or go.
 */
public interface MatrixModelListener extends EventListener {
	void modelContentChanged(MatrixModelEvent event);

	void modelStructureChanged(MatrixModelEvent event);
}
