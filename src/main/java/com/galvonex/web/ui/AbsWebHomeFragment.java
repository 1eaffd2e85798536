/*
 * Base for home-tab fragments that host a web page through a WebHelper. A subclass must call
 * initWebView before the lifecycle runs, because onPause, onResume, onHiddenChanged and
 * onDestroyView use the helper without a null check. After that, visibility changes pause or
 * resume the web view, and activity and permission results are passed to the helper. EventBus
 * events are fed into the page's event dispatcher between registration in onViewCreated and
 * unregistration in onDestroyView.
 */
package com.galvonex.web.ui;

import org.greenrobot.eventbus.EventBus;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.ui.homemain.BaseFragmentHomeMainFeature;
import com.galvonex.config.FeatureConfigsManager;
import com.galvonex.web.view.SampleWebView;
import com.galvonex.web.view.WebViewHost;

import app.event.ExtSystemTodoEvent;
import app.event.NotifyToAppEvent;
import app.event.TodoUpdateMessageBuilder;

import keyboard.KeyboardManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页 轻应用【含h5】基类
 * 配置 webview 是否支持水印
 * 处理 触发任务后 web状态的更新
 */

public abstract class AbsWebHomeFragment extends BaseFragmentHomeMainFeature {
    /**
     * Null until initWebView runs; only the result, event and back handlers guard against that.
     */
    private com.galvonex.web.ui.WebHelper webController;

    /**
     * 初始化 webview
     */
    protected void initWebView(SampleWebView webView, String title) {
        // The title is passed as the helper's app id.
        webController = new WebHelper(getHostActivity(), webView, false, 0);
        webController.setAppId(title);
        // The watermark follows the "lightAppWaterMarkEnable" feature flag, which is off when
        // absent.
        webView.updateWaterMark(getHostActivity(), FeatureConfigsManager.getInstance().getBoolean("lightAppWaterMarkEnable",false));
        webController.setKeyboardCallback(new KeyboardManager.KeyboardListener() {
            // The bottom bar is only changed when the host is a HomeMainFragmentActivity, this
            // fragment is visible and the view is not X5; otherwise these keyboard callbacks do
            // nothing.
            private void setBarVisibility(int visibility) {
                FragmentActivity baseActivity = getHostActivity();
                if (baseActivity instanceof HomeMainFragmentActivity && !isHidden() && !webView.isX5()) {
                    View barView = ((HomeMainFragmentActivity) baseActivity).getBottomBarView();
                    if (null != barView) {
                        barView.setVisibility(visibility);
                    }
                }
            }

            @Override
            public void onPageStart() {
                setBarVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinish() {
                setBarVisibility(View.VISIBLE);
            }

            // Any scroll report hides the bar whatever scrollY is; the next page start or finish
            // shows it again.
            @Override
            public void onScrollVisibility(int scrollY) {
                setBarVisibility(View.GONE);
            }
        });
    }


    @Override
    public boolean canGoBack() {
        // When a subclass hides its web view, back is never consumed by the page.
        if (shouldHideWebView()) {
            return false;
        }
        return webController != null && webController.handleBack();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webController != null){
            webController.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        webController.onDestroy();
    }

    /**
     * Intentionally empty: loading here is driven by initWebView rather than by the default load
     * hook.
     */
    @Override
    protected void onDefaultLoad() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExtSystemTodoEvent(ExtSystemTodoEvent event) {
        if (webController == null) return;
        String[] process = TodoUpdateMessageBuilder.INSTANCE.buildUpdateMessage(event.getMessage());
        webController.getWebControl().getEventDispatcher().onEvent(process[0], process[1]);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hidden tab pauses its web view and resumes it when shown again.
        if (hidden) {
            webController.pauseWebView();
        } else {
            webController.resumeWebView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyToAppEvent(NotifyToAppEvent event) {
        if (webController == null) return;
        // The message is forwarded under the fixed event name "_cmdNotifyToApp" as its toString()
        // form.
        webController.getWebControl().getEventDispatcher().onEvent("_cmdNotifyToApp", event.getMessage().toString());
    }

    @Override
    public void onPause() {
        super.onPause();
        webController.pauseWebView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (webController != null){
            webController.handlePermissionResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden tab stays paused on resume; onHiddenChanged(false) resumes it later.
        if (isHidden()) {
            return;
        }
        webController.resumeWebView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
    }

    protected WebViewHost getWebView() {
        return webController.getWebControl();
    }

    public WebHelper getWebController() {
        return webController;
    }

    /**
     * Hook for subclasses; by default back handling is left to the web view.
     */
    protected boolean shouldHideWebView(){
        return false;
    }
}
