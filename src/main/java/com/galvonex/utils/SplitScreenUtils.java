/*
 * Reports split-screen mode from two signals: SplitController reporting split as available while
 * the static override flag is on, or, for an Activity context, a configuration string containing
 * "hw-magic-windows". Either signal alone returns true.
 */
package com.galvonex.utils;

import android.app.Activity;
import android.content.Context;

import androidx.window.embedding.SplitController;

import app.util.ResourceUtils;

/**
 * 分屏判断
 *
 */
public class SplitScreenUtils {

    // 是否结合SplitController的分屏支持状态判断
    private static boolean splitOverride = false;

    /**
     * @return boolean 是否是分屏
     */
    public static boolean isSplitMode(Context context) {
        /** 是分屏 */
        boolean isSplitMode = false;
        // Uses the app-wide context from ResourceUtils, not the argument, and while splitOverride
        // is false this check never counts.
        if (SplitController.getInstance(ResourceUtils.getContext()).getSplitSupportStatus()
                == SplitController.SplitSupportStatus.SPLIT_AVAILABLE && splitOverride) {
            isSplitMode = true;
        }

        if (context instanceof Activity) {
            String configString = context.getResources().getConfiguration().toString();
            if (configString.contains("hw-magic-windows")) {
                isSplitMode = true;
            }
        }
        return isSplitMode;
    }

    public static void setSplitOverride(boolean splitOverride) {
        SplitScreenUtils.splitOverride = splitOverride;
    }


}
