/*
 * Adapts WebView's Chrome callbacks to the WebChromeController: progress, title, console messages,
 * file choosing, geolocation and JavaScript dialogs are passed on. Each framework result object is
 * wrapped in a controller callback that forwards confirm, cancel or invoke back to it. Page
 * permission requests go to ConfigManager with the host activity instead, and getController
 * exposes the same controller.
 */
package web.view;

import android.net.Uri;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.event.ConfigManager;
import app.webview.WebChromeController;
import app.webview.WebController;

import com.galvonex.web.view.WebViewActivityBinder;

import java.util.Arrays;

import log.Logger;

public class WebChromeClientImpl extends WebChromeClient implements WebController.ControllerProvider {
    private final WebViewActivityBinder webViewHost;
    /**
     * Protected so subclasses such as FullscreenChromeClient can route their own callbacks to the
     * same controller.
     */
    protected final WebChromeController webHandler;

    public WebChromeClientImpl(WebViewActivityBinder webViewHost, WebChromeController webHandler) {
        this.webViewHost = webViewHost;
        this.webHandler = webHandler;
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        Logger.log("onPermissionRequest", "onPermissionRequest: " + Arrays.toString(request.getResources()));
        // Once the host is destroyed, the request is not passed on, so this method neither grants
        // nor denies it.
        if (webViewHost.isDestroyed()) {
            return;
        }
        ConfigManager.getInstance().handlePermissionRequest(webViewHost.getActivity(), request);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Passes the view's current URL together with the new progress value, which runs from 0 to
        // 100.
        webHandler.onProgressChanged(view.getUrl(), newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        webHandler.onReceivedTitle(title);
    }

    @Override
    public boolean onShowFileChooser(final WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        webHandler.chooseFileWithTimeout(
                filePathCallback, fileChooserParams.getAcceptTypes(), fileChooserParams.getMode(),
                fileChooserParams.isCaptureEnabled(),
                inputTypeCallback -> readInputType(webView, inputTypeCallback));
        // Returning true tells WebView the chooser is handled here, so filePathCallback must be
        // called later, with null on cancel, or later file inputs won't open.
        return true;
    }

    // Reads the custom input type attribute of the currently focused element
    private static void readInputType(WebView webView, WebChromeController.PathCallback callback) {
        // evaluateJavascript delivers the result as JSON text, so an attribute value arrives
        // quoted and a missing attribute arrives as the text null.
        webView.evaluateJavascript("document.activeElement.getAttribute('yzj-input-type');", callback::onResult);
    }

    @Override
    public WebController getController() {
        return webHandler;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return webHandler.onConsoleMessage(consoleMessage.message(), consoleMessage.lineNumber(), consoleMessage.sourceId());
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, final GeolocationPermissions.Callback callback) {
        // The origin, allow and remember values the controller gives are forwarded unchanged to
        // the geolocation callback.
        webHandler.requestStoragePermission(origin, new WebChromeController.PermissionCallback() {
            @Override
            public void invoke(String origin, boolean allow, boolean remember) {
                callback.invoke(origin, allow, remember);
            }
        });
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // Returning true means the controller shows the dialog and must later confirm or cancel
        // the result, or the page's script stays blocked.
        return webHandler.onJsAlert(message, new WebChromeController.DialogCallback() {
            @Override
            public void cancel() {
                result.cancel();
            }

            @Override
            public void confirm() {
                result.confirm();
            }
        });
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        return webHandler.onJsConfirm(message, new WebChromeController.DialogCallback() {
            @Override
            public void cancel() {
                result.cancel();
            }

            @Override
            public void confirm() {
                result.confirm();
            }
        });
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
        // The two confirm variants let the controller reply either with entered text or with no
        // value.
        return webHandler.onJsPrompt(message, defaultValue, new WebChromeController.PromptCallback() {
            @Override
            public void confirm(String value) {
                result.confirm(value);
            }

            @Override
            public void confirm() {
                result.confirm();
            }

            @Override
            public void cancel() {
                result.cancel();
            }
        });
    }
}
