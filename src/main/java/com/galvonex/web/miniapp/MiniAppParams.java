/*
 * Carries the launch settings of a mini app page as a Serializable object, so it can travel whole
 * in an intent extra. MiniAppParamsBuilder wraps an existing instance, starts from defaults, or
 * reads an intent. Its setters write straight into the one instance that build returns. getUrl
 * falls back to a URL built from pid and appId when no URL is stored.
 */
package com.galvonex.web.miniapp;

import android.content.Intent;
import android.text.TextUtils;

import id.MiniAppConstants;

import java.io.Serializable;

/**
 * 小程序页面参数
 */
public class MiniAppParams implements Serializable {

    /*
     *  animation types
     * */
    public static final String MINIAPP_LAUNCH_ANIM_ORIGINAL = "1";
    /**
     * Values compared with animationType; MiniAppActivity switches its exit animation when the
     * type is "2".
     */
    public static final String MINIAPP_LAUNCH_ANIM_NATIVE = "2";
    public static final String MINIAPP_LAUNCH_ANIM_EMPTY = "3";
    public static final String MINIAPP_LAUNCH_ANIM_OPTIONS = "4";

    private String title;
    private String appId;
    private String pid;
    private String url;
    private String animationType = MINIAPP_LAUNCH_ANIM_ORIGINAL;
    private Boolean multipleTask = true;
    private int containerMode;
    private String originalGardavexUrl;
    private boolean showTitleBar = true;
    private String appType;

    public String getUrl() {
        // The fallback applies only when url is empty and both appId and pid are present; with pid
        // "p1" and appId "a2" it returns URL_PREFIX followed by "p1@a2".
        if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(pid)) {
            return MiniAppConstants.URL_PREFIX + pid + "@" + appId;
        }
        return url;
    }

    public MiniAppParamsBuilder buildUpon() {
        // The builder wraps this very instance, so its setters change this object rather than a
        // copy.
        return new MiniAppParamsBuilder(this);
    }

    public String getAnimationType() {
        return animationType;
    }

    public String getAppId() {
        return appId;
    }

    public int getContainerMode() {
        return containerMode;
    }

    public String getOriginalGardavexUrl() {
        return originalGardavexUrl;
    }

    public String getPid() {
        return pid;
    }

    public String getTitle() {
        return title;
    }

    public Boolean isMultipleTask() {
        return multipleTask;
    }

    public void setContainerMode(int containerMode) {
        this.containerMode = containerMode;
    }

    public void setOriginalGardavexUrl(String originalGardavexUrl) {
        this.originalGardavexUrl = originalGardavexUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Only appId, pid, url and title are printed, and url is the raw field, not the getUrl
        // fallback.
        return "miniAppParams{ " +
                "appId='" + appId + '\'' +
                ", pid='" + pid + '\'' +
                ", url='" + url + '\'' +
                ", title='" + title + '\'' +
                '}';
    }

    public static class MiniAppParamsBuilder {
        /**
         * Every setter writes into this one instance and build returns it, so calling build twice
         * gives the same object.
         */
        private MiniAppParams params;

        public MiniAppParamsBuilder() {
            params = new MiniAppParams();
        }

        public MiniAppParamsBuilder(MiniAppParams p) {
            params = p;
        }

        public MiniAppParamsBuilder(Intent intent) {
            // Two launch formats: a whole serialized params object under miniAppParams, or
            // separate extras read one by one.
            if (intent.hasExtra("miniAppParams")) {
                params = (MiniAppParams) intent.getSerializableExtra("miniAppParams");
                // A null serialized value falls back to defaults instead of leaving params null.
                if (params == null) {
                    params = new MiniAppParams();
                }
            } else {
                params = new MiniAppParams();
                params.title = intent.getStringExtra("titleName");
                params.appId = intent.getStringExtra("appid");
                params.url = intent.getStringExtra("webviewUrl");
                params.pid = intent.getStringExtra("pid");
                // A missing extra sets animationType to null, replacing the "1" default.
                params.animationType = intent.getStringExtra("animationType");
                params.multipleTask = intent.getBooleanExtra("multipleTask", true);
                params.containerMode = intent.getIntExtra("containerMode", 0);
                params.originalGardavexUrl = intent.getStringExtra("originalGardavexUrl");
                // Params built from separate extras always get a URL here, from appId alone, so
                // getUrl's pid@appId fallback never applies to them.
                if (TextUtils.isEmpty(params.url)) {
                    params.url = MiniAppConstants.URL_PREFIX + params.appId;
                }
            }
        }

        public MiniAppParamsBuilder setAnimationType(String animationType) {
            params.animationType = animationType;
            return this;
        }

        public MiniAppParamsBuilder setAppId(String appId) {
            params.appId = appId;
            return this;
        }

        public MiniAppParams build() {
            return params;
        }

        public MiniAppParamsBuilder setContainerMode2(int containerMode) {
            params.containerMode = containerMode;
            // Container mode 1 turns multiple tasks off, but a later setMultipleTask(true) turns
            // it back on, so call order matters.
            if (containerMode == 1) {
                // 弹层模式是没有多任务的
                params.multipleTask = false;
            }
            return this;
        }

        public MiniAppParamsBuilder setMultipleTask(boolean multipleTask) {
            params.multipleTask = multipleTask;
            return this;
        }

        public MiniAppParamsBuilder setOriginalGardavexUrl2(String url) {
            params.originalGardavexUrl = url;
            return this;
        }

        public MiniAppParamsBuilder setPid(String pid) {
            params.pid = pid;
            return this;
        }

        public MiniAppParamsBuilder setTitle(String title) {
            params.title = title;
            return this;
        }

        public MiniAppParamsBuilder setUrl2(String url) {
            params.url = url;
            return this;
        }

        public MiniAppParamsBuilder setShowTitleBar(boolean showTitleBar) {
            params.showTitleBar = showTitleBar;
            return this;
        }

        public MiniAppParamsBuilder setAppType(String appType) {
            params.appType = appType;
            return this;
        }
    }
}
