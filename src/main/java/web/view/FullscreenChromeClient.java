/*
 * A Chrome client that lets the controller take over full-screen custom views. Each show or hide
 * request goes to the controller first, and the default WebChromeClient behaviour runs only when
 * the controller returns false. The framework callback is wrapped so the controller can report
 * that the view was hidden without depending on the android.webkit type.
 */
package web.view;

import android.view.View;
import android.webkit.WebChromeClient;

import app.webview.WebChromeController;

import com.galvonex.web.view.WebViewActivityBinder;

public class FullscreenChromeClient extends WebChromeClientImpl {

    public FullscreenChromeClient(WebViewActivityBinder webHost, WebChromeController webHandler) {
        super(webHost, webHandler);
    }

    @Override
    public void onHideCustomView() {
        if (!webHandler.hideCustomView()) {
            super.onHideCustomView();
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (!webHandler.showCustomView(view, new CustomViewCallbackAdapter(callback))) {
            super.onShowCustomView(view, callback);
        }
    }

    private static class CustomViewCallbackAdapter implements WebChromeController.CustomViewCallback {
        private WebChromeClient.CustomViewCallback callback;

        public CustomViewCallbackAdapter(WebChromeClient.CustomViewCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onCustomViewHidden() {
            callback.onCustomViewHidden();
        }
    }
}
