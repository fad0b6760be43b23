/*
 * Paints an interest rating cell as localized text: 4 great, 3 new, 2 old, 1 no interest.
 */
package com.briteria.adtoonea;

import borland.jbcl.model.ItemPaintSite;
import borland.jbcl.view.TextItemPainter;

import com.briteria.adtoone2.Res;

import java.awt.Graphics;
import java.awt.Rectangle;

public class RucEvaluationPainter extends TextItemPainter {

	public void paint(Object data, Graphics g, Rectangle bounds, int row, ItemPaintSite site) {
		// -1 stands for no value, so null or an unparsable string both paint as "empty".
		int num = -1;
		if (data instanceof Integer) {
			num = ((Integer) data).intValue();
		} else if (data instanceof String) {
			try {
				num = Integer.parseInt((String) data);
			} catch (Exception e) {
			}
		}

		// Any other number, such as 0 or 5, paints the ERROR text; "3" parses to 3 and paints
		// RUC_NEW_INTEREST.
		String str = Res.getLocalizedString("ERROR");
		if (num == 4) {
			str = Res.getLocalizedString("RUC_GREAT_INTEREST");
		} else if (num == 3) {
			str = Res.getLocalizedString("RUC_NEW_INTEREST");
		} else if (num == 2) {
			str = Res.getLocalizedString("RUC_OLD_INTEREST");
		} else if (num == 1) {
			str = Res.getLocalizedString("RUC_NO_INTEREST");
		} else if (num == -1) {
			str = "empty";
		}

		super.paint(str, g, bounds, row, site);
	}
}
