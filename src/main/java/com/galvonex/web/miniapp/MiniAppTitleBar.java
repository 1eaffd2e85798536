/*
 * Provides the title bar of a mini app page. It inflates back, home, title, more and close
 * controls and exposes setters through MiniAppTitleBar2. When the page sets a navigation colour,
 * it recolours the bar, its icons and the status bar. The bar is painted differently when the
 * MiniAppParams passed to setMiniAppParams have container mode 1, so those params should be set
 * before any colour. It also creates a TitleBarPopupWindow at init, whose dismiss listener callers
 * can set.
 */
package com.galvonex.web.miniapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.HBIS.yzj.R;

import statusbar.StatusBarUtils;

import popup.TitleBarPopupWindow;

public class MiniAppTitleBar extends FrameLayout implements MiniAppTitleBar2 {

    private Context context;
    private ImageView backButton;
    private ImageView homeButton;
    private TextView titleView;
    private ImageView moreButton;
    private ImageView closeButton;
    private View rlRoot;
    private TitleBarPopupWindow popUpWindow;
    private MiniAppParams miniAppParams;

    /**
     * A bar built in code gets full-width, wrap-content layout params here; the attribute
     * constructor leaves sizing to the XML.
     */
    public MiniAppTitleBar(@NonNull Context context) {
        super(context);
        this.context = context;
        inflate(context, R.layout.titlebar_miniapp, this);
        setLayoutParams(new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
    }

    public MiniAppTitleBar(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context, R.layout.titlebar_miniapp, this);
        initViews();
    }

    private void initViews() {
        // In the layout editor no views are looked up and the fields stay null; the null checks in
        // the setters cover that case.
        if (isInEditMode()) {
            return;
        }
        rlRoot = findViewById(R.id.rl_titlebar_root);
        backButton = findViewById(R.id.iv_back);
        homeButton = findViewById(R.id.iv_home);
        titleView = findViewById(R.id.tv_title);
        moreButton = findViewById(R.id.iv_more);
        closeButton = findViewById(R.id.iv_close);
        popUpWindow = new TitleBarPopupWindow(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, R.style.yzj_titlebar_pop_anim);
        ui.layout.StatusBarUtils.applyLayoutHeights(rlRoot, false);
    }

    @Override
    public void setBackBtnClickListener(@NonNull OnClickListener listener) {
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
    public void setCloseBtnClickListener(@NonNull OnClickListener listener) {
        if (closeButton != null) {
            closeButton.setOnClickListener(listener);
        }
    }

    public View getRlRoot() {
        return rlRoot;
    }

    @Override
    public void setHomeBtnClickListener(@NonNull OnClickListener listener) {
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
    public void setMoreBtnClickListener(@NonNull OnClickListener listener) {
        if (moreButton != null) {
            moreButton.setOnClickListener(listener);
        }
    }

    @Override
    public void setNavigationBarColor(@ColorInt int color) {
        // Container mode 1 puts the colour on the root's rounded-top background, and any other
        // case colours this whole view; with no params set, the else branch is taken.
        boolean isPopUpWindow = miniAppParams != null && miniAppParams.getContainerMode() == 1;
        if (isPopUpWindow) {
            // Alpha 0 clears the root background entirely instead of tinting the rounded shape.
            if (Color.alpha(color) == 0) {// 透明色
                rlRoot.setBackgroundColor(0);
            } else {
                rlRoot.setBackgroundResource(R.drawable.roundrect_corner_12_12_0_0_white);
                // SRC_ATOP paints the colour only where the drawable has pixels, so the rounded
                // corners stay clear.
                rlRoot.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        } else {
            setBackgroundColor(color);
        }
    }

    public void setPopUpDismissListener(PopupWindow.OnDismissListener dismissListener) {
        popUpWindow.setOnDismissListener(dismissListener);
    }

    @Override
    public void setMiniAppParams(MiniAppParams miniAppParams) {
        this.miniAppParams = miniAppParams;
    }

    @Override
    public void setNavigationBarColor(boolean isDarkFont, @ColorInt int color) {
        // Order: bar colour, then title and icon styling, then the status bar icons, which change
        // only when the context is an Activity.
        setNavigationBarColor(color);
        setNavigationStyle(isDarkFont);
        if (context instanceof Activity) {
            StatusBarUtils.setDarkStatusBar(((Activity) context), isDarkFont);
        }
    }

    @Override
    public void setTitleClickListener(@NonNull OnClickListener listener) {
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

    public TitleBarPopupWindow getPopUpWindow() {
        return popUpWindow;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setFullScreenBar(@NonNull Activity activity) {
        // Uses the interface's default implementation, reached through its DefaultImpls class.
        MiniAppTitleBar2.DefaultImpls.setFullScreenBar(this, activity);
    }

    /**
     * Dark font pairs the dark title colour with the dark icon set, and light font with the light
     * set; these lines expect initViews to have found every view.
     */
    private void setNavigationStyle(boolean isDarkFont) {
        if (isDarkFont) {
            titleView.setTextColor(context.getResources().getColor(R.color.selector_text_fc1_fc1_50));
            backButton.setImageResource(R.drawable.vector_mini_title_back_dark);
            homeButton.setImageResource(R.drawable.vector_mini_title_homepage_dark);
            moreButton.setImageResource(R.drawable.vector_mini_title_more_dark);
            closeButton.setImageResource(R.drawable.vector_mini_title_close_dark);
        } else {
            titleView.setTextColor(context.getResources().getColor(R.color.selector_text_fc6_fc6_50));
            backButton.setImageResource(R.drawable.vector_mini_title_back_light);
            homeButton.setImageResource(R.drawable.vector_mini_title_homepage_light);
            moreButton.setImageResource(R.drawable.vector_mini_title_more_light);
            closeButton.setImageResource(R.drawable.vector_mini_title_close_light);
        }
    }
}
