/*
 * Edits a set of custom mail headers as a two-column key/value grid with Add, Edit and Delete
 * buttons. setHeaderString turns a serialized header string into rows through BaseMessage, and
 * getHeaderString turns the rows back into a string the same way. The grid is read-only, so every
 * change goes through the button handlers. Those handlers open a key/value editor dialog owned by
 * the frame given to setParentFrame. Selection and model listeners call updateSelection, so Edit
 * and Delete are enabled only while a row is selected.
 */
package com.briteria.adtoonea;

import borland.jbcl.control.GridControl;
import borland.jbcl.layout.VerticalFlowLayout;
import borland.jbcl.model.BasicMatrixContainer;
import borland.jbcl.model.MatrixLocation;
import borland.jbcl.model.MatrixModelEvent;
import borland.jbcl.model.MatrixModelListener;
import borland.jbcl.model.MatrixSelection;
import borland.jbcl.model.MatrixSelectionEvent;
import borland.jbcl.model.MatrixSelectionListener;

import com.briteria.adtoone.mail.BaseMessage;
import com.briteria.adtoone2.Res;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;

public class PanelCustomHeader extends Panel
{
	BorderLayout borderLayout1 = new BorderLayout();
	Panel panel1 = new Panel();
	Button buttonAdd = new Button();
	Button buttonEdit = new Button();
	Button buttonDelete = new Button();
	VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
	ScrollPane scrollPane1 = new ScrollPane();
	GridControl gridControl1 = new GridControl();
	/**
	 * Holds the rows the grid shows, with column 0 as the key and column 1 as the value. It is
	 * created in the constructor after jbInit, so it stays null if construction fails before that
	 * point.
	 */
	BasicMatrixContainer model;

	private Frame	parentFrame;

	public PanelCustomHeader() {
		try	{
			jbInit();

			buttonAdd.addActionListener( new ActionListener() {
				public void actionPerformed( ActionEvent e) {
					buttonAdd_actionPerformed( e);
				}
			});

			buttonEdit.addActionListener( new ActionListener() {
				public void actionPerformed( ActionEvent e) {
					buttonEdit_actionPerformed( e);
				}
			});

			buttonDelete.addActionListener( new ActionListener() {
				public void actionPerformed( ActionEvent e) {
					buttonDelete_actionPerformed( e);
				}
			});

			// The model gets exactly two columns, matching the two captions set just below.
			model = new BasicMatrixContainer();
			model.addColumn();
			model.addColumn();

			String[]	colNames = {
				Res.getLocalizedString( "HeaderKey"),
				Res.getLocalizedString( "HeaderValue") 
			};
			gridControl1.setColumnCaptions( colNames);
			gridControl1.setModel( model);

			gridControl1.getSelection().addSelectionListener( 
				new MatrixSelectionListener() 
			{
				public void selectionItemChanged( MatrixSelectionEvent e) {
					updateSelection();
				} 
				public void selectionRangeChanged( MatrixSelectionEvent e) {
					updateSelection();
				} 
				public void selectionChanged( MatrixSelectionEvent e) {
					updateSelection();
				}
			});

			model.addModelListener( new MatrixModelListener() {
				public void modelContentChanged( MatrixModelEvent e) {
					updateSelection();
				}
				public void modelStructureChanged( MatrixModelEvent e) {
					updateSelection();
				}
			});

			// Runs once so the buttons start disabled on the empty grid, before any listener has
			// fired.
			updateSelection();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends rows after any existing ones instead of replacing them. With 2 rows present and a
	 * string of 3 headers, the new rows land at indexes 2, 3 and 4. Row order follows the
	 * hashtable's key enumeration, not the order in the string.
	 */
	public void setHeaderString( String str) {
		Hashtable	hashTable = BaseMessage.deserializeCustomHeader( str);
		Enumeration	enumeration = hashTable.keys();

		int	rowIndex = model.getRowCount();
		while( enumeration.hasMoreElements()) {
			String	key = (String) enumeration.nextElement();	
			String	value = (String) hashTable.get( key);

			model.addRow();
			model.set( rowIndex, 0, key);
			model.set( rowIndex, 1, value);
			rowIndex ++;
		}
	}

	private void updateSelection() {
		boolean	rowSelected;

		// Needs both a selected location and at least one row before Edit and Delete are enabled.
		rowSelected = ((getSelectedRow() != -1) && (gridControl1.getRowCount() > 0));
        buttonEdit.setEnabled( rowSelected);
        buttonDelete.setEnabled( rowSelected);
		gridControl1.repaintCells();
	}

	public void setParentFrame( Frame frame) {
		parentFrame = frame;
	}

	/**
	 * Rows are read through the grid, which shows the model. Because they go into a hashtable, two
	 * rows with the same key keep only the later row's value: rows (X, a) and (X, b) serialize
	 * with X mapped to b.
	 */
	public String getHeaderString() { 
		Hashtable	hashTable = new Hashtable();

		for( int i = 0; i < gridControl1.getRowCount(); i ++) {
			String	key = (String) gridControl1.get( i, 0);
			String	value = (String) gridControl1.get( i, 1);

			hashTable.put( key, value);
		}

		return BaseMessage.serializeCustomHeader( hashTable);
	}

	private void jbInit() throws Exception
	{
		this.setLayout( borderLayout1);

		panel1.setLayout( verticalFlowLayout1);
		buttonAdd.setLabel( Res.getLocalizedString( "DialogCustomHeaderAdd"));
		buttonEdit.setLabel( Res.getLocalizedString( "DialogCustomHeaderEdit"));
		buttonDelete.setLabel( Res.getLocalizedString( "DialogCustomHeaderDelete"));
		// These settings make the grid a read-only, single-row selector with no in-place editing,
		// so the model changes only through the button handlers.
		gridControl1.setAutoEdit( false);
		gridControl1.setAutoInsert( false);
		gridControl1.setEditInPlace( false);
		gridControl1.setPostOnEndEdit( false);
		gridControl1.setReadOnly( true);
		gridControl1.setRowHeaderVisible( false);
		gridControl1.setSelectColumn( false);
		gridControl1.setSelectRow( true);
		gridControl1.setMultiSelect( false);
		gridControl1.setDoubleBuffer( false);
		gridControl1.setBounds( new Rectangle( 156, 118, 104, 44));
		this.add(panel1, BorderLayout.EAST);
		panel1.add(buttonAdd, null);
		panel1.add(buttonEdit, null);
		panel1.add(buttonDelete, null);
		this.add(scrollPane1, BorderLayout.CENTER);
		scrollPane1.add(gridControl1, null);
	}

	void buttonAdd_actionPerformed( ActionEvent e) {
		// Passes parentFrame as the owner, which is null unless setParentFrame was called first.
		DialogCustomHeaderEditor	dlog = new DialogCustomHeaderEditor( 
			parentFrame, "", ""
		);

		dlog.setVisible( true);
		// The result is read once setVisible returns. A cancelled dialog leaves the model
		// untouched, and the dialog is disposed either way.
		if( dlog.isOK()) {
			String	k = dlog.getKeyString();
			String	v = dlog.getValueString();

			model.addRow();
			// Counted after addRow, so rowIndex - 1 is the new last row. With 3 rows before,
			// addRow makes 4 and the pair is written to row 3.
			int	rowIndex = model.getRowCount();
			model.set( rowIndex - 1, 0, k);
			model.set( rowIndex - 1, 1, v);
		}
		dlog.dispose();
	}

	void buttonEdit_actionPerformed( ActionEvent e) {
		int	rowIndex = getSelectedRow();
		if( rowIndex == -1)
			return;

		String	k = (String) model.get( rowIndex, 0);
		String	v = (String) model.get( rowIndex, 1);

		DialogCustomHeaderEditor	dlog = new DialogCustomHeaderEditor( 
			parentFrame, k, v
		);

		dlog.setVisible( true);
		if( dlog.isOK()) {
			k = dlog.getKeyString();
			v = dlog.getValueString();

			model.set( rowIndex, 0, k);
			model.set( rowIndex, 1, v);
		}
		dlog.dispose();
	}

	void buttonDelete_actionPerformed( ActionEvent e) {
		int	rowIndex = getSelectedRow();

		if( rowIndex == -1)
			return;

		// Removing a row fires the model listener, which re-runs updateSelection to reset the
		// buttons.
		model.removeRow( rowIndex);
	}

	/**
	 * Returns the row of the first selected location, or -1 when nothing is selected.
	 */
	private int getSelectedRow() {
		MatrixSelection	sel = gridControl1.getSelection();
		int	selectedRow = -1;

		MatrixLocation[]	locs = sel.getAll();
		if( locs.length != 0) 
			selectedRow = locs[ 0].row;

		return selectedRow;
	}
}
