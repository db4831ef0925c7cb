/*
 * Robolectric tests that drive the calendar, notification, master temple, phone app, day article
 * and master subscription screens the way a remote would, against the stub server. Each test
 * starts a screen through the inherited tv helper, moves focus with DPAD keys and checks texts,
 * text colors, pager positions, list counts, toasts and the URLs the web view loaded. The helpers
 * at the end find grid cells, pager pages and subscribe buttons in the view tree, and check a
 * month grid against java.util.Calendar. The @Before step turns touch mode off before each test,
 * so focus moves as it does on a TV. Tests that stop the stub server or swap in broken replies
 * restore it in finally blocks, so later steps and later tests see a working server.
 */
package cn.alladex.templetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import cn.alladex.templetv.entity.MyCalendar;
import stub.StubServer;

public class MoreTest extends AppTestBase {

	/** A TV has no touch screen: its remote keeps the window out of touch mode, as the view root does on a key. */
	@Before
	public void leaveTouchMode() {
		// In touch mode, requestFocus fails on views that are not focusable in touch mode, and the
		// key-driven steps below depend on those calls.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
	}

	// ---- J17 calendar ----

	@Test
	public void calendarOpensOnTodayAndPagesMonths() {
		CalendarActivity a = (CalendarActivity) tv.start(CalendarActivity.class);
		Calendar now = Calendar.getInstance();
		// Calendar.MONTH counts from 0, hence the +1: month index 2 is shown as "-3", with no zero
		// padding.
		assertEquals(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1), text(a, R.id.tvCalSelectedDayText));
		GridView grid = (GridView) a.findViewById(R.id.tlCalendarCenterGrid);
		// Passing true picks the cell not painted gray, so a same-numbered day from a neighbouring
		// month is never matched.
		View today = cell(grid, now.get(Calendar.DAY_OF_MONTH), true);
		// 0xffffffff is opaque white in ARGB, which marks today apart from the gray cells of other
		// months.
		assertEquals(0xffffffff, ((TextView) today.findViewById(R.id.tvCalItemDay)).getCurrentTextColor());
		assertMonth(grid, now.get(Calendar.YEAR), now.get(Calendar.MONTH));

		View previous = a.findViewById(R.id.btCalPrevMonth);
		// The grid has at most six rows, so seven up presses are enough to leave it; the bound
		// stops the loop if focus never reaches the button, and the later asserts then fail.
		for (int i = 0; i < 7 && !previous.isFocused(); i++) tv.press(KeyEvent.KEYCODE_DPAD_UP); // up out of the grid
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		// Calendar.add rolls the year as well, so from month index 0 the expected header becomes
		// the previous year with month 12.
		now.add(Calendar.MONTH, -1);
		assertEquals(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1), text(a, R.id.tvCalSelectedDayText));
		assertMonth(grid, now.get(Calendar.YEAR), now.get(Calendar.MONTH));

		tv.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		tv.press(KeyEvent.KEYCODE_DPAD_RIGHT); // over the label to the next-month button
		assertTrue(a.findViewById(R.id.btCalNextMonth).isFocused());
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		// Two presses of next-month, starting from one month back, land one month past the start,
		// hence +2.
		now.add(Calendar.MONTH, 2);
		assertEquals(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1), text(a, R.id.tvCalSelectedDayText));
		assertMonth(grid, now.get(Calendar.YEAR), now.get(Calendar.MONTH));
	}

	@Test
	public void calendarPickerGoesToFebruaryAndToAMonthStartingOnSaturday() {
		CalendarActivity a = (CalendarActivity) tv.start(CalendarActivity.class);
		GridView grid = (GridView) a.findViewById(R.id.tlCalendarCenterGrid);
		pick(a, 2026, Calendar.FEBRUARY, 1);
		assertEquals("2026-2", text(a, R.id.tvCalSelectedDayText));
		// A 28-day February that starts on a Sunday needs no cells from other months: 4 rows of 7.
		assertEquals(28, grid.getCount()); // 1 February 2026 is a Sunday: four whole weeks
		assertEquals("除夕", lunar(cell(grid, 16, true)));
		assertEquals("春节", lunar(cell(grid, 17, true)));
		assertMonth(grid, 2026, Calendar.FEBRUARY);

		pick(a, 2026, Calendar.AUGUST, 1);
		assertEquals("2026-8", text(a, R.id.tvCalSelectedDayText));
		// The first row starts on Sunday the 26th: July days 26 to 31 fill positions 0 to 5, so
		// position 6 is the 1st.
		assertEquals(42, grid.getCount()); // six days of July, then 31 days, then 5 of September
		assertEquals("26", ((TextView) grid.getChildAt(0).findViewById(R.id.tvCalItemDay)).getText().toString());
		assertEquals("1", ((TextView) grid.getChildAt(6).findViewById(R.id.tvCalItemDay)).getText().toString());
		assertMonth(grid, 2026, Calendar.AUGUST);

		// Passing true keeps the 25th from matching a cell of the neighbouring month.
		pick(a, 2025, Calendar.JULY, 1); // a leap month begins on 25 July 2025
		assertEquals("闰六月", lunar(cell(grid, 25, true)));
		assertMonth(grid, 2025, Calendar.JULY);

		pick(a, 2027, Calendar.FEBRUARY, 1); // the new moon of 6 February 2027 is at 23:56 Beijing time
		assertEquals("除夕", lunar(cell(grid, 5, true)));
		assertEquals("春节", lunar(cell(grid, 6, true)));
		assertEquals("元宵节", lunar(cell(grid, 20, true)));
		pick(a, 2030, Calendar.FEBRUARY, 1);
		assertEquals("春节", lunar(cell(grid, 3, true)));
		pick(a, 1987, Calendar.JULY, 1);
		assertEquals("闰六月", lunar(cell(grid, 26, true)));
	}

	@Test
	public void calendarSelectionShowsTheDaysLunarDetail() {
		CalendarActivity a = (CalendarActivity) tv.start(CalendarActivity.class);
		GridView grid = (GridView) a.findViewById(R.id.tlCalendarCenterGrid);
		TextView detail = (TextView) a.findViewById(R.id.tvCalDetailSelectedDayDetailText);
		pick(a, 2026, Calendar.FEBRUARY, 2);
		// The picker leaves focus on the month label, and the detail stays hidden for a day that
		// has nothing to tell.
		assertEquals(View.GONE, detail.getVisibility()); // 腊月十五: nothing to tell
		tv.press(KeyEvent.KEYCODE_DPAD_DOWN); // back into the grid
		assertTrue(grid.hasFocus());
		// The month starts on a Sunday, so day 17 is at position 16: row 16 / 7 = 2, column 16 % 7
		// = 2.
		int target = 16; // 17 February 2026, row 2, column 2
		// The selection first moves to the target row, then to the target column, each bounded by
		// six presses so a stuck selection ends the loop and the assertEquals below reports it.
		for (int i = 0; i < 6 && grid.getSelectedItemPosition() / 7 != target / 7; i++)
			tv.press(grid.getSelectedItemPosition() / 7 < target / 7 ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_UP);
		for (int i = 0; i < 6 && grid.getSelectedItemPosition() != target; i++)
			tv.press(grid.getSelectedItemPosition() < target ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(target, grid.getSelectedItemPosition());
		assertEquals(View.VISIBLE, detail.getVisibility());
		assertEquals("农历正月初一 春节 弥勒菩萨圣诞", detail.getText().toString());
		// Moving one day to the right hides the detail again.
		tv.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(View.GONE, detail.getVisibility());
	}

	// ---- J18 notifications ----

	@Test
	public void notificationsListTheFirstPageAndShowTheNewest() {
		Activity a = tv.start(NotificationActivity.class);
		ListView list = (ListView) a.findViewById(R.id.ncList);
		// getCount includes the footer row, so five notices give 6.
		tv.waitFor(() -> list.getCount() == 6); // five notices and the footer
		assertEquals("腊八施粥活动通知", ((TextView) list.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
		assertShown(a, "腊八施粥活动通知", "2026-12-15", 312);
		// the rows' images arrive (498x249, shown 249 wide); the notice with none keeps the 498x300 placeholder
		tv.waitFor(() -> rowImageHeight(list, 0) == 124 && rowImageHeight(list, 1) == 124);
		// The half second gives a late image for row 2 time to arrive, so the 150 check sees the
		// placeholder kept rather than not yet replaced.
		tv.waitSeconds(0.5);
		assertEquals(150, rowImageHeight(list, 2));

		// Two rows down from the first notice, then OK opens that notice in the content pane.
		tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
		tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertShown(a, "佛学讲座：心经要义", "2026-12-10", 310);
	}

	@Test
	public void notificationsLoadMoreUntilPastTheEndAndStillAnswer() {
		Activity a = tv.start(NotificationActivity.class);
		ListView list = (ListView) a.findViewById(R.id.ncList);
		tv.waitFor(() -> list.getCount() == 6);
		loadMore(list);
		// The second page adds five notices: 10 plus the footer.
		tv.waitFor(() -> list.getCount() == 11);
		assertEquals("念佛共修", title(list, 8));
		loadMore(list);
		// The third page adds only two notices, 12 plus the footer, which the test takes as the
		// last page.
		tv.waitFor(() -> list.getCount() == 13);
		assertEquals("冬季禅修营报名开始", title(list, 11));
		loadMore(list); // past the last page
		// The test takes an item click listener set again as the sign that the load request has
		// returned; the count then stays at 13.
		tv.waitFor(() -> list.getOnItemClickListener() != null);
		assertEquals(13, list.getCount());

		// Up from the footer selects the last notice, position 11.
		tv.press(KeyEvent.KEYCODE_DPAD_UP);
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertShown(a, "冬季禅修营报名开始", "2026-11-02", 301);
		loadMore(list); // and again: nothing breaks
		tv.waitFor(() -> list.getOnItemClickListener() != null);
		assertEquals(13, list.getCount());
	}

	@Test
	public void notificationsSurviveTheServerBeingDownOrBroken() throws Exception {
		// With the server stopped the first load fails; the finally block restarts it even when an
		// assert fails.
		StubServer.stop();
		Activity a;
		ListView list;
		try {
			a = tv.start(NotificationActivity.class);
			list = (ListView) a.findViewById(R.id.ncList);
			tv.waitFor(() -> list.getCount() == 1); // the footer alone, to try again
			// Nothing loaded, so no content fragment has been added.
			assertNull(a.getFragmentManager().findFragmentByTag("llContent"));
		} finally {
			StubServer.start();
		}
		// brokenReplies returns a Runnable that undoes the swap, run in the finally block below.
		Runnable restore = brokenReplies("ActivityNewsWithEmptyContent"); // a reply that is no list: still the footer
		try {
			loadMore(list);
			tv.waitFor(() -> list.getOnItemClickListener() != null);
			assertEquals(1, list.getCount());
		} finally {
			restore.run();
		}
		// With normal replies back, OK on the footer retries and loads the first page.
		loadMore(list);
		tv.waitFor(() -> list.getCount() == 6);
		assertShown(a, "腊八施粥活动通知", "2026-12-15", 312);
	}

	// ---- J19 master temples ----

	@Test
	public void templesPageWithTheirFieldsAndCounter() {
		MasterTempleActivity a = (MasterTempleActivity) tv.start(MasterTempleActivity.class);
		ViewPager pager = (ViewPager) a.findViewById(R.id.vpMasterTemple);
		// The pager gets its adapter only once the data is in, so the checks below wait for it.
		tv.waitFor(() -> pager.getAdapter() != null);
		// The counter shows the current page plus one over the page count.
		assertEquals("1/3", text(a, R.id.tvPageNum));
		View page = page(pager);
		// The master's name fills both the name and the title field.
		assertEquals(Arrays.asList("慧明法师", "慧明法师", "普济寺住持", "弘法三十余年", "著有《心经浅说》"),
				texts(page, R.id.tvMasterName, R.id.tvTitle, R.id.tvContent1, R.id.tvContent2, R.id.tvContent3));
		tv.waitFor(() -> ((ImageView) page.findViewById(R.id.ivMaster)).getDrawable() != null
				&& ((ImageView) page.findViewById(R.id.ivImg1)).getDrawable() != null
				&& ((ImageView) page.findViewById(R.id.ivImg2)).getDrawable() != null
				&& ((ImageView) page.findViewById(R.id.ivImg3)).getDrawable() != null);

		tv.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals("2/3", text(a, R.id.tvPageNum));
		assertEquals("觉远法师", ((TextView) page(pager).findViewById(R.id.tvMasterName)).getText().toString());
		tv.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		// Two right presses from page 2 still show 3/3: a press on the last page does not move on
		// or wrap.
		tv.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals("3/3", text(a, R.id.tvPageNum));
		assertEquals("妙音法师", ((TextView) page(pager).findViewById(R.id.tvMasterName)).getText().toString());
		tv.press(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals("2/3", text(a, R.id.tvPageNum));
	}

	// ---- J20 phone app ----

	@Test
	public void phoneAppScreenShowsItsCodeAndText() {
		Activity a = tv.start(DownloadAppActivity.class);
		assertTrue(tv.screen().contains(a.getString(R.string.download_app)));
		ImageView qr = (ImageView) a.findViewById(R.id.ivQRCode);
		assertTrue(qr.isShown());
		assertNotNull(qr.getDrawable());
	}

	// ---- the day article and the master subscriptions (started with their extras) ----

	@Test
	public void calendarDetailPagesTheArticle() {
		StringBuilder content = new StringBuilder();
		// Sixty paragraphs make the article run past two pages; the newlines are escaped as \n so
		// the JSON string literal stays valid.
		for (int i = 1; i <= 60; i++) content.append("第").append(i).append("段：腊八之日，佛陀成道，众生同沾法喜。\n");
		MyCalendar day = MyCalendar.getEcalendar("[{\"ID\":8,\"Title\":\"腊八节\",\"Explain\":\"\",\"Content\":\"" + content.toString().replace("\n", "\\n")
				+ "\",\"CalendarImg\":\"calendar1.png\",\"Date\":\"2026-12-26\",\"Count\":3,\"AppID\":15}]");
		Activity a = tv.start(CalendarDetailActivity.bindDayInfo(new Intent(RuntimeEnvironment.getApplication(), CalendarDetailActivity.class), day));
		assertEquals("腊八节", text(a, R.id.tv_calendetail_title));
		String first = text(a, R.id.tv_calendetail_page);
		// substring(2) takes the page count after "1/", whatever its number of digits.
		assertTrue(first, first.matches("1/\\d+"));
		int max = Integer.parseInt(first.substring(2));
		assertTrue(first, max > 2);
		// The first page shows the image beside body3; later pages hide the image and use body1.
		assertTrue(text(a, R.id.tv_calendetail_body3).startsWith("第1段"));
		ImageView image = (ImageView) a.findViewById(R.id.iv_calendetail);
		assertTrue(image.isShown());
		tv.waitFor(() -> image.getDrawable() instanceof BitmapDrawable);

		tv.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals("2/" + max, text(a, R.id.tv_calendetail_page));
		assertFalse(image.isShown());
		assertTrue(a.findViewById(R.id.tv_calendetail_body1).isShown());
		tv.press(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals("1/" + max, text(a, R.id.tv_calendetail_page));
		tv.toast();
		// Left on the first page stays there and tells so with a toast.
		tv.press(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(a.getString(R.string.knowledge_first_page), tv.toast());
		assertEquals("1/" + max, text(a, R.id.tv_calendetail_page));
	}

	@Test
	public void calendarDetailWithoutADayLeaves() {
		// A day parsed from "empty" makes the screen close at once: tv.start returns null and an
		// error toast is shown.
		assertNull(tv.start(CalendarDetailActivity.bindDayInfo(new Intent(RuntimeEnvironment.getApplication(), CalendarDetailActivity.class),
				MyCalendar.getEcalendar("empty"))));
		assertEquals("发生错误", tv.toast());
	}

	@Test
	public void masterSubscriptionsAreKeptForTheUser() {
		Activity a = tv.start(MasterSubscribeActivity.class);
		// Four visible subscribe buttons, one per master, mean the list has loaded.
		tv.waitFor(() -> subscribeButtons(tv.foreground()).size() == 4); // every master, TV or not
		assertFalse(tv.screen().contains(a.getString(R.string.dialog_content))); // the loading dialog is gone
		List<TextView> buttons = subscribeButtons(a);
		// The button's parent row holds the master's name, so this checks the order of the rows.
		assertEquals("德清法师", ((TextView) ((View) buttons.get(3).getParent()).findViewById(R.id.tvName)).getText().toString());
		buttons.get(0).requestFocus();
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(a.getString(R.string.master_subscribe_add_tips), tv.toast());
		tv.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTrue(buttons.get(1).isFocused());
		tv.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		// Right again reaches the third button, and OK subscribes to that master too.
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		tv.press(KeyEvent.KEYCODE_BACK);
		assertNull(tv.foreground());

		a = tv.start(MasterSubscribeActivity.class);
		tv.waitFor(() -> subscribeButtons(tv.foreground()).size() == 4);
		buttons = subscribeButtons(a);
		String cancel = a.getString(R.string.master_subscribe_cancel), add = a.getString(R.string.master_subscribe_add);
		// The reopened screen shows the first and third masters as subscribed, kept from the visit
		// before.
		assertEquals(Arrays.asList(cancel, add, cancel, add), texts(buttons));
		buttons.get(2).requestFocus();
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(a.getString(R.string.master_subscribe_cancel_tips), tv.toast());
		// Cancelling the third leaves only the first subscribed.
		assertEquals(Arrays.asList(cancel, add, add, add), texts(buttons));

		// Up from a button moves to that master's photo, and OK opens the notices titled with his
		// name.
		tv.press(KeyEvent.KEYCODE_DPAD_UP); // the master's photo: his notices
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.foreground() instanceof NotificationActivity);
		assertEquals("妙音法师", text(tv.foreground(), R.id.tvTitle));
	}

	// ---- helpers ----

	/** Whole weeks from Sunday; each cell shows its day, gray outside the month. */
	private void assertMonth(GridView grid, int year, int month) {
		// Whole weeks only, and every item must be laid out as a child, because the loop below
		// reads cells by child index.
		assertEquals(0, grid.getCount() % 7);
		assertEquals(grid.getCount(), grid.getChildCount());
		Calendar day = Calendar.getInstance();
		day.clear();
		day.set(year, month, 1);
		// DAY_OF_WEEK is 1 on Sunday, so this steps back DAY_OF_WEEK - 1 days to the Sunday that
		// starts the grid: a month starting on a Saturday (7) steps back 6 days.
		day.add(Calendar.DATE, 1 - day.get(Calendar.DAY_OF_WEEK));
		for (int i = 0; i < grid.getChildCount(); i++, day.add(Calendar.DATE, 1)) {
			View cell = grid.getChildAt(i);
			assertEquals("" + day.get(Calendar.DAY_OF_MONTH), ((TextView) cell.findViewById(R.id.tvCalItemDay)).getText().toString());
			boolean other = day.get(Calendar.MONTH) != month;
			// Gray exactly when the cell's day falls outside the month.
			assertEquals(other, ((TextView) cell.findViewById(R.id.tvCalItemDay)).getCurrentTextColor() == grid.getResources().getColor(R.color.gray));
		}
	}

	/** The cell of that day of the shown month (or of a neighbouring one). */
	private static View cell(GridView grid, int dayOfMonth, boolean ofThisMonth) {
		for (int i = 0; i < grid.getChildCount(); i++) {
			View cell = grid.getChildAt(i);
			TextView day = (TextView) cell.findViewById(R.id.tvCalItemDay);
			boolean gray = day.getCurrentTextColor() == grid.getResources().getColor(R.color.gray);
			// With ofThisMonth true only a non-gray cell matches, with false only a gray one; no
			// match throws an AssertionError naming the day.
			if (day.getText().toString().equals("" + dayOfMonth) && gray != ofThisMonth) return cell;
		}
		throw new AssertionError("no cell for " + dayOfMonth);
	}

	private static String lunar(View cell) {
		return ((TextView) cell.findViewById(R.id.tvCalItemDayDescription)).getText().toString();
	}

	/** Opens the date picker from the month label and sets a date in it. */
	private void pick(CalendarActivity a, int year, int month, int day) {
		a.findViewById(R.id.tvCalSelectedDayText).requestFocus();
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		// OK on the month label is expected to have opened a date picker, the latest dialog shown.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertTrue(picker.isShowing());
		// The month is 0-based, as in the Calendar constants the tests pass.
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// settle lets the screen redraw the grid for the new month before the caller's asserts.
		tv.settle();
	}

	private static String title(ListView list, int position) {
		// Positions before the footer are notices, so the cast holds for any notice position.
		return ((cn.alladex.templetv.entity.Notification) list.getItemAtPosition(position)).getTitle();
	}

	private static int rowImageHeight(ListView list, int row) {
		return list.getChildAt(row).findViewById(R.id.ivTitleImage).getLayoutParams().height;
	}

	/** Moves the list's selection to the footer and presses OK on it. */
	private void loadMore(ListView list) {
		list.requestFocus();
		// At most 20 presses; if the footer is not reached, the assert below fails.
		for (int i = 0; i < 20 && list.getSelectedItemPosition() < list.getCount() - 1; i++) tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(list.getCount() - 1, list.getSelectedItemPosition());
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
	}

	/** The content pane shows the notice and loads its page. */
	private void assertShown(Activity a, String title, String date, int id) {
		assertEquals(title, text(a, R.id.tvAsk));
		assertEquals(date, text(a, R.id.tvDate));
		// The notice's ID is appended to a fixed page address with a fixed query.
		assertEquals("http://notice.example/hdtz.aspx?&Type=AndroidTV&ID=" + id,
				shadowOf((WebView) a.findViewById(R.id.wbContent)).getLastLoadedUrl());
	}

	private static View page(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// The pager keeps neighbouring pages as children too; the one shown is the one whose
			// left edge equals the current scroll offset.
			if (page.getLeft() == pager.getScrollX()) return page;
		}
		throw new AssertionError("no page in view");
	}

	private static List<TextView> subscribeButtons(Activity a) {
		List<TextView> out = new java.util.ArrayList<>();
		collect(a.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View v, List<TextView> out) {
		// Only buttons that are visible and sit in a visible row count; the depth-first walk
		// returns them in view-tree order, which the tests use as master order.
		if (v.getId() == R.id.tvSubscribe && v.getVisibility() == View.VISIBLE && ((View) v.getParent()).getVisibility() == View.VISIBLE)
			out.add((TextView) v);
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
	}

	private static List<String> texts(View parent, int... ids) {
		List<String> out = new java.util.ArrayList<>();
		for (int id : ids) out.add(((TextView) parent.findViewById(id)).getText().toString());
		return out;
	}

	private static List<String> texts(List<TextView> views) {
		List<String> out = new java.util.ArrayList<>();
		for (TextView v : views) out.add(v.getText().toString());
		return out;
	}
}
