/*
 * Popup that shows the task-added guide layout, whose "known" button dismisses it. Building the
 * popup dims the host activity's window to 0.5 alpha. Any dismissal goes through the overridden
 * dismiss(), which restores full opacity.
 */
package com.galvonex.web.task;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.HBIS.yzj.R;

import common.DensityUtils;

/**
 * @描述 添加任务 说明
 */
public class TaskAddedGuideWindow extends PopupWindow {
    private final Context context;

    public TaskAddedGuideWindow(Context context) {
        super(context);
        this.context = context;
        setFocusable(true);// 设置PopupWindow可获得焦点
        setTouchable(true);//设置PopupWindow可点击
        setOutsideTouchable(true);// 设置PopupWindow可响应点击外部区域
        // The width is the screen width minus dip2px(100.0F); the height follows the content.
        setWidth(DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(100.0F));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background drawable is set together with outside-touchable, so the
        // inflated layout supplies all the visible styling.
        setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.transparent));

        View layout = LayoutInflater.from(context).inflate(R.layout.web_task_guide_added, null);
        // The layout is measured with unspecified specs so its size is known before the popup is
        // shown.
        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        setContentView(layout);
        layout.findViewById(R.id.web_task_guide_added_known).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskAddedGuideWindow.this.dismiss();
            }
        });
        // Dimming happens at construction, so the window darkens even before the popup is shown.
        setWindowAlpha(0.5f);
    }

    /**
     * 控制窗口背景的透明度
     * 0.0-1.0 1为完全不透明
     */
    public void setWindowAlpha(float alpha) {
        // Only an Activity context has a window to change; any other context makes this a no-op.
        if (context instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.alpha = alpha;
            ((Activity) context).getWindow().setAttributes(lp);
        }
    }

    /**
     * Restores full opacity after closing; both outside taps and the button end up here.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        setWindowAlpha(1);
    }
}
