// Stand-in for TwinklingRefreshLayout (com.lcodecore:tkrefreshlayout is not served): wraps a
// scrolling content view; when load-more and auto-load are on and the content reaches its end, it
// shows the bottom view and asks the listener for more until B() (finishLoadmore) is called.
// Pull-down refresh and overscroll effects are kept as flags only.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;


public class TwinklingRefreshLayout extends FrameLayout {
    private IBottomView bottomView;
    private RefreshListenerAdapter listener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean enableOverScroll = true;
    private boolean autoLoadMore;
    private boolean overScrollBottomShow = true;
    private boolean e;
    private boolean loading;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (bottomView == null || child != bottomView.getView()) {
            child.setOnScrollChangeListener((v, x, y, oldX, oldY) -> checkLoadMore(v));
        }
    }

    private void checkLoadMore(View content) {
        if (loading || !enableLoadmore || !autoLoadMore || listener == null || content.canScrollVertically(1)) {
            return;
        }
        loading = true;
        if (bottomView != null) {
            bottomView.getView().setVisibility(VISIBLE);
            bottomView.startAnim(bottomView.getView().getHeight(), bottomView.getView().getHeight());
        }
        listener.onLoadMore(this);
    }

    public void setBottomView(IBottomView bottomView) {
        if (this.bottomView != null) {
            removeView(this.bottomView.getView());
        }
        this.bottomView = bottomView;
        View view = bottomView.getView();
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public IBottomView getBottomView() {
        return bottomView;
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public void setEnableOverScroll(boolean enable) {
        enableOverScroll = enable;
    }

    public void setAutoLoadMore(boolean auto) {
        autoLoadMore = auto;
    }

    public void setOverScrollBottomShow(boolean show) {
        overScrollBottomShow = show;
    }

    /** A switch the callers turn on together with auto load-more; kept as a flag. */
    public void E(boolean on) {
        e = on;
    }

    /** finishLoadmore: hides the bottom view and allows the next load. */
    public void B() {
        loading = false;
        if (bottomView != null) {
            bottomView.onFinish();
            bottomView.getView().setVisibility(GONE);
        }
    }
}
