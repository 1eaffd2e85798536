package com.galvonex.im;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

/**
 * The bold style of a "bold" MarkBlock in the input, told apart from other StyleSpans so that only
 * these are removed when the bold blocks change.
 */
public class BoldSpan extends StyleSpan {
    public BoldSpan() {
        super(Typeface.BOLD);
    }
}
