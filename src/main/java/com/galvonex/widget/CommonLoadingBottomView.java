/*
 * Serves as the load-more footer of a refresh layout. It is its own view, a frame with a centred
 * spinner. The spinner is shown when startAnim is called and hidden again by onFinish.
 */
package com.galvonex.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lcodecore.tkrefreshlayout.IBottomView;

/**
 * The common load-more footer of refresh layouts: a spinner that turns while more items load.
 */
public class CommonLoadingBottomView extends FrameLayout implements IBottomView {
    private final ProgressBar progressBar;

    public CommonLoadingBottomView(Context context) {
        super(context);
        // The spinner starts hidden so the footer stays empty until a load actually begins.
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void startAnim(float maxBottomHeight, float bottomHeight) {
        // The height arguments are ignored; any call just makes the spinner visible.
        progressBar.setVisibility(VISIBLE);
    }

    @Override
    public void onFinish() {
        progressBar.setVisibility(GONE);
    }
}
