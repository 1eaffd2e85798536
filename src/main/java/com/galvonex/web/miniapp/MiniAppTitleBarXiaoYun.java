/*
 * Provides a title bar view for mini apps: back, home, close and more buttons plus a title,
 * inflated from its own layout. Each setter forwards to a child view and does nothing when that
 * view is missing. The views are left unset in the layout editor. Navigation bar colour is not
 * taken from the caller: setNavigationBarColor picks a fixed background drawable according to the
 * container mode in the params given via setMiniAppParams.
 */
package com.galvonex.web.miniapp;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.HBIS.yzj.R;

import ui.layout.StatusBarUtils;

public class MiniAppTitleBarXiaoYun extends FrameLayout implements MiniAppTitleBar2 {

    private final Context context;
    private ImageView backButton;
    private ImageView homeButton;
    private TextView titleView;
    private ImageView moreButton;
    private ImageView closeButton;
    private MiniAppParams params;
    private View rootLayout;

    /**
     * The code-built variant fills the parent's width and wraps its height, while the XML variant
     * below takes its size from the layout attributes.
     */
    public MiniAppTitleBarXiaoYun(Context context) {
        super(context);
        this.context = context;
        inflate(context, R.layout.titlebar_miniapp_xiaoyun, this);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
    }

    private void initViews() {
        // In the layout editor every child reference stays null, which is why each setter checks
        // its view before use.
        if (isInEditMode()) {
            return;
        }
        rootLayout = findViewById(R.id.rl_titlebar_root);
        backButton = findViewById(R.id.iv_back);
        homeButton = findViewById(R.id.iv_home);
        titleView = findViewById(R.id.tv_title);
        moreButton = findViewById(R.id.iv_more);
        closeButton = findViewById(R.id.iv_close);
        // Adjusts the root layout's heights for the status bar. The false flag is passed through
        // unchanged.
        StatusBarUtils.applyLayoutHeights(rootLayout, false);
    }

    public MiniAppTitleBarXiaoYun(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context, R.layout.titlebar_miniapp_xiaoyun, this);
        initViews();
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setBackBtnClickListener(@NonNull View.OnClickListener listener) {
        if (backButton != null) {
            backButton.setOnClickListener(listener);
        }
    }

    @Override
    public void setBackBtnVisibility(int visibility) {
        if (backButton != null) {
            backButton.setVisibility(visibility);
        }
    }

    @Override
    public void setCloseBtnClickListener(@NonNull View.OnClickListener listener) {
        if (closeButton != null) {
            closeButton.setOnClickListener(listener);
        }
    }

    @Override
    public void setHomeBtnClickListener(@NonNull View.OnClickListener listener) {
        if (homeButton != null) {
            homeButton.setOnClickListener(listener);
        }
    }

    @Override
    public void setHomeBtnVisibility(int visibility) {
        if (homeButton != null) {
            homeButton.setVisibility(visibility);
        }
    }

    @Override
    public void setMoreBtnClickListener(@NonNull View.OnClickListener listener) {
        if (moreButton != null) {
            moreButton.setOnClickListener(listener);
        }
    }

    @Override
    public void setNavigationBarColor(@ColorInt int color) {
        // The color argument is unused. Container mode 1 puts the drawer-mode drawable on the root
        // layout, and any other mode, or no params yet, sets the plain drawable on this view.
        boolean isInPageMode = params != null && params.getContainerMode() == 1;
        if (isInPageMode) {
            rootLayout.setBackgroundResource(R.drawable.xiao_yun_title_bar_bg_drawer_mode);
        } else {
            setBackgroundResource(R.drawable.xiao_yun_title_bar_bg);
        }
    }

    @Override
    public void setNavigationBarColor(boolean animation, @ColorInt int color) {
        // 暂时不支持设置颜色
    }

    @Override
    public void setTitleClickListener(@NonNull View.OnClickListener listener) {
        if (titleView != null) {
            titleView.setOnClickListener(listener);
        }
    }

    @Override
    public void setTitleText(@NonNull String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void setTitleTextSize(int unit, float size) {
        if (titleView != null) {
            titleView.setTextSize(unit, size);
        }
    }

    @Override
    public void setFullScreenBar(@NonNull Activity activity) {
        // Delegates to the interface's default implementation.
        MiniAppTitleBar2.DefaultImpls.setFullScreenBar(this, activity);
    }

    @Override
    public void setMiniAppParams(MiniAppParams params) {
        // Must be set before setNavigationBarColor for the container mode to affect the
        // background.
        this.params = params;
    }

}
