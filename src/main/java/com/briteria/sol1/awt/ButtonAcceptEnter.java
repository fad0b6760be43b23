/*
 * AWT button that listens to its own key events, so pressing Enter while it has focus fires its
 * action listeners just as a click would.
 */
package com.briteria.sol1.awt;

import java.awt.Button;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class ButtonAcceptEnter extends Button implements KeyListener{
	public ButtonAcceptEnter(){
		this("");
	}
	public ButtonAcceptEnter(String name){
		super(name);
		addKeyListener(this);
	}
    public void keyPressed(KeyEvent e) {	
			// Dispatching through the component delivers the event to the registered action
			// listeners, carrying the button's current action command.
			if(e.getKeyCode() == KeyEvent.VK_ENTER ){		
				this.dispatchEvent(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,this.getActionCommand()));	
			}

    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }
}
