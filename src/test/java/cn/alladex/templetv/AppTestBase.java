package cn.alladex.templetv;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;

/** The tests' start: the stand-in server runs in-process with fresh data, and a remote drives the app. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected Remote tv;

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Before
	public void resetServer() {
		StubServer.reset();
		tv = new Remote();
	}
}
