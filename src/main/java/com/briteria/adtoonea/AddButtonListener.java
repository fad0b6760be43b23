/*
 * Adds the trimmed, lower-cased pattern text of a TypeListChooser to its list when its add button
 * is clicked.
 */
package com.briteria.adtoonea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddButtonListener implements ActionListener {

	final PanelPrefHTML.TypeListChooser chooser;
	public void actionPerformed(ActionEvent e) {
     String entry = chooser.patternField.getText().trim();
     entry = entry.toLowerCase();
	    // Added only when checkPattern rejects it (a dot plus more text, like ".png") and the list
	    // does not already hold it.
	    if (!chooser.checkPattern(entry) && !chooser.contains(chooser.list.getItems(), entry)) {
	        chooser.list.addItem(entry);
	      }
	  }
	AddButtonListener(PanelPrefHTML.TypeListChooser pane) {
		this.chooser = pane;
	}

}
