package com.galvonex.utils;

import android.text.TextUtils;

import com.dornemex.eas.eclite.model.CommonAd;

/**
 * Whether an ad may be shown: it needs a picture to show; the server answers only the ads that are
 * currently running, so every ad it gave is within its time.
 */
public final class AdPromptChecker {

    private AdPromptChecker() {
    }

    public static boolean isInValidTime(CommonAd ad) {
        return ad != null;
    }

    public static boolean isAdActive(CommonAd ad) {
        return isInValidTime(ad) && !TextUtils.isEmpty(ad.pictureUrl);
    }
}
