/*
 * Empties the DNServer preference, then runs Remove invalid address while a polling thread hides
 * each DialogGeneric that is showing and records its message. The test passes only if exactly one
 * message, the localized SetDNSError, was shown. A closer of its own is used instead of
 * WindowAnswer because every dialog must be recorded, not just the first.
 */
package com.briteria.adtoonea;

import static org.junit.Assert.assertEquals;

import com.briteria.adtoone2.PmlProperty;
import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogGeneric;

import java.awt.Window;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

/**
 * RecipientList > Remove invalid address with no DNServer setting.
 */
public class RemoveInvalidAddressMenuTest {
	/** Only the "set DNS" error shows; no check is offered. */
	@Test
	public void withoutDnsServerOnlyTheErrorShows() throws Exception {
		String dnsServer = PmlProperty.get(PmlProperty.PREF_DNSERVER);
		PmlProperty.put(PmlProperty.PREF_DNSERVER, "");
		MainFrameAWT mainFrame = new MainFrameAWT(null);
		// A Vector is synchronized, and both the closer thread (which adds) and the test thread
		// (which reads) use it.
		final List<String> shown = new Vector<String>();
		// Closes each dialog the menu item opens and notes its message.
		Thread closer = new Thread() {
			public void run() {
				while (!isInterrupted()) {
					for (Window window : Window.getWindows()) {
						if (window instanceof DialogGeneric && window.isShowing()) {
							shown.add(((DialogGeneric)window).getMessage());
							window.setVisible(false);
						}
					}
					try {
						Thread.sleep(50);
					}
					catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		try {
			closer.start();
			mainFrame.getAddressTable().menuItemRemoveInvalidAddress_actionPerformed(null);
			assertEquals(Arrays.asList(Res.getLocalizedString("SetDNSError")), shown);
		}
		finally {
			// The interrupt stops the closer either at the loop check or inside sleep; the
			// preference is restored whether or not the test fails.
			closer.interrupt();
			PmlProperty.put(PmlProperty.PREF_DNSERVER, dnsServer);
			mainFrame.getAddressTable().dispose();
			mainFrame.dispose();
		}
	}
}
