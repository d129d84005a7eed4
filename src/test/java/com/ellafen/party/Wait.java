package com.ellafen.party;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Runs the main looper, with the code's postDelayed waits, until background replies have arrived. */
public final class Wait {
	private Wait() {
	}

	public static void until(Callable<Boolean> condition) throws Exception {
		// Gives up after about 10 seconds. The deadline is checked only after a try, so the
		// condition always runs at least once.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Each turn moves the looper clock 1100 ms, past any 1-second postDelayed.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// A real sleep lets background threads deliver their replies.
			Thread.sleep(50);
		}
	}
}
