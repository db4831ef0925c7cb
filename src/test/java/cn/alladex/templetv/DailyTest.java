package cn.alladex.templetv;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import org.junit.Test;

public class DailyTest extends AppTestBase {

	@Test
	public void talksPage() {
		android.app.Activity a = tv.start(EverydayListActivity.class);
		android.view.View vp = a.findViewById(R.id.vpEveryday);
		System.out.println("VP " + vp.isFocused() + " " + vp.hasFocus() + " " + vp.isInTouchMode() + " " + vp.isFocusable() + " " + a.getWindow().getDecorView().findFocus() + " " + a.findViewById(R.id.btnPrevious).isFocused());
		tv.waitFor(() -> tv.screen().contains("1/10"));
		System.out.println("SCREEN " + tv.screen());
		System.out.println("FOCUS " + tv.foreground().getCurrentFocus());
		tv.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		System.out.println("SCREEN " + tv.screen());
		tv.waitSeconds(2);
		System.out.println("SCREEN " + tv.screen());
		System.out.println("FOCUS " + tv.foreground().getCurrentFocus());
	}
}
