/*
 * Shows one read-only text row for each sender-thread slot, with the slot count read from the
 * PREF_THREAD preference when the window is built. A thread claims the first free slot through
 * startThread, updates its row through setProgressMessage and frees the slot through endThread.
 * Rows are matched by calling equals on the stored thread.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone.mail.MailSendThreadStatusReciever;
import com.briteria.adtoone.mail.MailSenderThread;
import com.briteria.adtoone2.PmlProperty;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

/**
 * メール送信スレッドの進行状況ウィンドウ。
 */
public class MailSendThreadWindow extends Frame implements MailSendThreadStatusReciever{
	private MailSenderThread[] threads;
	private TextField[] textField;
	/**
	 * Parsed at field initialization, before the constructor body runs, so the arrays and the grid
	 * rows follow it. A non-numeric value throws NumberFormatException.
	 */
	private int threadCount = Integer.parseInt(PmlProperty.get(PmlProperty.PREF_THREAD));
	/**
	 * コンストラクタ
	 */
	public MailSendThreadWindow(){
		super();
		threads = new MailSenderThread[threadCount];
		textField = new TextField[threadCount];
		this.setLayout(new GridLayout(threadCount,1));

		for(int i = 0 ; i<threadCount ; i++){
			Panel panel = new Panel();
			panel.setLayout(new BorderLayout());
			panel.add(new Label(String.valueOf(i)), BorderLayout.WEST);
			textField[i] = new TextField(40);
			textField[i].setEditable(false);
			textField[i].setText("");
			panel.add(textField[i],BorderLayout.CENTER);
			this.setSize(640,400);
			add(panel);
		}
		pack();
	}

	public synchronized void startThread(MailSenderThread msth, String firstMessage){
		int emptyIndex = getEmptyIndex();
		// When every slot is taken, the thread gets no row, and its later progress messages are
		// ignored.
		if(emptyIndex == -1){
			return;
		}
		threads[emptyIndex] = msth;
		textField[emptyIndex].setText(firstMessage);
	}

	public synchronized void endThread(MailSenderThread msth){
		int threadIndex = getThreadIndex(msth);
		if(threadIndex == -1) return;
		threads[threadIndex] = null;
		textField[threadIndex].setText("");
	}

	/**
	 * スレッドの状態を設定する
	 */
	public void setProgressMessage(MailSenderThread msth, String message){
		// Unlike startThread and endThread, this method is not synchronized. A thread with no slot
		// is ignored.
		int threadIndex = getThreadIndex(msth);
		if(threadIndex != -1){
			textField[threadIndex].setText(message);
		}
	}

	/**
	 * スレッドのインデックスを得る
	 */
	private int getThreadIndex(MailSenderThread msth){
		int result = -1;
		int pos= 0;
		// Stops at the first matching slot.
		while(result == -1 && pos < threadCount){
			if(msth.equals(threads[pos])){
				result = pos;
			}
			pos++;
		}
		return result;
	}

	/**
	 * 空きインデックスを得る
	 */
	private int getEmptyIndex(){
		int result = -1;
		int pos= 0;
		while(result == -1 && pos < threadCount){
			if(threads[pos] == null){
				result = pos;
			}
			pos++;
		}
		return result;
	}
}
