/*
 * Table that intercepts popup-trigger mouse events and stores the click point in its single menu.
 * It then either passes the menu to a registered consumer or shows the menu itself.
 */
package com.briteria.sol1.swing;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class JTablePopup extends JTable {
	protected JPopupMenuCoordinate popupMenu = new JPopupMenuCoordinate();
	protected JPopupMenuConsumer consumer;
public JTablePopup() {
	super();
	// Makes processMouseEvent run even when no mouse listener is registered.
	enableEvents(AWTEvent.MOUSE_EVENT_MASK);
}
public JTablePopup(TableModel model) {
	this();
	setModel(model);
}
public void setPopupConsumer(JPopupMenuConsumer consumer) {
	this.consumer = consumer;
}

public JPopupMenuCoordinate getPopupMenu() {
	return popupMenu;
}
/**
 * The trigger event never reaches the table's own mouse listeners. All other events go through
 * unchanged.
 */
public void processMouseEvent(MouseEvent e) {
	if (e.isPopupTrigger()) {
		int x = e.getX();
		int y = e.getY();
		
		popupMenu.setPoint(new Point(x, y));
		
		if (consumer != null) {
			consumer.doPopup(popupMenu, e);
		}
		else {
			popupMenu.show(e.getComponent(), x, y);
		}
	}
	else {
		super.processMouseEvent(e);
	}
}
}
