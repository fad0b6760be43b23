// Stand-in for Borland JBCL (no registry serves it): only what the program calls.
package borland.jbcl.model;

import java.util.EventListener;

/**
 * Told when a selection changes. The stand-in's selections report every change through
 * selectionChanged; the other two are part of the interface the program implements.
 */
public interface MatrixSelectionListener extends EventListener {
	void selectionChanged(MatrixSelectionEvent event);

	void selectionItemChanged(MatrixSelectionEvent event);

	void selectionRangeChanged(MatrixSelectionEvent event);
}
