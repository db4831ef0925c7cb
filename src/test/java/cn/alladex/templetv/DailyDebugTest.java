package cn.alladex.templetv;

import android.view.KeyEvent;
import org.junit.Test;

public class DailyDebugTest extends AppTestBase {
	@Test
	public void focus() {
		android.app.Activity a = tv.start(EverydayListActivity.class);
		tv.waitFor(() -> tv.screen().contains("1/10"));
		tv.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		android.view.View d = a.getWindow().getDecorView();
		android.graphics.Canvas c = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(d.getWidth(), d.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 10; i++) { d.draw(c); tv.waitSeconds(0.1); }
		System.out.println("SCREEN " + tv.screen() + a.findViewById(R.id.vpEveryday).getScrollX());
	}
}
