/*
 * Both setters wrap a Runnable in an OnClickListener, and a null view is skipped. The debounced
 * variant keeps its own last-run time in each listener it creates.
 */
package com.galvonex.utils;

import android.os.SystemClock;
import android.view.View;

/** Click listeners that run a plain action, optionally ignoring repeated taps. */
public final class ViewClickUtils {

    private ViewClickUtils() {
    }

    public static void setClickListener(View view, final Runnable action) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // action is not checked when the listener is set, so a null action fails only on
                // the first tap.
                action.run();
            }
        });
    }

    public static void setOnClick(View view, Runnable action) {
        setClickListener(view, action);
    }

    public static void setClickListenerOnChildId(View parent, int id, Runnable action) {
        setClickListener(parent.findViewById(id), action);
    }

    /** Taps within intervalMs of the last handled one are ignored. */
    public static void setDebouncedClickListener(View view, final Runnable action, final long intervalMs) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            // last starts at 0, so the first tap runs unless the device booted less than
            // intervalMs ago.
            private long last;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                // Only handled taps move last. With intervalMs 500 and taps at 1000, 1300 and 1600
                // ms, the 1300 tap is dropped and the 1600 tap runs, since it comes 600 ms after
                // 1000.
                if (now - last >= intervalMs) {
                    last = now;
                    action.run();
                }
            }
        });
    }
}
