/*
 * Paints a mail type cell as localized text: 0 plain, 1 HTML, 2 mobile, 3 unknown.
 */
package com.briteria.adtoonea;

import borland.jbcl.model.ItemPaintSite;
import borland.jbcl.view.TextItemPainter;

import com.briteria.adtoone2.Res;

import java.awt.Graphics;
import java.awt.Rectangle;

public class RucMailTypePainter extends TextItemPainter {

	public RucMailTypePainter() {
	}

	public void paint(Object data, Graphics g, Rectangle bounds, int row, ItemPaintSite site) {
		// Null, an unparsable string or a stored -1 all end up as -1 and paint as "empty".
		int num = -1;
		if (data instanceof Integer) {
			num = ((Integer) data).intValue();
		} else if (data instanceof String) {
			try {
				num = Integer.parseInt((String) data);
			} catch (Exception e) {
			}
		}

		// Numbers outside -1 to 3, such as 4, paint the ERROR text; "1" parses to 1 and paints
		// MAILTYPE_HTML.
		String str = Res.getLocalizedString("ERROR");
		if (num == 0) {
			str = Res.getLocalizedString("MAILTYPE_PLAIN");
		} else if (num == 1) {
			str = Res.getLocalizedString("MAILTYPE_HTML");
		} else if (num == 2) {
			str = Res.getLocalizedString("MAILTYPE_MOBILE");
		} else if (num == 3) {
			str = Res.getLocalizedString("MAILTYPE_UNKNOWN");
		} else if (num == -1) {
			str = "empty";
		}

		super.paint(str, g, bounds, row, site);
	}
}
