/*
 * Shows an address list one page at a time in an editable grid and writes edits back to its file.
 * readData starts a ReaderThread that fills a new model from the table's current read position and
 * hands it to afterReadFile, so the Prev, Next and First buttons page by moving that shared
 * position and the pageStart and loadedRows counters. Every page move first offers to save. Saving
 * goes through a temporary file: saveThisPage splices the grid rows into the unchanged rest of the
 * file, while saveAllPage also reshapes every other row when modelStructureChanged has recorded
 * column insertions or removals in changeProcess. Menu actions run checker and remover threads for
 * invalid, duplicate and unsubscribed addresses, then reload page 0, and the selected row is
 * pushed to the mail and fax previews.
 */
package com.briteria.adtoonea;

import borland.jbcl.control.BevelPanel;
import borland.jbcl.control.ButtonControl;
import borland.jbcl.control.GridControl;
import borland.jbcl.model.BasicMatrixContainer;
import borland.jbcl.model.MatrixLocation;
import borland.jbcl.model.MatrixModelEvent;
import borland.jbcl.model.MatrixModelListener;
import borland.jbcl.model.MatrixSelection;
import borland.jbcl.model.MatrixSelectionEvent;
import borland.jbcl.model.MatrixSelectionListener;
import borland.jbcl.view.ColumnView;
import borland.jbcl.view.TextItemEditor;

import com.briteria.adtoone.AddressDuplicateRemover;
import com.briteria.adtoone.AddressListChecker;
import com.briteria.adtoone.AddressTable;
import com.briteria.adtoone.AddressTableFile;
import com.briteria.adtoone.AddressTableJDBC;
import com.briteria.adtoone.AddressTableODBC;
import com.briteria.adtoone.DialogCheckEmailValidationProgress;
import com.briteria.adtoone.MatrixChange;
import com.briteria.adtoone.MatrixChangeProcess;
import com.briteria.adtoone.MatrixChangeResult;
import com.briteria.adtoone.MessageSender;
import com.briteria.adtoone.RemoveIllegalAddressThread;
import com.briteria.adtoone.RemoveIllegalAddressThreadJDBC;
import com.briteria.adtoone.RemoveUnsubscribedThread;
import com.briteria.adtoone.RemoveUnsubscribedThreadJDBC;
import com.briteria.adtoone.mail.AdToOneProperty;
import com.briteria.adtoone.ruc.RucAnalyzingThread;
import com.briteria.adtoone2.PmlProperty;
import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogConfirm;
import com.briteria.sol1.awt.DialogOK;
import com.briteria.sol1.awt.DimAndPoint;
import com.briteria.sol1.io.CSVCRLFReader;
import com.briteria.sol1.io.CSVCRLFWriter;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Listens to its own grid model, so every content or structure change marks the list modified, and
 * column changes are recorded for the next save.
 */
public class AddressTableWindow extends Frame implements MatrixModelListener{
  /**
   * Holds only the rows of the current page; every other row stays in the file behind
   * addressTable.
   */
  GridControl gridControl1 = new GridControl();
  MainFrameAWT mainFrame;
  PreviewFrameMail previewFrameMail;
  /**
   * May be null; every use checks it, while previewFrameMail is used without a check.
   */
  PreviewFrameFax previewFrameFax;
  BorderLayout borderLayout1 = new BorderLayout();
  BevelPanel panel1 = new BevelPanel(0, 2);
  ButtonControl buttonControlPrev = new ButtonControl();
  ButtonControl buttonControlNext = new ButtonControl();
  ButtonControl buttonControlFirst = new ButtonControl();
  Panel panel2 = new Panel();
  BorderLayout borderLayout2 = new BorderLayout();
  Label labelPage = new Label();
  FlowLayout flowLayout1 = new FlowLayout();
  MenuBar menuBar1 = new MenuBar();
  Menu menuFile = new Menu();
  MenuItem menuItemSave = new MenuItem();
  MenuItem menuItemOpen = new MenuItem();
  MenuItem menuItemNew = new MenuItem();
  MenuItem menuItemSaveAs = new MenuItem();
  MenuItem menuItemClose = new MenuItem();
  Menu menuAddress = new Menu();
  MenuItem menuItemRemoveInvalidAddress = new MenuItem();
      MenuItem menuItemRemoveDuplicatedAddress = new MenuItem();
      MenuItem menuItemRemoveUnsubscribed = new MenuItem();
  /**
   * Enabled only while a row is selected and RUC mode is on; updateSelection keeps it in step.
   */
  MenuItem menuItemViewRucClickList = new MenuItem();

  AddressTable addressTable; // pointing existing file
        AddressTableJDBC clickListTable; // ruc click list
        int emailIndex; // email index of clickListTable;
	private boolean modified; // edited but non saved
        boolean invalid; // addressTable is closed
        /**
         * Zero-based; the page label prints this number as it is, so the first page shows 0.
         */
        private int page;
        private int loadedRows; // old rows of the file that the grid rows stand for
        private int pageStart; // rows of the file before the grid's first row
        /**
         * Set by afterReadFile only when the reader filled a whole page, more lines follow and the
         * user is registered; Next is enabled from it.
         */
        private boolean nextPage;
        /**
         * Records column insertions and removals since the last save; when it reports a structure
         * change, saveAddressTable rewrites every row, and setModified(false) clears it.
         */
        MatrixChangeProcess changeProcess;

        static boolean automaticSave = false; // if true, automatically save addressbook without confirming
        /**
         * Number of upcoming setModified(true) calls to ignore; setEmptyModel sets it to 1.
         */
        private int neglectModifiedCount;

//Construct the frame
  public AddressTableWindow(MainFrameAWT mainFrame, PreviewFrameMail previewFrameMail, PreviewFrameFax previewFrameFax) {
    try {
        this.mainFrame = mainFrame;
	this.previewFrameMail = previewFrameMail;
        this.previewFrameFax = previewFrameFax;
	enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        jbInit();

	// Every kind of selection change, single item, range or whole selection, funnels into
	// updateSelection, so the previews follow the cursor.
	gridControl1.getSelection().addSelectionListener(
		new MatrixSelectionListener() {
		    public void selectionItemChanged(MatrixSelectionEvent e) {
			updateSelection();
		    }

		    public void selectionRangeChanged(MatrixSelectionEvent e) {
			updateSelection();
		    }

		    public void selectionChanged(MatrixSelectionEvent e) {
			updateSelection();
		    }
		});

	this.setIconImage(IconImage.getImage("iconsmall.gif"));
	// Restores the size and position that close() stores under the same key.
	DimAndPoint dap = new DimAndPoint(PmlProperty.get("AddressTable"));
	setSize(dap.getDimension());
	setLocation(dap.getPoint());
        // Runs before changeProcess exists; setModified checks for that null, so only the flag and
        // the Save item are reset here.
        setModified(false);
        changeProcess = new MatrixChangeProcess();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
      pack();
  }

	/**
	 * Builds a caption-to-value map of the selected row, the form the previews and the click-list
	 * lookup read. Null cells are left out because a Hashtable cannot hold null values, and with
	 * repeated captions the rightmost column wins, since later puts overwrite earlier ones.
	 */
	private Hashtable getSelectedTable() {
            int row = getSelectedRow();
            if (row == -1) return null;
            Hashtable result = new Hashtable();
            String[] caption = gridControl1.getColumnCaptions();
            for (int i=0; i<caption.length; i++) {
              String s = (String)gridControl1.get(row, i);
              if (s!=null) result.put(caption[i], s);
            }
            return result;
          }

          /**
           * Uses the first location the selection lists, so with a range selected it returns that
           * location's row; -1 means nothing is selected.
           */
          private int getSelectedRow() {
            MatrixSelection selection = gridControl1.getSelection();
            MatrixLocation[] ml = selection.getAll();
            int row = -1;
            if (ml.length!=0) {
              row = ml[0].row;
            }
            return row;
          }

          public void updateSelection() {
            boolean  exist = getSelectedRow()!=-1;

            // Viewing the click list needs a selected row, so the item is disabled whenever the
            // selection is empty.
            menuItemViewRucClickList.setEnabled(exist && AdToOneProperty.isRuc());

            if (exist) {
              Hashtable table = getSelectedTable();
              previewFrameMail.updateAddressTable(table);
              if (previewFrameFax !=null) {
                // The fax preview is refreshed only when the fax frame exists and the fax option
                // preference is on.
                if (PmlProperty.getBoolean(PmlProperty.PREF_FAXOPTION))
                previewFrameFax.updateAddressTable(table);
              }
            }
          }


  //Overridden so closing the window goes through the close menu action
  protected void processWindowEvent(WindowEvent e) {
      // The superclass is not called, so window listeners receive no events and the close box acts
      // only through menuItemClose_actionPerformed, which keeps the window open when its save
      // prompt is cancelled.
      if (e.getID() == WindowEvent.WINDOW_CLOSING) {
          menuItemClose_actionPerformed(null);
      }
  }

  public String[] getCaptions() {
    return gridControl1.getColumnCaptions();
  }

  /**
   * Same captions as a Vector in column order, for dialogs that pick a field by position.
   */
  public Vector getCaptionList() {
    Vector captions = new Vector(0);
    String[] sa = getCaptions();
    for (int i=0; i<sa.length; i++) {
        captions.addElement(sa[i]);
    }
    return captions;
  }

  /**
   * Only file-backed lists are editable; any other kind of table, or none, gives false.
   */
  public boolean isEditable() {
    boolean editable = false;
    if (addressTable!=null && addressTable instanceof AddressTableFile) {
    	editable = true;
    }
  	return editable;
  }

  /**
   * Switches in-place editing, posting on end of edit, auto-edit and the popup together, so a
   * read-only table gets none of them.
   */
  public void setGridControlEditable(boolean textEditable) {
  	gridControl1.setEditInPlace(textEditable);
  	gridControl1.setPostOnEndEdit(textEditable);
  	gridControl1.setAutoEdit(textEditable);
    gridControl1.setShowPopup(textEditable);
  }

  public AddressTable getAddressTable() {
    return addressTable;
  }

  /**
   * Closes the current table first, which also stores the window geometry while visible; passing
   * the object already held, as readData does when it reloads page 0 of the same table, closes it
   * and keeps it.
   */
  public void setAddressTable(AddressTable addressTable) {
    if (this.addressTable!= null) {
    	close();
    }
  	this.addressTable = addressTable;
  }

  /**
   * Stores size and position only while visible, so it must run before the window is hidden.
   */
  public void close() {
  	if (isVisible()) {
      PmlProperty.put("AddressTable", new DimAndPoint(
        this.getSize(),
        this.getLocation()).toString());
    }
  	// Close failures are printed and swallowed, so callers never see them.
  	if (addressTable!=null)
  		try {
  			addressTable.close();
  		} catch(Exception e) {
  			e.printStackTrace();
  		}
  }

  /**
   * Also runs when the window is garbage-collected, closing the table once more after the close
   * menu has done so.
   */
  public void finalize() {
  	close();
  }

  /**
   * Registered when the stored mail-server preference equals MessageSender's password or
   * PmlProperty reports freeware; unregistered users get at most 50 rows per page and no Next
   * button.
   */
  public static boolean isRegisterated() {
        String passcode = PmlProperty.get(PmlProperty.PREF_MAILSERVER);
        return (passcode!= null && passcode.equals(MessageSender.getPassword())) || PmlProperty.isFreeware();
  	}

        /**
         * Replaces the list with a one-column grid on page 0 with no backing table, so the first
         * save asks for a type and a file.
         */
        public void setEmptyModel() {
    		BasicMatrixContainer model = new BasicMatrixContainer();
    		model.addColumn();
                setPage(0);
                pageStart = 0;
    		// Closes and drops any open table; saveAddressTable treats a null table as a new list.
    		setAddressTable(null);
                setModified(false);
    		changeProcess = new MatrixChangeProcess();
    		// A new list saved over an existing file takes the place of its first page.
    		loadedRows = Integer.parseInt(PmlProperty.get(PmlProperty.PREF_ADDRESSPAGE));

    		gridControl1.setColumnCaptions(new String[]{"Column0"});
    		nextPage = false;
    		// Page is 0 and nextPage is false here, so all three paging buttons end up disabled.
    		buttonControlNext.setEnabled(nextPage);
    		buttonControlPrev.setEnabled(page>0) ;
    		buttonControlFirst.setEnabled(page>0) ;
    		labelPage.setText(Res.getLocalizedString("Page:")+page);

   			MatrixLocation[] l = new MatrixLocation[1] ;
			l[0] = new MatrixLocation(0,0);
			MatrixSelection selection = gridControl1.getSelection();
			selection.set(l) ;
			updateSelection();
                        mainFrame.setReplacementTags(getCaptions());
                        mainFrame.getConversionFrame().setCaptions(getCaptions());
                        mainFrame.menuItemAddressWindow_actionPerformed(null);
    		gridControl1.setModel(model);
    		setGridControlEditable(true);
                // Together with the listener added next, one change report after the reset is
                // swallowed and leaves the new list unmodified.
                setNeglectModifiedCount(1);
    		model.addModelListener(this);
    	}

        /**
         * Loads page 0 of the current table; with no table it does nothing, and errors are only
         * printed.
         */
        public void openTable() { 
              if (addressTable!=null) {
                try {
                  readData(addressTable, 0);
                }
                catch (Exception e) {
                  e.printStackTrace();
                }
              }
          }

  /**
   * The same table with a page other than 0 keeps the reader where it stands and reads the
   * following rows into a fresh model of the same width; page 0 or another table re-reads the
   * captions and resets pageStart. The page number is stored at once, while the rows arrive later
   * through ReaderThread and afterReadFile.
   */
  public void readData(AddressTable addressTable, int page) throws Exception {
      BasicMatrixContainer model=null;
      if (this.addressTable != null && this.addressTable.equals(addressTable) &&
          page != 0) {
        model = new BasicMatrixContainer();
        model.setColumnCount(gridControl1.getColumnCount());
        model.removeAllRows();
      }
      else { // non-selected table
		setAddressTable(addressTable);
		pageStart = 0;
		model = new BasicMatrixContainer();
		Vector caption = this.addressTable.readCaption();
		String[] caps = new String[caption.size()];
		for (int i=0; i< caption.size(); i++) {
			caps[i] = (String)caption.elementAt(i) ;
			model.addColumn();
	  	}
	  	gridControl1.setColumnCaptions(caps);
        // Painters and editors for RUC columns are set only when the columns are read, not on
        // later pages of the same table.
        if (AdToOneProperty.isRuc()) setRucRelatedViewer(caps);
      }
	  // Rows per page come from the PREF_ADDRESSPAGE preference; a non-numeric value makes
	  // parseInt throw before the reader starts.
	  int maxPageLine = Integer.parseInt(PmlProperty.get(PmlProperty.PREF_ADDRESSPAGE));
          // No progress dialog is passed, so this read cannot be cancelled and afterReadFile
          // installs its model.
          new ReaderThread(this, model, this.addressTable, null, isRegisterated(), maxPageLine).start();
          setPage(page);
  }

  /**
   * The exact names are tested before the RUC_ prefix, so RUC_DATA, RUC_MAILTYPE and
   * RUC_UNSUBSCRIBE keep their own painters; other RUC_ columns get the evaluation painter, all
   * RUC columns except RUC_DATA get the null editor, and ordinary columns get a plain text editor.
   */
  private void setRucRelatedViewer(String[] caps) {
    for (int i=0; i<caps.length; i++) {
      ColumnView cv = gridControl1.getColumnView(i);
      if (caps[i].equals("RUC_DATA")) {
        cv.setItemPainter(new RucDataPainter());
        cv.setItemEditor(new RucDataEditor(this));
      }
      else if (caps[i].equals("RUC_MAILTYPE")) {
        cv.setItemPainter(new RucMailTypePainter());
        cv.setItemEditor(new RucNullEditor());
      }
      else if (caps[i].equals("RUC_UNSUBSCRIBE")) {
        cv.setItemPainter(new RucUnsubscribePainter());
        cv.setItemEditor(new RucNullEditor());  
      }
      else if (caps[i].startsWith("RUC_")) {
        cv.setItemPainter(new RucEvaluationPainter());
        cv.setItemEditor(new RucNullEditor());      
      }
      else {
          cv.setItemEditor(new TextItemEditor());
      }
      gridControl1.setColumnView(i, cv);
    }
  }

	/**
	 * Installs the model the reader filled and updates the paging state; a progress dialog whose
	 * OK was pressed counts as a cancel and leaves the old model in place.
	 */
	private void afterReadFile(ReaderThread dlog) {
		boolean cancel = dlog.dlogReading!=null && dlog.dlogReading.isOK();
                if (dlog.dlogReading!=null) dlog.dlogReading.dispose();
		if (cancel) {
			return ;
		}
		// Counts rows put in the grid, not lines read: an unregistered read of a 100-line page
		// shows and counts 50.
		loadedRows = dlog.model.getRowCount();
		// Next stays off for unregistered users even when more lines exist.
		nextPage = dlog.nextPage && isRegisterated();
		buttonControlNext.setEnabled(nextPage);
		buttonControlPrev.setEnabled(page>0) ;
		buttonControlFirst.setEnabled(page>0) ;
		labelPage.setText(Res.getLocalizedString("Page:")+page);
		setCursor(Cursor.getDefaultCursor());
		gridControl1.setModel(dlog.model) ;
                // Attached after setModel, so the reader's filling of the model produced no
                // modified events in this window.
                gridControl1.getModel().addModelListener(this);
	   	// Selecting cell (0,0) pushes the first row to the previews through updateSelection.
	   	MatrixLocation[] l = new MatrixLocation[1];
		l[0] = new MatrixLocation(0,0);
		MatrixSelection selection = gridControl1.getSelection();
		selection.set(l) ;
		updateSelection();
                setTitle(Res.getLocalizedString("KEY")+addressTable.getName());
                mainFrame.setReplacementTags(getCaptions());
                mainFrame.getConversionFrame().setCaptions(getCaptions());
                mainFrame.menuItemAddressWindow_actionPerformed(null);
                
    }

	/**
	 * Reads up to maxLine lines from the table's current position into the model on its own
	 * thread, then hands itself to afterReadFile; the read position is shared with the window, so
	 * paging depends on where this thread stops.
	 */
	static class ReaderThread extends Thread{
		private int line;
		AddressTable table;
		private boolean registered;
		BasicMatrixContainer model;
		DialogOK dlogReading;
		int maxLine;
		boolean nextPage;
		final AddressTableWindow window;

		ReaderThread(AddressTableWindow window, BasicMatrixContainer model, AddressTable table, DialogOK dlogReading, boolean registered, int maxLine) {
			this.window = window;
			this.model = model;
			this.registered = registered;
			this.table = table;
			this.dlogReading = dlogReading;
			this.maxLine = maxLine;
			nextPage = false;
		}

		public void run() {
            try {
                // A thread joining itself cannot finish first, so this only waits out the 10 ms
                // timeout before reading.
                this.join(10);
              }
            catch (Exception e) {
            }

			boolean cancel = false;

			Vector v = new Vector();

			try {
				while (!cancel) {
					// A cancel request still lets this pass read and store one more line before
					// the loop ends.
					if (dlogReading!=null && dlogReading.isOK()) {
						cancel = true;
					}
					v = table.readOneLine();
					if (v == null) {
						cancel = true;
					}
					else if (line < 50 || registered) {
						model.addRow() ;
						for (int i = 0; i< v.size(); i++) {
							model.set(line, i, v.elementAt(i));
						}
					}
					++line ;
					if (dlogReading!=null) dlogReading.setMessage(Res.getLocalizedString("readingRecipient")+line);
					// At the page size, nextPage is set if more lines follow, and reading stops
					// either way.
					if (line == maxLine) {
						if (table.hasNextLine()) {
							nextPage = true;
						}
						cancel = true;
					}
				}
			}
			catch(Exception ex) {
				// A read error ends the page early; the rows read so far are still installed
				// below.
				ex.printStackTrace();
			}
				if (dlogReading!=null) dlogReading.setMessage(Res.getLocalizedString("readingRecipient")+line);
				 // Called on the reader thread; the grid does its Swing work on the AWT event thread.
				 window.afterReadFile(this);
		}

		/**
		 * Lines read so far, including lines not shown.
		 */
		public int getLine() {
			return line;
		}
	}

	/**
	 * Example with a page size of 100, pageStart 200 and 100 grid rows: it steps back 200 lines,
	 * from position 300 to 100, and pageStart becomes 100, so the following readData continues at
	 * the previous page's first row.
	 */
	private void revertReader(int rows) throws Exception {
		int max_addr_recipient = Integer.parseInt(PmlProperty.get(PmlProperty.PREF_ADDRESSPAGE)) ;
		max_addr_recipient += rows;
		// The reader stands after the grid's rows and stops at the first row, so the previous
		// page starts a page before this one, or at the top.
		pageStart = Math.max(0, pageStart + rows - max_addr_recipient);
		try {
			// An IO error is printed and leaves the reader wherever it stopped, while pageStart
			// has already moved.
			for (int i=0;i<max_addr_recipient; i++) {
				addressTable.revertLine() ;
                        }
		}
		catch(IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the caption line and every grid row to the table's file with its delimiter, replacing
	 * the whole file with this page. With no table it first asks for a file and returns false when
	 * that dialog is cancelled; IO errors are printed and it still returns true.
	 */
	private boolean writeFile() {
		if (addressTable ==null) {
			FileDialog chooser = new FileDialog(this,Res.getLocalizedString("KEY2"),FileDialog.SAVE );
			chooser.setVisible(true) ;
			String path = chooser.getDirectory() ;
			String filename = chooser.getFile() ;
			if (filename ==null) {
				return false ;
			}
			AddressTableFile newFile = new AddressTableFile();
			newFile.setFile(new File(path, filename));
			setAddressTable(newFile);
			chooser.dispose() ;
		}

		try{
                        // Requires a file table; any other kind fails the cast outside the IO
                        // catch.
                        AddressTableFile addressTableFile = (AddressTableFile)addressTable;
			File file = addressTableFile.getFile();
			String deli = addressTableFile.getDelimiter();
            CSVCRLFWriter writer = new CSVCRLFWriter(new FileWriter(file), deli);
			int line = gridControl1.getRowCount() ;
			int column = gridControl1.getColumnCount() ;
			writer.writeLine(gridControl1.getColumnCaptions());
			for (int i=0 ; i<line; i++) {
				String str[] = new String[column] ;
				for (int j=0;j<column;j++) {
					str[j] = (String)gridControl1.get(i,j) ;
				}
				writer.writeLine(str) ;
			}
	            writer.flush();
	            writer.close();
		}
	    catch(IOException e) {
		e.printStackTrace() ;
	    }
		return true ;
	}

  //Component initialization
  private void jbInit() throws Exception  {
    menuItemSave.setShortcut(new MenuShortcut(KeyEvent.VK_S));
    flowLayout1.setAlignment(FlowLayout.LEFT);
    panel2.setLayout(flowLayout1);
    setLayout(borderLayout1);
    gridControl1.setRowHeaderVisible(false);
    buttonControlPrev.setEnabled(false);
    buttonControlPrev.setLabel(Res.getLocalizedString("prev"));
    buttonControlPrev.setFont(new Font("Monospaced", Font.PLAIN, 10));
    buttonControlPrev.setOrientation(1);
    buttonControlPrev.setImage(IconImage.getImage("prev.gif"));
    buttonControlPrev.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        buttonControlPrev_actionPerformed(e);
      }
    });
    buttonControlNext.setEnabled(false);
    buttonControlNext.setLabel(Res.getLocalizedString("next"));
    buttonControlNext.setFont(new Font("Monospaced", Font.PLAIN, 10));
    buttonControlNext.setOrientation(1);
    buttonControlNext.setImage(IconImage.getImage("next.gif"));
    buttonControlNext.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        buttonControlNext_actionPerformed(e);
      }
    });
    buttonControlFirst.setEnabled(false);
    buttonControlFirst.setLabel(Res.getLocalizedString("first"));
    buttonControlFirst.setFont(new Font("Monospaced", Font.PLAIN, 10));
    buttonControlFirst.setOrientation(1);
    buttonControlFirst.setImage(IconImage.getImage("first.gif"));
    buttonControlFirst.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        buttonControlFirst_actionPerformed(e);
      }
    });
    panel1.setLayout(borderLayout2);
    // Replaced by the page number once a page is loaded or a new list is made.
    labelPage.setText("1/1 page");
    panel1.setMargins(new Insets(0, 4, 0, 4));
    menuAddress.setLabel(Res.getLocalizedString("menuAddress"));
    menuItemRemoveInvalidAddress.setLabel(Res.getLocalizedString("menuItemRemoveInvalidAddress"));
    // These handlers may throw, so each listener prints what escapes instead of passing it to AWT.
    menuItemRemoveInvalidAddress.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try {
		menuItemRemoveInvalidAddress_actionPerformed(e);
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
      }
    });
    menuItemRemoveDuplicatedAddress.setLabel(Res.getLocalizedString("menuItemRemoveDuplicatedAddress"));
    menuItemRemoveDuplicatedAddress.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try {
            menuItemRemoveDuplicatedAddress_actionPerformed(e);
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
      }
    });
    menuItemRemoveUnsubscribed.setLabel(Res.getLocalizedString("RemoveUnsubscribed"));
    menuItemRemoveUnsubscribed.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try {
            menuItemRemoveUnsubscribed_actionPerformed(e);
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
      }
    });
    menuItemViewRucClickList.setLabel(Res.getLocalizedString("MenuItemViewRucClickList"));
    menuItemViewRucClickList.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try {
            menuItemViewRucClickList_actionPerformed(e);
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
      }
    });
    menuFile.setLabel(Res.getLocalizedString("menuFile"));
    menuItemNew.setLabel(Res.getLocalizedString("menuItemNewRecipient"));
    menuItemNew.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        menuItemNew_actionPerformed(e);
      }
    });
    menuItemOpen.setLabel(Res.getLocalizedString("menuItemOpenAddress"));
    menuItemOpen.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        menuItemOpen_actionPerformed(e);
      }
    });
    menuItemSaveAs.setLabel(Res.getLocalizedString("SaveAs"));
    menuItemSaveAs.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        menuItemSaveAs_actionPerformed(e);
      }
    });
    menuItemClose.setLabel(Res.getLocalizedString("Close"));
    menuItemClose.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        menuItemClose_actionPerformed(e);
      }
    });
    menuItemSave.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        menuItemSave_actionPerformed(e);
      }
    });
    this.setTitle(Res.getLocalizedString("KEY3"));
    panel1.add(panel2, BorderLayout.WEST);
    panel2.add(buttonControlPrev, null);
    panel2.add(buttonControlNext, null);
    panel2.add(buttonControlFirst, null);
    panel1.add(labelPage, BorderLayout.EAST);
    menuItemSave.setLabel(Res.getLocalizedString("KEY45"));
    menuBar1.add(menuFile);
    menuBar1.add(menuAddress);
    menuFile.add(menuItemNew);
    menuFile.add(menuItemOpen);
    menuFile.addSeparator();
    menuFile.add(menuItemSave);
    menuFile.add(menuItemSaveAs);
    menuFile.add(menuItemClose);
    menuAddress.add(menuItemRemoveInvalidAddress);
    menuAddress.add(menuItemRemoveDuplicatedAddress);
    menuAddress.add(menuItemRemoveUnsubscribed);    
    menuAddress.addSeparator();
    menuAddress.add(menuItemViewRucClickList);
    this.setMenuBar(menuBar1);
    this.add(gridControl1, BorderLayout.CENTER);
    this.add(panel1, BorderLayout.NORTH);

  }

  /**
   * A refused or failed save leaves the page as it is; otherwise the reader is stepped back over
   * this page and the previous one, and readData continues from there with the page number already
   * lowered.
   */
  void buttonControlPrev_actionPerformed(ActionEvent e) {
	  	if (!ensureSave()) return;
		// afterReadFile puts the default cursor back once the rows are in.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			if (page >0) {
                                revertReader(gridControl1.getRowCount());
				readData(addressTable, --page);
			}
		}
		catch(Exception ex) {
			ex.printStackTrace() ;
		}

	}

/**
 * Returns false when the user declines the save dialog or the save fails or is cancelled. The
 * automatic-save choice made in the dialog is kept for later page moves.
 */
private boolean ensureSave() {
    if (!isModified()) return true;
    if (isAutomaticSave()) {
      return saveAddressTable();
    }
    else {
      // The automatic choice is stored even when the user declines, so declining with it ticked
      // makes later page moves save without asking.
      DialogAutomaticSave d = new DialogAutomaticSave(this);
      d.setVisible(true);
      boolean automatic = d.isAutomatic();
      boolean ok        = d.isOK();
      d.dispose();
      setAutomaticSave(automatic);
      if (ok) {
        return saveAddressTable();
      }
      else return false;
    }
  }

  /**
   * pageStart grows by the rows the grid stood for: after a save that left 98 of 100 rows,
   * reOpenReader set loadedRows to 98 and parked the reader after them, so pageStart and the
   * reader agree at 98.
   */
  void buttonControlNext_actionPerformed(ActionEvent e) {
    if (!ensureSave()) return;
	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	try {
		if (nextPage) {
			pageStart += loadedRows;
			readData(addressTable, ++page);
		}
	}
	catch(Exception ex) {
		ex.printStackTrace() ;
	}
  }

	/**
	 * Page 0 takes readData's reload branch, which re-reads the captions and resets pageStart to
	 * 0; on page 0 already nothing is reloaded.
	 */
	void buttonControlFirst_actionPerformed(ActionEvent e) {
	if (!ensureSave()) return;
	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	try {
		if (page >0) {
			page = 0 ;
			readData(addressTable, page);
		}
	}
	catch(Exception ex) {
		ex.printStackTrace() ;
	}

	}

	/**
	 * Only stores the number; the buttons and label follow in afterReadFile.
	 */
	public void setPage(int page) {
	    this.page = page;
    }


  /**
   * A true call while neglectModifiedCount is positive only counts it down. Otherwise the flag and
   * the Save item are set; a true call with a selected row also refreshes the previews and the
   * main frame's captions, and a false call clears the recorded column changes so the next save
   * starts from the file's present layout.
   */
  public void setModified(boolean b) {
   int count = this.getNeglectModifiedCount();
    if (b && count>0) {
      count--;
      this.setNeglectModifiedCount(count);
      return;
    }
    this.modified = b;
    menuItemSave.setEnabled(modified);
    if (b && getSelectedRow()!=-1) {
        Hashtable table = getSelectedTable();
        previewFrameMail.updateAddressTable(table);
        if (previewFrameFax!=null) previewFrameFax.updateAddressTable(table);
		mainFrame.setReplacementTags(getCaptions());
		mainFrame.getConversionFrame().setCaptions(getCaptions());
    }
    if (!modified && changeProcess!=null) {
    	changeProcess.clear();
    }
  }

  public boolean isModified() {
    return modified;
  }

  /**
   * Any cell edit marks the list modified.
   */
  public void modelContentChanged(MatrixModelEvent evt) {
    setModified(true);
  }

  /**
   * Captions left null by an insert get the localized Column name plus their index, so a new
   * fourth column is named with 3.
   */
  public void modelStructureChanged(MatrixModelEvent evt) {
  	setModified(true);
    String[] c = gridControl1.getColumnCaptions();
    for (int i=0; i<c.length; i++) {
      if (c[i]==null) c[i] = Res.getLocalizedString("Column")+i;
    }
    gridControl1.setColumnCaptions(c);
    int eventType = evt.getChange();
    int column = evt.getLocation().column;
    // record column insertions and deletions for saving the whole table later
    if ((eventType & MatrixModelEvent.COLUMN_ADDED) == MatrixModelEvent.COLUMN_ADDED) {
    	changeProcess.addChange(new MatrixChange(MatrixChange.INSERT, column));
    }
    else if ((eventType & MatrixModelEvent.COLUMN_REMOVED) == MatrixModelEvent.COLUMN_REMOVED) {
    	changeProcess.addChange(new MatrixChange(MatrixChange.REMOVE, column));
    }
  }

  /**
   * With unsaved changes, Cancel keeps everything, Discard or a successful save start an empty
   * list, and a failed save keeps the current one.
   */
  void menuItemNew_actionPerformed(ActionEvent e) {
	if (isModified()) {
		DialogSaveChange d = new DialogSaveChange(this);
    	d.setVisible(true);
    	d.isOK() ;
    	boolean cancel = d.isCancel() ;
    	boolean discard = d.isDiscarded();
    	if (cancel) return ;
    	if (discard || saveAddressTable()) {
    	    setEmptyModel() ;
    	}
	}
	else {
    	setEmptyModel() ;
	}
  }

  /**
   * A list with no table first gets a type and a file; then a recorded column change on an
   * existing file rewrites the whole file, otherwise only the current page is spliced in. Success
   * clears the modified state; any exception is printed and returns false.
   */
  boolean saveAddressTable() {
  	boolean scratch = false ;
    if (addressTable ==null) {
    	scratch = true ;
      DialogAddressType d = new DialogAddressType(this, false, false);
      d.setVisible(true);
      int addressType = d.getAddressType();
      boolean ok = d.isOK();
      d.dispose();
      // Cancelling the type dialog or getting no type (-1) aborts before any file is chosen.
      if (!ok || addressType == -1) {
    	  return false;
      }
      String delimiter = null;
      // Only tab-delimited and CSV set a delimiter; any other type leaves it null.
      if (addressType == DialogAddressType.TAB_DELIMITED) {
        delimiter = "\t" ;
      }
      else if (addressType == DialogAddressType.CSV) {
        delimiter = "," ;
      }
    	FileDialog chooser = new FileDialog(this, "Save:", FileDialog.SAVE );
    	chooser.setVisible(true) ;
    	String path = chooser.getDirectory() ;
    	String filename = chooser.getFile() ;
    	if (filename ==null) {
    		return false ;
    	}
		AddressTableFile newFile = new AddressTableFile();
		newFile.setFile(new File(path + filename));
		newFile.setDelimiter(delimiter);
		setAddressTable(newFile);
  	}
    

    try {
    	// A new list has no old rows to reshape, so it takes the page path even after column
    	// changes.
    	if (changeProcess.isStructureChanged() && !scratch) {	// save the whole table
            System.out.println("save all") ;
                AddressTableFile at = (AddressTableFile)addressTable;
           	saveAllPage(at.getFile(), at.getFile());
      	}
    	else {
    		System.out.println("save this page") ;
    		saveThisPage();
    	}
		setModified(false) ;
		return true ;
	} 
    catch(Exception ex) {
    	ex.printStackTrace() ;
    	return false ;
    }
  }

  /**
   * Keeps the path up to its last separator, without it; a path with no separator makes
   * lastIndexOf return -1 and substring throw.
   */
  public String getDirectory(File file) {
    String path = file.getPath();
    return path.substring(0, path.lastIndexOf(System.getProperty("file.separator")));
  }

    /**
     * Rewrites the file as the rows before the page, the grid rows, then the rest, through
     * address.tmp in the same directory, which then replaces the file; the table is closed first
     * and reopened at the page's end afterwards.
     */
    private void saveThisPage() throws Exception {
    	try {
    		// Commits a cell still being edited, so its text is in the model before rows are
    		// written; a failure is only printed.
    		gridControl1.endEdit() ;
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    	}
        AddressTableFile addTableFile = (AddressTableFile)addressTable;
      	if (addressTable!=null) {
      		addressTable.close();
      		// With the field null, setAddressTable in reOpenReader has nothing left to close.
      		addressTable = null;
      	}
		File file = addTableFile.getFile();
    	String delimiter = addTableFile.getDelimiter();
    	File newFile = new File(getDirectory(file), "address.tmp");
        CSVCRLFWriter writer = new CSVCRLFWriter(new FileWriter(newFile), delimiter);
		CSVCRLFReader prevReader = null;
		// The grid's captions head the file, so caption edits are saved too.
		writer.writeLine(gridControl1.getColumnCaptions());
        // A file chosen for a new list may not exist yet; then only the captions and grid rows are
        // written.
        if (file.exists()) {
			prevReader = new CSVCRLFReader(new BufferedReader(new FileReader(file)), delimiter, "\r\n");
			prevReader.readOneLine(); // skip caption line
        }
    	if (page>0 && prevReader!=null) {
    		// Copies the rows before the grid unchanged; rows deleted or inserted on earlier pages
    		// make them more or fewer than the earlier pages' full size.
    		for (int i=0; i< pageStart; i++) {
	            writer.writeLine(prevReader.readOneLine());
    		}
    	}
    	BasicMatrixContainer matrix = (BasicMatrixContainer)gridControl1.getModel();
        for (int i=0; i<gridControl1.getRowCount(); i++) {
        	Vector vec = new Vector();
        	for (int j=0; j< gridControl1.getColumnCount(); j++) {
        		vec.addElement(matrix.get(i, j));
        	}
            writer.writeLine(vec);
        }
    	if (prevReader!=null) {
    		// Skips the old rows the grid was loaded with; rows read but not shown (past the
    		// unregistered limit) are copied below with the rest.
    		for (int i=0; i< loadedRows; i++) {
	    		 prevReader.readOneLine();
    		}
    	}
        if (prevReader!=null ) { // store rest lines
    		boolean done = false;
	    	while (!done) {
  				Vector vec = prevReader.readOneLine();
	            if (vec==null || vec.size()==0) {
  					// readOneLine also returns null for a blank line: it is copied as it is, and
  					// the rows after it too.
  					done = !prevReader.isNextLine();
  					if (!done) writer.writeLine(new Vector());
  				}
  				else {
            	writer.writeLine(vec);
  				}
			}
    	}
    	// The reader is closed before the old file is deleted, and the writer before the temporary
    	// file is renamed over it.
    	if (prevReader!=null) prevReader.close();
		writer.flush();
		writer.close();
		if (file.exists()) file.delete();
		newFile.renameTo(file);
		
		// reopen the table at the current position
		reOpenReader(file, delimiter);        
    }

/**
 * Example with pageStart 100 and 98 grid rows after two deletions: it skips the caption and 198
 * rows and sets loadedRows to 98, so Next moves pageStart to 198 and reads on from the first row
 * after the page.
 */
private void reOpenReader(File file, String delimiter) throws Exception {
  AddressTableFile addTable = new AddressTableFile();
  addTable.setFile(file);
  addTable.setDelimiter(delimiter);
  setAddressTable(addTable);
  // Skips the rows before the grid and the grid's rows, so the reader sits right after the
  // current page.
  int line = pageStart + gridControl1.getRowCount();
  loadedRows = gridControl1.getRowCount();
  // readCaption consumes the caption line, so the skip loop below counts data rows only.
  addressTable.readCaption();
  for (int i=0; i<line; i++) {
    addressTable.readOneLine();
  }
}

  /**
   * Like saveThisPage, but every copied row is reshaped by createNewLine to the grid's columns,
   * and the source and target may differ, as for Save As. Output goes through address.tmp in the
   * target's directory, which then replaces the target before the table is reopened on it.
   */
  private void saveAllPage(File prevFile, File file) throws Exception {
  	try {
  		gridControl1.endEdit() ;
  	}
  	catch (Exception e) {
  		e.printStackTrace();
  	}
  	// Closed but still referenced, unlike saveThisPage, so its delimiter can be read next and
  	// reOpenReader closes it once more.
  	if (addressTable!=null) addressTable.close();

  	String delimiter = ((AddressTableFile)addressTable).getDelimiter();
  	File newFile = new File(getDirectory(file), "address.tmp");
    CSVCRLFWriter writer = new CSVCRLFWriter(new BufferedWriter(new FileWriter(newFile)), delimiter);
	CSVCRLFReader prevReader = new CSVCRLFReader(new BufferedReader(new FileReader(prevFile)), delimiter, "\r\n");
  	Vector first = prevReader.readOneLine(); // caption line of the previous file
    // Built from the old caption count; each entry maps a new column to an old index or marks it
    // as new.
    Vector newCols = changeProcess.getJobList(first.size());
	writer.writeLine(gridControl1.getColumnCaptions());
  	if (page>0) {
  		for (int i=0; i< pageStart; i++) {
	          writer.writeLine(createNewLine(prevReader.readOneLine(), newCols));
  		}
  	}
  	BasicMatrixContainer matrix = (BasicMatrixContainer)gridControl1.getModel();
      for (int i=0; i<gridControl1.getRowCount(); i++) {
      	Vector vec = new Vector();
      	for (int j=0; j< gridControl1.getColumnCount(); j++) {
      		vec.addElement(matrix.get(i, j));
      	}
          // Grid rows already have the new layout and are written unchanged.
          writer.writeLine(vec);
      }
  	// Skips the old rows the grid was loaded with, which the grid rows just written replace.
  	for (int i=0; i< loadedRows; i++) {
		 prevReader.readOneLine();
	}
  	boolean done = false;
	while (!done) {
			Vector vec = prevReader.readOneLine();
            if (vec==null || vec.size()==0) {
				// a blank line is copied as it is, and the rows after it too
				done = !prevReader.isNextLine();
				if (!done) writer.writeLine(new Vector());
			}
			else {
            	writer.writeLine(createNewLine(vec, newCols));
			}
	    }
  	prevReader.close();
		writer.flush();
		writer.close();
		if (file.exists()) file.delete();
		newFile.renameTo(file);

		// reopen the table at the current position
        reOpenReader(file, delimiter);
  }

    /**
     * Example: with a job list of old 0, new, old 1 and an old row [a, b], the result is [a, "",
     * b]. An old index past the end of a short row yields null, since Vector.elementAt throws
     * ArrayIndexOutOfBoundsException, which is caught.
     */
    private Vector createNewLine(Vector oldline, Vector newCols) {
		Vector vec = new Vector();
		for (int i=0; i<newCols.size(); i++) {
		  MatrixChangeResult r = (MatrixChangeResult)newCols.elementAt(i);
		  r.isOld();
		  int index = r.getIndex();
		  if (r.isOld()) { // old column of new line
		    String s = null;
            try {
			  s = (String)oldline.elementAt(index);
		    }
		    catch (ArrayIndexOutOfBoundsException ex) {
			}
			vec.addElement(s);
		  }
		  else  { // new column
		    vec.addElement("");
		  }
		}
		return vec;
    }

  /**
   * With unsaved changes, Cancel keeps everything, OK must save successfully first, and Discard
   * goes on without saving.
   */
  public void menuItemOpen_actionPerformed(ActionEvent e) {
	if (isModified()) {
		DialogSaveChange d = new DialogSaveChange(this);
    	d.setVisible(true);
    	boolean ok = d.isOK() ;
    	boolean cancel = d.isCancel() ;
    	d.isDiscarded();
    	if (cancel) return ;
    	else if (ok) {
    		if (!saveAddressTable()) return ;
    	}
    	// discarded = not-saved
	}
	// A null choice leaves the current list untouched.
	AddressTable newTable = DialogAddressType.chooseAddressTable(this, true, true);
	if (newTable == null) {
		return ;
	}
	setGridControlEditable(newTable instanceof AddressTableFile);
	if (newTable.isScratch()) {
		setEmptyModel();
	}
	else {
		setAddressTable(newTable);
		try {
			readData(newTable, 0);
			setModified(false);
		}
		catch (Exception ex) {
            // Read errors show their message in a dialog rather than only being printed.
            DialogError errorDialog = new DialogError(this, Res.getLocalizedString("DialogError"), ex.getMessage());
            errorDialog.setVisible(true);
            errorDialog.dispose();
            }
    }
    // Unregistered users see this notice after every open that gets past the table choice.
    if (!isRegisterated()) {
        DialogOK dialog = new DialogOK(this, Res.getLocalizedString("KEY1"), Res.getLocalizedString("_10_"), 3, true);
        dialog.setVisible(true);
        dialog.dispose();
    }
  }

  /**
   * The result is ignored; a failed save leaves the list modified.
   */
  void menuItemSave_actionPerformed(ActionEvent e) {
    	saveAddressTable();
  }

  /**
   * With no table this is plain Save; otherwise the chosen directory is remembered as the last
   * recipient location.
   */
  void menuItemSaveAs_actionPerformed(ActionEvent e) {
  if (addressTable==null) {
    saveAddressTable();
  }
  else {
  	FileDialog chooser = new FileDialog(this, "Save:", FileDialog.SAVE );
  	chooser.setVisible(true) ;
  	String path = chooser.getDirectory() ;
  	String filename = chooser.getFile() ;
  	if (filename ==null) {
              return ;
          }
          PmlProperty.put(PmlProperty.PREF_LASTRECIPIENT, path);
          // Requires a file table, since the cast sits outside the try.
          AddressTableFile addTableFile = (AddressTableFile)addressTable;
          try {
              // Rewrites the table with its column changes into the chosen file; the old file
              // serves as the source of rows beyond the current page. The saved state drops the
              // recorded column changes, which a later Save would otherwise apply a second time.
              saveAllPage(addTableFile.getFile(), new File(path, filename));
              setModified(false);
          }
          catch (Exception ex) {
              ex.printStackTrace();
          }
  }
  }

  /**
   * Needs an open table and a selected row; file tables keep the click list named in the row's
   * RUC_DATA cell, JDBC tables are queried through a separate click-list table.
   */
  void menuItemViewRucClickList_actionPerformed(ActionEvent e) throws Exception {
    if (addressTable==null) return;
    int row = getSelectedRow();
    if (row == -1) return;
    if (addressTable instanceof AddressTableFile) {
      viewRucDataFile(row);
    }
    else if (addressTable instanceof AddressTableJDBC){
      viewRucDataJDBC(row);
    }

  }

  /**
   * The e-mail column and click-list table are asked for once and kept in clickListTable and
   * emailIndex for later calls; a failed test read or query clears clickListTable so the next call
   * asks again.
   */
  private void viewRucDataJDBC(int row) {
    Hashtable table = getSelectedTable();
    Vector captions = getCaptionList();
    if (clickListTable == null) {
      DialogRucIdentifyEmailField dlog = new DialogRucIdentifyEmailField(this, captions);
      dlog.setVisible(true);
      boolean cancel = dlog.isCancel();
      emailIndex     = dlog.getEMailIndex();
      dlog.dispose();
      if (cancel) return;
      clickListTable  = DialogAddressType.chooseClickListTable(this, addressTable instanceof AddressTableODBC);
      if (clickListTable == null) return;
      Exception exception = null;
      try {
        // Reading the captions checks that the chosen table can be read before it is kept.
        clickListTable.readCaption();
        clickListTable.close();
      }
      catch (Exception ex) {
        exception = ex;
      }
      if (exception != null) {
        DialogError.showErrorDialog(this, exception.getMessage());
        clickListTable = null;
        return;
      }
    }
    // The address is taken by caption name from the selected row's map; an empty cell gives null.
    String email = (String)table.get(captions.elementAt(emailIndex));
    try {
      Connection con = clickListTable.getConnection();
      Vector clickInfo = RucAnalyzingThread.getClickInfoListJDBC(clickListTable, con, email);
      DialogRucClickList dlog = new DialogRucClickList(this, clickInfo);
      dlog.setSize(520, 240);
      dlog.setVisible(true);
      dlog.dispose();
      
    }
    catch (Exception ex) {
      DialogError.showErrorDialog(this, ex.getMessage());
      clickListTable = null;
      return;
    }
    // Closed after each view; the kept table is used again on the next call.
    try {
      clickListTable.close();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void viewRucDataFile(int row) {
    Hashtable table      = getSelectedTable();
    // A row without a RUC_DATA value, whether the cell is empty or the column is absent, shows an
    // error.
    String clickListFile = (String)table.get("RUC_DATA");
    if (clickListFile==null) {
      DialogError.showErrorDialog(this, Res.getLocalizedString("NORUCDATAError"), null);
      return;
    }
    try {
      DialogRucClickList dlog = new DialogRucClickList(this, clickListFile);
      dlog.setSize(520, 240);
      dlog.setVisible(true);
      dlog.dispose();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }

  }

    /**
     * After confirmation, runs a remover thread for the table kind under a progress dialog, then
     * reloads page 0 from the first line and reports the thread's exception or success.
     */
    void menuItemRemoveUnsubscribed_actionPerformed(ActionEvent e) throws Exception {
  	boolean confirm = DialogConfirm.showConfirmDialog(this, Res.getLocalizedString("RemoveUnsubscribed"), Res.getLocalizedString("RemovingUnsubscribedMes"), DialogConfirm.ICON_CONFIRM, false, false);
        if (!confirm) return;
        
        DialogOK dlg = new DialogOK(this, Res.getLocalizedString("RemoveUnsubscribed"), "", DialogOK.ICON_CONFIRM, true);
  	Thread remover = null;
    if (addressTable instanceof AddressTableFile) {
      // File tables need a RUC_UNSUBSCRIBE column; the caption read is closed again before the
      // thread starts.
      Vector caption = addressTable.readCaption() ;
      addressTable.close();
      int unsubscribeColumn = caption.indexOf("RUC_UNSUBSCRIBE");
      if (unsubscribeColumn == -1) {
        DialogError.showErrorDialog(this, Res.getLocalizedString("RemovingUnsubscribedNoCoulmn"));
        return;
      }
      remover = new RemoveUnsubscribedThread(dlg, (AddressTableFile)addressTable, unsubscribeColumn);
      remover.start();
    }
    else if (addressTable instanceof AddressTableJDBC) {
      remover = new RemoveUnsubscribedThreadJDBC(dlg, (AddressTableJDBC)addressTable);
      remover.start();
    }
    // No join is made; the thread's exception is read once setVisible returns and the page is
    // reloaded.
    dlg.setVisible(true);
    dlg.setVisible(false);
    dlg.dispose();
    addressTable.resetToFirstLine();
    this.readData(addressTable, 0);
    Throwable exception = null;
    if (remover instanceof RemoveUnsubscribedThread) {
      exception = ((RemoveUnsubscribedThread)remover).getException();
    }
    else if (remover instanceof RemoveUnsubscribedThreadJDBC) {
      exception = ((RemoveUnsubscribedThreadJDBC)remover).getException();
    }
    if (exception == null) {
      DialogOK doneDialog = new DialogOK(this, Res.getLocalizedString("RemoveUnsubscribed"), Res.getLocalizedString("FinishRemovingInvalidAddress"), DialogOK.ICON_CONFIRM, true);
      doneDialog.setVisible(true);
      doneDialog.dispose();
    }
    else {
      DialogError.showErrorDialog(this, exception.getMessage());
    }
  }

    /**
     * Only local files are supported. After the e-mail column is chosen, an
     * AddressDuplicateRemover runs while the progress dialog shows; the dialog's OK suspends it,
     * otherwise the window waits for it, reloads page 0 and rethrows its exception to the menu
     * listener, which prints it.
     */
    void menuItemRemoveDuplicatedAddress_actionPerformed(ActionEvent e) throws Exception {
  	if (!addressTable.isLocalFile()) {
            DialogError.showErrorDialog(this, Res.getLocalizedString("DoNotSupportODBCInRemovingDuplicates"));
            return;
        }
        boolean confirm = DialogConfirm.showConfirmDialog(this, Res.getLocalizedString("menuItemRemoveDuplicatedAddress"),
            Res.getLocalizedString("ConfirmRemoveDuplicatedAddress"), DialogConfirm.ICON_CONFIRM, false, true);
        if (!confirm) return;
        DialogRucIdentifyEmailField emailFieldDialog = new DialogRucIdentifyEmailField(this, addressTable);
        emailFieldDialog.setVisible(true);
        boolean cancel         = emailFieldDialog.isCancel();
        int emailColumn        = emailFieldDialog.getEMailIndex();
        emailFieldDialog.getEMaliCaption();
        emailFieldDialog.dispose();
        if (cancel)  {
          addressTable.resetToFirstLine();
          this.readData(addressTable, 0);
          return;
        }
        DialogOK dlg = new DialogOK(this, Res.getLocalizedString("menuItemRemoveDuplicatedAddress"), Res.getLocalizedString("removingDuplicatedAddress"), DialogOK.ICON_NO, false);
        // The OK button starts disabled, so the dialog cannot stop the run at once.
        dlg.getOKButton().setEnabled(false);
              AddressDuplicateRemover rem = new AddressDuplicateRemover(dlg, (AddressTableFile)addressTable, emailColumn);
              rem.start(); 
        dlg.setVisible(true);
        if (dlg.isOK()) {
          rem.setSuspended(true);
          dlg.dispose();
          addressTable.resetToFirstLine();
          this.readData(addressTable, 0);
          return;
        }
        try {
          rem.join();
        }
        catch (Exception ex) {
          ex.printStackTrace();
        }
        dlg.setVisible(false);
        dlg.dispose();
        addressTable.resetToFirstLine();
        this.readData(addressTable, 0);
        Exception exception = rem.getException();
        if (exception != null) {
          throw exception;
        }
        else {
          DialogOK.showOKDialog(this, Res.getLocalizedString("menuItemRemoveDuplicatedAddress"), Res.getLocalizedString("completeToremoveDuplicatedAddress"), DialogOK.ICON_MESSAGE, true);
        }
  }

    /**
     * Needs a DNS server preference. Flow: options dialog, e-mail column, an AddressListChecker
     * under a progress dialog whose OK suspends it, then the list of invalid addresses; removing
     * after a second confirmation runs a remover thread for the table kind. Each path past the
     * column dialog ends by reloading page 0.
     */
    void menuItemRemoveInvalidAddress_actionPerformed(ActionEvent e) throws Exception {
  	String dnServer = PmlProperty.get(PmlProperty.PREF_DNSERVER);
        if (dnServer==null || dnServer.length()==0) {
          DialogError.showErrorDialog(this, Res.getLocalizedString("SetDNSError"), null);
          return;
        }
  	DialogRemoveInvalidAddressConfirm confirm = new DialogRemoveInvalidAddressConfirm(this);
    	confirm.setVisible(true);
        boolean cancel = confirm.isCancel() ;
    	boolean isLevel1Option = confirm.getLevel1();
        boolean isLevel2Option = confirm.getLevel2();
    	confirm.dispose();
    	if (cancel) return ;
		DialogRucIdentifyEmailField emailFieldDialog = new DialogRucIdentifyEmailField(this, addressTable);
        emailFieldDialog.setVisible(true);
        boolean cancel2         = emailFieldDialog.isCancel();
        int emailColumn        = emailFieldDialog.getEMailIndex();
        String emailColumnName = emailFieldDialog.getEMaliCaption();    	
        emailFieldDialog.dispose();
        if (cancel2) {
          addressTable.resetToFirstLine();
          this.readData(addressTable, 0);    	  
          return ;
        }
		DialogCheckEmailValidationProgress dlog = new DialogCheckEmailValidationProgress(this);
  		AddressListChecker checker = new AddressListChecker(dlog, addressTable, emailColumn, isLevel1Option, isLevel2Option);
		checker.start();
    	dlog.setVisible(true);
  		if (dlog.isOK()) {
  			checker.setSuspended(true);
		    dlog.dispose();
                    addressTable.resetToFirstLine();
                    this.readData(addressTable, 0);
                    return ;
  		}
		try {
			checker.join();
		}
		catch (Exception ex) {
                  ex.printStackTrace();
                }
  	dlog.setVisible(false);
    dlog.dispose();
	if (checker.getInvalidCount()==0) {
		DialogOK doneDialog = new DialogOK(this, Res.getLocalizedString("menuItemRemoveInvalidAddress"), Res.getLocalizedString("NoInvalidAddress"), DialogOK.ICON_CONFIRM, true);
        doneDialog.setVisible(true);
        doneDialog.dispose();
        addressTable.resetToFirstLine();
        this.readData(addressTable, 0);
	  	return ;
	}
    	DialogRemoveInvalidAddress invDialog = new DialogRemoveInvalidAddress(this, checker.getInvalidList());
    	invDialog.setVisible(true);
    	boolean leave = invDialog.isLeave() ;
    	invDialog.dispose();
    	if (invDialog.isRemove()) {
	    	DialogConfirm removeConfirm = new DialogConfirm(this, Res.getLocalizedString("menuItemRemoveInvalidAddress"), Res.getLocalizedString("ConfirmRemove"), DialogConfirm.ICON_CONFIRM, true);
            // Cancel gets the initial focus for this destructive step.
            removeConfirm.setDefaultFocusComopnent(removeConfirm.cancelButton);
	    	removeConfirm.setVisible(true);
	    	boolean ok = removeConfirm.isOK();
	    	removeConfirm.dispose();
	    	if (ok) {
	    		// The removers get the checker's map of invalid addresses; file tables use the
	    		// column index, JDBC tables the column caption.
	    		Hashtable invalidAddressList = checker.getInvalidList();
	    		DialogOK dlg = new DialogOK(this, Res.getLocalizedString("menuItemRemoveInvalidAddress"), "", DialogOK.ICON_CONFIRM, true);
	    		Thread remover = null;
                            if (addressTable instanceof AddressTableFile) {
	    		  remover = new RemoveIllegalAddressThread(dlg, (AddressTableFile)addressTable, emailColumn, invalidAddressList);
                          remover.start();
                        }
                            else if (addressTable instanceof AddressTableJDBC) {
                              remover = new RemoveIllegalAddressThreadJDBC(dlg, (AddressTableJDBC)addressTable, emailColumnName,
                                  invalidAddressList);
                            remover.start();
                            }
	    		dlg.setVisible(true);
                dlg.setVisible(false);
	    		dlg.dispose();
                        Exception exception = null;
                        if (remover instanceof RemoveIllegalAddressThread) {
                          exception = ((RemoveIllegalAddressThread)remover).getException();
                        }
                        else if (remover instanceof RemoveIllegalAddressThreadJDBC) {
                          exception = ((RemoveIllegalAddressThreadJDBC)remover).getException();
                        }
                        if (exception != null) {
                          DialogError.showErrorDialog(this, exception.getMessage(), exception);
                        }
                        else {
                          DialogOK doneDialog = new DialogOK(this, Res.getLocalizedString("menuItemRemoveInvalidAddress"), Res.getLocalizedString("FinishRemovingInvalidAddress"), DialogOK.ICON_CONFIRM, true);
                          doneDialog.setVisible(true);
                          doneDialog.dispose();
                    }


	    	}
    	}
        else if (leave || invDialog.isCancel()) {
          // Leave or cancel re-reads the caption line instead of resetting to the first line
          // before reloading.
          addressTable.readCaption();
          this.readData(addressTable, 0);
          return;
        }
        addressTable.resetToFirstLine();
        this.readData(addressTable, 0);
  }

  /**
   * With unsaved changes, Cancel or a failed save keeps the window open, and Discard closes
   * without saving.
   */
  void menuItemClose_actionPerformed(ActionEvent e) {
	if (isModified()) {
	    DialogSaveChange d = new DialogSaveChange(this);
    	d.setVisible(true);
    	boolean ok = d.isOK() ;
    	d.isDiscarded() ;
    	boolean cancel = d.isCancel() ;
    	d.dispose();
    	if (cancel) return ;
    	else if (ok) {
    		if (!saveAddressTable()) return ;
    	}
	}
	if (addressTable!=null) {
                try {
                  addressTable.close();
                }
                catch (Exception ex) {
                  ex.printStackTrace();
                }
        }
    invalid = true; // addressTable is closed
    // Runs before hiding, because close() stores the geometry only while visible; it also closes
    // the table again, printing any error.
    close();
    this.setVisible(false);
    this.dispose();
    System.gc();
  }
  
  /**
   * Static, so the choice made in one window applies to every window.
   */
  public static void setAutomaticSave(boolean b) {
    automaticSave = b;
  }
  
  public static boolean isAutomaticSave() {
    return automaticSave;
  }

    public void setNeglectModifiedCount(int neglectModifiedCount) {
        this.neglectModifiedCount = neglectModifiedCount;
    }

    public int getNeglectModifiedCount() {
        return neglectModifiedCount;
    }


}
