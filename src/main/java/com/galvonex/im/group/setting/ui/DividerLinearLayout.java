/*
 * Inserts a thin grey divider view between each pair of inflated children and keeps the dividers
 * in step with child visibility. After inflation the children alternate content and divider. Each
 * measure pass then makes every divider copy the visibility of the content before it, and hides
 * any divider left trailing at the end.
 */
package com.galvonex.im.group.setting.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.util.DensityUtil;

public class
DividerLinearLayout extends android.widget.LinearLayout {
    public DividerLinearLayout(Context context) {
        super(context);
    }

    public DividerLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DividerLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int count = getChildCount();
        for(int i =0;i<count-1;i++){
            View diver = new View(getContext());
            diver.setBackgroundColor(Color.parseColor("#EEEFF5"));
            // The layout-editor preview skips DensityUtil and uses raw pixels; -1 is
            // LayoutParams.MATCH_PARENT.
            int w = -1,h = 2,margin = 36;
            if(!isInEditMode()){
                w = -1;
                h = DensityUtil.dipToPx(getContext(),0.67f);
                margin = DensityUtil.dipToPx(getContext(),12);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w,h);
            lp.leftMargin = margin;
            // i*2+1 skips the dividers already added: with children A, B, C the first divider goes
            // to index 1 and the second to index 3, giving A, d, B, d, C.
            addView(diver,i*2+1,lp);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Even indices hold content and odd indices hold dividers, so one GONE row also hides its
        // own separator.
        for(int i = 0;i*2+1<getChildCount();i++){
            if(getChildAt(i*2).getVisibility()==View.GONE){
                getChildAt(i*2+1).setVisibility(View.GONE);
            }else{
                getChildAt(i*2+1).setVisibility(View.VISIBLE);
            }
        }
        // When the last row is GONE, the divider after the last visible row would be left at the
        // end. Walking back over odd indices hides the first divider that is still visible: with
        // A, d1, B, d2, C and C gone, d2 is hidden.
        if(getChildAt(getChildCount()-1).getVisibility() == View.GONE){
            for(int i =getChildCount()-1;i>0;i-=2){
                View preChild = getChildAt(i-1);
                if(preChild.getVisibility() == View.VISIBLE){
                    preChild.setVisibility(View.GONE);
                    break;
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
