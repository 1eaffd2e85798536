package com.galvonex.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** Screen height and views sized to an aspect ratio of the screen width. */
public final class ViewAspectUtils {

    private ViewAspectUtils() {
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Makes the view as wide as the screen and heightRatio/widthRatio of that high. */
    public static void setAspectRatioSize(Activity activity, View view, int heightRatio, int widthRatio) {
        if (activity == null || view == null) {
            return;
        }
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, 0);
        }
        lp.width = width;
        lp.height = width * heightRatio / widthRatio;
        view.setLayoutParams(lp);
    }
}
