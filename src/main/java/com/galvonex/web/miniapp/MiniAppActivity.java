/*
 * Hosts a mini app in a web view. onCreate reads MiniAppParams from the launching intent and picks
 * the title and loading layouts. It then hands the web view, bars and containers to a
 * MiniAppHelper, and the lifecycle methods forward pause, resume, results, back and destroy to it.
 * A multi-task launch registers the activity with MultipleTaskStackManger. After such a page
 * stops, a delayed runnable finishes it unless onResume or onDestroy cancels it first. A later
 * bundle changes only the URL, and only for the same app.
 */
package com.galvonex.web.miniapp;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.HBIS.yzj.R;
import com.didi.drouter.annotation.Router;
import com.melvenix.android.ui.SwipeBackActivity;
import com.galvonex.room.appcenter.AppEntity;
import com.galvonex.router.MultipleTaskStackManger;
import com.galvonex.web.task.WebTaskHelper;
import com.galvonex.web.view.SampleWebView;
import com.galvonex.web.view.ScrollListener;

import bundle.builder.BundleCallback;

import log.Logger;

import org.jetbrains.annotations.Nullable;

import app.event.AppLogger;

import appcenter.AppEntityLoader;

import statusbar.StatusBarUtils;

@Router(uri = "gardavex://mini/app")
public class MiniAppActivity extends SwipeBackActivity implements BundleCallback {

    private static final String TAG = MiniAppActivity.class.getSimpleName();

    /**
     * Built with no looper argument, so posted runnables run on the looper of the thread that
     * constructs the activity.
     */
    private final Handler handler = new Handler();
    /**
     * Five minutes: 5 * 60 * 1000 = 300000 ms.
     */
    private final long destroyTimeout = 5 * 60 * 1000L;
    private final Runnable destroyRunnable = this::finish;
    private MiniAppHelper controller;
    private MiniAppParams params;
    private RelativeLayout rootLayout;
    private boolean inMultipleTask;
    private boolean destroyerActive;
    /**
     * Enter and exit animations applied after finish; the exit entry is replaced when the
     * animation type is "2".
     */
    private int[] animResIds = {R.anim.hold, R.anim.bottom_to_top_out};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_miniapp);
        // Swipe-back stays off unless the container mode is 1, where it is turned on again below.
        setSwipeBackEnable(false);
        clearWindowBackground();

        SampleWebView webView = findViewById(R.id.act_web_swv);
        rootLayout = findViewById(R.id.act_web_root);
        WebViewPullableContainerView pullableContainer = findViewById(R.id.web_pullable_container);
        View refreshWebView = findViewById(R.id.act_web_refresh);

        StatusBarUtils.enableImmersive(this);
        StatusBarUtils.setStatusBarColor(this, android.R.color.transparent, true);

        Intent intent = getIntent();

        // A multi-task launch is registered under its multipleTaskId and unregistered in finish;
        // the recent-tasks label uses the app name when an entity with a name is found.
        if (MultipleTaskStackManger.isMultipleTask(intent)) {
            inMultipleTask = true;
            MultipleTaskStackManger.getInstance().register(intent.getStringExtra("multipleTaskId"), this);
            AppEntity appEntity = AppEntityLoader.getAppEntity(intent.getStringExtra("multipleTaskId"));
            if (appEntity != null && appEntity.getAppName() != null) {
                setTaskDescription(new ActivityManager.TaskDescription(appEntity.getAppName()));
            }
        }
        params = new MiniAppParams.MiniAppParamsBuilder(intent).build();
        ViewStub titleStub = findViewById(R.id.vs_title_bar);
        ViewStub miniappLoadingVs = findViewById(R.id.vs_miniapp_loading);
        // Layouts must be swapped before the stubs inflate, because a ViewStub reads its layout
        // resource only when inflate is called.
        if ("11101".equals(params.getAppId())) {
            // 小云专用 titlebar 布局
            titleStub.setLayoutResource(R.layout.toolbar_mini_xiao_yun_special);
            // loading view 布局
            miniappLoadingVs.setLayoutResource(R.layout.mini_app_loading_xiao_yun);
        }
        MiniAppTitleBar2 titleBar = (MiniAppTitleBar2) titleStub.inflate().findViewById(R.id.titlebar_mini);
        miniappLoadingVs.inflate();
        if (TextUtils.equals("2", params.getAnimationType())) {
            animResIds[1] = R.anim.activity_out_to_right;
        }
        // The helper is built first, then the loading group, bars, refresh view and quick switch
        // are attached, and init runs last once all of them are in place.
        controller = new MiniAppHelper(this, webView, params);
        controller.attachLoadingGroup(pullableContainer);
        controller.initBars(rootLayout, pullableContainer, titleBar, inMultipleTask);
        controller.attachView(refreshWebView);
        controller.initQuickSwitch(pullableContainer, rootLayout);
        controller.init();
        if ("11101".equals(params.getAppId())) {//小云特别处理
            View view = titleBar.getView();
            view.findViewById(R.id.iv_refresh_session).setOnClickListener(this::onSessionRefreshClicked);
        }
        if (params.getContainerMode() == 1) {//弹层模式的代码处理
            setSwipeBackEnable(true);
            setSwipeBackMode(1);
        }
        webView.getWebControl().setWebViewScrollChangedListener(new ScrollListener.ScrollListenerAdapter() {
            @Override
            public void onOverScroll(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
                // In container mode 1 an over-scroll clamped at the very top closes the page with
                // the swipe-back exit; any other over-scroll goes to the helper.
                if (params.getContainerMode() == 1 && clampedY && scrollY == 0) {
                    scrollToFinishActivity();
                } else {
                    controller.onScreenChanged(scrollX, scrollY, clampedX, clampedY);
                }

            }
        });
        // Called last, so a subclass sees a fully set-up activity.
        onPostCreateHook();
    }

    protected void onPostCreateHook() {

    }

    private void onSessionRefreshClicked(View view) {
        controller.getWebControl().getJsBridge().onEvent("ai_refresh_session", "");
    }

    /**
     * 将window内容背景设为白色
     */
    private void clearWindowBackground() {
        if (getWindow() != null) {
            View decorView = getWindow().getDecorView();
            if (decorView instanceof ViewGroup) {
                View child = ((ViewGroup) decorView).getChildAt(0);
                if (child != null) {
                    child.setBackgroundColor(Color.WHITE);
                }
            }
        }
    }

    @Override
    public void finish() {
        // The helper is paused and the task unregistered before super.finish, and the transition
        // override must follow finish to replace its default animation.
        controller.pauseMiniApp();
        Intent intent = getIntent();
        if (intent != null && MultipleTaskStackManger.isMultipleTask(intent)) {
            MultipleTaskStackManger.getInstance().unregister(intent.getStringExtra("multipleTaskId"));
        }
        super.finish();
        overridePendingTransition(animResIds[0], animResIds[1]);
    }

    @Override
    public void onBundle(@Nullable Bundle bundle) {
        Logger.log(TAG, "onActivityMoveToFront: " + bundle);
        if (bundle != null) {
            // Wrapping the bundle in an intent lets the intent-based builder parse it like a
            // launch; only the URL is taken, and only when the app id matches the current one.
            Intent intent = new Intent().putExtras(bundle);
            MiniAppParams miniAppParams = new MiniAppParams.MiniAppParamsBuilder(intent).build();
            Logger.log(TAG, "onActivityMoveToFront: " + params.toString());
            if (miniAppParams != null) {
                if (params != null) {
                    if (TextUtils.equals(params.getAppId(), miniAppParams.getAppId())) {
                        params.setUrl( miniAppParams.getUrl());
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @androidx.annotation.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        controller.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back leaves the page only when the helper reports it cannot go back; a multi-task page
        // then sends its whole task to the background instead of finishing.
        if (!controller.canGoBack()) {
            if (MultipleTaskStackManger.isMultipleTask(getIntent())) {
                moveTaskToBack(true);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Any pending auto-finish is cancelled first so it cannot fire after the helper is
        // destroyed.
        stopDestroyer();
        controller.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        controller.pauseWeb();
        // A snapshot of the root layout is saved each time the page pauses.
        WebTaskHelper.saveTaskSnapshot(params, rootLayout, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the page cancels any auto-finish armed in onStop.
        stopDestroyer();
        controller.resumeWeb();
        WebTaskHelper.onTaskResumed(params.getAppId());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only multi-task pages arm the delayed finish when stopped.
        if (inMultipleTask) {
            activateDestroyer();
        }
    }

    /**
     * 延时结束页面，在任务中的页面等待更久
     */
    private void activateDestroyer() {
        AppLogger.record(this + " -> activateDestroyer");
        if (params != null && WebTaskHelper.isInTask(params.getAppId())) {
            Logger.log(TAG, "activateDestroyer: in task");
            // Pages still in a task wait 1200000 ms, which is 20 minutes, instead of the 5-minute
            // default.
            handler.postDelayed(destroyRunnable, 1200000L);
        } else {
            Logger.log(TAG, "activateDestroyer: not in task");
            handler.postDelayed(destroyRunnable, destroyTimeout);
        }
        destroyerActive = true;
    }

    private void stopDestroyer() {
        // The flag keeps the cancel and its log entry from repeating when nothing is pending.
        if (destroyerActive) {
            handler.removeCallbacks(destroyRunnable);
            destroyerActive = false;
            AppLogger.record(this + " -> stopDestroyer");
        }
    }

    /**
     * Multi-task pages go to the background instead of finishing, as in onBackPressed.
     */
    public void finishOrMoveToBack() {
        if (MultipleTaskStackManger.isMultipleTask(getIntent())) {
            moveTaskToBack(true);
        } else {
            finish();
        }
    }
}
