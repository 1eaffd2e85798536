/*
 * Static entry points that build WebParams from different argument sets and all route through
 * goToWeb. goToWeb first offers the URL to PortalLinkHelper and starts WebActivity only when the
 * link was not handled.
 */
package com.galvonex.web.ui;

import android.content.Context;
import android.text.TextUtils;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.XtMenu;
import com.galvonex.portal.PortalLinkHelper;
import com.galvonex.room.appcenter.AppEntity;
import com.galvonex.room.base.AppCenterDatabase;
import com.galvonex.utils.DeviceTypeUtils;

import app.util.ResourceUtils;

/**
 * 应用内跳转
 */

public class LightAppUIHelper {


    public static void goToApp(Context context, XtMenu app) {
        String appId = app.getAppid();
        String url = app.getUrl();
        String title = app.getName();
        // The menu item's id, URL and name fill the app id, URL params and title.
        goToWeb(context, new WebParams.WebParamsBuilder().withAppId(appId).withTitle(title).withUrlParams(url));
    }

    public static void goToAppUrl(Context context, String appId, String url) {
        goToWeb(context, new WebParams.WebParamsBuilder().withAppId(appId).withUrlParams(url));
    }

    public static void goToUrl(Context context, String url) {
        goToWeb(context, new WebParams.WebParamsBuilder().withUrlParams(url));
    }

    /**
     * If handleLink returns true, no activity is started; builders made without a URL still go
     * through this check.
     */
    public static void goToWeb(Context context, WebParams.WebParamsBuilder builder) {
        String url = builder.getUrlParams();
        if (PortalLinkHelper.INSTANCE.handleLink(context, url)) {
            return;
        }
        WebActivity.start(context, builder);
    }

    /**
     * Here originUrl is passed on as the original gardavex url.
     */
    public static void goToAppUrl(Context context, String appId, String url, int containerMode, String originUrl) {
        goToWeb(context, new WebParams.WebParamsBuilder()
                .withAppId(appId).withUrlParams(url).withContainerMode(containerMode).withOriginalGardavexUrl(originUrl));
    }

    public static void goToUrl(Context context, String url, String title) {
        goToWeb(context, new WebParams.WebParamsBuilder().withUrlParams(url).withTitle(title));
    }

    public static void goToUrl(Context context, String url, String title, int code) {
        goToWeb(context, new WebParams.WebParamsBuilder().withUrlParams(url).withTitle(title).withStartReqCode(code));
    }

    /**
     * Only the app id is set, with no URL or title.
     */
    public static void goToApp(Context mContext, String id) {
        goToWeb(mContext, new WebParams.WebParamsBuilder().withAppId(id));
    }

    public static void goToApp(Context context, String id, String title) {
        goToWeb(context, new WebParams.WebParamsBuilder().withAppId(id).withTitle(title));
    }

    public static void goToApp(Context context, String id, String title, String url) {
        goToWeb(context, new WebParams.WebParamsBuilder().withAppId(id).withTitle(title).withUrlParams(url));

    }

    /**
     * originUrl is only used here to compute the fullscreen flag and is not put on the builder.
     * Landscape is allowed only on tablets whose app-center record, looked up by a non-empty id,
     * defaults to landscape. Examples: on a phone, an originUrl containing
     * "forceFullScreenOnFoldables=1" gives true; on a tablet, such a record gives true whatever
     * the URL is.
     */
    public static void goToApp(Context context, String id, String title, String url,
                               int requestCode, String originUrl) {
        boolean landscapeAllowed = false;
        if (DeviceTypeUtils.isTabletDevice()) {
            AppEntity entity = null;
            if (!TextUtils.isEmpty(id)) {
                entity = AppCenterDatabase.appCenterDao().query(id);
            }
            landscapeAllowed = entity != null && entity.isDefaultToLandscapeOnPad();
        }
        boolean forceFullscreen = landscapeAllowed
                || (originUrl != null
                && originUrl.contains("forceFullScreenOnFoldables=1"));
        goToWeb(context, new WebParams.WebParamsBuilder()
                .withAppId(id)
                .withTitle(title)
                .withUrlParams(url)
                .withStartReqCode(requestCode)
                .withForceFullScreenOnFoldables(forceFullscreen));
    }

    /**
     * Opens the fixed app id "10826" with its title taken from string resources.
     */
    public static void gotoCustomerApp(Context context) {
        final String str_kdKf = ResourceUtils.getString(R.string.fag_myself_ll_service_left_text);
        goToApp(context, "10826", str_kdKf);
    }
}
