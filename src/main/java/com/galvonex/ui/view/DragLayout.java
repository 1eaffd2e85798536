/*
 * Hosts a pull-down sheet whose handle view is dragged vertically by a ViewDragHelper, and tells
 * the owning activity about every move and when the sheet should close. On each ACTION_DOWN the
 * touch code decides whether this layout takes the gesture. It does so only when the registered
 * scroll view is already at its top and the finger is not on any registered touch target. The
 * helper moves the handle, the callback records the resulting offset, and onLayout reuses that
 * offset so a relayout keeps the sheet where it was dragged. setVerticalScrollView must be called
 * before the first touch arrives.
 */
package com.galvonex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.HBIS.yzj.R;
import com.galvonex.ui.activity.BaseSlideUpDownActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：接管子 View (drawer) 的拖拽处理
 */
public class DragLayout extends ViewGroup {

    /**
     * Created in the constructor with sensitivity 1; it tracks drags and also runs the settle
     * animation that computeScroll keeps stepping.
     */
    private final ViewDragHelper dragHelper;
    /**
     * Distance in pixels that the handle sits below topMargin, e.g. a top of 400 with a topMargin
     * of 168 gives 232.
     */
    private int dragTop;
    private int collapseThreshold;
    /**
     * Copy of dragTop read by onLayout, so a layout pass places the header at the last dragged
     * position instead of resetting it.
     */
    private int dragOffset;
    private int flingVelocityThreshold;

    private int topMargin;

    private View dragHandle;
    private View verticalScrollView;
    private boolean intercepting;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        dragHelper = ViewDragHelper.create(this, 1.f, new DragCallback());

        // Thresholds are converted to pixels once; at density 3, 120dp becomes 360 px and 600dp
        // becomes 1800 px per second.
        collapseThreshold = dpToPx(context, 120);
        flingVelocityThreshold = dpToPx(context, 600);

        // Highest position the handle may reach; 56dp at density 3 is 168 px.
        topMargin = dpToPx(context, 56);
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // Only the handle can be captured, and ViewDragHelper offers the direct children under
            // the finger, so the handle must be a direct child of this layout.
            return child == dragHandle;
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            dragTop = top - topMargin;
            dragOffset = dragTop;
            // The cast requires this layout to live in a BaseSlideUpDownActivity context; any
            // other context throws a ClassCastException on the first move.
            BaseSlideUpDownActivity baseSlideActivity = (BaseSlideUpDownActivity) changedView.getContext();
            baseSlideActivity.onDragPositionChanged();
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            // Not dragged far or fast enough: snap back to the top margin
            if (dragTop <= collapseThreshold && !(yvel > flingVelocityThreshold)) {
                // Settling only starts the animation; invalidate leads to computeScroll, which
                // advances it frame by frame.
                dragHelper.settleCapturedViewAt(0, topMargin);
                invalidate();
            } else {
                // With thresholds of 360 px and 1800 px/s, a release at dragTop 300 moving at 1000
                // px/s snaps back, while dragTop 400, or any drag flung at 2000 px/s, closes.
                BaseSlideUpDownActivity baseSlideActivity = (BaseSlideUpDownActivity) releasedChild.getContext();
                baseSlideActivity.onDragToClose();
            }
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            // Stops the handle from rising above topMargin; no horizontal clamp is overridden, so
            // the helper's default keeps it at left 0.
            return Math.max(topMargin, top);
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            // A positive range lets the helper's touch-slop check accept vertical drags even when
            // the handle's children are clickable.
            return 1;
        }
    }

    @Override
    public void computeScroll() {
        // True while the settle animation is unfinished, so another frame is posted until it ends.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looked up once after inflation; without ll_1, dragHandle stays null and no view can be
        // captured.
        dragHandle = findViewById(R.id.ll_1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // -1 asks whether the scroll view can still scroll toward its top; if it can, the
            // gesture is left to that view.
            boolean scrollY = verticalScrollView.canScrollVertically(-1);
            boolean interceptView = false;
            for (View targetView : touchTargets) {
                boolean pointInView = isTouchOnView(ev, targetView);
                if (pointInView) {
                    interceptView = true;
                    break;
                }
            }
            // Decided once per gesture on ACTION_DOWN and kept for every following event until the
            // next down.
            intercepting = !scrollY && !interceptView;
        }
        if (intercepting) {
            if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                // Resets the helper's drag state so the next gesture starts fresh.
                dragHelper.cancel();
                return false;

            }
            return dragHelper.shouldInterceptTouchEvent(ev);
        }
        return false;
    }

    private boolean isPointInView(View view, int x, int y) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int xLocation = location[0];
        int yLocation = location[1];
        int width = view.getWidth();
        int height = view.getHeight();
        // Both the view location and the raw event position are screen coordinates, and points on
        // the edges count as inside.
        return x >= xLocation && x <= xLocation + width && y >= yLocation && y <= yLocation + height;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View drawerBody = getChildAt(0);
        View gestureOT = getChildAt(1);
        View headerContainer = getChildAt(2);

        drawerBody.layout(0, 0, 1, 1);
        gestureOT.layout(0, 0, gestureOT.getMeasuredWidth(), gestureOT.getMeasuredHeight());
        // Example: dragOffset 232 with topMargin 168 puts the header's top at 400.
        int actualDragTop = dragOffset + topMargin;
        headerContainer.layout(0, actualDragTop, headerContainer.getMeasuredWidth(), actualDragTop + headerContainer.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View gestTouchOT = getChildAt(1);
        View headerContainer = getChildAt(2);

        gestTouchOT.measure(widthMeasureSpec, heightMeasureSpec);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // The header gets the parent height minus topMargin in the same mode, so at its highest
        // position it ends at the bottom edge.
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize - topMargin, MeasureSpec.getMode(heightMeasureSpec));
        headerContainer.measure(widthMeasureSpec, childHeightMeasureSpec);

        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Makes the same down decision here; returning true below keeps the rest of the
            // gesture coming to this method so the helper can drag.
            boolean scrollY = verticalScrollView.canScrollVertically(-1);
            boolean interceptView = false;
            for (View targetView : touchTargets) {
                boolean pointInView = isTouchOnView(event, targetView);
                if (pointInView) {
                    interceptView = true;
                    break;
                }
            }
            intercepting = !scrollY && !interceptView;
        }
        if (intercepting) {
            dragHelper.processTouchEvent(event);
            return true;
        }
        return false;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
        // Remeasures the header for its new height and repositions it; dragTop is recalculated
        // only on the next move.
        requestLayout();
        invalidate();
    }

    private static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before the cast rounds to the nearest pixel instead of truncating.
        return (int) (dp * displayMetrics.density + 0.5f);
    }

    private boolean isTouchOnView(MotionEvent ev, View view) {
        if (view == null) {
            return false;
        }
        final int x = (int) (ev.getRawX());
        final int y = (int) (ev.getRawY());
        return isPointInView(view, x, y);
    }

    /**
     * A down that lands on any of these views blocks the drag, so their own touch handling
     * proceeds.
     */
    private List<View> touchTargets = new ArrayList<>();

    public void addTouchTarget(View view) {
        touchTargets.add(view);
    }

    public void setVerticalScrollView(View verticalScrollView) {
        this.verticalScrollView = verticalScrollView;
    }
}
