package cn.alladex.templetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {

	@Test
	public void applicationStartsAndMainMenuHasItsAdapter() {
		assertEquals(AppTempleTV.class, RuntimeEnvironment.getApplication().getClass());
		MainActivity main = (MainActivity) tv.start(MainActivity.class);
		ViewPager pager = (ViewPager) main.findViewById(R.id.vpMain);
		assertNotNull(pager.getAdapter());
		assertEquals(2, pager.getAdapter().getCount());
	}
}
