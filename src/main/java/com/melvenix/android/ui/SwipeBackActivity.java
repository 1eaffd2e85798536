package com.melvenix.android.ui;

import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.FrameLayout;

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
    private OnSwipeBackDragListener dragDelegate;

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
                case MotionEvent.ACTION_MOVE:
                    if (tracking && dragDelegate != null) {
                        dragDelegate.onSwipeDragging(dragLayout(), ev.getRawX(), ev.getRawY());
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    boolean swiped = tracking && isSwipe(ev.getX() - downX, ev.getY() - downY);
                    if (tracking && dragDelegate != null) {
                        OnSwipeBackDragListener.ReleaseHandleStatus status =
                                dragDelegate.handleSwipeDragReleased(dragLayout(), swiped);
                        if (status != OnSwipeBackDragListener.ReleaseHandleStatus.NONE) {
                            tracking = false;
                            return true;
                        }
                    }
                    tracking = false;
                    if (swiped) {
                        scrollToFinishActivity();
                        return true;
                    }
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

    /** A swipe back of this screen is followed by the delegate (drag the page to the float ball). */
    public void setDragFloatDelegate(OnSwipeBackDragListener delegate) {
        this.dragDelegate = delegate;
    }

    /** The screen opens as a drawer from the bottom (mode 1): it closes with a swipe down. */
    public void setupBottomDrawer(int mode) {
        setSwipeBackMode(mode);
    }

    /** The drawer's content was pulled down past its top: the drawer closes. */
    public void onScrolledToTopInDrawer() {
        scrollToFinishActivity();
    }

    private FrameLayout dragLayout() {
        return (FrameLayout) findViewById(android.R.id.content);
    }
}
