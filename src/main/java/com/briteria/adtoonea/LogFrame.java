/*
 * Shows the send log or the error log, whose paths come from PmlProperty, in a read-only grid, and
 * lets the user switch between them, refresh, erase the shown log and sort by clicking a column
 * header. setFile is the one path that loads a log: it records which log is shown in viewingError,
 * syncs the two check-box menu items, shows the file size in kilobytes, sets the title and
 * installs a fresh MatrixModelSortable that readModel builds from tab-separated, CRLF-ended lines.
 * A header click sorts the installed model in place, using a per-column direction that the model
 * keeps, so every reload resets the directions. Closing, by menu or window button, hides the
 * frame, saves its size and position under the LogFrame key and disposes it.
 */
package com.briteria.adtoonea;

import COM.objectspace.jgl.BinaryPredicate;
import COM.objectspace.jgl.VectorArray;

import borland.jbcl.control.GridControl;
import borland.jbcl.model.BasicMatrixContainer;
import borland.jbcl.view.ColumnView;
import borland.jbcl.view.HeaderEvent;

import com.briteria.adtoone2.PmlProperty;
import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogConfirm;
import com.briteria.sol1.awt.DimAndPoint;
import com.briteria.sol1.io.CSVCRLFReader;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.CheckboxMenuItem;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

//////////////////////////////////////////////////
/**
 * ログ表示を行うフレームです。
 */
public class LogFrame extends Frame{
	MenuBar menuBar1 = new MenuBar();
	Menu menu1 = new Menu();
	MenuItem menuItemClear = new MenuItem();
	MenuItem menuItemClose = new MenuItem();
	GridControl gridControl1= new GridControl();
	CheckboxMenuItem checkboxMenuItemViewSendLog = new CheckboxMenuItem();
	CheckboxMenuItem checkboxMenuItemViewError = new CheckboxMenuItem();
	MenuItem menuItemRefresh = new MenuItem();
	/**
	 * Becomes true when the frame is closed through menuItemClose_actionPerformed.
	 */
	boolean invalid = false;
	/**
	 * True while the error log is shown and false for the send log; clear and refresh act on
	 * whichever log this selects.
	 */
	private boolean viewingError;
	
	Panel panel1 = new Panel();
	Label label1 = new Label();
	Label label2 = new Label();
	FlowLayout flowLayout1 = new FlowLayout();
	Label label3 = new Label();
	Label label4 = new Label();

	public LogFrame() {
		try{
			jbInit();
			super.setIconImage(IconImage.getImage("iconsmall.gif"));
			enableEvents(AWTEvent.WINDOW_EVENT_MASK);
			// The LogFrame preference holds both size and location in one string, which close
			// writes back through DimAndPoint.toString.
			DimAndPoint dim = new DimAndPoint(PmlProperty.get("LogFrame"));
			setSize(dim.getDimension());
			setLocation(dim.getPoint());
			// The frame always opens on the send log.
			setFile(false);
			// Captions the nine column views that jbInit's setItems made; they stay with the grid
			// whatever model setFile installs, an erased log's included.
			setCaptions();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * Columns are titled by index, so their order has to match the field order of each log line.
	 */
	private void setCaptions(){
		ColumnView[] cv = gridControl1.getColumnViews();
		cv[0].setCaption(Res.getLocalizedString("Date"));
		cv[1].setCaption(Res.getLocalizedString("RecipientAddreess"));
		cv[2].setCaption(Res.getLocalizedString("RecipientName"));
		cv[3].setCaption(Res.getLocalizedString("Subject"));
		cv[4].setCaption(Res.getLocalizedString("SenderAddress"));
		cv[5].setCaption(Res.getLocalizedString("SenderName"));
		cv[6].setCaption(Res.getLocalizedString("Message"));
		cv[7].setCaption(Res.getLocalizedString("ERROR"));
	}

	/**
	 * Both check boxes are set here so that exactly one stays ticked, even after the user unticks
	 * the checked one. AWT's setState fires no item event, so this does not re-enter the
	 * listeners.
	 */
	public void setFile(boolean isError){
		viewingError = isError;
		checkboxMenuItemViewSendLog.setState(!viewingError);
		checkboxMenuItemViewError.setState(viewingError);

		File f = null;
		//読み込むファイルを指定する
		if(!viewingError){
			f = new File(PmlProperty.get(PmlProperty.PREF_SENDLOG));
			label4.setText(Res.getLocalizedString("SendLog"));
		}
		else{
			f = new File(PmlProperty.get(PmlProperty.PREF_ERRLOG));
			label4.setText(Res.getLocalizedString("ErrorLog"));			
		}
		//Kバイトにしてラベルにセット
		int kb = (int)(f.length()/1024);
		label2.setText(String.valueOf(kb));


		String orig = Res.getLocalizedString("LogWindow");
		setTitle(orig+" "+ f.getAbsolutePath());
		// A read failure is only printed, and the grid keeps the model it had before.
		try{
			gridControl1.setModel(this.readModel(f));
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * ログファイルを読み込んでモデルを作る
	 */
	private MatrixModelSortable readModel(File f) throws Exception{
		MatrixModelSortable model = new MatrixModelSortable();

		// A missing file yields an empty model with no columns, and the grid shows no rows.
		if(!f.exists()) return model;

		// Fields are split on tab characters and records on CRLF.
		CSVCRLFReader reader = new CSVCRLFReader(new BufferedReader(new FileReader(f)),"\t", "\r\n");
		boolean fin = false;
		int row = 0;
		while(!fin){
			Vector line = reader.readOneLine();
			// Reading stops at end of file or at the first line that yields no fields, so nothing
			// after such a line is shown.
			if(line == null || line.size() == 0){
				 fin = true;
			}
			else{
				// The column count is fixed by the first line read.
				if(model.getColumnCount()==0){
					model.setColumnCount(line.size());
				}	
				// addRow appends one empty row, whose index is the row counter, before its cells
				// are filled.
				model.addRow();
				for(int k = 0 ; k< line.size() ; k++){
					model.set(row,k,line.elementAt(k));
				}
				row++;
			}
		}

		reader.close();
		return model;
	}

	/**
	 * 終了処理
	 */
	protected void processWindowEvent(WindowEvent e) {
		super.processWindowEvent(e);
		// Window events were enabled in the constructor, and a close request takes the same path
		// as the Close menu item.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			menuItemClose_actionPerformed(null);
		}
	}

	/**
	 * Only saves the geometry; it neither hides nor disposes the frame.
	 */
	public void close(){
		PmlProperty.put("LogFrame",new DimAndPoint(getSize(),getLocation()).toString());
	}

	/**
	 * レイアウト設定
	 */
	private void jbInit() throws Exception {
		panel1.setBackground(SystemColor.menu);
		this.setMenuBar(menuBar1);
		menu1.setLabel(Res.getLocalizedString("menuFile"));
		menuItemClear.setLabel(Res.getLocalizedString("ClearSendLog"));
		menuItemClear.addActionListener(new java.awt.event.ActionListener() {
		  public void actionPerformed(ActionEvent e) {
		    menuItemClear_actionPerformed(e);
		  }
		});
		menuItemClose.setLabel(Res.getLocalizedString("Close"));
		menuItemClose.addActionListener(new java.awt.event.ActionListener() {
		  public void actionPerformed(ActionEvent e) {
		    menuItemClose_actionPerformed(e);
		  }
		});

		menuItemRefresh.setLabel(Res.getLocalizedString("MenuRefreshLog"));
		menuItemRefresh.addActionListener(new java.awt.event.ActionListener() {
		  public void actionPerformed(ActionEvent e) {
		    menuItemRefresh_actionPerformed(e);
		  }
		});

		gridControl1.setEditInPlace(false);
		// One row of nine empty strings makes the grid create its column views, which setCaptions
		// then titles. The models that setFile installs replace this data.
		String[][] strings2 = {{"", "", "", "", "", "", "", "", ""}};
		gridControl1.setItems(strings2);
		gridControl1.setNavigateOnEnter(false);
		gridControl1.setPostOnEndEdit(false);
		gridControl1.setReadOnly(true);
		gridControl1.setRowHeaderVisible(false);
		gridControl1.setSelectRow(true);
		gridControl1.setShowPopup(false);
		gridControl1.addHeaderListener(new borland.jbcl.view.HeaderAdapter() {
		  public void headerItemClicked(HeaderEvent e) {
		    gridControl1_headerItemClicked(e);
		  }
		});
		checkboxMenuItemViewSendLog.setLabel(Res.getLocalizedString("ViewSendLog"));
		checkboxMenuItemViewSendLog.addItemListener(new java.awt.event.ItemListener() {
		  public void itemStateChanged(ItemEvent e) {
		    checkboxMenuItemViewSendLog_itemStateChanged(e);
		  }
		});
		checkboxMenuItemViewError.setLabel(Res.getLocalizedString("ViewErrorLog"));
		checkboxMenuItemViewError.addItemListener(new java.awt.event.ItemListener() {
		  public void itemStateChanged(ItemEvent e) {
		    checkboxMenuItemViewError_itemStateChanged(e);
		  }
		});
		label4.setText("label4");
		menuBar1.add(menu1);
		menu1.add(checkboxMenuItemViewSendLog);
		menu1.add(checkboxMenuItemViewError);
		menu1.add(menuItemClear);
		menu1.add(menuItemRefresh);
		menu1.add(menuItemClose);
		this.add(gridControl1, BorderLayout.CENTER);
		this.setMenuBar(menuBar1);
		label1.setText(Res.getLocalizedString("TypeOfLog"));
		label2.setText("");
		panel1.setLayout(flowLayout1);
		flowLayout1.setAlignment(FlowLayout.LEFT);
		label3.setText("KB");
		this.add(panel1, BorderLayout.SOUTH);
		panel1.add(label1, null);
		panel1.add(label4, null);
		panel1.add(label2, null);
		panel1.add(label3, null);
	}

	/**
	 * ログのクリアが選ばれた
	 */
	void menuItemClear_actionPerformed(ActionEvent e) {
		// The answer is read with isOK before the dialog is disposed.
		DialogConfirm dlg = new DialogConfirm(this,
		Res.getLocalizedString("EraseLog"), Res.getLocalizedString("EraseLogMes"),
		DialogConfirm.ICON_CONFIRM,true);
		dlg.setVisible(true);
		boolean ok = dlg.isOK();
		dlg.dispose();
		if(ok){
			File f = null;
			//削除するファイルを指定する
			if(!viewingError)f = new File(PmlProperty.get(PmlProperty.PREF_SENDLOG));
			else f = new File(PmlProperty.get(PmlProperty.PREF_ERRLOG));			
			// The grid is reloaded only when the file existed. Reloading a file that is now gone
			// gives an empty model.
			if(f.exists()){
				f.delete();
				setFile(viewingError);
			}
		}

	}

	/**
	 * 閉じるボタンが押された
	 */
	void menuItemClose_actionPerformed(ActionEvent e) {
		// The frame is hidden first, then its size and location are saved, and last it is
		// disposed.
		this.setVisible(false);
		invalid = true;
		close();
		dispose();
	}

	/**
	 * ソートが選ばれた
	 */
	void gridControl1_headerItemClicked(HeaderEvent e) {
		// Sorts the model that is installed now. Setting it again makes the grid show the new row
		// order.
		int pos = e.getIndex();
		MatrixModelSortable mms = (MatrixModelSortable)gridControl1.getModel();
		sortModelBy(mms,pos);
		gridControl1.setModel(mms);
	}

	/**
	 * モデルをソートする
	 * @param mms  モデル
	 * @param columnPos 何番目の列をソートするか
	 */
	private void sortModelBy(MatrixModelSortable mms, int columnPos){
		// Each row is copied into its own Vector so the JGL sort moves whole rows, and the sorted
		// rows are then written back into the same model cell by cell. getSortDirection flips the
		// stored direction on each call. The first click on a column gives false, which sorts
		// descending under the predicate below, and the second click gives true, which sorts
		// ascending.
		Vector allVector = new Vector();
		for(int y = 0; y<mms.getRowCount(); y++){
			Vector line = new Vector();
			for(int x = 0; x <mms.getColumnCount(); x++){
				line.addElement(mms.get(y,x));
			}
			allVector.addElement(line);
		}
		VectorArray array =  new VectorArray(allVector);

		boolean dir = mms.getSortDirection(columnPos);
		COM.objectspace.jgl.Sorting.sort(array, new LogSortBinaryPredicate(columnPos,dir));
		for(int y = 0; y<array.size(); y++){
			Vector line = (Vector) array.at(y);
			for(int x = 0; x <line.size(); x++){
				mms.set(y,x,line.elementAt(x));
			}
		}
	}

	/**
	 * ソート本体のクラス
	 */
	class LogSortBinaryPredicate implements BinaryPredicate{
		private int index;
		private boolean sortDirection;
		LogSortBinaryPredicate(int index, boolean sortDirection){
			this.index = index;
			this.sortDirection = sortDirection ;
		}
		/**
		 * Returns true when the first row should come before the second. If the first row's cell
		 * parses as a date in SimpleDateFormat's default pattern, both cells are compared as
		 * dates; otherwise they are compared as strings with compareTo. For example, "a" against
		 * "b" gives true when the direction is true and false when it is false. A cell that is not
		 * a String gives false.
		 */
		public boolean execute(Object obj1, Object obj2){
			Vector v1 = (Vector)obj1;
			Vector v2 = (Vector)obj2;
			Object o1 = v1.elementAt(index);
			Object o2 = v2.elementAt(index);
			boolean result = false;

			if(getDate((String)o1)!=null){
				Date date1 = getDate((String)o1);
				Date date2 = getDate((String)o2);
				if(sortDirection){
					result = date1.before(date2);
				}
				else result = date1.after(date2);
			}
			else if (o1 instanceof String){
				String first = (String)o1;
				String second = (String)o2;
				if(sortDirection){
					result = first.compareTo(second) < 0;
				}
				else result = first.compareTo(second) > 0;
			}
			return result;
		}

		private Date getDate(String s){
			// Uses the default locale pattern. Text that does not parse gives null, and the
			// exception is swallowed.
			DateFormat format = new SimpleDateFormat();
			Date result = null;
			try{
				result = format.parse(s);
			}
			catch(Exception e0){
			}
			return result;
		}
	}


	/**
	 * ソート可能モデル
	 */
	class MatrixModelSortable extends BasicMatrixContainer{
		/**
		 * Maps a column index to the direction last returned for that column. Each new model
		 * starts with an empty table.
		 */
		private Hashtable directionTable = new Hashtable();

		boolean getSortDirection(int columnIndex){
			Boolean b = (Boolean)directionTable.get(new Integer(columnIndex));
			boolean result = false;
			if(b != null) result = !b.booleanValue();
			else result = false;
			directionTable.put(new Integer(columnIndex),new Boolean(result));
			return result;
		}
	}

	/**
	 * Ticking or unticking either item loads that item's own log, and setFile then re-ticks the
	 * correct item.
	 */
	void checkboxMenuItemViewSendLog_itemStateChanged(ItemEvent e) {
		setFile(false);
	}
	void checkboxMenuItemViewError_itemStateChanged(ItemEvent e) {
		setFile(true);
	}
	/**
	 * Rereads the log that is shown now, so new entries appear.
	 */
	void menuItemRefresh_actionPerformed(ActionEvent e) {
		setFile(this.viewingError);
	}
}
