package ads;

import com.dornemex.eas.eclite.model.CommonAd;

import analytics.CountlyEvents;

/**
 * Reports a tap on an ad to the analytics.
 */
public final class AdTracker {

    private AdTracker() {
    }

    public static void reportClick(CommonAd ad) {
        CountlyEvents.trackValue("ad_click", ad.key);
    }
}
