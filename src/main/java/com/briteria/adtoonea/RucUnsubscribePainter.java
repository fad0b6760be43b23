/*
 * Paints a subscription cell as localized text: 0 subscribed, 1 unsubscribed.
 */
package com.briteria.adtoonea;

import borland.jbcl.model.ItemPaintSite;
import borland.jbcl.view.TextItemPainter;

import com.briteria.adtoone2.Res;

import java.awt.Graphics;
import java.awt.Rectangle;

public class RucUnsubscribePainter extends TextItemPainter {

	public RucUnsubscribePainter() {}

	public void paint(Object data, Graphics g, Rectangle bounds, int row, ItemPaintSite site) {
		// Unlike the other painters, there is no "empty" case, so null or an unparsable string,
		// left at -1, paints the ERROR text, as does any number other than 0 or 1.
		int num = -1;
		if (data instanceof Integer) {
			num = ((Integer) data).intValue();
		} else if (data instanceof String) {
			try {
				num = Integer.parseInt((String) data);
			} catch (Exception e) {
			}
		}

		String str = Res.getLocalizedString("ERROR");
		if (num == 0) {
			str = Res.getLocalizedString("RUC_SUBSCRIBE");
		} else if (num == 1) {
			str = Res.getLocalizedString("RUC_UNSUBSCRIBE");
		}

		super.paint(str, g, bounds, row, site);
	}
}
