/*
 * Shows a month calendar in a GridView with a line of detail text for the selected day. initData
 * fills the shared data list with whole weeks, padding the month with greyed days from the months
 * on either side, and CalendarAdapter turns each Day into a cell. The previous and next buttons
 * shift currentYear and currentMonth and rebuild the grid. Tapping the header opens a date picker
 * that does the same and then shows that day's detail. Moving the grid selection restyles cells
 * through updateCurrentView and fills the detail text from CalendarUtil. goToday must run first
 * because it creates the shared calendar and today, which initData, updateCurrentDay and getView
 * all read.
 */
package cn.alladex.templetv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.alladex.templetv.util.CalendarUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The activity is its own listener for clicks, grid selection and grid focus; onClick dispatches
 * on the view id.
 */
public class CalendarActivity extends Activity implements
        View.OnClickListener, AdapterView.OnItemSelectedListener, View.OnFocusChangeListener {

    /**
     * Created in goToday and reused by initData for month lengths and the first weekday, and by
     * updateCurrentDay; it stays null until goToday runs.
     */
    private Calendar calendar;
    /**
     * Months are 0-based (0 to 11), as in Calendar.MONTH; goPreviousMonth and goNextMonth keep
     * them in that range by carrying into the year.
     */
    private int currentYear, currentMonth;
    /**
     * One-shot flag: goToday sets it, and the next initData consumes and clears it after focusing
     * the grid on today's cell.
     */
    boolean isNeed2FocuseToday = false;

    // Tools
    private CalendarUtil calendarUtil;

    //Views
    private TextView tvCalSelectedDayText, tvCalDetailSelectedDayDetailText;
    private ImageButton btCalPrevMonth, btCalNextMonth;
    private GridView gridView;
    private View currentView = null;

    //Disp Data
    private List<Day> data;

    // 本月第一天之前需要补上的上月天数
    private int week;

    /**
     * Built in init; the date picker hands it a year and a 0-based month, which can be used
     * directly as currentYear and currentMonth.
     */
    private DatePickerDialog.OnDateSetListener datePickerDialogListener;

    /**
     * Set only by goToday, which runs once from init; getView and updateCurrentView compare each
     * cell's date with it to draw the highlighted background.
     */
    private Day today;

    private CalendarAdapter calendarAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar_activity);
        findViews();
        // init needs the views from findViews, because it attaches listeners and calls goToday,
        // which fills the grid and the header.
        init();
        setListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume so the analytics session covers exactly the time the
        // activity is in the foreground.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    private void findViews() {
        btCalPrevMonth = (ImageButton) findViewById(R.id.btCalPrevMonth);
        btCalNextMonth = (ImageButton) findViewById(R.id.btCalNextMonth);
        tvCalSelectedDayText = (TextView) findViewById(R.id.tvCalSelectedDayText);
        tvCalDetailSelectedDayDetailText = (TextView) findViewById(R.id.tvCalDetailSelectedDayDetailText);
        gridView = (GridView) findViewById(R.id.tlCalendarCenterGrid);
    }

    private void init() {
        calendarUtil = new CalendarUtil();

        btCalPrevMonth.setOnClickListener(this);
        btCalNextMonth.setOnClickListener(this);
        tvCalSelectedDayText.setOnClickListener(this);
        // A fully transparent selector hides the grid's default highlight, so a cell's look comes
        // only from the backgrounds that getView and updateCurrentView set.
        gridView.setSelector(new ColorDrawable(0));
        gridView.setOnItemSelectedListener(this);
        gridView.setOnFocusChangeListener(this);

        datePickerDialogListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                currentYear = year;
                currentMonth = monthOfYear;
                initData(currentYear, currentMonth);

                // isDayOfThisMonth keeps its default of false here, so updateCurrentDay leaves the
                // header alone; initData has already written the new year and month to it.
                Day day = new Day();
                day.year = currentYear;
                day.month = currentMonth;
                day.day = dayOfMonth;
                updateCurrentDay(day);
            }
        };

        goToday();
    }

    private void setListener() {

    }

    private void goToday() {
        isNeed2FocuseToday = true;
        // A fresh Calendar at the current time; this is the only place the shared calendar field
        // is assigned.
        calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        today = new Day();
        today.isDayOfThisMonth = true;
        today.year = currentYear;
        today.month = currentMonth;
        today.day = day;

        initData(currentYear, currentMonth);
        updateCurrentDay(today);
    }

    private void goPreviousMonth() {
        // Stepping back from January (0) wraps to December (11) of the previous year.
        currentMonth--;
        if (currentMonth < 0) {
            currentMonth = 11;
            currentYear--;
        }
        initData(currentYear, currentMonth);
    }

    // 点击“->”图片，天数往后加一个月
    private void goNextMonth() {
        currentMonth += 1;
        if (currentMonth > 11) {
            currentMonth = 0;
            currentYear += 1;
        }
        initData(currentYear, currentMonth);
    }

    // 初始化数据的函数
    private synchronized void initData(int year, int month) {
        // A new list on every call; the adapter reads the data field at each use, so
        // notifyDataSetChanged below sees the new month.
        data = new ArrayList<Day>();

        int preYear = year, preMonth = month - 1;
        if (preMonth < 0) {
            preMonth = 11;
            preYear--;
        }
        // Example: for March 2024 the previous month is February 2024, so preNum becomes 29.
        calendar.set(preYear, preMonth, 1);
        int preNum = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        calendar.set(year, month, 1);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so week counts the previous month's
        // days shown before the 1st in a Sunday-first row. March 1 2024 is a Friday (6), so week =
        // 5.
        week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        int i = 0, num = 0;

        // Counting i down makes the days ascend. With week = 5 and preNum = 29, this adds February
        // 25 to 29 in order.
        for (i = week - 1; i >= 0; i--) {
            Day day = new Day();
            day.year = preYear;
            day.month = preMonth;
            day.day = preNum - i;
            day.isDayOfThisMonth = false;
            calendarUtil.setYMD(day.year, day.month, day.day);
            day.toString = calendarUtil.toString();
            data.add(day);
        }

        // calendar still points at the 1st of the displayed month, so this is that month's length,
        // for example 31 for March.
        num = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int todayPosition = -1;

        for (i = 1; i <= num; i++) {
            calendarUtil.setYMD(year, month, i);
            Day day = new Day();
            day.year = year;
            day.month = month;
            day.day = i;
            day.isDayOfThisMonth = true;
            day.toString = calendarUtil.toString();
            data.add(day);

            // Today's index is recorded only during a goToday refresh, when today lies in the
            // month being built; otherwise it stays -1 and no cell is selected.
            if (isNeed2FocuseToday && today != null && today.year == day.year && today.month == day.month && today.day == day.day) {
                todayPosition = data.indexOf(day);
            }

        }

        // The last row is padded with the next month's days to a multiple of 7. March 2024 gives 5
        // + 31 = 36 cells, so 6 more (April 1 to 6) bring it to 42.
        int size = data.size();
        if (size % 7 != 0) {
            int nextYear = year, nextMonth = month + 1,day = 1;
            if (nextMonth > 11) {
                nextMonth = 0;
                nextYear++;
            }

            size = size + 7 - (size % 7);
            for (i = data.size(); i < size; i++) {
                Day dayTmp = new Day();
                dayTmp.year = nextYear;
                dayTmp.month = nextMonth;
                dayTmp.day = day;
                day++;
                dayTmp.isDayOfThisMonth = false;
                calendarUtil.setYMD(dayTmp.year, dayTmp.month, dayTmp.day);
                dayTmp.toString = calendarUtil.toString();
                data.add(dayTmp);
            }
        }

        // The adapter is created only on the first build, or if the grid has none. Later months
        // reuse it, and the current view is cleared first so a recycled cell is not restyled as
        // the old selection.
        if (calendarAdapter == null || gridView.getAdapter() == null) {
            calendarAdapter = new CalendarAdapter();
            gridView.setAdapter(calendarAdapter);
        } else {
            updateCurrentView(null);
            calendarAdapter.notifyDataSetChanged();
        }

        if (isNeed2FocuseToday) {
            // Focusing the grid before setSelection lets today's cell become the selected item,
            // which fires onItemSelected and fills the detail text.
            gridView.requestFocus();
            if (todayPosition != -1) {
                gridView.setSelection(todayPosition);
            }
            isNeed2FocuseToday = false;
        }

        tvCalSelectedDayText.setText(currentYear + "-"
                + (currentMonth + 1));
        tvCalSelectedDayText.postInvalidate();
    }

    /**
     * Restores the base look of the previously tracked cell and applies the same rule to the new
     * one. Today's cell gets the highlighted background and white text; any other cell gets the
     * plain background and the colors getView stored in its Item. Passing null only releases the
     * old cell.
     */
    private void updateCurrentView(View view) {
        Item item = null;
        if (currentView != null) {
            item = ((Item) currentView.getTag());
            if (today.year == item.itemDay.year
                    && today.month == item.itemDay.month
                    && today.day == item.itemDay.day) {
                currentView.findViewById(R.id.rlCalItemBg)
                        .setBackgroundResource(R.drawable.calendar_item_selected);
                item.tvDay.setTextColor(0xffffffff);
                item.tvToString.setTextColor(0xffffffff);
            } else {
                currentView.findViewById(R.id.rlCalItemBg)
                        .setBackgroundResource(R.drawable.calendar_item);
                item.tvDay.setTextColor(item.tvDayColor);
                item.tvToString.setTextColor(item.tvToStringColor);
            }
        }
        currentView = view;
        if (currentView != null) {
            item = ((Item) currentView.getTag());
            if (today.year == item.itemDay.year
                    && today.month == item.itemDay.month
                    && today.day == item.itemDay.day) {
                currentView.findViewById(R.id.rlCalItemBg)
                        .setBackgroundResource(R.drawable.calendar_item_selected);
                item.tvDay.setTextColor(0xffffffff);
                item.tvToString.setTextColor(0xffffffff);
            } else {
                currentView.findViewById(R.id.rlCalItemBg)
                        .setBackgroundResource(R.drawable.calendar_item);
                item.tvDay.setTextColor(item.tvDayColor);
                item.tvToString.setTextColor(item.tvToStringColor);
            }
        }
    }

    /**
     * Indexed directly by Calendar.DAY_OF_WEEK (1 = Sunday to 7 = Saturday); index 0 is never used
     * and holds an empty string.
     */
    private static final String[] WEEK_NAME = {
            "", "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"
    };

    private static final String
            SPACE_SEPARATOR = "   ",
            RETURN_SEPARATOR = "\n",
            ANIMAL_YEAR_PREFIX = "生肖：",
            YEAR_CHN = "年";

    /**
     * Rewrites the header only for days inside the displayed month. The detail text view is shown
     * only when CalendarUtil returns a non-empty message for the day and is hidden otherwise.
     */
    @SuppressLint("NewApi")
    private void updateCurrentDay(Day day) {
        if (day.isDayOfThisMonth) {
            tvCalSelectedDayText.setText(day.year + "-" + (day.month + 1));
        }
        StringBuilder sb = new StringBuilder();
        sb.append(day.year + "-" + (day.month + 1) + "-" + day);
        sb.append(SPACE_SEPARATOR);
        sb.append(WEEK_NAME[calendar.get(Calendar.DAY_OF_WEEK)]);
        sb.append(RETURN_SEPARATOR);
        sb.append(calendarUtil.cyclical() + YEAR_CHN);
        sb.append(calendarUtil.getDay());
        sb.append(SPACE_SEPARATOR);
        sb.append(ANIMAL_YEAR_PREFIX + calendarUtil.animalsYear());

        String detail = "";
        // Points both CalendarUtil and the shared calendar at the chosen day before the detail
        // message is read, so the message belongs to this day.
        calendarUtil.setYMD(day.year, day.month, day.day);
        calendar.set(day.year, day.month, day.day);
        StringBuilder dayDetail = new StringBuilder();

        detail = calendarUtil.getChinaCalendarMsgDetail();
        if (!TextUtils.isEmpty(detail)) {
            dayDetail.append(detail);
        }

        String msgText = dayDetail.toString();

        if (msgText.length() > 0) {
            tvCalDetailSelectedDayDetailText.setVisibility(View.VISIBLE);
        } else {
            tvCalDetailSelectedDayDetailText.setVisibility(View.GONE);
        }

        tvCalDetailSelectedDayDetailText.setText(msgText);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        try {
            // The cell's tag is the Item that getView attached; any exception from the cast or
            // from the updates is reported through MobclickAgent instead of crashing the activity.
            Item item = ((Item) view.getTag());
            if (item != null && item.itemDay != null) {
                updateCurrentView(view);
                updateCurrentDay(item.itemDay);
            }
        } catch (Exception e) {
            MobclickAgent.reportError(CalendarActivity.this, e);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // When the grid loses focus, the tracked cell is released so no stale view is restyled
        // later.
        if (v.getId() == gridView.getId() && !hasFocus) {
            updateCurrentView(null);
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
            case R.id.btCalPrevMonth:
                goPreviousMonth();
                break;
            case R.id.btCalNextMonth:
                goNextMonth();
                break;
            case R.id.tvCalSelectedDayText:
                showDatePickerDialog();
                break;
        }
    }

    private void showDatePickerDialog() {
        // The picker always opens at today's date, not at the month on screen.
        Dialog dialog = new DatePickerDialog(this, datePickerDialogListener,
                today.year, today.month, today.day);

        dialog.show();
    }

    // 用来记录每一天的内容
    class Day {

        int year;
        int month;
        int day;
        /**
         * Holds the CalendarUtil text for this date, computed in initData and shown under the day
         * number.
         */
        String toString;
        /**
         * False for the padding days taken from the months on either side; getView greys these
         * out, and updateCurrentDay does not rewrite the header for them.
         */
        boolean isDayOfThisMonth;
    }

    /**
     * Serves the activity's data list one cell per entry, with the position also used as the id.
     * Grid columns match weekdays because initData starts each month at its Sunday-based offset.
     */
    public class CalendarAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Item item = null;

            // Recycled cells keep their Item holder in the tag, so the child views are looked up
            // only once per inflated cell.
            if (convertView == null) {
                convertView = View.inflate(CalendarActivity.this,
                        R.layout.calendar_item, null);

                item = new Item();
                item.tvDay = (TextView) convertView
                        .findViewById(R.id.tvCalItemDay);
                item.tvToString = (TextView) convertView
                        .findViewById(R.id.tvCalItemDayDescription);
                convertView.setTag(item);
            } else {
                item = (Item) convertView.getTag();
            }

            Day day = data.get(position);
            item.tvDay.setText("" + day.day);
            item.tvToString.setText("" + day.toString);
            item.itemDay = day;

            // Column 0 (Sunday) and column 6 (Saturday) are red; position 13 qualifies because (13
            // + 1) % 7 == 0. The position == 0 test is already covered by position % 7 == 0.
            if (position == 0 || (position + 1) % 7 == 0 || position % 7 == 0) {
                // 将周六和周日设置为红色
                item.tvDay.setTextColor(getResources().getColor(R.color.red));
                item.tvToString.setTextColor(getResources().getColor(R.color.red));
                item.tvDayColor = getResources().getColor(R.color.red);
                item.tvToStringColor = getResources().getColor(R.color.red);
            } else {
                item.tvDay.setTextColor(getResources().getColor(R.color.vermilion));
                item.tvToString.setTextColor(getResources().getColor(R.color.vermilion));
                item.tvDayColor = getResources().getColor(R.color.vermilion);
                item.tvToStringColor = getResources().getColor(R.color.vermilion);
            }

            // Grey for padding days overrides the weekday color, and it is stored in the Item so
            // updateCurrentView restores grey rather than red or vermilion.
            if (!day.isDayOfThisMonth) {
                // 设置不属于本月的文字为灰色
                item.tvDay.setTextColor(getResources().getColor(R.color.gray));
                item.tvToString.setTextColor(getResources().getColor(R.color.gray));
                item.tvDayColor = getResources().getColor(R.color.gray);
                item.tvToStringColor = getResources().getColor(R.color.gray);
            }

            // 用来标记今天的日期
            if (today.year == day.year && today.month == day.month && today.day == day.day) {
                // Only the text is turned white for today; the stored colors keep the weekday or
                // grey value, and updateCurrentView uses them for non-today cells.
                convertView.findViewById(R.id.rlCalItemBg).setBackgroundResource(R.drawable.calendar_item_selected);
                item.tvDay.setTextColor(0xffffffff);
                item.tvToString.setTextColor(0xffffffff);
            } else {
                convertView.findViewById(R.id.rlCalItemBg).setBackgroundResource(R.drawable.calendar_item);
            }

            // The background layout gets the same Item as its tag as the cell root.
            convertView.findViewById(R.id.rlCalItemBg).setTag(item);

            return convertView;
        }
    }

    /**
     * A view holder for one grid cell: its two text views, the Day it currently shows and its base
     * text colors.
     */
    class Item {

        TextView tvDay;
        TextView tvToString;
        Day itemDay;

        /**
         * Colors chosen in getView before any highlight, so updateCurrentView can restore a cell's
         * look after it was restyled.
         */
        int tvDayColor;
        int tvToStringColor;
    }

}
