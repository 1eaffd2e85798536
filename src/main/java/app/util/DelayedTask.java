/*
 * Wraps a single android CountDownTimer: start replaces any running countdown, schedule adapts the
 * second callback type onto start, and cancel stops it early.
 */
package app.util;

import android.os.CountDownTimer;

/** A countdown that ticks once a second with the seconds left and reports when it runs out. */
public class DelayedTask {

    public interface Callback {
        void onTick(long remainingSeconds);

        void onFinish();
    }

    public interface DelayedTaskCallback {
        void onTick(long remainingSeconds);

        void onComplete();
    }

    /**
     * Null whenever no countdown is running.
     */
    private CountDownTimer timer;

    /** Starts the countdown over durationMs, cancelling one still running. */
    public void start(long durationMs, final Callback callback) {
        // Cancels first, so only one timer ever ticks.
        cancel();
        timer = new CountDownTimer(durationMs, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: 2500 ms gives 3, and 999 ms gives 1.
                callback.onTick((millisUntilFinished + 999) / 1000);
            }

            @Override
            public void onFinish() {
                // Cleared before the callback, so the callback may start a new countdown.
                timer = null;
                callback.onFinish();
            }
        }.start();
    }

    public void schedule(long durationMs, final DelayedTaskCallback callback) {
        start(durationMs, new Callback() {
            @Override
            public void onTick(long remainingSeconds) {
                callback.onTick(remainingSeconds);
            }

            @Override
            public void onFinish() {
                callback.onComplete();
            }
        });
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
