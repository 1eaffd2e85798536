/*
 * Hosts a web page whose web view comes from a task cache, so the page can be detached into a
 * floating task and later restored into a new instance. The static start methods pick this class
 * or one of two subclasses from the params and pass the WebParams in the intent. onCreate parses
 * those params, attaches the cached view to the task container, builds a WebHelper presenter
 * around it and loads the page. Lifecycle callbacks forward to the presenter and to WebTaskHelper,
 * which persists the task on pause unless the page has been detached. App events from EventBus
 * reach the page's JS bridge only between registration at the end of onCreate and unregistration
 * in onDestroy.
 */
package com.galvonex.web.ui;

import org.greenrobot.eventbus.EventBus;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.HBIS.yzj.R;
import com.didi.drouter.annotation.Router;
import com.melvenix.android.ui.SwipeBackActivity;
import com.tencent.smtt.sdk.QbSdk;
import com.galvonex.config.FeatureConfigsManager;
import com.galvonex.room.appcenter.AppEntity;
import com.galvonex.room.base.AppCenterDatabase;
import com.galvonex.utils.DeviceTypeUtils;
import com.galvonex.web.miniapp.QuickSwitchManager;
import com.galvonex.web.miniapp.WebViewPullableContainerView;
import com.galvonex.web.miniapp.data.MiniAppConfig;
import com.galvonex.web.task.CacheViewWrapper;
import com.galvonex.web.task.WebTaskHelper;
import com.galvonex.web.view.FullWebView;
import com.galvonex.web.view.SampleWebView;
import com.galvonex.web.view.ScrollListener;
import com.galvonex.web.view.WebViewHost;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import log.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import lifecycle.PageLifecycle;
import service.KeepScreenOnController;

import app.event.ConfigManager;
import app.event.ExtSystemTodoEvent;
import app.event.NotifyToAppEvent;
import app.event.TodoUpdateMessageBuilder;
import app.prefs.AppPrefs;
import statusbar.StatusBarUtils;
import common.DensityUtils;

/**
 * Besides the static start methods, the router can open this activity through this URI; in that
 * case parseParams falls back to the plain intent extras.
 */
@Router(uri = "gardavex://web/new")
public class WebActivity extends SwipeBackActivity
        implements PageCaptureScreen, WebHost, KeepScreenOnController {
    private static final String TAG = WebActivity.class.getSimpleName();
    private WebHelper presenter;
    private WebParams params;
    private CacheViewWrapper cacheWrapper;
    private View snapshotView;
    //是否已从任务中脱离
    private boolean taskDetached = false;
    /**
     * Set only by moveToTaskAndFinish; it makes the next onResume finish at once instead of
     * resuming the web view.
     */
    private boolean finishOnResume;
    private FrameLayout taskContainer;
    private FrameLayout fullScreenContainer;

    /**
     * Runs on the main thread and finishes the page with no exit animation. moveToTaskAndFinish
     * posts to it with a 500 ms delay, and onResume and onDestroy drop any pending message, so the
     * page is not finished twice or after it is destroyed.
     */
    private final Handler finishHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            finish();
            // This runs after finish(), whose override already set a slide animation; the later
            // call wins, so the page closes without animation.
            overridePendingTransition(0, 0);
        }
    };

    @Override
    public boolean isX5Enabled() {
        return true;
    }

    @Override
    public View getContentView() {
        // Reads the presenter, so this is only valid after onCreate has built it.
        return presenter.getContentView();
    }

    /** The page's keepScreenOn call, from the bridge's threads. */
    @Override
    public void setKeepScreenOn(boolean keepScreenOn) {
        // Window flags must be changed on the UI thread, so the change is posted there instead of
        // being applied on the caller's thread.
        runOnUiThread(() -> {
            if (keepScreenOn) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
    }

    /**
     * Does nothing unless debug mode is on. Otherwise it inflates the debug stub and fills it with
     * the web core in use, the core's versions and the Chrome version found in the user agent.
     */
    private void showDebugInfo(SampleWebView webView) {
        if (!ConfigManager.getInstance().isDebugMode()) {
            return;
        }
        ViewStub debugStub = findViewById(R.id.act_web_vs_debug);
        debugStub.inflate();
        final TextView debugTextView = findViewById(R.id.web_vs_debug_tv);
        StringBuilder sb = new StringBuilder("WebCore = ");
        if (webView.isX5()) {
            sb.append("X5");
            sb.append("\nTbsSdkVersion = ");
            sb.append(QbSdk.getTbsSdkVersion());
            sb.append("\nTbsVersion = ");
            sb.append(QbSdk.getTbsVersion(this));
        } else {
            sb.append("Sys");
            final PackageManager packageManager = getPackageManager();
            try {
                final PackageInfo packageInfo = packageManager
                        .getPackageInfo("com.google.android.webview", 0);
                sb.append("\ncom.google.android.webview");
                sb.append("\nVersionCode = ");
                // getLongVersionCode exists from API 28; older releases only have the int
                // versionCode field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    sb.append(packageInfo.getLongVersionCode());
                } else {
                    sb.append(packageInfo.versionCode);
                }
                sb.append("\nVersionName = ");
                sb.append(packageInfo.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }
        // 获取 User Agent 中的 Chrome 版本
        Pattern p = Pattern.compile("(Chrome/)(.*?)( )");
        String ua = webView.getWebControl().getSettings().getUserAgentString();
        Matcher m = p.matcher(ua);
        while (m.find()) {
            sb.append("\nUA_Chrome = ");
            sb.append(m.group(2));
        }
        debugTextView.setText(sb.toString());
        debugTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed.
                WebSettingActivity.launch(WebActivity.this);
                return false;
            }
        });

        ((TextView) findViewById(R.id.web_vs_debug_tv_core)).setText(webView.isX5() ? "X5" : "Sys");

        // Tapping the action area shows the debug text for 2000 ms and then swaps back. The
        // isFinishing check keeps the delayed swap from touching views of a page that is closing.
        final FrameLayout flAction = findViewById(R.id.web_vs_debug_fl_action);
        flAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flAction.setVisibility(View.GONE);
                debugTextView.setVisibility(View.VISIBLE);
                debugTextView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (WebActivity.this.isFinishing()) {
                            Logger.debug(TAG, "run: activity is finished");
                            return;
                        }
                        flAction.setVisibility(View.VISIBLE);
                        debugTextView.setVisibility(View.GONE);
                    }
                }, 2000);
            }
        });
        // Starting state: only the action area is visible and the text is hidden until it is
        // tapped.
        flAction.setVisibility(View.VISIBLE);
        debugTextView.setVisibility(View.GONE);
    }

    public static void start(Context context, WebParams.WebParamsBuilder builder) {
        startWithOptions(context, builder, null);
    }

    public static void startWithOptions(Context context, WebParams.WebParamsBuilder builder, ActivityOptions options) {
        // With drawer mode turned on in prefs, every launch through here is forced to CODE_SYS,
        // which becomes the bottom drawer when the caller is an Activity.
        if (AppPrefs.isEnableLightAppDrawerMode()) builder.withContainerMode(WebParams.CODE_SYS);
        startActivityWithParams(context, builder.build(), options);
    }

    private static void startActivityWithParams(
            Context context, WebParams params, ActivityOptions options) {
        final boolean isFromActivity = context instanceof Activity;
        // The drawer needs an Activity caller so that its open animation can be set on that
        // Activity afterwards.
        final boolean isDrawBottomFromActivity = isFromActivity && params != null && params.getContainerMode() == WebParams.CODE_SYS;
        final boolean isForceFullScreenOnFoldables = params != null && params.isForceFullScreenOnFoldables();
        //判断是否需要从底部上拉开启页面
        Intent intent = new Intent(context, WebActivity.class);
        // The drawer check comes first: CODE_SYS from an Activity opens BottomDrawerWebActivity
        // even when forceFullScreenOnFoldables is also set.
        if (isDrawBottomFromActivity) {
            intent = new Intent(context, BottomDrawerWebActivity.class);
        } else if (isForceFullScreenOnFoldables) {
            intent = new Intent(context, ForceExpandedInFoldableSplitModeWebActivity.class);
        }

        // WebParamsBuilder(Intent) reads this same key back in parseParams.
        intent.putExtra("WebParams", params);
        Bundle bundle = null;
        if (options != null) bundle = options.toBundle();
        if (isFromActivity) {
            // Only an Activity can receive a result, so a request code other than NO_RESULT_CODE
            // uses startActivityForResult.
            if (params.getStartReqCode() == WebParams.NO_RESULT_CODE) {
                context.startActivity(intent, bundle);
            } else {
                ((Activity) context).startActivityForResult(intent,
                        params.getStartReqCode(), bundle);
            }
        } else {
            // A context that is not an Activity has no task to start into, so Android requires
            // FLAG_ACTIVITY_NEW_TASK here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent, bundle);
        }
        // Slide-up entry animation that matches the drawer's slide-down exit in finish().
        if (isDrawBottomFromActivity) {
            ((Activity) context).overridePendingTransition(R.anim.anim_bottom_top_in, R.anim.hold);
        }
    }

    protected WebViewHost<? extends FullWebView> getWebManager() {
        return presenter.getWebControl();
    }

    @Override
    public FrameLayout getWebContainer() {
        // The full-screen container is inflated from its stub on the first request and cached,
        // because a stub can be inflated only once.
        if (fullScreenContainer == null) {
            ((ViewStub) findViewById(R.id.act_web_vs_full)).inflate();
            fullScreenContainer = findViewById(R.id.web_vs_full_fl);
        }
        return fullScreenContainer;
    }

    @Override
    public void finish() {
        // Pauses the presenter before finishing. The exit animation depends on the container mode:
        // CODE_SYS slides down and the other modes slide out to the right.
        presenter.onPause();
        super.finish();
        overridePendingTransition(R.anim.hold,
                params.getContainerMode() == WebParams.CODE_SYS ? R.anim.anim_top_to_bottom_out : R.anim.activity_out_to_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The presenter gets the back press first; the default handling runs only when handleBack
        // returns false.
        if (!presenter.handleBack()) super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Params must be parsed before anything else, since the rest of onCreate reads them;
        // subclasses can change parsing by overriding parseParams.
        params = parseParams(getIntent());
        setContentView(R.layout.act_web);
        // On tablets the orientation follows the stored app entry: landscape when that app
        // defaults to landscape on pads, otherwise user rotation. With no appId, or no stored
        // entry, the orientation is user rotation.
        if (DeviceTypeUtils.isTabletDevice()) {
            final AppEntity appEntity = TextUtils.isEmpty(params.getAppId())
                    ? null : AppCenterDatabase.appCenterDao().query(params.getAppId());
            if (appEntity != null && appEntity.isDefaultToLandscapeOnPad()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
        }
        initActionBar(this);
        snapshotView = findViewById(R.id.act_web_snapshot);
        ProgressBar progressBar = findViewById(R.id.act_web_progress);
        final WebViewPullableContainerView webContainer = findViewById(R.id.web_pullable_container);
        final ViewGroup webRoot = findViewById(R.id.act_web_root);
        final View retryView = findViewById(R.id.act_web_refresh);
        // The wrapper's view may be new or may be restored from a floating task; its type and uid,
        // logged below, tell which.
        cacheWrapper = WebTaskHelper.obtainCacheView(params);
        final SampleWebView webView = cacheWrapper.getView();
        taskContainer = findViewById(R.id.act_web_task_fl_wv);
        // Marks the task as attached before its view is added here; suspendTask later sets the
        // flag the other way.
        WebTaskHelper.setTaskDetached(cacheWrapper, false);
        taskContainer.addView(webView, new FrameLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        StatusBarUtils.makeTransparent(this);
        StatusBarUtils.setStatusBarColor(this, android.R.color.transparent, true);
        View statusBarView = findViewById(R.id.act_web_top_space);
        ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
        // The status bar is made transparent just above, so this spacer is set to the bar's height
        // to keep the page content below it.
        lp.height = DensityUtils.getStatusBarHeight(this);
        statusBarView.setLayoutParams(lp);
        // Built after the view is attached; the web core comes from WebParams.getWebCore.
        presenter = new WebHelper(this, webView, true,
                params.getWebCore());
        presenter.setProgressBar(progressBar);
        presenter.attachTitleBar(webContainer, titleBar, statusBarView);
        presenter.setRetryView(retryView);

        QuickSwitchManager quickSwitchManager = presenter.initQuickSwitch(webContainer, webRoot, new QuickSwitchListener());

        Logger.debug(TAG, "onCreate: type="
                + cacheWrapper.getType() + ",uid=" + cacheWrapper.getUid());
        //从悬浮任务恢复
        if (cacheWrapper.getType() == CacheViewWrapper.Type.FLOAT_ACTIVE) {
            // For a view restored from a floating task, the web view is resumed and load gets
            // false, while every other case loads with true; quick switch is started only for
            // pages with an appId.
            webView.getWebControl().getWebView().onResume();
            presenter.load(params, false);
            if (!TextUtils.isEmpty(params.getAppId())) {
                quickSwitchManager.onStartLoadUrl();
            }
        } else {
            presenter.load(params, true);
        }

        // The task id is the cache uid, so later task updates and the persist in onPause all
        // target the same entry.
        presenter.setTaskId(cacheWrapper.getUid());
        if (!TextUtils.isEmpty(params.getAppId())) {
            webView.updateWaterMark(this, FeatureConfigsManager.getInstance().getBoolean("lightAppWaterMarkEnable", false));
        }
        // Drawer mode sets up the bottom drawer; other modes get a drag-to-float delegate that
        // uses the snapshot view.
        if (params.getContainerMode() == WebParams.CODE_SYS) {
            setupBottomDrawer(1);
        } else {
            setDragFloatDelegate(new WebDragFloatDelegate(this, cacheWrapper, params, snapshotView));
        }

        webView.getWebControl().setWebViewScrollChangedListener(new ScrollListener.ScrollListenerAdapter() {
            @Override
            public void onOverScroll(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
                // In drawer mode an overscroll clamped at the top (scrollY == 0) goes to
                // onScrolledToTopInDrawer and is not passed on to quick switch.
                if (params.getContainerMode() == WebParams.CODE_SYS && clampedY && scrollY == 0) {
                    onScrolledToTopInDrawer();
                    return;
                }
                presenter.notifyQuickSwitch(scrollX, scrollY, clampedX, clampedY);
            }
        });

        showDebugInfo(webView);
        onAfterCreate();
        // Registered last, so events can only arrive once the presenter and bridge exist.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        Logger.debug(TAG, "onDestroy: " + this);
        // Unregisters first so no event reaches a destroyed bridge, then drops a pending finish
        // and detaches the cached web view from this container before the presenter is destroyed.
        EventBus.getDefault().unregister(this);
        finishHandler.removeCallbacksAndMessages(null);
        taskContainer.removeAllViews();
        presenter.onDestroy();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExtSystemTodoEvent(ExtSystemTodoEvent mNotifyMsgEvent) {
        // The built array's first two elements become the event name and payload passed to the
        // bridge.
        String[] jsTemp = TodoUpdateMessageBuilder.INSTANCE.buildUpdateMessage(mNotifyMsgEvent.getMessage());
        getWebManager().getBridge().onEvent(jsTemp[0], jsTemp[1]);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.debug(TAG, "onPause: " + cacheWrapper.getUid());
        PageLifecycle.notifyPause(this);
        presenter.pauseWebView();
        // Persists only when a task exists for this uid and the page has not been detached. It
        // passes false, while moveToTaskAndFinish passes true.
        if (WebTaskHelper.hasTask(cacheWrapper.getUid()) && !taskDetached) {
            WebTaskHelper.persistTask(cacheWrapper, params, snapshotView, false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        presenter.handlePermissionResult(requestCode, permissions, grantResults);

    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug(TAG, "onResume: " + cacheWrapper.getUid());
        // After moveToTaskAndFinish, coming back to this page closes it at once; the pending
        // delayed finish is dropped first so the page finishes only once.
        if (finishOnResume) {
            finishHandler.removeCallbacksAndMessages(null);
            finish();
            overridePendingTransition(0, 0);
            return;
        }
        presenter.resumeWebView();
        WebTaskHelper.resumeTask(cacheWrapper.getUid());
    }

    /**
     * 将页面移入到任务并结束当前页面
     */
    public void moveToTaskAndFinish() {
        // Persists with true and sets taskDetached so the onPause that follows does not persist
        // again. The finish then waits 500 ms, or happens at the next onResume, whichever comes
        // first.
        WebTaskHelper.persistTask(cacheWrapper, params, snapshotView, true);
        taskDetached = true;
        finishOnResume = true;
        finishHandler.sendEmptyMessageDelayed(1, 500);
    }

    /**
     * 暂停任务
     */
    public void suspendTask() {
        // Marks the task detached in the cache and locally, so onPause stops persisting it; unlike
        // moveToTaskAndFinish, the page stays open.
        WebTaskHelper.setTaskDetached(cacheWrapper, true);
        taskDetached = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyToAppEvent(NotifyToAppEvent event) {
        // Sends the event's message text to the page under the "_cmdNotifyToApp" event name.
        getWebManager().getBridge().onEvent("_cmdNotifyToApp",
                event.getMessage().toString());
    }

    /**
     * Empty hook for subclasses; it runs at the end of onCreate, just before EventBus
     * registration.
     */
    protected void onAfterCreate() {
    }

    protected WebParams parseParams(Intent intent) {
        return new WebParams.WebParamsBuilder(intent).build();
    }

    /**
     * Lets QuickSwitchManager drive this page through the presenter and params. URL updates change
     * both params and the stored task, so a task persisted later keeps the latest URLs.
     */
    class QuickSwitchListener implements QuickSwitchManager.WebContainer {

        @Override
        public void reload() {
            presenter.reload();
        }

        @Override
        public void stopLoading() {
            presenter.onStop();
        }

        @Nullable
        @Override
        public String getGardavexUrl() {
            return params.getOriginalGardavexUrl();
        }

        @Override
        public void updateGardavexUrl(@NonNull String gardavexUrl) {
            params.setOriginalGardavexUrl(gardavexUrl);
            // Only the first URL argument is given here; loadWebViewUrl passes only the second.
            WebTaskHelper.updateTaskUrl(cacheWrapper.getUid(), gardavexUrl, null);
        }

        @Nullable
        @Override
        public MiniAppConfig getMiniAppConfig() {
            // This container supplies no mini-app config and, below, reports no mini-app route
            // support.
            return null;
        }

        @Override
        public void loadWebViewUrl(@NonNull String url) {
            params.setUrlParams(url);
            WebTaskHelper.updateTaskUrl(cacheWrapper.getUid(), null, url);
        }

        @Override
        public int getDisplayMode() {
            return params.getContainerMode();
        }

        @NonNull
        @Override
        public String getCurrentWebUrl() {
            return params.getUrlParams();
        }

        @Override
        public boolean supportsMiniAppRoutes() {
            return false;
        }

        @NonNull
        @Override
        public String getUserId() {
            return params.getAppId();
        }

        @Override
        public void pauseWebView() {
            // Pausing here means navigating the web view to a blank page.
            getWebManager().getWebView().loadUrl("about:blank");
        }
    }
}
