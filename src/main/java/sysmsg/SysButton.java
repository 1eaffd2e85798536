package sysmsg;

import org.json.JSONObject;

/** A button of a system message card: its title and the link it opens. */
public class SysButton {
    public final String title;
    public final String url;
    public final String appId;

    public SysButton(JSONObject json) {
        title = json.optString("title", json.optString("text"));
        url = json.optString("url", json.optString("webpageUrl"));
        appId = json.optString("appId");
    }
}
