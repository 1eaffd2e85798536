/*
 * Switches between the two clock types by recoloring the two child buttons found after inflation
 * and reporting each change to a registered listener. Taps are ignored until a listener is set.
 */
package com.galvonex.attendance.widget;

import app.res.ColorRes2;
import app.res.IdRes2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;

/**
 * 内外勤打卡类型切换
 */
public class SAClockTypeOptBtn extends RoundLinearLayout implements View.OnClickListener {

    protected RoundTextView innerBtn;
    protected RoundTextView outsideBtn;
    private OnClockTypeChangeListener listener;
    private int clockType = 0;  //0：内勤 1：外勤

    public SAClockTypeOptBtn(Context context) {
        super(context);
    }

    public SAClockTypeOptBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getClockType() {
        return clockType;
    }

    public void setDefaultOut() {
        // Needs the child buttons, so call it only after inflation; a registered listener is
        // notified if the type actually changes.
        selectType(1);
    }

    public void setOnClockTypeOptionChangeLister(OnClockTypeChangeListener listener) {
        this.listener = listener;
    }

    private void selectType(int type) {
        // Colors and the listener are touched only when the type changes, but the field is set on
        // every call. Example: going from 0 to 1 gives the outside delegate fc6 and the inner one
        // transparent, with text colors fc2 for inner and fc7 for outside.
        if (clockType != type) {
            if (outsideBtn.getDelegate() != null) {
                outsideBtn.getDelegate().k(ResourcesCompat.getColor(getResources(), type == 0 ? ColorRes2.transparent : ColorRes2.fc6, null));
            }
            if (innerBtn.getDelegate() != null) {
                innerBtn.getDelegate().k(ResourcesCompat.getColor(getResources(), type == 0 ? ColorRes2.fc6 : ColorRes2.transparent, null));
            }
            innerBtn.setTextColor(ResourcesCompat.getColor(getResources(), type == 0 ? ColorRes2.fc18 : ColorRes2.fc2, null));
            outsideBtn.setTextColor(ResourcesCompat.getColor(getResources(), type == 0 ? ColorRes2.fc2 : ColorRes2.fc7, null));
            if (listener != null) {
                listener.onClockTypeChanged(type);
            }
        }
        this.clockType = type;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, taps do not switch the type at all.
        if (listener == null) {
            return;
        }
        if (v == innerBtn) {
            selectType(0);
        } else if (v == outsideBtn) {
            selectType(1);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        innerBtn = findViewById(IdRes2.tvTypeInner);
        outsideBtn = findViewById(IdRes2.tvTypeOutside);
        innerBtn.setOnClickListener(this);
        outsideBtn.setOnClickListener(this);
    }

    public interface OnClockTypeChangeListener {
        void onClockTypeChanged(int clockType);
    }
}
