/*
 * Debug window holding one text area; it is shown as soon as it is constructed, print appends raw
 * text and println also appends the platform line separator.
 */
package com.briteria.sol1.awt;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.event.WindowEvent;

class DebugFrame extends Frame{
	private TextArea textArea;

	DebugFrame(String title){
		super(title);
		setLayout(new BorderLayout());
		setSize(400,300);
		setVisible(true);
		textArea = new TextArea();
		add(textArea,"Center");
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		validate();
	}

	public void dispose(){
		super.dispose();
	}
	protected void processWindowEvent(WindowEvent e){
		// Closing a frame that has no parent container hides and disposes it before the event goes
		// on to normal handling.
		if( e.getID() == WindowEvent.WINDOW_CLOSING && this.getParent() == null){
				setVisible(false);
				dispose();
		}
		super.processWindowEvent(e);
	}
	void print(String message){
			textArea.append(message);
	}
	void println(String message){
			textArea.append(message  + System.getProperty("line.separator"));
	}
}
