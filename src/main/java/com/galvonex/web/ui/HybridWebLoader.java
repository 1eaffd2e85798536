/*
 * Loads a hybrid app through HybridAppManager and applies the colors it returns. setParams builds
 * a fresh HybridLoadCallback that carries the current URL params, and onRetry hands that same
 * callback to the manager, so a retry reuses it. updateWebApp builds a new one. The callback keeps
 * the last successful MiniAppDataItem, which getAppVersion reads.
 */
package com.galvonex.web.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.galvonex.web.view.WebViewHost;

import hybrid.HybridAppManager;
import callback.LoadError;
import loading.LoadResultCallback;
import id.MiniAppDataItem;

public class HybridWebLoader extends AppWebLoader {
    private HybridLoadCallback hybridTask;

    @Override
    public void updateWebApp() {
        // Unlike onRetry, this loads without checking isLoaded and without calling resetState.
        hybridTask = new HybridLoadCallback(webView.getPermissionRequester(), urlParams);
        HybridAppManager.getInstance().load(appId, hybridTask, true);
    }

    @Override
    public void setParams(String appId, String params) {
        super.setParams(appId, params);
        // Built after super.setParams so that urlParams already holds the new value.
        hybridTask = new HybridLoadCallback(webView.getPermissionRequester(), urlParams);
    }

    @Override
    public void onRetry() {
        if (isLoaded()) {
            resetState();
            HybridAppManager.getInstance().load(appId, hybridTask, true);
        }
    }

    /**
     * Returns -1 until a load has succeeded, and also when the result carries no version.
     */
    @Override
    public int getAppVersion() {
        if (hybridTask == null) {
            return -1;
        }
        MiniAppDataItem result = hybridTask.getResult();
        if (hybridTask == null
                || result == null
                || result.getVersion() == null) {
            return -1;
        } else {
            return result.getVersion();
        }
    }

    public HybridWebLoader(Activity activity,
                           WebViewHost webView,
                           WebViewCallback viewCallback,
                           ThemeColorListener colorListener,
                           LoadingStateListener loadingListener) {
        super(activity, webView, viewCallback, colorListener, loadingListener);
    }

    /**
     * Posts each outcome to the main looper, so the title bar and progress color listeners run on
     * the main thread whichever thread delivers the result. Success and error both apply the
     * colors carried by the data they receive.
     */
    private class HybridLoadCallback extends LoadResultCallback {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private MiniAppDataItem result;

        public HybridLoadCallback(LoadResultCallback.LoadOptions o, String params) {
            super(o, params);
        }

        @Override
        public void onSuccess(MiniAppDataItem data) {
            super.onSuccess(data);
            // Stored for getAppVersion; an error leaves the previous value in place.
            this.result = data;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    viewCallback.onTitleBarColor(data.getTitleBgColor());
                    colorListener.onProgressColor(data.getProgressColor());
                }
            });
        }

        @Override
        public void onError(String errorInfo, LoadError data) {
            super.onError(errorInfo, data);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    viewCallback.onTitleBarColor(data.getTitleBgColor());
                    colorListener.onProgressColor(data.getProgressColor());
                }
            });
        }

        public MiniAppDataItem getResult() {
            return result;
        }
    }
}
