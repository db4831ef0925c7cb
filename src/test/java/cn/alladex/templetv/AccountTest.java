/*
 * Robolectric tests that drive the app's account screens with remote key presses through tv and
 * check the foreground activity, toasts, stored preferences, user folders and the requests the
 * server records. Each test starts from cleared preferences, after AppTestBase resets the server,
 * the app's static caches and the remote. Sign-in is tested by password, by decoding the on-screen
 * QR code and requesting its page as a phone would, and by the social tiles. The remaining tests
 * cover the user info, binding, upgrade and channel screens and one date format.
 */
package cn.alladex.templetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import cn.alladex.templetv.constant.Constant;
import cn.alladex.templetv.entity.User;
import cn.alladex.templetv.util.DateUtil;
import cn.alladex.templetv.util.FileManager;
import cn.alladex.templetv.util.PreferencesUtil;
import cn.alladex.templetv.util.SerinalCode;
import stub.StubServer;

public class AccountTest extends AppTestBase {

	/**
	 * The account and password of the server's first users row, which a test changes through
	 * rows("users").get(0).
	 */
	private static final String ACCOUNT = "13800138001", PASSWORD = "lianhua108";

	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void freshInstall() {
		// nobody signed in: the app keeps its preferences in static fields
		PreferencesUtil.getPreferences(ctx).edit().clear().commit();
	}

	// ---- DafanLoginActivity: password login

	@Test
	public void phoneLoginStoresTheUserMovesTheFolderAndOpensMain() throws Exception {
		// A file in the signed-out user's folder; after login it must appear under the member's ID
		// folder, 1001.
		File folder = new File(FileManager.FilePath + FileManager.UserFolder);
		folder.mkdirs();
		new File(folder, "note.txt").createNewFile();
		tv.start(LoginActivity.class);
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER); // the phone tile
		assertTrue(tv.foreground() instanceof DafanLoginActivity);
		login(ACCOUNT, PASSWORD);
		// The switch to MainActivity comes after the key press, so the test waits for it instead
		// of checking at once.
		tv.waitFor(() -> tv.foreground() instanceof MainActivity);
		assertEquals("登录成功", tv.toast());
		assertEquals(1001, AppTempleTV.getUser(ctx).getID());
		assertTrue(PreferencesUtil.getUser(ctx).contains("妙音居士"));
		assertTrue(new File(FileManager.FilePath + "1001", "note.txt").exists());
		assertFalse(PreferencesUtil.getBoxActivateState(ctx));
	}

	@Test
	public void wrongPasswordFailsAndTheScreenStaysUsable() {
		tv.start(DafanLoginActivity.class);
		login(ACCOUNT, "wrong");
		// A failed login shows a toast and keeps the screen, and the typed password must appear
		// nowhere on it.
		tv.waitFor(() -> "登录失败".equals(tv.toast()));
		assertTrue(tv.foreground() instanceof DafanLoginActivity);
		assertNull(PreferencesUtil.getUser(ctx));
		assertFalse(tv.screen().contains("wrong"));
		tv.press(KeyEvent.KEYCODE_DPAD_UP); // back to the emptied password field
		tv.type(PASSWORD);
		// Down to the login button and press it; the right password now succeeds, so the failure
		// left the screen usable.
		tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		tv.waitFor(() -> tv.foreground() instanceof MainActivity);
	}

	@Test
	public void aPasswordWithFormCharactersLogsIn() {
		// &, + and % change meaning in form or query encoding; a password containing them must
		// still log in.
		StubServer.rows("users").get(0).addProperty("Password", "lian&hua+108%");
		tv.start(DafanLoginActivity.class);
		login(ACCOUNT, "lian&hua+108%");
		tv.waitFor(() -> tv.foreground() instanceof MainActivity);
	}

	@Test
	public void anEmptyFieldIsRefusedBeforeAnyRequest() {
		tv.start(DafanLoginActivity.class);
		// The empty field is refused in the app itself, so the toast is there without waiting.
		login(ACCOUNT, "");
		assertEquals("登录失败", tv.toast());
		// Half a second gives a request time to arrive before checking that MemberLogin has no
		// records.
		tv.waitSeconds(0.5);
		assertTrue(StubServer.records("MemberLogin").isEmpty());
		assertTrue(tv.foreground() instanceof DafanLoginActivity);
		tv.press(KeyEvent.KEYCODE_BACK); // leaving stops the scan-login poll
	}

	// ---- DafanLoginActivity: scan login

	@Test
	public void scanLoginOpensMainOnceThePhoneLogsTheBoxIn() throws Exception {
		DafanLoginActivity login = (DafanLoginActivity) tv.start(DafanLoginActivity.class);
		// The QR code is the background drawable of ivQm; scan decodes it back to text.
		String qr = scan(((BitmapDrawable) login.findViewById(R.id.ivQm).getBackground()).getBitmap());
		assertEquals("http://wx.vendor.example/downLoad.aspx?type=BoxLogin&mac=" + SerinalCode.getserinalCode(ctx), qr);
		// Requesting the scanned page with the account acts as the phone's sign-in; the TV must
		// then open MainActivity by itself.
		phone(qr, ACCOUNT, PASSWORD);
		tv.waitFor(() -> tv.foreground() instanceof MainActivity);
		assertEquals("登录成功", tv.toast());
		assertEquals("妙音居士", AppTempleTV.getUser(ctx).getNickName());
		assertFalse(PreferencesUtil.getBoxActivateState(ctx));
	}

	@Test
	public void theBackButtonGoesToLoginActivity() {
		tv.start(DafanLoginActivity.class);
		// Three steps down pass the input fields and reach the button row.
		for (int i = 0; i < 3; i++) tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
		tv.press(KeyEvent.KEYCODE_DPAD_RIGHT); // 返回
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.foreground() instanceof LoginActivity);
	}

	// ---- LoginActivity: social sign-in

	@Test
	public void weiboLoginRegistersTheMemberAndOpensMain() {
		tv.start(LoginActivity.class);
		// One step down from the first tile selects the Weibo sign-in.
		tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		tv.waitFor(() -> tv.foreground() instanceof MainActivity);
		User user = AppTempleTV.getUser(ctx);
		// A new member row (the third) is created with Type 2, and its ID is stored in
		// preferences.
		assertEquals(2, user.getType());
		JsonObject member = StubServer.rows("users").get(2);
		assertEquals(member.get("ID").getAsInt(), user.getID());
		assertEquals(2, member.get("Type").getAsInt());
		assertTrue(PreferencesUtil.getUser(ctx).contains("\"ID\":" + user.getID()));
	}

	@Test
	public void aFailedSocialLoginShowsTheTipAndStays() throws Exception {
		tv.start(LoginActivity.class);
		// With the server stopped the QQ request fails; the finally restarts it, so the server
		// runs again even if the wait fails.
		StubServer.stop();
		try {
			tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
			tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
			tv.press(KeyEvent.KEYCODE_DPAD_CENTER); // QQ, with the server unreachable
			tv.waitFor(() -> tv.screen().contains("登录失败"));
		} finally {
			StubServer.start();
		}
		assertTrue(tv.foreground() instanceof LoginActivity);
		assertNull(AppTempleTV.getUser(ctx));
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER); // the buttons work again
		tv.waitFor(() -> tv.foreground() instanceof MainActivity);
		// The same focused tile now succeeds, giving a member of Type 1.
		assertEquals(1, AppTempleTV.getUser(ctx).getType());
	}

	// ---- PersonalSetAcitivty

	@Test
	public void userInfoShowsTheStoredMember() {
		// Stores the member that HttpConnector.login returns, as a login would, before the screen
		// opens.
		PreferencesUtil.setUser(ctx, cn.alladex.templetv.net.HttpConnector.login(ACCOUNT, PASSWORD));
		tv.start(PersonalSetAcitivty.class);
		assertEquals(Arrays.asList("昵称：", "妙音居士", "邮箱：", "miaoyin@mail.example", "注册时间：", "2014-03-15",
				"会员类型：", "高级会员"), tv.screen());
	}

	@Test
	public void userInfoWithNobodyStoredShowsOnlyTheLabels() {
		tv.start(PersonalSetAcitivty.class);
		// With nobody stored only the four labels remain, so empty values add no text.
		assertEquals(Arrays.asList("昵称：", "邮箱：", "注册时间：", "会员类型："), tv.screen());
	}

	// ---- PersonalSetBoundActivity, then MailActivity

	@Test
	public void bindingThroughThePhoneStoresUserAndBoxThenMailShowsIt() throws Exception {
		Activity bound = tv.start(PersonalSetBoundActivity.class);
		// Here the QR code is the ImageView's drawable, not a background.
		String qr = scan(((BitmapDrawable) ((ImageView) bound.findViewById(R.id.imQr)).getDrawable()).getBitmap());
		assertTrue(qr.contains("type=BindUser&mac=" + SerinalCode.getserinalCode(ctx)));
		phone(qr, "13900139002", "qingjing8");
		// On success the bind screen closes itself, leaving no foreground activity.
		tv.waitFor(() -> tv.foreground() == null);
		assertEquals("绑定成功", tv.toast());
		assertEquals(1002, AppTempleTV.getUser(ctx).getID());
		assertFalse(PreferencesUtil.getBoxActivateState(ctx));
		tv.start(MailActivity.class);
		// MailActivity shows only the bound member's email.
		assertEquals(Arrays.asList("qingxin@mail.example"), tv.screen());
	}

	@Test
	public void leavingTheBindScreenWithoutBackStopsItsPoll() throws Exception {
		Activity bound = tv.start(PersonalSetBoundActivity.class);
		String qr = scan(((BitmapDrawable) ((ImageView) bound.findViewById(R.id.imQr)).getDrawable()).getBitmap());
		// Finishing directly, without the back key, must still stop the bind screen's polling.
		bound.finish();
		tv.settle();
		phone(qr, "13900139002", "qingjing8");
		Thread.sleep(6000); // past the poll's next pass
		tv.settle();
		// No stored user shows that nothing acted on the phone's binding after the screen
		// finished.
		assertNull(AppTempleTV.getUser(ctx));
	}

	// ---- PersonalFragment's login times

	@Test
	public void aTimeAtNoonTodayShowsAsNoon() {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// A time from today shows only its hours and minutes.
		assertEquals("12:30", DateUtil.formatTimeShort(today + " 12:30:00"));
	}

	// ---- UpgradeActivity

	@Test
	public void upgradeHasFivePagesAndTheDotFollowsThePage() {
		Activity upgrade = tv.start(UpgradeActivity.class);
		ViewPager pager = (ViewPager) upgrade.findViewById(R.id.vpUpgrade);
		LinearLayout dots = (LinearLayout) upgrade.findViewById(R.id.llPoints);
		// Five pages and five indicator dots, with the first dot selected on the first page.
		assertEquals(5, pager.getAdapter().getCount());
		assertEquals(5, dots.getChildCount());
		assertEquals(0, selectedDot(dots));
		assertEquals(Arrays.asList("*咒语：在线收听与下载，离线循环念诵"), tv.screen());
		// Right turns to the next page, and the selected dot moves with it.
		tv.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(Arrays.asList("*经书：在线下载，阅读进度自动保存"), tv.screen());
		assertEquals(1, selectedDot(dots));
	}

	// ---- ChannelActivity

	@Test
	public void channelPausesTheMusicAndOpensTheLivePage() {
		// setup takes the activity through create, start and resume; the test then checks only
		// what it sent out.
		Robolectric.buildActivity(ChannelActivity.class).setup();
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Exactly one broadcast: a pause request to the music service.
		assertEquals(1, broadcasts.size());
		assertEquals(Constant.ACTION_MUSIC_SERVICE_RECEIVER, broadcasts.get(0).getAction());
		assertEquals(MusicService.REQUEST_PAUSE, broadcasts.get(0).getIntExtra(MusicService.REQUEST, -1));
		// The live page is then opened through an ACTION_VIEW intent.
		Intent live = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, live.getAction());
		assertEquals("http://www.lifetv.org.tw/a_date/live.htm", live.getDataString());
	}

	// ---- helpers

	/** Fills the focused account field and the password below it, then presses the login button. */
	private void login(String account, String password) {
		tv.type(account);
		tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
		tv.type(password);
		tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
		// Down from the password field is expected to land on the login button.
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
	}

	/** What a phone reads from the QR code on the screen. */
	private static String scan(Bitmap qr) throws Exception {
		// Copies the bitmap's ARGB pixels into an int array and decodes them with ZXing's QR
		// reader, the way a phone camera reads the code.
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
	}

	/** The phone opens the scanned page and signs in there with the member's account. */
	private static void phone(String page, String account, String password) throws Exception {
		// Adds the account and password as query parameters to the scanned page and reads the
		// whole reply, so the request completes before the method returns.
		try (InputStream in = new URL(page + "&Account=" + account + "&Password=" + password).openStream()) {
			while (in.read() >= 0) ;
		}
	}

	private static int selectedDot(LinearLayout dots) {
		// The selected dot is the one whose drawable was created from upgrade_point_selected; -1
		// when none is.
		for (int i = 0; i < dots.getChildCount(); i++)
			if (shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.upgrade_point_selected)
				return i;
		return -1;
	}
}
