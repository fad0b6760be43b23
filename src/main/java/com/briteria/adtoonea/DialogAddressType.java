/*
 * Lets the user pick where a recipient list comes from and builds the matching AddressTable.
 * chooseAddressTable runs the type dialog through chooseAddressType, which turns a cancel into -1.
 * It then opens a tab or comma file through a FileDialog, makes an empty scratch table, or asks
 * for connection details in a DialogJDBCChooser. The last directory and connection settings are
 * kept in PmlProperty, so the next dialog starts from them, and each chooser returns null when
 * cancelled.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone.AddressTable;
import com.briteria.adtoone.AddressTableFile;
import com.briteria.adtoone.AddressTableJDBC;
import com.briteria.adtoone.AddressTableODBC;
import com.briteria.adtoone2.PmlProperty;
import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogConfirm;

import java.awt.BorderLayout;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;

/**
 * テキストフィールド CSV TAB ODBC を選択するダイアログ
 */
public class DialogAddressType extends DialogConfirm
{
	/**
	 * Static, so it is shared by every instance and still holds an earlier OK's value after a
	 * cancel; that is why chooseAddressType replaces the type with -1 when isOK is false.
	 */
	private static int selectedType;	//所定のボタンが押されたときの選択部分

	/**
	 * chooseAddressTable maps these codes to tables: tab and CSV to a file table with that
	 * delimiter, EMPTY to a scratch table, ODBC to a database chooser.
	 */
	public final static int TAB_DELIMITED  = 0	;
	public final static int CSV            = 1	;
	public final static int EMPTY          = 2	;
	public final static int ODBC           = 3	;

	PanelAddressType panel;

	public DialogAddressType( Frame frame, boolean showODBC, boolean showEmpty )
	{
		this(frame,showODBC, showEmpty, Res.getLocalizedString("ChooseAddressType"), Res.getLocalizedString("ChooseFormatOfRecipientList"));
	}
	public DialogAddressType( Frame parent, boolean showODBC, boolean showEmpty, String dialogLabel, String message )
	{
		super(parent, dialogLabel,message,ICON_NO,false);

		panel = new PanelAddressType( showODBC, showEmpty );
		optionPanel.setLayout( new BorderLayout() );
		optionPanel.add( panel );
		pack();
	}

	public void okButton_actionPerformed(ActionEvent e)
	{
		super.okButton_actionPerformed(e);
		// The type is read from the panel only when OK is pressed, after the inherited OK handling
		// has run.
		selectedType = panel.getType();
	}

	/**	どのタイプが選択されたのかを返す。
	 * <br/>CSV or TAB or ODBC のいずれかの数値を返す。
	 */
	public int getAddressType()
	{
		return selectedType;
	}

	/**	アドレスタイプ選択ダイアログを開く。
	     -  if Dialog was canceld return -1
		 @param parent Parentfreame of dialog。mayn't be null。
	 */
	public static int chooseAddressType( Frame parent, boolean showPureCSV, boolean showEmpty )
	{
	   // The second flag goes to the constructor's showODBC parameter. The result is read after
	   // setVisible returns and before dispose.
	   DialogAddressType dialog = new DialogAddressType( parent, showPureCSV, showEmpty);
	   dialog.setVisible(true);
	   boolean isOK = dialog.isOK();
	   int type = dialog.getAddressType();
	   dialog.dispose();
	   if( isOK == false ) {
		   type = -1;
	   }
	   return type;
	}


	/**
	 * @param parent - must not be null.
	 * @return Address table chooses. Return null  if cancel
	 */
	public static AddressTable chooseAddressTable(Frame parent, boolean showPureCSV, boolean showEmpty)
	{
		AddressTable result = null;
		int type = DialogAddressType.chooseAddressType( parent, showPureCSV, showEmpty );
		// Example: choosing CSV gives 1, which opens a file dialog and returns a table with
		// delimiter ","; a cancel gives -1 and null, and any other code also leaves result null.
		switch(type) {
		case DialogAddressType.TAB_DELIMITED: {
			result = openAddressTableFile(parent,"\t");
			break;
			}
		case DialogAddressType.CSV: {
			result = openAddressTableFile(parent,",");
			break;
			}
		case DialogAddressType.EMPTY: {
			result = openEmptyTable();
			break;
			}
		case DialogAddressType.ODBC: {
			result = openAddressTableJDBC( parent, true /* use odbc */);
			break;
			}
		case -1: {
			result = null;
			break;
			}
		}
		return result;
	}

    /**
     * クリックリストに使うDBのテーブルを選択する。キャンセル時はnullを返す。
     */
    public static AddressTableJDBC chooseClickListTable(Frame parent, boolean showODBCType )
    {
	// Pre-fills the chooser with the last click-list connection from preferences; the password is
	// never stored there, so it always starts empty.
	String url = PmlProperty.get(PmlProperty.PREF_LASTJDBCRUCURL);
	String tableName = PmlProperty.get(PmlProperty.PREF_LASTJDBCRUCTABLE);
	String encoding = PmlProperty.get(PmlProperty.PREF_LASTJDBCRUCENCODING);
	String id = PmlProperty.get(PmlProperty.PREF_LASTJDBCRUCID);
	String pass = "";
	String title;

	if( showODBCType ) {
	    title = Res.getLocalizedString("ODBC");
	} else {
	    title = Res.getLocalizedString("JDBC");
	}

	DialogJDBCChooser dlg = new DialogJDBCChooser(parent,
						      title,
						      Res.getLocalizedString("ChooseClickListTable"),
						      url,
						      tableName,
						      encoding,
						      id,
						      pass);
	dlg.setVisible(true);
	boolean isOK = dlg.isOK();
	url = dlg.getURL();
	tableName = dlg.getTableName();
	encoding = dlg.getEncoding();
	id = dlg.getID();
	pass = dlg.getPass();
	dlg.dispose();

	// Preferences change only on OK, so cancelling keeps the previous values, and the password is
	// never written back.
	if( isOK == false ) { return null; }

	PmlProperty.put(PmlProperty.PREF_LASTJDBCRUCURL, url);
	PmlProperty.put(PmlProperty.PREF_LASTJDBCRUCTABLE, tableName);
	PmlProperty.put(PmlProperty.PREF_LASTJDBCRUCENCODING, encoding);
	PmlProperty.put(PmlProperty.PREF_LASTJDBCRUCID, id);

	// Always built as AddressTableODBC; showODBCType only picks the dialog title.
	AddressTableODBC result = new AddressTableODBC();
	result.setUrl(url);
	result.setTableName(tableName);
	result.setEncoding(encoding);
	result.setId(id);
	result.setPass(pass);

	return result;
    }

    private static AddressTable openAddressTableJDBC( Frame parent, boolean showODBCType )
    {
	// Same flow as chooseClickListTable but with the recipient-list preference keys, so the two
	// choosers remember separate connections.
	String url = PmlProperty.get(PmlProperty.PREF_LASTJDBCURL);
	String tableName = PmlProperty.get(PmlProperty.PREF_LASTJDBCTABLE);
	String encoding = PmlProperty.get(PmlProperty.PREF_LASTJDBCENCODING);
	String id = PmlProperty.get(PmlProperty.PREF_LASTJDBCID);
	String pass = "";
	String title;

	if( showODBCType ) {
	    title = Res.getLocalizedString("ODBC");
	} else {
	    title = Res.getLocalizedString("JDBC");
	}

	DialogJDBCChooser dlg = new DialogJDBCChooser(parent, title, Res.getLocalizedString("ChooseRecipientTableToMerge"), url, tableName,
						      encoding, id, pass);
	dlg.setVisible(true);
	boolean isOK = dlg.isOK();
	url = dlg.getURL();
	tableName = dlg.getTableName();
	encoding = dlg.getEncoding();
	id = dlg.getID();
	pass = dlg.getPass();
	dlg.dispose();

	if( isOK == false ) { return null; }

	PmlProperty.put(PmlProperty.PREF_LASTJDBCURL, url);
	PmlProperty.put(PmlProperty.PREF_LASTJDBCTABLE, tableName);
	PmlProperty.put(PmlProperty.PREF_LASTJDBCENCODING, encoding);
	PmlProperty.put(PmlProperty.PREF_LASTJDBCID, id);

	AddressTableODBC result = new AddressTableODBC();
	result.setUrl(url);
	result.setTableName(tableName);
	result.setEncoding(encoding);
	result.setId(id);
	result.setPass(pass);

	return result;
    }

    /**	CSV(TAB区切り含む)を開く。
     @param delimiter CSVのデリミタ。タブ区切りの場合はタブデリミタの指定が必要。
     */
    private static AddressTable openAddressTableFile( Frame parent, String delimiter )
    {
	AddressTableFile atf = null;

	FileDialog fd = new FileDialog( parent, Res.getLocalizedString("_CSV_1"), FileDialog.LOAD );

	String directory = "";
	String  prevDir;
	// Starts in the directory a recipient file was last read from, when one is stored and not
	// empty.
	prevDir = PmlProperty.get( PmlProperty.PREF_LASTRECIPIENT );
	if( prevDir != null && prevDir.length() > 0 ) {
	    fd.setDirectory( prevDir );
	}

	fd.setVisible(true);
	directory = fd.getDirectory();
	String file = fd.getFile();
	fd.dispose();
	// A null directory means the dialog was cancelled and the result stays null, as it does when
	// the chosen file does not exist; the directory is remembered only for an existing file.
	if( directory != null ) {
	    File inputFile = new File( directory, file);
	    if( inputFile != null && inputFile.exists() ) {
		PmlProperty.put(PmlProperty.PREF_LASTRECIPIENT, directory );
		atf = new AddressTableFile();
		atf.setFile(inputFile);
		atf.setDelimiter(delimiter);
	    }
	}
	return atf;
    }

    private static AddressTable openEmptyTable()
    {
	// A scratch table with no file or delimiter, for a recipient list started from nothing.
	AddressTableFile atf = new AddressTableFile();
	atf.setScratch(true);
	return atf;
    }
}
