// Stand-in for Borland JBCL (no registry serves it): only what the program calls.
package borland.jbcl.view;

import borland.jbcl.model.ItemEditor;

/**
 * How a GridControl shows and edits one column: its caption (null shows as blank), its item
 * editor and its item painter (null means the grid's plain text editor and painter). The grid
 * reads them each time it paints or starts an edit.
 */
public class ColumnView {
	private String caption;
	private ItemEditor itemEditor;
	private TextItemPainter itemPainter;

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public ItemEditor getItemEditor() {
		return itemEditor;
	}

	public void setItemEditor(ItemEditor itemEditor) {
		this.itemEditor = itemEditor;
	}

	public TextItemPainter getItemPainter() {
		return itemPainter;
	}

	public void setItemPainter(TextItemPainter itemPainter) {
		this.itemPainter = itemPainter;
	}
}
