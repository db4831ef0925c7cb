package cn.alladex.templetv;

import android.view.KeyEvent;
import org.junit.Test;
import stub.StubServer;

public class BooksScratchTmpTest extends AppTestBase {
	@Test
	public void a() { tv.start(MainActivity.class); }
	@Test
	public void b() throws Exception {
		long t = System.currentTimeMillis();
		StubServer.stop();
		System.out.println("T stop " + (System.currentTimeMillis() - t));
		tv.start(KnowledgeActivity.class);
		System.out.println("T start " + (System.currentTimeMillis() - t));
		tv.waitSeconds(1);
		System.out.println("T wait " + (System.currentTimeMillis() - t));
		tv.press(KeyEvent.KEYCODE_MENU);
		System.out.println("T menu " + (System.currentTimeMillis() - t));
		StubServer.start();
		System.out.println("T restart " + (System.currentTimeMillis() - t));
	}
}
