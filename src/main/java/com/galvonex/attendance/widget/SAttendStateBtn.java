/*
 * Builds the clock button from two children made in code: the state text and a SATimerTextView
 * counting in HH:mm:ss. setAttendState is the single entry point for state. It stores the state
 * and flags, clears clocking, redraws the text, enables the button unless the state is
 * TYPE_DISABLE, and calls the listener only on a real change. performClick marks the button as
 * clocking, and that lasts until the next setAttendState.
 */
package com.galvonex.attendance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvonex.attendance.controll.DAttendBtnState;
import com.galvonex.attendance.util.AttendanceHelper;

import com.HBIS.yzj.R;
import app.util.ResourceUtils;
import attendance.BtnStateListener;
import attendance.TimeListener;

/**
 * 打卡按钮: the round clock button of the attendance home and form. It shows what a tap does now
 * (its DAttendBtnState) above the running clock, and tells its listener when the state changes.
 * Between a tap and the next state it counts as clocking.
 */
public class SAttendStateBtn extends LinearLayout {
    private final TextView stateText;
    private final SATimerTextView timeText;
    private DAttendBtnState attendState = DAttendBtnState.TYPE_DISABLE;
    private boolean showTip;
    private boolean faceRequired;
    private boolean clocking;
    private BtnStateListener stateListener;

    public SAttendStateBtn(Context context) {
        this(context, null);
    }

    public SAttendStateBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        stateText = new TextView(context);
        timeText = new SATimerTextView(context);
        timeText.setFormatStr("HH:mm:ss", "HH:mm:ss");
        addView(stateText);
        addView(timeText);
        // Draws the text for the starting TYPE_DISABLE state before any state is set.
        updateText();
    }

    public static boolean isInnerState(DAttendBtnState state) {
        return AttendanceHelper.isInnerState(state);
    }

    public static boolean isOutsideState(DAttendBtnState state) {
        return AttendanceHelper.isOutsideState(state);
    }

    public DAttendBtnState getAttendState() {
        return attendState;
    }

    /**
     * Sets what a tap does; showTip adds the "not in an office range" hint, needFace marks that the
     * clock asks for a face check first.
     */
    public void setAttendState(DAttendBtnState state, boolean showTip, boolean needFace) {
        // Kept before overwriting, so the listener receives both the old and the new state.
        DAttendBtnState from = attendState;
        attendState = state;
        this.showTip = showTip;
        this.faceRequired = needFace;
        // A new state ends any clock that a tap started.
        clocking = false;
        updateText();
        setEnabled(isAttendEnable());
        // Setting the same state again, for example only to change showTip, redraws the text but
        // sends no callback.
        if (from != state && stateListener != null) {
            stateListener.onBtnStateChanged(this, from, state);
        }
    }

    public boolean isAttendEnable() {
        return attendState != DAttendBtnState.TYPE_DISABLE;
    }

    public boolean isClocking() {
        return clocking;
    }

    public boolean isFaceRequired() {
        return faceRequired;
    }

    @Override
    public boolean performClick() {
        // A tap on a disabled button does not count as clocking. Click listeners run inside
        // super.performClick after this line, so they can already read isClocking.
        clocking = isAttendEnable();
        return super.performClick();
    }

    public void setOnStateChangeListener(BtnStateListener listener) {
        stateListener = listener;
    }

    public void setTimingListener(TimeListener listener) {
        timeText.setTimingListener(listener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Calls startCountUp(0) again on every attach to a window.
        timeText.startCountUp(0);
    }

    private void updateText() {
        String text;
        // Inner is tested before outside, then TYPE_SIMPLY_PHOTO and TYPE_DISABLE. Any other state
        // gets sa_title_smart_attend.
        if (AttendanceHelper.isInnerState(attendState)) {
            text = ResourceUtils.getString(R.string.sa_title_clock_inner);
        } else if (AttendanceHelper.isOutsideState(attendState)) {
            text = ResourceUtils.getString(R.string.sa_title_clock_outside);
        } else if (attendState == DAttendBtnState.TYPE_SIMPLY_PHOTO) {
            text = ResourceUtils.getString(R.string.sa_title_clock_photo);
        } else if (attendState == DAttendBtnState.TYPE_DISABLE) {
            text = ResourceUtils.getString(R.string.sa_tip_attend_none);
        } else {
            text = ResourceUtils.getString(R.string.sa_title_smart_attend);
        }
        // The hint goes on a second line under the title, whatever the state.
        if (showTip) {
            text += "\n" + ResourceUtils.getString(R.string.sa_tip_not_reach_inner);
        }
        stateText.setText(text);
    }
}
