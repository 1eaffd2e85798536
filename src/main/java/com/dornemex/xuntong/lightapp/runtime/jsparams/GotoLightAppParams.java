package com.dornemex.xuntong.lightapp.runtime.jsparams;

import com.galvonex.android.service.base.IProguard;

/**
 * Parameters of gotoLightApp: the light app to open (appId and its name), the url to open in it
 * (urlParam, or a gardavex:// link) and the page's callBackId for the data the opened app hands
 * back when it closes.
 */
public class GotoLightAppParams implements IProguard {

    public static class RequestParams implements IProguard {
        private String appId;
        private String appName;
        private String urlParam;
        private String callBackId;

        public String getAppId() {
            return appId;
        }

        public String getAppName() {
            return appName;
        }

        public String getUrlParam() {
            return urlParam;
        }

        public String getCallbackId() {
            return callBackId;
        }
    }
}
