/*
 * Receives a table's popup trigger together with the menu and the mouse event.
 */
package com.briteria.sol1.swing;

import java.awt.event.MouseEvent;

public interface JPopupMenuConsumer {
void doPopup(JPopupMenuCoordinate popupMenu, MouseEvent mouseEvent);

}
