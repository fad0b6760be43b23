// Stand-in for Borland JBCL (no registry serves it): only what the program calls.
package borland.jbcl.control;

import borland.jbcl.model.BasicMatrixContainer;
import borland.jbcl.model.ItemEditSite;
import borland.jbcl.model.ItemEditor;
import borland.jbcl.model.ItemPaintSite;
import borland.jbcl.model.MatrixLocation;
import borland.jbcl.model.MatrixModel;
import borland.jbcl.model.MatrixModelEvent;
import borland.jbcl.model.MatrixModelListener;
import borland.jbcl.model.MatrixSelectionEvent;
import borland.jbcl.model.MatrixSelectionListener;
import borland.jbcl.model.WritableMatrixSelection;
import borland.jbcl.view.ColumnView;
import borland.jbcl.view.HeaderAdapter;
import borland.jbcl.view.HeaderEvent;
import borland.jbcl.view.TextItemEditor;
import borland.jbcl.view.TextItemPainter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.JTextComponent;

/**
 * A grid over a MatrixModel (a JTable inside this AWT panel). The column views (captions, item
 * editors and painters) belong to the grid, not to the model: they survive setModel, follow the
 * columns the model inserts and removes, and are padded to the model's column count when a model
 * is set (a model with fewer columns leaves the rest in place). The selection object also survives
 * setModel; the user's clicks set it to the clicked cell, and setting it moves the grid's
 * highlight. The grid does its Swing work on the AWT event thread whichever thread calls it.
 *
 * Unless the grid is read-only or editInPlace is off, a double click (or, with autoEdit, typing)
 * edits the selected cell with its column's ItemEditor; Enter or choosing posts the editor's
 * value to the model (a BasicMatrixContainer) if it changed, Escape cancels, and moving to
 * another cell or leaving the editor posts only with postOnEndEdit. The popup (showPopup, on by
 * default, not when read-only) inserts and deletes rows and columns of the model.
 *
 * The grid has no row header, shows one selected cell (or row, with selectRow) at a time and
 * never inserts rows by itself; setRowHeaderVisible, setMultiSelect, setSelectColumn,
 * setAutoInsert, setResizableRows, setShowRollover and setDoubleBuffer therefore change nothing.
 */
public class GridControl extends Panel {
	private MatrixModel model = new BasicMatrixContainer(); // until the constructor sets its own
	private Vector views = new Vector(); // of ColumnView
	private WritableMatrixSelection selection = new Selection();
	private Vector headerListeners = new Vector(); // of HeaderAdapter
	private boolean readOnly;
	private boolean editInPlace = true;
	private boolean autoEdit = true;
	private boolean postOnEndEdit = true;
	private boolean showPopup = true;
	private boolean sortOnHeaderClick;
	private int sortColumn = -1;
	private boolean sortDescending;
	private int defaultColumnWidth = 100;
	private final TextItemPainter defaultPainter = new TextItemPainter();
	private final TextItemEditor defaultEditor = new TextItemEditor();
	private Edit edit; // the running edit, or null
	private boolean syncing; // while the table and the selection object are being matched
	private boolean changing; // inside table.changeSelection, which moves the column, then the row
	private int popupRow, popupColumn;

	private final AbstractTableModel tableModel = new AbstractTableModel() {
		public int getRowCount() {
			return model.getRowCount();
		}

		public int getColumnCount() {
			return model.getColumnCount();
		}

		public Object getValueAt(int row, int column) {
			return model.get(row, column);
		}
	};
	private final JTable table = new JTable(tableModel) {
		public void changeSelection(int row, int column, boolean toggle, boolean extend) {
			changing = true;
			try {
				super.changeSelection(row, column, toggle, extend);
			}
			finally {
				changing = false;
			}
			tableSelected();
		}
	};
	private final JPopupMenu popup = new JPopupMenu();

	private final MatrixModelListener modelListener = new MatrixModelListener() {
		public void modelContentChanged(final MatrixModelEvent e) {
			onEventThread(new Runnable() {
				public void run() {
					MatrixLocation l = e.getLocation();
					if (l.row < tableModel.getRowCount() && l.column < tableModel.getColumnCount()) {
						tableModel.fireTableCellUpdated(l.row, l.column);
					}
				}
			});
		}

		public void modelStructureChanged(final MatrixModelEvent e) {
			onEventThread(new Runnable() {
				public void run() {
					finishEdit(false);
					int n = model.getColumnCount();
					int column = e.getLocation().column;
					if (e.getChange() == MatrixModelEvent.COLUMN_ADDED && views.size() == n - 1) {
						views.insertElementAt(new ColumnView(), column);
					}
					else if (e.getChange() == MatrixModelEvent.COLUMN_REMOVED && views.size() == n + 1) {
						views.removeElementAt(column);
					}
					refresh();
				}
			});
		}
	};

	private final MatrixSelectionListener selectionListener = new MatrixSelectionListener() {
		public void selectionChanged(MatrixSelectionEvent e) {
			showSelection();
		}

		public void selectionItemChanged(MatrixSelectionEvent e) {
			showSelection();
		}

		public void selectionRangeChanged(MatrixSelectionEvent e) {
			showSelection();
		}
	};

	public GridControl() {
		setLayout(new BorderLayout());
		add(new JScrollPane(table), BorderLayout.CENTER);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setFillsViewportHeight(true);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setCellSelectionEnabled(true);
		table.setRowHeight(table.getFontMetrics(table.getFont()).getHeight() + 4);
		table.setPreferredScrollableViewportSize(new Dimension(300, 150));
		table.getTableHeader().setReorderingAllowed(false);
		table.setDefaultRenderer(Object.class, new CellPainter());
		final TableCellRenderer captionRenderer = table.getTableHeader().getDefaultRenderer();
		table.getTableHeader().setDefaultRenderer(new TableCellRenderer() {
			public Component getTableCellRendererComponent(JTable t, Object value, boolean selected, boolean focus, int row, int column) {
				String caption = column < views.size() ? view(column).getCaption() : null;
				// a blank keeps the header one text line high
				return captionRenderer.getTableCellRendererComponent(t, caption == null ? " " : caption, selected, focus, row, column);
			}
		});
		ListSelectionListener clicks = new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting() && !changing) {
					tableSelected();
				}
			}
		};
		table.getSelectionModel().addListSelectionListener(clicks);
		table.getColumnModel().getSelectionModel().addListSelectionListener(clicks);
		table.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				offerPopup(e);
			}

			public void mouseReleased(MouseEvent e) {
				offerPopup(e);
			}

			public void mouseClicked(MouseEvent e) {
				int row = table.rowAtPoint(e.getPoint());
				int column = table.columnAtPoint(e.getPoint());
				if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1 && row != -1 && column != -1) {
					startEdit(row, column);
				}
			}
		});
		table.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				char c = e.getKeyChar();
				int row = table.getSelectedRow();
				int column = table.getSelectedColumn();
				if (autoEdit && edit == null && c >= ' ' && c != KeyEvent.CHAR_UNDEFINED && c != 127 && !e.isControlDown() && !e.isAltDown() && row != -1 && column != -1) {
					startEdit(row, column);
					if (edit != null && edit.component instanceof JTextComponent) {
						((JTextComponent)edit.component).replaceSelection(String.valueOf(c));
					}
					e.consume();
				}
			}
		});
		table.getTableHeader().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int column = table.getTableHeader().columnAtPoint(e.getPoint());
				if (e.getButton() == MouseEvent.BUTTON1 && column != -1) {
					headerClicked(column);
				}
			}
		});
		addPopupItem("Insert row", 0);
		addPopupItem("Delete row", 1);
		addPopupItem("Insert column", 2);
		addPopupItem("Delete column", 3);
		selection.addSelectionListener(selectionListener);
		BasicMatrixContainer one = new BasicMatrixContainer();
		one.addColumn();
		setModel(one);
	}

	public MatrixModel getModel() {
		return model;
	}

	/**
	 * Shows this model; an open edit is cancelled.
	 */
	public void setModel(final MatrixModel newModel) {
		onEventThread(new Runnable() {
			public void run() {
				finishEdit(false);
				model.removeModelListener(modelListener);
				model = newModel;
				model.addModelListener(modelListener);
				refresh();
			}
		});
	}

	/**
	 * Runs this Swing work on the AWT event thread, waiting for it when called from another
	 * thread; what it throws is thrown to the caller.
	 */
	private static void onEventThread(Runnable work) {
		if (EventQueue.isDispatchThread()) {
			work.run();
			return;
		}
		try {
			EventQueue.invokeAndWait(work);
		}
		catch (InvocationTargetException e) {
			Throwable t = e.getTargetException();
			if (t instanceof Error) throw (Error)t;
			throw (RuntimeException)t;
		}
		catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private BasicMatrixContainer writableModel() {
		return (BasicMatrixContainer)model;
	}

	/**
	 * The model's item, or null outside the model (the selection may name a cell that no longer
	 * exists).
	 */
	public Object get(int row, int column) {
		if (row < 0 || column < 0 || row >= model.getRowCount() || column >= model.getColumnCount()) {
			return null;
		}
		return model.get(row, column);
	}

	public void set(int row, int column, Object value) {
		writableModel().set(row, column, value);
	}

	public int getRowCount() {
		return model.getRowCount();
	}

	public int getColumnCount() {
		return model.getColumnCount();
	}

	public void addRow() {
		writableModel().addRow();
	}

	/**
	 * Inserts an empty row before this one.
	 */
	public void addRow(int aheadOf) {
		writableModel().addRow(aheadOf);
	}

	/**
	 * Posts the open edit, if any, to the model.
	 */
	public void endEdit() {
		onEventThread(new Runnable() {
			public void run() {
				finishEdit(true);
			}
		});
	}

	public String[] getColumnCaptions() {
		String[] captions = new String[views.size()];
		for (int i = 0; i < captions.length; i++) {
			captions[i] = view(i).getCaption();
		}
		return captions;
	}

	/**
	 * Captions the columns; the grid then has as many column views as captions until the next
	 * column change or model with more columns.
	 */
	public void setColumnCaptions(String[] captions) {
		for (int i = views.size(); i < captions.length; i++) {
			views.addElement(new ColumnView());
		}
		views.setSize(captions.length);
		for (int i = 0; i < captions.length; i++) {
			view(i).setCaption(captions[i]);
		}
		repaintCells();
	}

	private ColumnView view(int column) {
		return (ColumnView)views.elementAt(column);
	}

	public ColumnView getColumnView(int column) {
		return view(column);
	}

	public void setColumnView(int column, ColumnView view) {
		views.setElementAt(view, column);
		repaintCells();
	}

	public ColumnView[] getColumnViews() {
		ColumnView[] array = new ColumnView[views.size()];
		views.copyInto(array);
		return array;
	}

	public void setColumnViews(ColumnView[] array) {
		views.removeAllElements();
		for (int i = 0; i < array.length; i++) {
			views.addElement(array[i]);
		}
		repaintCells();
	}

	public WritableMatrixSelection getSelection() {
		return selection;
	}

	public void setSelection(WritableMatrixSelection newSelection) {
		if (newSelection != selection) {
			selection = newSelection;
			selection.addSelectionListener(selectionListener);
			showSelection();
		}
	}

	public void addHeaderListener(HeaderAdapter listener) {
		headerListeners.addElement(listener);
	}

	/**
	 * Shows these rows of strings, in a new BasicMatrixContainer.
	 */
	public void setItems(String[][] items) {
		BasicMatrixContainer m = new BasicMatrixContainer();
		m.setColumnCount(items.length == 0 ? 0 : items[0].length);
		for (int row = 0; row < items.length; row++) {
			m.addRow();
			for (int column = 0; column < items[row].length; column++) {
				m.set(row, column, items[row][column]);
			}
		}
		setModel(m);
	}

	public void repaintCells() {
		table.getTableHeader().repaint();
		table.repaint();
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public void setEditInPlace(boolean editInPlace) {
		this.editInPlace = editInPlace;
	}

	public void setAutoEdit(boolean autoEdit) {
		this.autoEdit = autoEdit;
	}

	public void setPostOnEndEdit(boolean postOnEndEdit) {
		this.postOnEndEdit = postOnEndEdit;
	}

	public void setShowPopup(boolean showPopup) {
		this.showPopup = showPopup;
	}

	/**
	 * With sorting on, a click on a caption sorts the model's rows by that column, ascending, and
	 * a second click on the same caption sorts them descending.
	 */
	public void setSortOnHeaderClick(boolean sortOnHeaderClick) {
		this.sortOnHeaderClick = sortOnHeaderClick;
	}

	/**
	 * Highlights the whole row of the selected cell instead of the cell.
	 */
	public void setSelectRow(boolean selectRow) {
		table.setCellSelectionEnabled(!selectRow);
		table.setRowSelectionAllowed(true);
	}

	/**
	 * Whether Enter moves the selection to the next row.
	 */
	public void setNavigateOnEnter(boolean navigateOnEnter) {
		table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), navigateOnEnter ? "selectNextRowCell" : "none");
	}

	public void setDefaultColumnWidth(int width) {
		defaultColumnWidth = width;
		setColumnWidths();
	}

	public void setRowHeaderVisible(boolean visible) {
	}

	public void setMultiSelect(boolean multiSelect) {
	}

	public void setSelectColumn(boolean selectColumn) {
	}

	public void setAutoInsert(boolean autoInsert) {
	}

	public void setResizableRows(boolean resizableRows) {
	}

	public void setShowRollover(boolean showRollover) {
	}

	public void setDoubleBuffer(boolean doubleBuffer) {
	}

	private void setColumnWidths() {
		for (int i = 0; i < table.getColumnCount(); i++) {
			table.getColumnModel().getColumn(i).setPreferredWidth(defaultColumnWidth);
		}
	}

	/**
	 * Pads the column views to the model and matches the table to it (column widths are kept
	 * unless the column count changed), then shows the selection again.
	 */
	private void refresh() {
		int n = model.getColumnCount();
		for (int i = views.size(); i < n; i++) {
			views.addElement(new ColumnView());
		}
		syncing = true;
		try {
			if (table.getColumnCount() != n) {
				tableModel.fireTableStructureChanged();
				setColumnWidths();
			}
			else {
				tableModel.fireTableDataChanged();
			}
		}
		finally {
			syncing = false;
		}
		// cells of removed rows or columns move to the last row or column left (row 0 if none)
		MatrixLocation[] l = selection.getAll();
		boolean moved = false;
		for (int i = 0; i < l.length; i++) {
			int row = Math.max(0, Math.min(l[i].row, model.getRowCount() - 1));
			int column = Math.max(0, Math.min(l[i].column, n - 1));
			if (row != l[i].row || column != l[i].column) {
				l[i] = new MatrixLocation(row, column);
				moved = true;
			}
		}
		if (moved) selection.set(l);
		else showSelection();
	}

	/**
	 * Moves the table's highlight to the first selected cell.
	 */
	private void showSelection() {
		onEventThread(new Runnable() {
			public void run() {
				if (syncing) return;
				MatrixLocation[] l = selection.getAll();
				syncing = true;
				try {
					if (l.length > 0 && l[0].row >= 0 && l[0].row < table.getRowCount() && l[0].column >= 0 && l[0].column < table.getColumnCount()) {
						table.changeSelection(l[0].row, l[0].column, false, false);
					}
					else {
						table.clearSelection();
					}
				}
				finally {
					syncing = false;
				}
			}
		});
	}

	/**
	 * The user picked a cell: the open edit ends, then the selection object gets the cell.
	 */
	private void tableSelected() {
		int row = table.getSelectedRow();
		int column = Math.max(table.getSelectedColumn(), 0);
		if (syncing || row == -1) return;
		MatrixLocation[] l = selection.getAll();
		if (l.length == 1 && l[0].row == row && l[0].column == column) return;
		finishEdit(postOnEndEdit);
		syncing = true;
		try {
			selection.set(new MatrixLocation[] {new MatrixLocation(row, column)});
		}
		finally {
			syncing = false;
		}
	}

	private void startEdit(int row, int column) {
		if (readOnly || !editInPlace || edit != null) return;
		ItemEditor editor = column < views.size() ? view(column).getItemEditor() : null;
		Edit e = new Edit(row, column, editor != null ? editor : defaultEditor);
		edit = e;
		e.editor.startEdit(model.get(row, column), table.getCellRect(row, column, false), e);
		if (edit != e) return; // the editor ended the edit itself
		Component c = e.editor.getComponent();
		if (c == null) {
			finishEdit(true); // nothing to show: the editor's value stands
			return;
		}
		e.component = c;
		e.editor.addKeyListener(e);
		c.addFocusListener(e);
		table.add(c);
		c.validate();
		c.requestFocusInWindow();
		table.repaint();
	}

	/**
	 * Ends the open edit; with post the editor's value goes to the model if it may and differs.
	 */
	private void finishEdit(boolean post) {
		Edit e = edit;
		if (e == null) return;
		edit = null;
		boolean posting = post && e.editor.canPost();
		Object value = posting ? e.editor.getValue() : null;
		e.editor.endEdit(!posting);
		if (e.component != null) {
			e.editor.removeKeyListener(e);
			e.component.removeFocusListener(e);
			boolean focused = e.component.isFocusOwner();
			table.remove(e.component);
			table.repaint();
			if (focused) table.requestFocusInWindow();
		}
		if (posting && e.row < model.getRowCount() && e.column < model.getColumnCount()) {
			Object old = model.get(e.row, e.column);
			if (value == null ? old != null : !value.equals(old)) {
				writableModel().set(e.row, e.column, value);
			}
		}
	}

	private void headerClicked(int column) {
		finishEdit(postOnEndEdit);
		if (sortOnHeaderClick) {
			sortDescending = column == sortColumn && !sortDescending;
			sortColumn = column;
			sortRows(column, sortDescending);
		}
		HeaderEvent event = new HeaderEvent(this, column);
		for (int i = 0; i < headerListeners.size(); i++) {
			((HeaderAdapter)headerListeners.elementAt(i)).headerItemClicked(event);
		}
	}

	/**
	 * Sorts the rows by the text of this column (empty cells first), writing them back cell by
	 * cell.
	 */
	private void sortRows(final int column, final boolean descending) {
		int rows = model.getRowCount();
		int columns = model.getColumnCount();
		Vector lines = new Vector();
		for (int r = 0; r < rows; r++) {
			Object[] line = new Object[columns];
			for (int c = 0; c < columns; c++) {
				line[c] = model.get(r, c);
			}
			lines.addElement(line);
		}
		Collections.sort(lines, new Comparator() {
			public int compare(Object a, Object b) {
				Object x = ((Object[])a)[column];
				Object y = ((Object[])b)[column];
				int order = String.valueOf(x == null ? "" : x).compareTo(String.valueOf(y == null ? "" : y));
				return descending ? -order : order;
			}
		});
		for (int r = 0; r < rows; r++) {
			Object[] line = (Object[])lines.elementAt(r);
			for (int c = 0; c < columns; c++) {
				writableModel().set(r, c, line[c]);
			}
		}
	}

	private void addPopupItem(String label, final int action) {
		JMenuItem item = new JMenuItem(label);
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				BasicMatrixContainer m = writableModel();
				if (action == 0) m.addRow(popupRow == -1 ? m.getRowCount() : popupRow);
				else if (action == 1) m.removeRow(popupRow);
				else if (action == 2) m.addColumn(popupColumn == -1 ? m.getColumnCount() : popupColumn);
				else m.removeColumn(popupColumn);
			}
		});
		popup.add(item);
	}

	/**
	 * Offers the popup for the cell under the mouse (selecting it), or for the space after the
	 * last row or column, where inserting appends.
	 */
	private void offerPopup(MouseEvent e) {
		if (!e.isPopupTrigger() || !showPopup || readOnly || !(model instanceof BasicMatrixContainer)) return;
		popupRow = table.rowAtPoint(e.getPoint());
		popupColumn = table.columnAtPoint(e.getPoint());
		if (popupRow != -1 && popupColumn != -1) {
			table.changeSelection(popupRow, popupColumn, false, false);
		}
		popup.getComponent(1).setEnabled(popupRow != -1);
		popup.getComponent(3).setEnabled(popupColumn != -1);
		popup.show(table, e.getX(), e.getY());
	}

	/**
	 * One in-place edit: its cell, editor and shown component; it ends itself on Enter (posting),
	 * Escape (cancelling) or when the component loses the focus (posting with postOnEndEdit).
	 */
	private class Edit extends KeyAdapter implements ItemEditSite, FocusListener {
		final int row, column;
		final ItemEditor editor;
		Component component;

		Edit(int row, int column, ItemEditor editor) {
			this.row = row;
			this.column = column;
			this.editor = editor;
		}

		public void safeEndEdit(boolean post) {
			if (edit == this) {
				finishEdit(post);
			}
		}

		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_ESCAPE) {
				e.consume();
				safeEndEdit(e.getKeyCode() == KeyEvent.VK_ENTER);
			}
		}

		public void focusGained(FocusEvent e) {
		}

		public void focusLost(FocusEvent e) {
			if (!e.isTemporary()) {
				safeEndEdit(postOnEndEdit);
			}
		}
	}

	/**
	 * Paints a cell with its column's painter, on the table's colours.
	 */
	private class CellPainter extends JComponent implements TableCellRenderer, ItemPaintSite {
		private Object data;
		private TextItemPainter painter;

		public Component getTableCellRendererComponent(JTable t, Object value, boolean selected, boolean focus, int row, int column) {
			data = value;
			painter = column < views.size() ? view(column).getItemPainter() : null;
			if (painter == null) painter = defaultPainter;
			setFont(t.getFont());
			setForeground(selected ? t.getSelectionForeground() : t.getForeground());
			setBackground(selected ? t.getSelectionBackground() : t.getBackground());
			return this;
		}

		protected void paintComponent(Graphics g) {
			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(getForeground());
			g.setFont(getFont());
			painter.paint(data, g, new Rectangle(0, 0, getWidth(), getHeight()), 0, this);
		}
	}

	/**
	 * The grid's own selection: the given cells, reported to the listeners on every change.
	 */
	private static class Selection implements WritableMatrixSelection {
		private MatrixLocation[] locations = new MatrixLocation[0];
		private Vector listeners = new Vector();

		public MatrixLocation[] getAll() {
			return locations.clone();
		}

		public void set(MatrixLocation[] newLocations) {
			locations = newLocations == null ? new MatrixLocation[0] : newLocations.clone();
			MatrixSelectionEvent event = new MatrixSelectionEvent(this);
			Vector targets = (Vector)listeners.clone();
			for (int i = 0; i < targets.size(); i++) {
				((MatrixSelectionListener)targets.elementAt(i)).selectionChanged(event);
			}
		}

		public void removeAll() {
			set(null);
		}

		public void addSelectionListener(MatrixSelectionListener listener) {
			listeners.addElement(listener);
		}
	}
}
