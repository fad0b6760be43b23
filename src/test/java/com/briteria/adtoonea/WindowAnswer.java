package com.briteria.adtoonea;

import com.briteria.sol1.awt.DialogConfirm;

import java.awt.Window;
import java.util.function.Consumer;
import java.util.function.Predicate;

/** Answers the next window a test's call opens, as a user would, from a thread of its own. */
class WindowAnswer {
	/** Waits up to 10 s for a window that matches, then gives it to answer once. */
	static void next(final Predicate<Window> match, final Consumer<Window> answer) {
		Thread t = new Thread() {
			public void run() {
				// 200 tries × 50 ms = 10 s; if nothing matches, the thread ends quietly and the
				// test's call stays blocked.
				for (int i = 0; i < 200; i++) {
					for (Window w : Window.getWindows()) {
						if (match.test(w)) {
							// The answer runs on this thread, not on the event thread.
							answer.accept(w);
							return;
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
		// A daemon, so a thread still waiting does not keep the JVM alive after the tests.
		t.setDaemon(true);
		t.start();
	}

	/** Answers the next window of the given kind with OK, as a user would; one without OK is closed. */
	static void ok(final Class<?> kind) {
		next(w -> kind.isInstance(w) && w.isVisible(), w -> {
			if (w instanceof DialogConfirm)
				((DialogConfirm) w).okButton_actionPerformed(null);
			else
				w.setVisible(false);
		});
	}
}
