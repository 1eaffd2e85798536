// Stand-in for the app's BaseAnimCloseViewPager kept in the photoview package (no registry serves
// it): a ViewPager whose page can be dragged down to close the viewer, when gesture close is on.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class BaseAnimCloseViewPager extends ViewPager {
    private b_2 animClose;
    private boolean enableGestureClose = true;
    private float downX, downY;
    private boolean dragging;

    public interface b_2 {
        /** the page is dragged down by deltaY pixels */
        void b1(float deltaY);

        /** the page was let go without closing */
        void onPictureRelease(android.view.View seekView);

        /** the page was dragged far enough: close */
        void l1();
    }

    public BaseAnimCloseViewPager(Context context) {
        this(context, null);
    }

    public BaseAnimCloseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setiAnimClose(b_2 animClose) {
        this.animClose = animClose;
    }

    public void setEnableGestureClose(boolean enable) {
        enableGestureClose = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (enableGestureClose && animClose != null) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
            } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
                float dy = ev.getRawY() - downY;
                if (dy > 0 && dy > 2 * Math.abs(ev.getRawX() - downX)) {
                    dragging = true;
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getRawY() - downY;
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            animClose.b1(dy);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            if (dy > getHeight() / 4f) {
                animClose.l1();
            } else {
                animClose.onPictureRelease(this);
            }
        }
        return true;
    }
}
