/*
 * Edits an attachment list. The constructor splits a delimited expression with
 * BaseMessageFile.getAttachFiles into an AWT list, the buttons append, insert or remove paths, and
 * getFiles joins the items back with getAttachFileExpression. Add and insert take their path from
 * chooseFile, which returns null if the file dialog is cancelled. After every change,
 * itemStateChanged(null) recomputes the insert and remove buttons, since both need a selected row.
 */
package com.briteria.adtoonea;

import borland.jbcl.layout.VerticalFlowLayout;

import com.briteria.adtoone.mail.BaseMessageFile;
import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogConfirm;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

/*		添付ファイル複数選択ダイアログ
	「ファイルの追加」「ファイルの挿入」「ファイルの削除」の3機能
		事前に添付ファイルがセットされている場合は、そのファイルリストがスタートとなる。
 */
public class DialogAttachFileChooser extends DialogConfirm implements ItemListener
{
	private java.awt.List list;	//AWTリスト

	private Panel eastPanel;

	private Button addButton;
	private Button insertButton;
	private Button removeButton;

	/**	コンストラクタ
		@param fileExpression 初期設定として使用するデリミタ付の添付ファイルリスト。
	*/
	public DialogAttachFileChooser( Frame parent, String fileExpression )
	{
		super(parent, Res.getLocalizedString("Choose_attach"),null,ICON_NO,false);

		optionPanel.setLayout( new BorderLayout() );

		list = new java.awt.List();
		list.setSize( 240, 80 );

		String[] files = BaseMessageFile.getAttachFiles( fileExpression );

		for( int j=0; j<files.length; j++ ) {
			list.addItem( files[j] );
		}
		// Single selection, so insert and remove always act on exactly one index.
		list.setMultipleMode( false );
		list.addItemListener(this);

		eastPanel = new Panel();
		eastPanel.setLayout(new VerticalFlowLayout());

		addButton    = new Button( Res.getLocalizedString("KEY41"));
		insertButton = new Button( Res.getLocalizedString("KEY42"));
		removeButton = new Button( Res.getLocalizedString("KEY43"));

		addButton.addActionListener(new ActionListener(){
			public void actionPerformed( ActionEvent e)
			{
				File file = chooseFile();
				if( file != null ) {
					list.addItem( file.toString() );
					itemStateChanged(null);
				}
			}
			}
		);

		insertButton.addActionListener(new ActionListener(){
			public void actionPerformed( ActionEvent e)
			{
				File file = chooseFile();

				if( file != null ) {
					// Puts the new path at the selected index, ahead of the selected row; insert
					// is enabled only while a row is selected, so the index is a real row.
					list.addItem( file.toString(), list.getSelectedIndex() );
					itemStateChanged(null);
				}
			}
			}
		);

		removeButton.addActionListener(new ActionListener(){
			public void actionPerformed( ActionEvent e)
			{
				int index = list.getSelectedIndex();
				// Remove is enabled only while a row is selected, so index points at a real row
				// here.
				list.remove( index );
				itemStateChanged(null);
			}
			}
		);

		eastPanel.add( addButton    );
		eastPanel.add( insertButton );
		eastPanel.add( removeButton );

		optionPanel.add( list, BorderLayout.CENTER  );
		optionPanel.add( eastPanel, BorderLayout.EAST );

		// Run once before display, so insert and remove start disabled while nothing is selected.
		itemStateChanged(null);
		pack();
	}

	/**	ユーザに添付ファイルを選択させる
	*/
	public File chooseFile()
	{
		File result = null;

		FileDialog fd = new FileDialog( getParentFrame(), Res.getLocalizedString("Choose_attach"), FileDialog.LOAD );
		fd.setVisible(true);
		String directory = fd.getDirectory();
		String file = fd.getFile();

		if( directory != null ) {
			// Joins directory and name exactly as FileDialog returns them; a null directory means
			// the dialog was cancelled, and null is returned.
			result = new File( directory + file );
		}
		fd.dispose();
		return result;
	}


	public void itemStateChanged(ItemEvent e){
		// Example: an empty list has selected index -1, so both buttons are disabled; selecting
		// row 0 of three rows enables both.
		boolean selected = (list.getSelectedIndex() != -1 && list.getItemCount() > 0);
		insertButton.setEnabled(selected);
		removeButton.setEnabled(selected);
	}

	/**
	@return 添付ファイルリスト。つまりデリミタつきテキスト
	*/
	public String getFiles()
	{
		String[] files = new String[list.getItemCount()];

		for( int j=0; j<files.length; j++ ) {
			files[j] = list.getItem(j);
		}
		return BaseMessageFile.getAttachFileExpression(files);
	}
}
