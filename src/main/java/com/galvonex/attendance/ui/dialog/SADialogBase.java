/*
 * Base class for plain (non-fragment) attendance dialogs. Subclasses supply a layout id and an
 * initViews step, and onCreate runs them around a shared window setup. After inflating the layout,
 * it sets the width, a fade animation and a transparent background, and then calls initViews.
 */
package com.galvonex.attendance.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import commonres.AnimRes;

/**
 * 智能打卡弹窗的基础类，负责统一设置尺寸、动画以及窗口属性。
 * <p>
 * 子类只需提供内容布局和交互逻辑，即可复用标准的透明背景与宽度设置。
 * </p>
 */
public abstract class SADialogBase extends Dialog {

    public abstract int getLayoutId();

    public abstract void initViews();


    public SADialogBase(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The content view is set before the window is changed and before initViews, so a subclass
        // can find its views inside initViews.
        setContentView(getLayoutId());
        Window window = getWindow();
        if (null != window) {
            WindowManager manager = window.getWindowManager();
            WindowManager.LayoutParams params = window.getAttributes();
            if (null != manager) {
                // In landscape the width is 47% of the screen; in portrait the dialog takes the
                // full screen width. For example, 2340x1080 landscape gives (int)(2340*0.47) =
                // 1099 px.
                if (manager.getDefaultDisplay().getWidth() > manager.getDefaultDisplay().getHeight()) {
                    //如果宽大于高 横向展示
                    params.width = (int) (manager.getDefaultDisplay().getWidth() * 0.47);
                } else {
                    //如果高大于宽 竖向展示
                    params.width = manager.getDefaultDisplay().getWidth();
                }
            }
            window.setAttributes(params);
            window.setWindowAnimations(AnimRes.dialog_alpha);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        initViews();
    }
}
