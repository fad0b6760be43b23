// Stand-in for Borland JBCL (no registry serves it): only what the program calls.
package borland.jbcl.view;

/**
 * Receives clicks on a grid's column captions (GridControl.addHeaderListener); override what is
 * needed.
 */
public class HeaderAdapter {
	public void headerItemClicked(HeaderEvent event) {
	}
}
