package entity;

import org.json.JSONObject;

/**
 * The web page that shares an external person's card (to WeChat and the like): its address,
 * title and text.
 */
public class ShareWeixinLink {
    private final String url;
    private final String title;
    private final String content;

    public ShareWeixinLink(JSONObject json) {
        url = json.optString("url");
        title = json.optString("title");
        content = json.optString("content");
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
