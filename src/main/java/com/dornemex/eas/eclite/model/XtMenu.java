package com.dornemex.eas.eclite.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A menu entry of a public account or chat that opens a light app: the app id, the name shown
 * and the url.
 */
public class XtMenu implements Serializable {
    private String appid;
    private String name;
    private String url;

    public static XtMenu parse(JSONObject json) {
        XtMenu menu = new XtMenu();
        menu.appid = json.optString("appid");
        menu.name = json.optString("name");
        menu.url = json.optString("url");
        return menu;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
