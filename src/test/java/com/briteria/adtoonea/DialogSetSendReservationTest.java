package com.briteria.adtoonea;

import static org.junit.Assert.assertFalse;

import com.briteria.adtoone2.PmlProperty;

import java.awt.Frame;

import org.junit.Test;

/** The send-reservation dialog as SenderThread.waitForSendReservation opens and disposes it. */
public class DialogSetSendReservationTest {
	/**
	 * Finds the clock by its stack: true while any live thread is inside
	 * PanelSetSendReservation.run.
	 */
	private static boolean clockRuns() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
			for (StackTraceElement e : stack)
				if (e.getClassName().equals(PanelSetSendReservation.class.getName()) && e.getMethodName().equals("run"))
					return true;
		return false;
	}

	/** Disposing the dialog ends the clock thread of its panel. */
	@Test
	public void disposeStopsTheClock() throws Exception {
		// The result is unused; the call only makes the preferences load before the dialog is
		// built.
		PmlProperty.get(PmlProperty.PREF_LOCALE);
		Frame owner = new Frame();
		DialogSetSendReservation dialog = new DialogSetSendReservation(owner, false);
		dialog.dispose();
		owner.dispose();
		// Gives the clock thread time to end before the stacks are checked.
		Thread.sleep(1500);

		assertFalse(clockRuns());
	}
}
