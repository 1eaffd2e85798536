package com.galvonex.attendance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galvonex.attendance.controll.SAClockEnvState;
import com.galvonex.attendance.data.wrap.SAEnvResult;
import com.galvonex.attendance.util.AttendanceHelper;

/**
 * 打卡环境提示条: shown above the clock button while the device check is not normal, with the tip
 * for its state. A tap asks to bind the device (unbound states) or opens the device settings.
 */
public class SAttClockEnvView extends TextView {

    /** What a tap on the bar asks the page to do. */
    public interface EnvHandleCallback {
        void onUnbindTip(String toastString, SAClockEnvState envState);

        void onOpenSettings();
    }

    private SAClockEnvState state = SAClockEnvState.NORMAL;
    private EnvHandleCallback envHandleCallback;

    public SAttClockEnvView(Context context) {
        this(context, null);
    }

    public SAttClockEnvView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        setOnClickListener(v -> {
            if (envHandleCallback == null) {
                return;
            }
            if (state == SAClockEnvState.UNSAFE_KIND_UNBIND_PASS) {
                envHandleCallback.onOpenSettings();
            } else {
                envHandleCallback.onUnbindTip(getText().toString(), state);
            }
        });
    }

    public SAClockEnvState getState() {
        return state;
    }

    public void setState(SAClockEnvState state) {
        this.state = state;
        setText(AttendanceHelper.getSafeEnvTip(state));
        setVisibility(state == SAClockEnvState.NORMAL ? GONE : VISIBLE);
    }

    /** The device check fails: the button is disabled. */
    public boolean isUnsafe() {
        return state == SAClockEnvState.UNSAFE_KIND_UNBIND_PASS || state == SAClockEnvState.UNSAFE_KIND_UNBIND_KIND
                || state == SAClockEnvState.UNSAFE_KIND_UNBIND_KIND_NO_FACE;
    }

    /** A clock from an unbound device the group lets through asks the user for a reason. */
    public boolean isNeedReason(SAEnvResult envResult) {
        return envResult != null && envResult.getData() != null && state == SAClockEnvState.NORMAL_UNBIND_KIND_NO_FACE;
    }

    public void setEnvHandleCallback(EnvHandleCallback callback) {
        envHandleCallback = callback;
    }
}
