/*
 * A FrameLayout whose first child is the movable content; the host supplies the scrollable list,
 * the intercept views and the listener. onInterceptTouchEvent records the press point and takes
 * over the gesture once the finger has moved down by more than the touch slop, provided the press
 * was outside every intercept view and the list cannot scroll further up. onTouchEvent then moves
 * the child with the finger through translationY. On release or cancel it animates the child off
 * the bottom or back to zero over 200 ms and calls onSlideDown or onSlideUp when the animation
 * ends. The dragging flag is the state the two handlers share.
 */
package com.galvonex.ui.activity;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The sheet of a slide-up/down page: its content sits a top margin below the status bar, and a
 * downward drag that starts where the list is at its top (and not on an intercept view) moves the
 * sheet; let go past a quarter of its height it slides down, else back up.
 */
public class SlideUpDownLayout extends FrameLayout {

    /** Told when a drag starts and where it ends. */
    public interface SlideListener {
        void onSlideStart();

        void onSlideUp();

        void onSlideDown();
    }

    private final List<View> interceptViews = new ArrayList<>();
    private final int touchSlop;
    private View scrollableView;
    private SlideListener listener;
    /**
     * Raw screen Y of the press; both handlers measure travel from it, so the content's own
     * translation does not change the measurement.
     */
    private float downY;
    /**
     * Set only when the intercept takes the gesture; until then onTouchEvent leaves the content
     * alone.
     */
    private boolean dragging;
    private boolean downOnInterceptView;

    public SlideUpDownLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setScrollableView(View view) {
        scrollableView = view;
    }

    public void setSlideListener(SlideListener listener) {
        this.listener = listener;
    }

    /** Touches on these views never start a slide (the composer, the send button). */
    public void addInterceptView(View view) {
        if (view != null) {
            interceptViews.add(view);
        }
    }

    public void setTopMargin(int topMargin) {
        // With no child there is nothing to offset.
        if (getChildCount() == 0) {
            return;
        }
        View content = getChildAt(0);
        // The cast holds because addView gives every child MarginLayoutParams.
        MarginLayoutParams params = (MarginLayoutParams) content.getLayoutParams();
        params.topMargin = topMargin;
        content.setLayoutParams(params);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                // Decided at press time, so a drag that starts on an intercept view cannot start a
                // slide even after it moves off that view.
                downOnInterceptView = onInterceptView(event);
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getRawY() - downY;
                // canScrollVertically(-1) is true while the list can still scroll up, so the
                // gesture stays with the list; an upward move gives a negative dy and never
                // qualifies. With a slop of 8 px, a press at 500 followed by a move to 509 gives
                // dy 9 and starts the slide.
                if (dy > touchSlop && !downOnInterceptView && (scrollableView == null || !scrollableView.canScrollVertically(-1))) {
                    dragging = true;
                    if (listener != null) {
                        listener.onSlideStart();
                    }
                    // Returning true routes the rest of the gesture to onTouchEvent, and the child
                    // that had it receives a cancel.
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When no drag has started, the touch is handled as an ordinary frame touch.
        if (!dragging || getChildCount() == 0) {
            return super.onTouchEvent(event);
        }
        View content = getChildAt(0);
        // Clamped at 0 so that moving back above the press point cannot lift the content above its
        // resting place.
        float dy = Math.max(0, event.getRawY() - downY);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationY(dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // The threshold is a quarter of this layout's height: with a height of 800, a
                // release at dy 201 slides down and one at dy 200 springs back.
                if (dy > getHeight() / 4f) {
                    // Moving by the full height puts the content completely below the layout
                    // before onSlideDown is called.
                    content.animate().translationY(getHeight()).setDuration(200).withEndAction(() -> {
                        if (listener != null) {
                            listener.onSlideDown();
                        }
                    }).start();
                } else {
                    content.animate().translationY(0).setDuration(200).withEndAction(() -> {
                        if (listener != null) {
                            listener.onSlideUp();
                        }
                    }).start();
                }
                return true;
            default:
                return true;
        }
    }

    private boolean onInterceptView(MotionEvent event) {
        int[] location = new int[2];
        for (View view : interceptViews) {
            view.getLocationOnScreen(location);
            // Both sides use screen coordinates to match getRawX and getRawY; a view with zero
            // width or height matches nothing.
            if (event.getRawX() >= location[0] && event.getRawX() < location[0] + view.getWidth()
                    && event.getRawY() >= location[1] && event.getRawY() < location[1] + view.getHeight()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // A child without margin params gets match-parent FrameLayout params, which are
        // MarginLayoutParams, so the cast in setTopMargin holds; the child's own sizes are dropped
        // in that case.
        super.addView(child, index, params instanceof MarginLayoutParams ? params
                : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
