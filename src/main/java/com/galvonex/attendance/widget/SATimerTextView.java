/*
 * Counts seconds on a java.util.Timer and shows them as mm:ss or HH:mm:ss, followed by an optional
 * suffix. The timer thread updates the count and the formatted text, then posts to a Handler so
 * the text is set on the thread that built the view. A tick listener receives the app's current
 * time. Starting while running is ignored, and stopTimer, also called on detach, cancels the timer
 * and drops pending posts so that a later start makes a new timer.
 */
package com.galvonex.attendance.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import time.AppTimeManager;

import attendance.TimeListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class SATimerTextView extends AppCompatTextView {

    /**
     * Volatile because the timer thread writes it while the UI thread reads it; durationText is
     * written and read the same way.
     */
    private volatile long durationSec;   //单位秒
    private Timer timer;
    private boolean running;
    private Calendar calendar;
    private Handler handler;
    private volatile String durationText, suffix;
    private TimeListener tickListener;       //时间回调
    private SimpleDateFormat longFormat;     //24小时制
    private SimpleDateFormat shortFormat;    //短时间格式
    private boolean countDown;


    //region Ctor

    public SATimerTextView(Context context) {
        super(context);
        init();
    }

    public SATimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SATimerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    //endregion

    //region

    protected void init() {
        // Created here, so posted ticks run on the thread that constructed the view.
        handler = new Handler();
        timer = new Timer();
        durationSec = 0;
        calendar = Calendar.getInstance();
        running = false;
        //计时文本
        durationText = "";
        suffix = "";
        setFormatStr("mm:ss", "HH:mm:ss");
    }

    private void startTimer(long sec, boolean downOrUp) {
        // A second start while running is ignored; stopTimer must come first.
        if (running) {
            return;
        }
        //标记正在计时
        running = true;
        countDown = downOrUp;
        durationSec = sec;
        if (timer == null) {
            // stopTimer nulls the cancelled timer, and a cancelled java.util.Timer cannot schedule
            // again, so a new one is made.
            timer = new Timer();
        }
        // Runs at once and then every second, and the first tick already changes the count by one,
        // so startCountUp(59) first shows 01:00.
        timer.schedule(new TimerTask() {
            private void showTick(long tickValue) {
                // While the view is not visible, both the text update and the listener are
                // skipped, though durationText keeps updating.
                if (SATimerTextView.this.getVisibility() == View.VISIBLE) {
                    String baseText = durationText + suffix;
                    setText(baseText);
                    if (tickListener != null) {
                        tickListener.onTimeTick(tickValue);
                    }
                }
            }

            @Override
            public void run() {
                if (countDown) {
                    durationSec--;
                } else {
                    durationSec++;
                }
                // Only a countdown can drop below zero, and the tick that would reach -1 stops the
                // timer instead.
                if (durationSec < 0) {
                    stopTimer();
                    return;
                }
                // HOUR_OF_DAY is overwritten with whole elapsed hours, so the hour field shows
                // elapsed hours rather than a local clock hour. Example: 3725 s is over an hour
                // and is formatted with the long pattern as 01:02:05.
                calendar.setTimeInMillis(durationSec * 1000);
                calendar.set(Calendar.HOUR_OF_DAY, (int) durationSec / 3600);
                long currentTime = AppTimeManager.getInstance().currentTime();
                if (durationSec / 3600 > 0) {
                    durationText = longFormat.format(calendar.getTime());
                } else {
                    durationText = shortFormat.format(calendar.getTime());
                }
                // The current time is captured on the timer thread and given to the listener in
                // place of the elapsed seconds.
                handler.post(() -> showTick(currentTime));
            }
        }, 0, 1000);
    }

    //endregion

    //region Public

    /**
     * 默认格式为: mm:ss
     *
     * @param shortStr 短格式，一般设置为mm:ss
     * @param longStr  长格式，一般设置为HH:mm:ss
     */
    public void setFormatStr(String shortStr, String longStr) {
        // Both formats use the default locale and take effect from the next tick.
        longFormat = new SimpleDateFormat(longStr, Locale.getDefault());
        shortFormat = new SimpleDateFormat(shortStr, Locale.getDefault());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTimer();
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        running = false;
        if (handler != null) {
            // Drops ticks that were already posted but not yet shown.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 追加字符串
     *
     * @param suffix 追加在计时文本后的字符串
     */
    public void setAppendString(String suffix) {
        this.suffix = suffix;
    }

    public long getDurationSec() {
        return durationSec;
    }

    public String getDurationStr() {
        return durationText;
    }

    public void refreshText() {
        long currentTime = AppTimeManager.getInstance().currentTime();
        // Shows the current app time in the long format, unrelated to the count.
        this.setText(longFormat.format(currentTime));
    }

    public void startCountUp(long sec) {
        startTimer(sec, false);
    }

    public void setTimingListener(TimeListener tickListener) {
        this.tickListener = tickListener;
    }

    //endregion
}
