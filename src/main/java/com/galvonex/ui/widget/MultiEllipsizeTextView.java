package com.galvonex.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text of several lines that ends in an ellipsis when it does not fit (three lines unless the
 * layout says otherwise).
 */
public class MultiEllipsizeTextView extends AppCompatTextView {

    public MultiEllipsizeTextView(Context context) {
        this(context, null);
    }

    public MultiEllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getMaxLines() == Integer.MAX_VALUE || getMaxLines() < 0) {
            setMaxLines(3);
        }
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setContent(CharSequence content) {
        setText(content);
    }
}
