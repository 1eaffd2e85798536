package jscallback;

import org.json.JSONObject;

import jsbridge.JsResponse;

/**
 * The navigation bar of a mini-app page as the page drives it: the data of its operation sheet
 * (with the response its menu events are answered on), its colour, style and title.
 */
public interface NavigationBar {

    void onPageDataReceived(JSONObject data, JsResponse response);

    /** style "white" or dark text on the colour. */
    void onNavColorChanged(String style, String color);

    /** style "custom": the page runs under the bar. */
    void onNavStyleChanged(String style);

    void onTitleChanged(String title);
}
