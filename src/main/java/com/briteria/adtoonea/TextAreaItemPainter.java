/*
 * Paints multi-line text on one line by showing each newline as a slash, so "a\nb" is drawn as
 * "a/b".
 */
package com.briteria.adtoonea;

import borland.jbcl.model.ItemPaintSite;
import borland.jbcl.view.TextItemPainter;

import java.awt.Graphics;
import java.awt.Rectangle;

public class TextAreaItemPainter extends TextItemPainter {

  public void paint(Object data , Graphics g, Rectangle bounds, int flags, ItemPaintSite site) {
    String text = (String)data;
    super.paint(text.replace('\n', '/'), g, bounds, flags, site);
  }
}
