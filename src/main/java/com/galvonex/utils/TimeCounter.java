/*
 * Counts a millisecond value down or up in fixed steps on a java.util.Timer thread and reports
 * each step to a TimerListener on the main thread. start and startFrom cancel any earlier run,
 * create a fresh Timer and call onStart at once. Each step then updates remainingMillis under the
 * object's lock and posts onTick, or stops and posts onFinish once the value reaches zero or
 * below.
 */
package com.galvonex.utils;

import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class TimeCounter {
	/**
	 * Written on the timer thread and read from other threads by getFormattedTime, hence volatile.
	 */
	private volatile long remainingMillis;
	private long intervalMillis = 1000;

	private Timer timer;
	private TimerListener listener;
	private boolean running;
	private boolean countDown = true;
	private SimpleDateFormat hourFormat;
	private SimpleDateFormat minuteSecondFormat;
	/**
	 * Bound to the main looper, so onTick and onFinish run on the main thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public TimeCounter() {
		timer = new Timer();

	}

	public TimeCounter setListener(TimerListener listener) {
		this.listener = listener;
		return this;
	}

	private SimpleDateFormat getHourFormat() {
		if (hourFormat == null) {
			hourFormat = new SimpleDateFormat("H:mm:ss", Locale.CHINA);
		}
		return hourFormat;
	}

	private SimpleDateFormat getMinuteSecondFormat() {
		if (minuteSecondFormat == null) {
			minuteSecondFormat = new SimpleDateFormat("mm:ss", Locale.CHINA);
		}
		return minuteSecondFormat;
	}

	/**
	 * Hours come from curMillis as a duration, and minutes and seconds from curMillis in local time. For
	 * 3723000 ms in a whole-hour time zone the result is "1:02:03".
	 */
	private String formatTime(long curMillis) {
		long p = curMillis / 1000;
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(curMillis);
		c.set(Calendar.HOUR_OF_DAY, (int) (p / 3600));
		if (countDown) {
			// (p / 60) / 60 is whole hours, so the hour prefix appears only from 3600 seconds up;
			// below that only mm:ss is returned.
			long minuteValue = (p / 60) / 60;
			if (minuteValue > 0) {
				return (p / 3600) + ":" + getMinuteSecondFormat().format(c.getTime());
			} else {
				return getMinuteSecondFormat().format(c.getTime());
			}
		} else {
			return String.valueOf(p);
		}
	}

	/**
	 * Example: start(3000, true, false) ticks after 1 s with 2000 and after 2 s with 1000, then at
	 * 3 s reaches 0, stops and posts onFinish. Negative millis start from 0, and isTest true
	 * always throws.
	 */
	public void start(long millis, boolean down, boolean isTest) {
		if (isTest) {
			throw new IllegalStateException("what...");
		}
		stop();
		running = true;
		remainingMillis = millis < 0 ? 0 : millis;
		final boolean up = down;
		// stop() nulls the timer and a cancelled Timer cannot be scheduled again, so a new one is
		// made here.
		if (timer == null) {
			timer = new Timer();
		}
		if (listener != null) {
			listener.onStart(remainingMillis, formatTime(remainingMillis));
		}
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				final long current;
				synchronized (TimeCounter.this) {
					// up holds the down argument: true subtracts each interval, false adds it.
					if (up) {
						remainingMillis -= intervalMillis;
					} else {
						remainingMillis += intervalMillis;
					}
					current = remainingMillis;
				}
				if (current <= 0) {
					// stop() clears the handler queue first, so ticks still pending are dropped
					// but the onFinish posted after it is delivered.
					stop();
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (listener != null) {
								listener.onFinish();
							}
						}
					});

				} else {
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (listener != null) {
								listener.onTick(current, formatTime(current));
							}
						}
					});
				}
			}
		}, intervalMillis, intervalMillis);
	}

	public void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		handler.removeCallbacksAndMessages(null);
		running = false;
	}

	/**
	 * 返回 00:00, 01:01, 1:01:01，或（非倒计时格式时）秒数
	 */
	public String getFormattedTime() {
		return formatTime(remainingMillis);
	}

	public void startFrom(long millis) {
		start(millis, false, false);
	}

	public synchronized void setRemainingMillis(long remainingMillis) {
		this.remainingMillis = remainingMillis;
	}

	public interface TimerListener {
		void onTick(long millis, String time);
		void onFinish();

		void onStart(long millis, String formatTime);
	}

	public static class TimerListenerAdapter implements TimerListener {

		@Override
		public void onTick(long millis, String time) {

		}

		@Override
		public void onFinish() {

		}

		@Override
		public void onStart(long millis, String formatTime) {

		}
	}
}
