package com.melvenix.android.ui;

import android.util.TypedValue;
import android.view.MotionEvent;

/**
 * Activity that closes on a swipe: in mode 0 a swipe to the right that starts at the left edge,
 * in mode 1 a swipe down. A swipe counts once it covers a third of the screen.
 */
public class SwipeBackActivity extends KDBaseFragmentActivity {
    private boolean swipeBackEnable = true;
    private int swipeBackMode;
    private boolean tracking;
    private float downX;
    private float downY;

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    public boolean isSwipeBackEnabled() {
        return swipeBackEnable;
    }

    public void setSwipeBackMode(int mode) {
        swipeBackMode = mode;
    }

    public void scrollToFinishActivity() {
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isSwipeBackEnabled()) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    float edge = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
                    tracking = swipeBackMode == 1 || downX <= edge;
                    break;
                case MotionEvent.ACTION_UP:
                    if (tracking && isSwipe(ev.getX() - downX, ev.getY() - downY)) {
                        tracking = false;
                        scrollToFinishActivity();
                        return true;
                    }
                    tracking = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    tracking = false;
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isSwipe(float dx, float dy) {
        if (swipeBackMode == 1) {
            return dy > getWindow().getDecorView().getHeight() / 3f && dy > Math.abs(dx);
        }
        return dx > getWindow().getDecorView().getWidth() / 3f && dx > Math.abs(dy);
    }
}
