package com.galvonex.common.ui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image on a round background: the delegate paints the background colour as a circle behind
 * the image.
 */
public class RoundImageView extends AppCompatImageView {

    private final Delegate delegate = new Delegate();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Delegate getDelegate() {
        return delegate;
    }

    /** Enables or disables the view; a disabled one shows faded. */
    public void setEnableWithAlpha(boolean enable) {
        setEnabled(enable);
        setAlpha(enable ? 1f : 0.4f);
    }

    /** Paints the view's round background. */
    public class Delegate {
        public void setBackgroundColor(int color) {
            GradientDrawable background = new GradientDrawable();
            background.setShape(GradientDrawable.OVAL);
            background.setColor(color);
            setBackground(background);
        }
    }
}
