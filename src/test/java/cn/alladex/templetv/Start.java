/*
 * Start.main puts an optional activity name into a system property and runs the nested Tv test
 * through JUnit, which blocks until the session ends. Tv.run starts StubServer, launches that
 * activity or ActivateActivity through Remote, and prints the screen. It then reads one command
 * per line, turns each into a key press, hold, typed text or wait, and prints the screen again.
 * The loop stops once no activity is in the foreground or input ends, and the process exit code
 * follows the JUnit result.
 */
package cn.alladex.templetv;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import android.app.Activity;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;

/**
 * The start command (README): starts the stand-in server and the app under Robolectric at its launcher, or at the
 * activity named as the argument, then reads remote-control lines from standard input and prints the screen after each.
 */
public class Start {

	/**
	 * An argument without a dot is taken as a class in the app package, so "MainActivity" becomes
	 * "cn.alladex.templetv.MainActivity". An empty argument leaves the property unset, and the
	 * default applies.
	 */
	public static void main(String[] args) {
		// a system property, as Robolectric loads this class again in its own class loader
		if (args.length > 0 && !args[0].isEmpty())
			System.setProperty("start.activity", args[0].contains(".") ? args[0] : "cn.alladex.templetv." + args[0]);
		org.junit.runner.Result result = JUnitCore.runClasses(Tv.class);
		for (org.junit.runner.notification.Failure failure : result.getFailures()) System.err.println(failure.getTrace());
		// Exit code 0 only when the test passed; System.exit ends the JVM even if other threads
		// are still running.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Tv {
		@Test
		@SuppressWarnings("unchecked")
		public void run() throws Exception {
			StubServer.start();
			Remote tv = new Remote();
			// A name that resolves to no class throws ClassNotFoundException, which fails the
			// test, so main exits with 1.
			tv.start((Class<? extends Activity>) Class.forName(System.getProperty("start.activity", ActivateActivity.class.getName())));
			// No foreground activity means the started activity already finished, so there is no
			// screen to print.
			if (tv.foreground() != null) print(tv);
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
			// Foreground is tested before reading, so a closed app stops the loop without waiting
			// for another input line.
			for (String line; tv.foreground() != null && (line = in.readLine()) != null; ) {
				// The limit of 2 keeps the rest of the line whole for type: "type om mani" gives
				// ["type", "om mani"]. A blank line trims to "" and splits to [""].
				String[] cmd = line.trim().split("\\s+", 2);
				switch (cmd[0]) {
				case "up": tv.press(KeyEvent.KEYCODE_DPAD_UP); break;
				case "down": tv.press(KeyEvent.KEYCODE_DPAD_DOWN); break;
				case "left": tv.press(KeyEvent.KEYCODE_DPAD_LEFT); break;
				case "right": tv.press(KeyEvent.KEYCODE_DPAD_RIGHT); break;
				case "ok": tv.press(KeyEvent.KEYCODE_DPAD_CENTER); break;
				case "hold": tv.hold(); break;
				case "back": tv.press(KeyEvent.KEYCODE_BACK); break;
				case "menu": tv.press(KeyEvent.KEYCODE_MENU); break;
				case "type": tv.type(cmd.length > 1 ? cmd[1] : ""); break;
				// Seconds may be fractional, as in "wait 0.5".
				case "wait": tv.waitSeconds(Double.parseDouble(cmd[1])); break;
				// continue skips the reprint below, so blank and unknown lines print no screen.
				case "": continue;
				default: System.out.println("? up down left right ok hold back menu, type <text>, wait <seconds>"); continue;
				}
				if (tv.foreground() != null) print(tv);
			}
			System.out.println("== (the app has closed)");
		}

		private static void print(Remote tv) {
			// A header line with the activity's simple name, then each screen text, then any
			// toast. The flush lets a program reading the pipe see the whole screen before it
			// sends the next command.
			System.out.println("== " + tv.foreground().getClass().getSimpleName());
			for (String text : tv.screen()) System.out.println(text);
			String toast = tv.toast();
			if (toast != null) System.out.println("[toast] " + toast);
			System.out.flush();
		}
	}
}
