package app.util;

import com.dornemex.eas.eclite.model.CommonAd;
import com.dornemex.eas.eclite.model.CommonAdList;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

import analytics.CountlyEvents;
import app.cache.AdCache;
import config.AppContextHolder;
import settings.AppSettings;

/**
 * Page and activity events for the analytics (Countly), and the ads of an ad location: loadAds
 * fetches them from the server into app.cache.AdCache, where the splash reads them; an ad's
 * picture is kept under the app's ads folder once loaded.
 */
public final class AnalyticsTracker {

    private AnalyticsTracker() {
    }

    public static void trackPage(String page) {
        CountlyEvents.trackValue("page", page);
    }

    public static void trackActive(String scope) {
        CountlyEvents.trackValue("active", scope);
    }

    public static void trackEvent(String event) {
        CountlyEvents.trackEvent(event);
    }

    /** On a change of account: the ads fetched for the previous one are dropped. */
    public static void reset() {
        AdCache.clear();
    }

    public static void loadAds(final String location) {
        NetManager.getInstance().sendRequest(new AdsRequest(location, new Response.ResponseListener<CommonAdList>() {
            @Override
            protected void onSuccess(CommonAdList ads) {
                AdCache.put(location, ads);
            }
        }));
    }

    public static boolean hasAds(String location) {
        CommonAdList ads = AdCache.get(location);
        return ads != null && ads.ads != null && !ads.ads.isEmpty();
    }

    public static CommonAdList getAdList(String location) {
        return AdCache.get(location);
    }

    /** Where the ad picture of the location is kept: ads/<location>/<name from the url>. */
    public static String getLocalPath(String pictureUrl, String location) {
        File dir = new File(AppContextHolder.getContext().getFilesDir(), "ads/" + location);
        return new File(dir, Integer.toHexString(pictureUrl.hashCode())).getAbsolutePath();
    }

    public static void onImageLoaded(String imageUri, String location) {
        CountlyEvents.trackValue("ad_shown", location);
    }

    /** The ads of one location: {"location"} answered with a list of ads. */
    private static final class AdsRequest extends PureJSONRequest<CommonAdList> {
        private final String location;

        AdsRequest(String location, Response.ResponseListener<CommonAdList> listener) {
            super(AppSettings.getInstance().getDefaultServerUrl() + "/openapi/client/v1/ad/list.json", listener);
            this.location = location;
        }

        @Override
        public String getPureJSON() throws JSONException {
            return new JSONObject().put("location", location).toString();
        }

        @Override
        protected CommonAdList parse(String data) throws ParseException {
            try {
                JSONArray array = new JSONArray(data);
                CommonAdList list = new CommonAdList();
                list.module = location;
                list.ads = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    CommonAd ad = new CommonAd();
                    ad.key = json.optString("key", null);
                    ad.title = json.optString("title", null);
                    ad.location = location;
                    ad.pictureUrl = json.optString("pictureUrl", null);
                    ad.detailUrl = json.optString("detailUrl", null);
                    ad.bFullScreen = json.optBoolean("fullScreen", false);
                    ad.closeType = json.optInt("closeType", 0);
                    list.ads.add(ad);
                }
                return list;
            } catch (JSONException e) {
                throw new ParseException(e);
            }
        }
    }
}
