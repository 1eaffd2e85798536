/*
 * Shows a calendar at the bottom of the screen where the user picks a single day or a range inside
 * the bounds given by SelectCalendarParams, then returns the choice as the activity result.
 * onCreate reads the params, or chat-record defaults, checks the years, and sets the selectable
 * range plus any preset start and end. The listeners keep the month header and arrow buttons
 * current and enforce the maximum span in days. onClick packs start and end, as millis and as
 * text, plus the device's hour offset, into the result intent. Invalid years or unparseable dates
 * end the activity with RESULT_CANCELED.
 */
package com.galvonex.func.calendar;

import android.annotation.SuppressLint;

import com.HBIS.yzj.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.haibin.calendarview.CustomCalendarView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.util.ToastUtils;
import app.util.ResourceUtils;

public class RangeCalendarActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Keys of the result intent: start and end as millis, the same days as year-month-day text,
     * the time zone offset in whole hours, and invalidDate, set true when a year was out of
     * bounds.
     */
    public static String startDateExtra = "start_date";
    public static String endDateExtra = "end_date";
    public static String startDateFormatExtra = "start_date_format";
    public static String endDateFormatExtra = "end_date_format";
    public static String timeZoneExtra = "time_zone";
    public static String invalidDateExtra = "invalidDate";

    private final long dayMillis = 24 * 60 * 60 * 1000;
    /**
     * Divisor that turns the raw zone offset into hours.
     */
    private final int hourMillis = 60 * 60 * 1000;
    private CustomCalendarView calendarView;
    private TextView monthText;
    private ImageView prevButton;
    private ImageView nextButton;
    /**
     * Longest allowed range in days, counting both ends; zero or less means no limit.
     */
    private int maxDateLimit;
    /**
     * Start day of the range being picked, used to measure the span when the end is chosen. It is
     * kept only while a day limit is set.
     */
    private Calendar rangeStartCalendar;
    private SelectCalendarParams params;

    private String formatCalendarDate(Calendar calendar) {
        // Month and day are zero-padded to two digits but the year is not: month 3 and day 7 give
        // "-03-07" after the year.
        return calendar.getYear() + "-" + (calendar.getMonth() < 10 ? "0" + calendar.getMonth() : calendar.getMonth()) + "-" + (calendar.getDay() < 10 ? "0" + calendar.getDay() : calendar.getDay());
    }

    /**
     * 超过指定的年份范围finish当前页面
     *
     * @param year 年份
     */
    private boolean finishIfYearInvalid(int year) {
        // Guards the years handed to setRange. Out of bounds, the user sees a toast and the caller
        // gets RESULT_CANCELED with invalidDate true; returning true tells onCreate to stop
        // setting up.
        if (year < 1900 || year > 2100) {
            ToastUtils.showRes(R.string.calendar_select_range_default);
            Intent intent = new Intent();
            intent.putExtra(invalidDateExtra, true);
            setResult(Activity.RESULT_CANCELED, intent);
            finish();
            return true;
        }
        return false;
    }

    private void setupCalendarListeners() {
        calendarView.setOnCalendarRangeSelectListener(new CalendarView.OnCalendarRangeSelectListener() {
            @Override
            public void onCalendarSelectOutOfRange(Calendar calendar) {
                // A pick outside the range only produces a toast, and only when the params ask for
                // one.
                if (params.getToastOutOfRange()) {
                    ToastUtils.showText(ResourceUtils.getString(R.string.calendar_select_range, params.getRangeStart(), params.getRangeEnd()));
                }
            }

            @Override
            public void c(Calendar calendar, boolean isEnd) {
                // With no day limit there is no span to track.
                if (!hasMaxDateLimit()) {
                    return;
                }

                if (!isEnd) {
                    // The first pick of a range is remembered as its start.
                    rangeStartCalendar = calendar;
                    return;
                }

                // When the end makes the span too long, the selection resets to just the start
                // without scrolling, and the toast names the maximum number of days.
                if (isOutOfMaxRange(calendar)) {
                    calendarView.setSelectStartCalendarWithoutScroll(rangeStartCalendar);
                    ToastUtils.showText(ResourceUtils.getString(R.string.calendar_max_day, maxDateLimit));
                }
            }

            @Override
            public void b(Calendar calendar, boolean isEnd) {

            }
        });


        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                // Both buttons are re-enabled first, so a month away from either bound is never
                // left disabled by an earlier month.
                prevButton.setEnabled(true);
                nextButton.setEnabled(true);
                prevButton.setImageResource(R.drawable.selector_calendar_left);
                nextButton.setImageResource(R.drawable.selector_calendar_right);
                Calendar minCalendar = calendarView.getMinRangeCalendar();
                Calendar maxCalendar = calendarView.getMaxRangeCalendar();
                //对超出范围的按钮设置不可点击
                if (minCalendar.getYear() == year && minCalendar.getMonth() == month) {
                    prevButton.setEnabled(false);
                    prevButton.setImageResource(R.drawable.calendar_left_press);
                }
                if (maxCalendar.getYear() == year && maxCalendar.getMonth() == month) {
                    nextButton.setEnabled(false);
                    nextButton.setImageResource(R.drawable.calendar_right_press);
                }
                // Header text is filled from year and month through a string resource.
                monthText.setText(getString(R.string.calendar_year_month, year, month));
            }
        });

        calendarView.setOnCalendarInterceptListener(new CalendarView.OnCalendarInterceptListener() {
            @Override
            public boolean onCalendarIntercept(Calendar calendar) {
                // Any day carrying a scheme is reported as intercepted.
                return calendar.hasScheme();
            }

            @Override
            public void onCalendarInterceptClick(Calendar calendar, boolean isFirstWork) {

            }
        });
    }

    private boolean isOutOfMaxRange(Calendar calendar) {
        boolean out = false;
        if (hasMaxDateLimit() && rangeStartCalendar != null) {
            // The span counts both end days: a distance of 6 from differ gives 7, which is too
            // long for a limit of 6 but allowed under a limit of 7.
            int maxDiff = Math.abs(rangeStartCalendar.differ(calendar)) + 1;
            if (maxDiff > maxDateLimit) {
                out = true;
            }
        } else {
            // Without a limit or a remembered start, only days that carry a scheme count as out of
            // range.
            out = calendar.hasScheme();
        }
        return out;
    }

    private boolean hasMaxDateLimit() {
        return maxDateLimit > 0;
    }

    public static void start(Activity activity, SelectCalendarParams calendarParams, int requestCode) {
        Intent intent = new Intent(activity, RangeCalendarActivity.class);
        // Params travel as a Serializable extra under "SelectCalendarParams", the key onCreate
        // reads back.
        intent.putExtra("SelectCalendarParams", calendarParams);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startWithLauncher(Activity activity, SelectCalendarParams calendarParams, ActivityResultLauncher<Intent> activityResultLauncher) {
        Intent intent = new Intent(activity, RangeCalendarActivity.class);
        intent.putExtra("SelectCalendarParams", calendarParams);
        activityResultLauncher.launch(intent);
    }

    @SuppressLint("SimpleDateFormat")
    public int parseDateField(String format, Date date) {
        // Formats the date with the pattern and reads the digits back as an int, using the default
        // locale: "MM" on a March date gives "03", then 3.
        return Integer.parseInt(new SimpleDateFormat(format).format(date));
    }

    @Override
    public void finish() {
        super.finish();
        // Because this runs inside finish, every exit, including cancel and the error paths, plays
        // the exit animation.
        overridePendingTransition(0, R.anim.calendar_dialog_exit);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            // No result is set, so the caller receives RESULT_CANCELED with no data.
            finish();
        } else if (id == R.id.tv_ok) {
            if (calendarView == null) {
                return;
            }
            List<com.haibin.calendarview.Calendar> list = calendarView.getSelectCalendarRange();
            // Without a range, the single selected day is returned as both start and end. With
            // nothing selected the tap does nothing and the dialog stays open.
            if (list == null || list.size() == 0) {
                Calendar calendar = calendarView.getSelectedCalendar();
                if (calendar != null) {
                    Intent intent = new Intent();
                    intent.putExtra(startDateExtra, calendar.getTimeInMillis());
                    intent.putExtra(startDateFormatExtra, formatCalendarDate(calendar));
                    intent.putExtra(endDateExtra, calendar.getTimeInMillis());
                    intent.putExtra(endDateFormatExtra, formatCalendarDate(calendar));
                    intent.putExtra(timeZoneExtra, getTimeZoneOffsetHours());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            } else {
                Intent intent = new Intent();
                // The first and last entries of the range list give the start and the end.
                intent.putExtra(startDateExtra, list.get(0).getTimeInMillis());
                intent.putExtra(startDateFormatExtra, formatCalendarDate(list.get(0)));
                intent.putExtra(endDateExtra, list.get(list.size() - 1).getTimeInMillis());
                intent.putExtra(endDateFormatExtra, formatCalendarDate(list.get(list.size() - 1)));
                intent.putExtra(timeZoneExtra, formatCalendarDate(list.get(list.size() - 1)));
                intent.putExtra(timeZoneExtra, getTimeZoneOffsetHours());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        } else if (id == R.id.iv_prev) {
            if (calendarView != null) calendarView.r(true);
        } else if (id == R.id.iv_next) {
            if (calendarView != null) calendarView.q(true);
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_range_calendar);
        overridePendingTransition(R.anim.calendar_dialog_enter, 0);
        // Full width, only as tall as its content, and pinned to the bottom of the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);

        monthText = findViewById(R.id.tv_month);
        prevButton = findViewById(R.id.iv_prev);
        nextButton = findViewById(R.id.iv_next);

        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        findViewById(R.id.iv_prev).setOnClickListener(this);
        findViewById(R.id.iv_next).setOnClickListener(this);

        calendarView = findViewById(R.id.calendarView);
        setupCalendarListeners();

        Serializable object = getIntent().getSerializableExtra("SelectCalendarParams");
        // A missing extra, or one of another type, falls back to the chat-record defaults.
        if (object instanceof SelectCalendarParams) {
            params = (SelectCalendarParams) object;
        } else {
            params = SelectCalendarParams.createChatRecordParams();
        }


        Log.d("SelectCalendarParams", "onCreate: " + params);
        maxDateLimit = params.getMaxDateLimit();
        // Every date in the params is parsed with this one pattern; any exception during setup
        // lands in the catch below.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            Date start = sdf.parse(params.getRangeStart());
            Date end = sdf.parse(params.getRangeEnd());
            int minYear = parseDateField("yyyy", start);
            int maxYear = parseDateField("yyyy", end);
            // Both bounds are checked before the range is applied. A failed check has already
            // finished the activity, so setup just returns.
            if (finishIfYearInvalid(minYear)) {
                return;
            }
            if (finishIfYearInvalid(maxYear)) {
                return;
            }
            calendarView.setRange(
                    minYear,
                    parseDateField("MM", start),
                    parseDateField("dd", start),
                    maxYear,
                    parseDateField("MM", end),
                    parseDateField("dd", end));
            calendarView.p(false);

            //设置开始时间
            if (!TextUtils.isEmpty(params.getSelectStart())) {
                // A preset start is applied only when one is given; a preset end without a start
                // is ignored.
                Date date = sdf.parse(params.getSelectStart());
                int selectYear = parseDateField("yyyy", date);
                if (finishIfYearInvalid(selectYear)) {
                    return;
                }
                Calendar calendar = new Calendar();
                calendar.setYear(selectYear);
                calendar.setMonth(parseDateField("MM", date));
                calendar.setDay(parseDateField("dd", date));
                calendarView.setSelectStartCalendar(calendar);
                if (!TextUtils.isEmpty(params.getSelectEnd())) {
                    date = sdf.parse(params.getSelectEnd());
                    selectYear = parseDateField("yyyy", date);
                    if (finishIfYearInvalid(selectYear)) {
                        return;
                    }
                    calendarView.setSelectEndCalendar(selectYear,
                            parseDateField("MM", date),
                            parseDateField("dd", date));
                } else if (hasMaxDateLimit()) {
                    // A preset start with no preset end, under a day limit, is remembered so that
                    // the span check measures from it.
                    rangeStartCalendar = calendar;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any setup failure closes the dialog with RESULT_CANCELED and no data.
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    private int getTimeZoneOffsetHours() {
        // The raw offset leaves out daylight saving, and integer division truncates: a +5:30 zone
        // (19800000 ms) gives 5.
        return java.util.Calendar.getInstance().getTimeZone().getRawOffset() / hourMillis;
    }

    /**
     * 以聊天记录的默认参数打开范围日历
     */
    public static void launchChatRecord(Activity activity, ActivityResultLauncher<Intent> launcher) {
        startWithLauncher(activity, SelectCalendarParams.createChatRecordParams(), launcher);
    }
}
