// Stand-in for Borland JBCL (no registry serves it): only what the program calls.
package borland.jbcl.view;

import java.util.EventObject;

/**
 * A click on a column caption.
 */
public class HeaderEvent extends EventObject {
	private int index;

	public HeaderEvent(Object source, int index) {
		super(source);
		this.index = index;
	}

	/**
	 * The clicked column.
	 */
	public int getIndex() {
		return index;
	}
}
