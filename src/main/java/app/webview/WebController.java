/*
 * Contract a web page controller fulfils for its host: bridge attachment, page URL holder,
 * hit-test data, activity results, back-key interception and teardown, with ControllerProvider for
 * hosts that expose one.
 */
package app.webview;

import androidx.annotation.NonNull;

import app.event.JsBridge;

import com.galvonex.web.view.PageUrlHolder;
import com.galvonex.web.view.WebViewHandler;

import ui.web.ActivityResultListener;

/**
 * 提供 生命周期接口 以及 关于 {@link com.galvonex.web.view.WebViewHandler}的能力 以及 返回键处理
 */
public interface WebController extends JsBridge.BridgeAttachable, PageUrlHolder.PageUrlHolderProvider,
        WebViewHandler.HitTestListener, WebViewHandler.HitTestProvider, ActivityResultListener {

    interface ControllerProvider {
        @NonNull
        WebController getController();
    }

    /**
     * 用且仅用于onBackPressed 是否被拦截
     */
    boolean onBackPressed();

    /**
     * Called when the host is torn down so the controller can release what it shows.
     */
    void onDestroy();

}
