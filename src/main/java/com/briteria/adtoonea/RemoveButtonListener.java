/*
 * Removes the selected entry from a TypeListChooser's list when its remove button is clicked.
 */
package com.briteria.adtoonea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveButtonListener implements ActionListener {

	final PanelPrefHTML.TypeListChooser chooser;
	public void actionPerformed(ActionEvent e) {
	int idx = chooser.list.getSelectedIndex();
	if (idx != -1) {
	  chooser.list.remove(idx);
	  // Refreshes the buttons here, because removing an item in code fires no item event that
	  // would do it.
	  chooser.updateMenuEnabled();
	}
  }


		RemoveButtonListener(PanelPrefHTML.TypeListChooser pane) {
			this.chooser = pane;
		}

}
