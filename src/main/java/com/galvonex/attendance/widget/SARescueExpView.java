/*
 * Shows a single tip line whose text is a string resource formatted with an upload count.
 */
package com.galvonex.attendance.widget;

import app.res.IdRes2;
import app.res.StringRes2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ResourceUtils;

public class SARescueExpView extends LinearLayout {
    private TextView tipView;

    public SARescueExpView(Context context) {
        super(context);
    }

    public SARescueExpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SARescueExpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setUploadCount(int count) {
        // tipView is bound in onFinishInflate, so this needs an inflated view; count fills the
        // resource's format argument.
        String tipStr = String.format(ResourceUtils.getString(StringRes2.sa_home_rescue_upload_tip), count);
        tipView.setText(tipStr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tipView = findViewById(IdRes2.tvRescueTip);
    }
}
