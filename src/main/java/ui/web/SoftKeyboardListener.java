/*
 * Resizes an activity's content view to the visible window area when the soft keyboard takes
 * space, and reports each change. A global-layout listener on the decor view runs updateLayout
 * after every layout pass. updateLayout measures the visible frame and sets the first content
 * child's FrameLayout height.
 */
package ui.web;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import statusbar.StatusBarUtils;

import common.ScreenUtils;

public class SoftKeyboardListener {
    private Activity activity;
    private FrameLayout.LayoutParams contentParams;
    private VisibilityCallback listener;
    private boolean fullscreen;
    private View contentView;
    private int lastVisibleHeight;

    private SoftKeyboardListener(Activity activity) {
        this(activity, null);
    }

    public SoftKeyboardListener(Activity activity, VisibilityCallback listener) {
        this.activity = activity;
        this.listener = listener;
        // The content frame must be a FrameLayout with at least one child whose layout params are
        // FrameLayout.LayoutParams, or the casts fail.
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateLayout();
            }
        });
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private int getVisibleHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        // fullscreen is updated as a side effect: it is true when the visible frame starts at the
        // top edge.
        fullscreen = rect.top == 0;
        return rect.bottom - rect.top;
    }

    // Shrinks the content to the visible area while the keyboard covers more than a quarter of the screen
    private void updateLayout() {
        int currentVisibleHeight = getVisibleHeight();
        // lastVisibleHeight starts at zero, so the first layout pass always runs the check.
        if (currentVisibleHeight != lastVisibleHeight) {
            boolean isStatusBarTransparent = StatusBarUtils.isTransparent(activity);
            boolean rtn = false;
            int oldHeight = contentView.getRootView().getHeight();
            int heightDifference = oldHeight - currentVisibleHeight;
            int statusBarHeight = 0;
            int newHeight = 0;
            // Example: a root height of 2000 and a visible height of 1100 give a difference of
            // 900, which is above 500. The height becomes 1100, plus the status bar height when
            // that bar is transparent. A visible height of 1900 gives a difference of 100 and
            // restores MATCH_PARENT.
            if (heightDifference > (oldHeight / 4)){
                rtn = true;
                newHeight = oldHeight - heightDifference;
                if (isStatusBarTransparent) {
                    statusBarHeight = ScreenUtils.getStatusBarHeight();
                }
                contentParams.height = newHeight + statusBarHeight;
            } else {
                contentParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            }
            contentView.requestLayout();
            lastVisibleHeight = currentVisibleHeight;
            if (listener != null) {
                listener.onVisibilityChanged(rtn);
            }
        }
    }

    /**
     * The layout listener it registers keeps the instance reachable, so no reference needs to be
     * held; no callback is set.
     */
    public static void install(Activity activity) {
        new SoftKeyboardListener(activity);
    }

    public interface VisibilityCallback {
        void onVisibilityChanged(boolean visible);
    }
}
