/*
 * A web page that can be captured, report its URL, reload, post tasks and run JavaScript.
 */
package ui.web;

import android.graphics.Picture;
import android.webkit.ValueCallback;

/**
 * 网页
 */
public interface WebPage {
    Picture capturePicture();
    String getUrl();
    void reload();
    boolean post(Runnable runnable);
    void evaluateJavascript2(String script, ValueCallback<String> resultCallback);
}
