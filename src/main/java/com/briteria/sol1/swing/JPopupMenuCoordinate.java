/*
 * Popup menu that remembers the point where it was requested, so item handlers can read the click
 * location.
 */
package com.briteria.sol1.swing;

import java.awt.Point;

import javax.swing.JPopupMenu;

public class JPopupMenuCoordinate extends JPopupMenu {
	// Where mouse clicked
	private Point point;
public JPopupMenuCoordinate() {
	super();
}
public Point getPoint() {
	return point;
}
public void setPoint(Point point) {
	this.point = point;
}
}
