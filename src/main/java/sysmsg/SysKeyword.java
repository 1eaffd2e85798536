package sysmsg;

import org.json.JSONObject;

/** A keyword of a system message drawn as a link: its text, where it leads and its colour. */
public class SysKeyword {
    public final String keyword;
    public final String url;
    public final String appId;
    public final String color;

    public SysKeyword(JSONObject json) {
        keyword = json.optString("keyword", json.optString("text"));
        url = json.optString("url", json.optString("webpageUrl"));
        appId = json.optString("appId");
        color = json.optString("color");
    }
}
