package com.galvonex.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows a text or image view with its content, or hides it when there is nothing to show.
 */
public final class ViewVisibilityUtil {

    private ViewVisibilityUtil() {
    }

    /** Sets the text and shows the view; an empty text hides it. */
    public static void setTextOrHide(String text, TextView view) {
        setTextIfVisible(!TextUtils.isEmpty(text), text, view);
    }

    /** Shows the view with the text when visible is true, else hides it. */
    public static void setTextIfVisible(boolean visible, String text, TextView view) {
        if (visible) {
            view.setText(text);
        }
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Shows the view with the image when visible is true, else hides it. */
    public static void setImageOrHide(boolean visible, int resId, ImageView view) {
        if (visible) {
            view.setImageResource(resId);
        }
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
