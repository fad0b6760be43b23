// Stand-in for Borland JBCL (no registry serves it): only what the program calls.
package borland.jbcl.model;

/**
 * What an ItemEditor is editing for (the grid); the editor ends its edit through it.
 */
public interface ItemEditSite {
	/**
	 * Ends the edit; with post true the editor's value goes to the model if the editor canPost().
	 * An editor may call this from inside startEdit (after a modal dialog).
	 */
	void safeEndEdit(boolean post);
}
