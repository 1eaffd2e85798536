/*
 * Holds the launch options for the web page and travels as a Serializable intent extra under the
 * "WebParams" key. The nested builder changes one WebParams instance and build returns that same
 * object, so buildUpon edits the original instead of a copy. Several getters derive values instead
 * of returning fields: getWebCore applies two fixed overrides, generateTaskUid makes the cache
 * key, and isShowMenu and isFromTask check other fields.
 */
package com.galvonex.web.ui;

import android.content.Intent;
import android.text.TextUtils;

import app.hybrid.MixCloudHosts;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.RecMessageItem;

import java.io.Serializable;
import java.util.UUID;

public class WebParams implements Serializable {
    /**
     * CODE_X5 and NO_RESULT_CODE both equal -1; forceX5 uses the CODE_ values, and containerMode
     * uses CODE_DEFAULT or CODE_SYS.
     */
    public static final int CODE_DEFAULT = 0;
    public static final int CODE_X5 = -1;
    public static final int CODE_SYS = 1;
    public static final int NO_RESULT_CODE = -1;
    private RecMessageItem recMsg = null;
    private int recMsgAttachIndex = 0;
    private String title;
    private boolean showMenu = true;
    private boolean showMore = true;
    private String appId;
    private String urlParams;
    private String groupId;
    private boolean postCloseEvent;
    private int forceX5 = CODE_DEFAULT;
    private int startReqCode = NO_RESULT_CODE;
    /**
     * Defaults to 0, which is CODE_DEFAULT.
     */
    private int containerMode;
    private String uid; //缓存任务id
    private String originalGardavexUrl;
    private boolean forceFullScreenOnFoldables; // 是否在折叠屏设备强制全屏显示
    private boolean disableYzjUserAgent; //禁用自定义UA


    /**
     * Two fixed overrides are checked in order before forceX5: one exact URL forces X5 and one
     * exact appId forces the system core. Otherwise forceX5 is returned, which stays CODE_DEFAULT
     * unless withForceX5 was called.
     */
    public int getWebCore() {
        if (TextUtils.equals(urlParams, "http://debugtbs.qq.com")) {
            return CODE_X5;
        } else if (TextUtils.equals(appId, "10137")) {
            return CODE_SYS;
        } else {
            return forceX5;
        }
    }

    /**
     * The builder wraps this same instance, so its with-calls change this object.
     */
    public WebParamsBuilder buildUpon() {
        return new WebParamsBuilder(this);
    }

    /**
     * In default mode the key comes from the content, so the same page maps to the same task:
     * appId "a1" with urlParams "u" gives "appId_a1_urlParams_u_". Other modes, or default mode
     * with both fields empty, get a random UUID, which makes each launch its own task.
     */
    public String generateTaskUid() {
        //默认容器模式下，有appId或urlParams时，任务key将使用其内容生成
        if (containerMode == CODE_DEFAULT) {
            final StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(appId)) {
                sb.append("appId_");
                sb.append(appId);
                sb.append("_");
            }
            if (!TextUtils.isEmpty(urlParams)) {
                sb.append("urlParams_");
                sb.append(urlParams);
                sb.append("_");
            }
            if (sb.length() > 0) {
                return sb.toString();
            }
        }
        return UUID.randomUUID().toString();
    }

    public String getAppId() {
        return appId;
    }

    public int getContainerMode() {
        return containerMode;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getOriginalGardavexUrl() {
        return originalGardavexUrl;
    }

    public RecMessageItem getRecMsg() {
        return recMsg;
    }

    public int getRecMsgAttachIndex() {
        return recMsgAttachIndex;
    }

    public int getStartReqCode() {
        return startReqCode;
    }

    public String getTitle() {
        return title;
    }

    public String getUid() {
        return uid;
    }

    public String getUrlParams() {
        return urlParams;
    }

    public boolean isDisableYzjUserAgent() {
        return disableYzjUserAgent;
    }

    public boolean isForceFullScreenOnFoldables() {
        return forceFullScreenOnFoldables;
    }

    public boolean isFromTask() {
        // True once a task uid has been set through withUid.
        return !TextUtils.isEmpty(uid);
    }

    public boolean isPostCloseEvent() {
        return postCloseEvent;
    }

    public boolean isShowMenu() {
        // The menu is shown only when no appId is set, whatever showMenu says.
        return showMenu && TextUtils.isEmpty(appId);
    }

    public boolean isShowMore() {
        return showMore;
    }

    public void setContainerMode(int containerMode) {
        this.containerMode = containerMode;
    }

    public void setForceFullScreenOnFoldables(boolean forceFullScreenOnFoldables) {
        this.forceFullScreenOnFoldables = forceFullScreenOnFoldables;
    }

    public void setOriginalGardavexUrl(String originalGardavexUrl) {
        this.originalGardavexUrl = originalGardavexUrl;
    }

    public void setUrlParams(String urlParams) {
        this.urlParams = urlParams;
    }

    @Override
    public String toString() {
        // Leaves out showMore, containerMode, uid, the original URL, the foldables flag and the
        // user-agent flag.
        return "WebParams{" +
                "recMsg=" + recMsg +
                ", recMsgAttachIndex=" + recMsgAttachIndex +
                ", title='" + title + '\'' +
                ", showMenu=" + showMenu +
                ", appId='" + appId + '\'' +
                ", urlParams='" + urlParams + '\'' +
                ", groupId='" + groupId + '\'' +
                ", postCloseEvent=" + postCloseEvent +
                ", forceX5=" + forceX5 +
                ", startReqCode=" + startReqCode +
                '}';
    }

    public static class WebParamsBuilder {

        private WebParams params;

        public WebParamsBuilder() {
            params = new WebParams();
        }

        public WebParamsBuilder(WebParams params) {
            this.params = params;
        }

        public WebParamsBuilder(Intent intent) {
            // An extra that is present but null gives default params; an intent without the extra
            // is read from its separate plain extras.
            if (intent.hasExtra("WebParams")) {
                params = (WebParams) intent.getSerializableExtra("WebParams");
                if (params == null) {
                    params = new WebParams();
                }
            } else {
                params = new WebParams();
                // The raw appid goes through resolveHybridAppId, as it does in withAppId.
                params.appId = MixCloudHosts.resolveHybridAppId(intent.getStringExtra("appid"));
                params.urlParams = intent.getStringExtra("webviewUrl");
                params.title = intent.getStringExtra("titleName");
                params.postCloseEvent = intent.getBooleanExtra("postCloseEvent", false);
                params.showMenu = intent.getBooleanExtra("showMenu", true);
            }
        }

        public WebParamsBuilder withAppId(String appId) {
            params.appId = MixCloudHosts.resolveHybridAppId(appId);
            return this;
        }

        public WebParamsBuilder withContainerMode(int mode) {
            params.containerMode = mode;
            return this;
        }

        public WebParams build() {
            return params;
        }

        public WebParamsBuilder withForceX5(boolean forceX5) {
            // True maps to CODE_X5 and false to CODE_SYS, so after this call getWebCore never
            // falls back to CODE_DEFAULT.
            params.forceX5 = forceX5 ? CODE_X5 : CODE_SYS;
            return this;
        }

        public WebParamsBuilder withGroup(Group group) {
            // A null group or an empty group id leaves any earlier groupId in place.
            if (group != null && !TextUtils.isEmpty(group.groupId)) {
                params.groupId = group.groupId;
            }
            return this;
        }

        public WebParamsBuilder withOriginalGardavexUrl(String gardavexUrl) {
            params.originalGardavexUrl = gardavexUrl;
            return this;
        }

        public WebParamsBuilder withRecMsg(RecMessageItem recMsg) {
            params.recMsg = recMsg;
            return this;
        }

        public WebParamsBuilder withRecMsgAttachIndex(int attachIndex) {
            params.recMsgAttachIndex = attachIndex;
            return this;
        }

        public WebParamsBuilder withShowMenu(boolean showMenu) {
            params.showMenu = showMenu;
            return this;
        }

        public WebParamsBuilder withShowMore(boolean showMore) {
            params.showMore = showMore;
            return this;
        }

        public WebParamsBuilder withStartReqCode(int startReqCode) {
            params.startReqCode = startReqCode;
            return this;
        }

        public WebParamsBuilder withDisableYzjUserAgent(boolean disableYzjUserAgent) {
            params.disableYzjUserAgent = disableYzjUserAgent;
            return this;
        }

        public WebParamsBuilder withTitle(String title) {
            params.title = title;
            return this;
        }

        public WebParamsBuilder withUid(String uid) {
            params.uid = uid;
            return this;
        }

        public WebParamsBuilder withUrlParams(String urlParams) {
            params.urlParams = urlParams;
            return this;
        }

        /**
         * Lets callers read the URL before build.
         */
        public String getUrlParams() {
            return params.urlParams;
        }

        public WebParamsBuilder withForceFullScreenOnFoldables(boolean forceFullScreenOnFoldables) {
            params.forceFullScreenOnFoldables = forceFullScreenOnFoldables;
            return this;
        }
    }
}
