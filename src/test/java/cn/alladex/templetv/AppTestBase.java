package cn.alladex.templetv;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.app.Activity;

import android.os.Environment;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.alladex.templetv.util.FileManager;
import cn.alladex.templetv.util.PreferencesUtil;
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

	/** The app's process-wide caches start empty, as in a new process (Robolectric keeps static fields between tests). */
	@Before
	public void resetApp() throws Exception {
		Field preferences = PreferencesUtil.class.getDeclaredField("preferences");
		preferences.setAccessible(true);
		preferences.set(null, null);
		AppTempleTV.setUser(null);
		FileManager.FilePath = Environment.getExternalStorageDirectory().getPath() + "/TempleTV/";
		FileManager.deleteFile(new File(FileManager.FilePath));
		FileManager.UserFolder = "0";
	}

	/** The stand-in server answers appt with an error page instead of its data, as a broken server does, until run. */
	@SuppressWarnings("unchecked")
	protected static Runnable brokenReplies(String appt) throws ReflectiveOperationException {
		Field apis = StubServer.class.getDeclaredField("APIS");
		apis.setAccessible(true);
		StubServer.Api api = ((java.util.Map<String, StubServer.Api>) apis.get(null)).get(appt);
		StubServer.api(appt, p -> "<html><body>服务器维护中</body></html>");
		return () -> StubServer.api(appt, api);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static List<String> sorted(List<String> list) {
		List<String> out = new ArrayList<>(list);
		Collections.sort(out);
		return out;
	}
}
