/*
 * A plain holder filled by MiniAppConstants.toDataItem and read by the app's container. Every
 * field starts null and changes only through its setter. Each field is a get/set pair, with two
 * exceptions: routersJson has only a setter and is read back parsed through getRouters, and
 * getTitleBgColor reads the navigation bar colour under a second name.
 */
package id;

import android.graphics.Bitmap;
import android.util.Pair;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One loaded mini or hybrid app, as its container uses it: the installed package (zip) the web
 * view reads pages from, the page to open first, the home page, and the look its app.json asks
 * for (name, icon, navigation bar).
 */
public class MiniAppDataItem {
    private String appId;
    /**
     * toDataItem leaves this null when the package file name has no numeric tail after its last
     * underscore.
     */
    private Integer version;
    /**
     * toDataItem fills this from the package's url.
     */
    private String dataItem;
    /**
     * toDataItem stores the installed package file's absolute path here.
     */
    private String zipPath;
    private String requestPathPrefix;
    /**
     * The package's resolved real url. homeUrl holds its built entry url, so the two can differ.
     */
    private String firstLoadPath;
    private String homeUrl;
    /**
     * The app.json name, or the package's name when the config has none.
     */
    private String appName;
    private Bitmap appIcon;
    /**
     * The text from the app.json window section, kept as given and not parsed into a colour.
     */
    private String navigationBarColor;
    private String navigationTextColor;
    /**
     * toDataItem copies the app name here, so a later setAppName does not change the title.
     */
    private String navigationTitle;
    private String progressColor;
    private String buildTag;
    private String publishTag;
    private String interceptPath;
    private String appIndex;
    /**
     * Raw JSON text. It is parsed again on every getRouters call rather than stored in parsed
     * form.
     */
    private String routersJson;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /** The installed package's version, or null when its id is not a number. */
    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    /** The address the app was asked for. */
    public String getDataItem() {
        return dataItem;
    }

    public void setDataItem(String dataItem) {
        this.dataItem = dataItem;
    }

    public String getZipPath() {
        return zipPath;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    public String getRequestPathPrefix() {
        return requestPathPrefix;
    }

    public void setRequestPathPrefix(String requestPathPrefix) {
        this.requestPathPrefix = requestPathPrefix;
    }

    public String getFirstLoadPath() {
        return firstLoadPath;
    }

    public void setFirstLoadPath(String firstLoadPath) {
        this.firstLoadPath = firstLoadPath;
    }

    public String getHomeUrl() {
        return homeUrl;
    }

    public void setHomeUrl(String homeUrl) {
        this.homeUrl = homeUrl;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Bitmap getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Bitmap appIcon) {
        this.appIcon = appIcon;
    }

    public String getNavigationBarColor() {
        return navigationBarColor;
    }

    public void setNavigationBarColor(String navigationBarColor) {
        this.navigationBarColor = navigationBarColor;
    }

    public String getNavigationTextColor() {
        return navigationTextColor;
    }

    public void setNavigationTextColor(String navigationTextColor) {
        this.navigationTextColor = navigationTextColor;
    }

    public String getNavigationTitle() {
        return navigationTitle;
    }

    public void setNavigationTitle(String navigationTitle) {
        this.navigationTitle = navigationTitle;
    }

    /** The title bar colour: the navigation bar's. */
    public String getTitleBgColor() {
        // There is no separate title colour field, so this always follows setNavigationBarColor.
        return navigationBarColor;
    }

    public String getProgressColor() {
        return progressColor;
    }

    public void setProgressColor(String progressColor) {
        this.progressColor = progressColor;
    }

    public String getBuildTag() {
        return buildTag;
    }

    public void setBuildTag(String buildTag) {
        this.buildTag = buildTag;
    }

    public String getPublishTag() {
        return publishTag;
    }

    public void setPublishTag(String publishTag) {
        this.publishTag = publishTag;
    }

    public String getInterceptPath() {
        return interceptPath;
    }

    public void setInterceptPath(String interceptPath) {
        this.interceptPath = interceptPath;
    }

    public String getAppIndex() {
        return appIndex;
    }

    public void setAppIndex(String appIndex) {
        this.appIndex = appIndex;
    }

    public void setRoutersJson(String routersJson) {
        // Nothing is checked here. Bad JSON shows up only later, as an empty list from getRouters.
        this.routersJson = routersJson;
    }

    /**
     * The path rewrite rules (pattern, replacement) from routersJson, a list of
     * {"first": pattern, "second": replacement}; empty when there are none.
     */
    public List<Pair<String, String>> getRouters() {
        // A new list on every call, so a caller may change it without touching this item.
        List<Pair<String, String>> routers = new ArrayList<>();
        if (routersJson == null) {
            return routers;
        }
        try {
            // Example: [{"first":"^/a","second":"/b"}] gives one pair ("^/a", "/b"). getJSONObject
            // and getString throw on an entry that is not an object or lacks a key.
            JSONArray array = new JSONArray(routersJson);
            for (int i = 0; i < array.length(); i++) {
                JSONObject rule = array.getJSONObject(i);
                routers.add(new Pair<>(rule.getString("first"), rule.getString("second")));
            }
        } catch (Exception e) {
            // One bad rule also drops the rules parsed before it, so the result is all the rules
            // or none.
            routers.clear();
        }
        return routers;
    }
}
