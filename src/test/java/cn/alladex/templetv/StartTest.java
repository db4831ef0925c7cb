package cn.alladex.templetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.alladex.templetv.util.PreferencesUtil;
import stub.StubServer;

public class StartTest extends AppTestBase {

	@Test
	public void applicationStartsAndMainMenuHasItsAdapter() {
		assertEquals(AppTempleTV.class, RuntimeEnvironment.getApplication().getClass());
		MainActivity main = (MainActivity) tv.start(MainActivity.class);
		ViewPager pager = (ViewPager) main.findViewById(R.id.vpMain);
		assertNotNull(pager.getAdapter());
		assertEquals(2, pager.getAdapter().getCount());
	}

	@Test
	public void activationIsRefusedAndTheAppStaysAtTheCheck() {
		ActivateActivity activate = (ActivateActivity) tv.start(ActivateActivity.class);
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		tv.waitFor(() -> tv.toast() != null || false);
		System.out.println("SCREEN " + tv.screen());
		assertEquals(activate, tv.foreground());
		assertFalse(PreferencesUtil.getBoxActivateState(activate));
	}

	@Test
	public void splashShowsDailyWords() {
		tv.start(FirstActivity.class);
		tv.waitFor(() -> tv.screen().contains("慧明法师:"));
		System.out.println("SCREEN " + tv.screen() + " " + StubServer.records("AddRead"));
		tv.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		tv.waitFor(() -> StubServer.records("AddRead").size() >= 2);
		System.out.println("SCREEN " + tv.screen());
		tv.waitSeconds(1);
		System.out.println("SCREEN " + tv.screen() + " " + StubServer.records("AddRead"));
		tv.waitSeconds(5);
		System.out.println("FG " + tv.foreground() + " " + MusicService.currentMusic);
		tv.waitFor(() -> MusicService.currentMusic != null);
		System.out.println("FG " + tv.foreground() + " " + MusicService.currentMusic.Name);
	}

	@Test
	public void menuFocus() {
		tv.start(MainActivity.class);
		ViewPager vp = (ViewPager) tv.foreground().findViewById(R.id.vpMain);
		System.out.println("SCREEN " + tv.screen());
		for (int i = 0; i < 5; i++) {
			tv.press(KeyEvent.KEYCODE_DPAD_RIGHT);
			System.out.println("SCREEN " + tv.screen());
			tv.waitSeconds(1);
			System.out.println("SCREEN " + tv.screen() + vp.getCurrentItem() + " " + vp.getScrollX() + " " + tv.foreground().getWindow().getDecorView().findFocus());
		}
		tv.press(KeyEvent.KEYCODE_DPAD_LEFT);
		System.out.println("SCREEN " + tv.screen());
		tv.press(KeyEvent.KEYCODE_DPAD_LEFT);
		System.out.println("SCREEN " + tv.screen());
	}
}
