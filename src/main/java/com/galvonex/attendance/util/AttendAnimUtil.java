package com.galvonex.attendance.util;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galvonex.attendance.controll.AttendMapController;
import com.galvonex.attendance.controll.DAttendBtnState;
import com.galvonex.attendance.widget.SAttendStateBtn;

import config.AppContextHolder;

import static util.VibrationUtilsKt.vibrate;

/**
 * 考勤动画: the small movements of the attendance pages (button state changes, the map panel, the
 * offline page's bottom bar, the buzz of a clock).
 */
public class AttendAnimUtil {
    private static final long DURATION = 200;

    /**
     * The button pulses when its state changes; once it settles on an outside clock the page's end
     * action runs (the map panel opens to show where the user is).
     */
    public static void animate(SAttendStateBtn btn, DAttendBtnState from, DAttendBtnState to, Runnable onEnd) {
        btn.animate().cancel();
        btn.setScaleX(0.9f);
        btn.setScaleY(0.9f);
        btn.animate().scaleX(1f).scaleY(1f).setDuration(DURATION).withEndAction(() -> {
            if (AttendanceHelper.isOutsideState(to) && !AttendanceHelper.isOutsideState(from)) {
                onEnd.run();
            }
        }).start();
    }

    /** Shows the map panel with its mask over the list. */
    public static void showPanel(AttendMapController controller, View maskView, View panelView, View mapView) {
        panelView.setVisibility(View.VISIBLE);
        maskView.setVisibility(View.VISIBLE);
        maskView.setAlpha(0f);
        maskView.animate().alpha(1f).setDuration(DURATION).start();
    }

    public static void hidePanel(View maskView, View panelView, View mapView) {
        maskView.animate().alpha(0f).setDuration(DURATION).withEndAction(() -> {
            maskView.setVisibility(View.GONE);
            panelView.setVisibility(View.GONE);
        }).start();
    }

    public static void showBottomBar(View bottomBar, RecyclerView list) {
        bottomBar.setVisibility(View.VISIBLE);
        list.setPadding(list.getPaddingLeft(), list.getPaddingTop(), list.getPaddingRight(), bottomBar.getHeight());
    }

    public static void hideBottomBar(View bottomBar, RecyclerView list) {
        bottomBar.setVisibility(View.GONE);
        list.setPadding(list.getPaddingLeft(), list.getPaddingTop(), list.getPaddingRight(), 0);
    }

    /** A short buzz when a clock is made. */
    public static void playClockAnim(DAttendBtnState state) {
        Context context = AppContextHolder.getContext();
        vibrate(context, new long[]{0, 40});
    }
}
