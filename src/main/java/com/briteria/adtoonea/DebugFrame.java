/*
 * An AWT window with one text field per slot, all in one row and each starting as "Unused".
 * setText blanks the field at an index, and closing the window disposes it.
 */
package com.briteria.adtoonea;

import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.TextField;
import java.awt.event.WindowEvent;

/**
 * 各Threadがどのような状態になっているのかをデバッグするためのFrame。
 */
public class DebugFrame extends Frame
{
	private TextField[] field;

	/**
	 * Sets how many fields the constructor builds, so valid setText indexes run from 0 to count -
	 * 1.
	 */
	int count = 16;

	public DebugFrame()
	{
			this.setLayout(new GridLayout());
		field = new TextField[count];
		for( int j=0; j<count; j++){
			field[j] = new TextField();
			add(field[j]);
			field[j].setText("Unused");
		}
		pack();
	}

	/**
	 * インデックスtIDに対応する部分をクリアする。textは現在使用されない。
	 * @param text 表示する文字列。例：「未送信」など
	 * @param tID インデックス
	 */
	public void setText(String text, int tID ){
		field[tID].setText("");
	}

	protected void processWindowEvent(WindowEvent e)
	{
		super.processWindowEvent( e );
		if( e.getID() == e.WINDOW_CLOSING ) 	{
			dispose();
		}
	}
}
