package cn.alladex.templetv;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * The TV's clock, for the tests and the start command (robolectric.properties): Robolectric's SystemClock.sleep moves
 * the whole device's clock, so a background thread that sleeps (the HTTP library between retries when the server is
 * down) would fire the main thread's timers early. On the TV that thread just waits: here it waits in real time.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class TvSystemClock extends ShadowPausedSystemClock {

	@Implementation
	protected static void sleep(long millis) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			ShadowPausedSystemClock.sleep(millis);
			return;
		}
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
