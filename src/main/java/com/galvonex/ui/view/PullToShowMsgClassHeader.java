/*
 * Pull-down header for a refresh layout that shows a prompt to pull for message classes and runs a
 * caller-supplied action. It lays out a down arrow, a 5dp spacer and a tip text, centred in a
 * horizontal row at least 60dp tall. p switches the arrow and text between the pull prompt and the
 * release prompt, vibrating briefly on the release state. m runs the action set through
 * setRunOnReleased, and most other interface methods are left empty.
 */
package com.galvonex.ui.view;

import af.RefreshHeader;
import af.RefreshKernel;
import af.RefreshLayout;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.HBIS.yzj.R;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class PullToShowMsgClassHeader extends LinearLayout implements RefreshHeader {

    private TextView tipText;
    private ImageView arrowView;
    /**
     * Action run from m; while null, m does nothing.
     */
    private Runnable releaseAction;


    public PullToShowMsgClassHeader(Context context) {
        super(context);
        init(context);
    }

    public PullToShowMsgClassHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToShowMsgClassHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setGravity(Gravity.CENTER);
        tipText = new TextView(context);
        tipText.setTextColor(getResources().getColor(R.color.fc1));
        tipText.setText(R.string.pull_to_show_msg_classes);
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

        arrowView = new ImageView(context);
        arrowView.setImageResource(R.drawable.down_arrow_12dp_fc1);
        addView(arrowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Empty view used only as a 5dp gap between the arrow and the text.
        addView(new View(context), dpToPx(getContext(), 5), dpToPx(getContext(), 5));
        addView(tipText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setMinimumHeight(dpToPx(getContext(), 60));
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // API 26 and above take a VibrationEffect and older versions use the plain millisecond
            // overload; both vibrate for 30 ms.
            vibrator.vibrate(VibrationEffect.createOneShot(30, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(30);
        }
    }


    @Override
    public void a(float percent, int offset, int height, int extendHeight) {

    }

    @Override
    public void b(float percent, int offset, int height, int extendHeight) {

    }

    @Override
    public void d(RefreshKernel kernel, int height, int extendHeight) {

    }

    @Override
    public boolean o() {
        return false;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate style means the header moves with the pulled content instead of staying fixed
        // behind it.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {

    }

    @Override
    public void i(RefreshLayout refreshLayout, int height, int extendHeight) {

    }

    @Override
    public void m(RefreshLayout refreshLayout, int height, int extendHeight) {
        // Read into a local once, so the null check and the run use the same reference even if the
        // setter is called meanwhile.
        Runnable action = this.releaseAction;
        if (action != null) {
            action.run();
        }
    }

    @Override
    public void n(float percent, int offset, int height) {

    }

    @Override
    public int e(RefreshLayout refreshLayout, boolean success) {
        return 0;
    }

    @Override
    public void p(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
                // Animated back to 0 so the arrow points down again when the state returns to None
                // or PullDownToRefresh.
                arrowView.animate().rotation(0f);
                tipText.setText(R.string.pull_to_show_msg_classes);

                break;
            case ReleaseToRefresh:
                // Turning 180 degrees points the arrow up, matching the release prompt.
                arrowView.animate().rotation(180f);
                tipText.setText(R.string.release_to_show_msg_classes);
                // Vibrates each time the state becomes ReleaseToRefresh, so crossing back and
                // forth vibrates again.
                vibrate();
                break;
            default:
                break;
        }
    }

    private static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before the cast rounds to the nearest pixel.
        return (int) (dp * displayMetrics.density + 0.5f);
    }

    public void setRunOnReleased(Runnable runnable) {
        this.releaseAction = runnable;
    }

}
