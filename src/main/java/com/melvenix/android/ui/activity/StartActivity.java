/*
 * Runs the launch splash: it filters duplicate or special launches, takes the user through the
 * privacy page and runtime permissions, shows an ad or the company splash, then routes to login,
 * guide, data migration or the home screen. Routing is gated by two flags shared with the ad
 * helpers in this package, taskDone and countDone. startRouteThread starts one background thread
 * that polls them and calls routeAfterSplash once both are true. countDone is set by, among
 * others, the 3-second ad countdown, the 800 ms splash countdown, ad-load failure, the 500 ms
 * fallback timer and return from an ad page; taskDone is cleared only for the 3-second no-ad wait.
 * The order in onCreate matters: third-party extras are read before init checks them against
 * stored tokens, and permissions are requested only after privacy consent.
 */
package com.melvenix.android.ui.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import tab.TabContainerActivity;

import com.HBIS.yzj.R;
import com.google.firebase.FirebaseApp;
import com.iflytek.cloud.SpeechUtility;
import com.melvenix.android.dao.DaoManager;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.domain.PushMessage;
import com.melvenix.android.ui.KDBaseFragmentActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.ui.push.HuaWeiMessageReceiver;
import com.dornemex.eas.eclite.model.CommonAd;
import com.dornemex.eas.eclite.model.Me;
import com.squareup.otto.Subscribe;
import com.galvonex.PermissionDialogUtils.PermissionTipDialog;
import com.galvonex.PermissionDialogUtils.PermissionTipListener;
import com.galvonex.account.login.activity.LoginActivity;
import com.galvonex.account.login.fragment.PhoneLoginFragment;
import com.galvonex.config.FeatureConfigsDisableHelper;
import com.galvonex.guide.GuideActivity;
import com.galvonex.portal.engine.PortalEngine;
import com.galvonex.portal.engine.PortalEngineHelper;
import com.galvonex.privacy.StartPrivacyActivity;
import com.galvonex.framework.router.Router2;
import com.galvonex.ui.activity.DataMigrateActivity;
import com.galvonex.utils.AdPromptChecker;
import com.galvonex.utils.FirebaseCrashHelper;
import config.CacheCounter;
import com.galvonex.utils.AppStoreConfig;
import com.galvonex.utils.SdkInitializer;
import com.galvonex.utils.StatusBarHelper;
import com.galvonex.utils.DbMigrationChecker;
import com.galvonex.utils.DeviceIdManager;
import com.galvonex.utils.CacheHelper;
import com.galvonex.web.ui.LightAppUIHelper;
import com.galvonex.web.ui.WebParams;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import thread.CancelableThread;

import app.util.AnalyticsTracker;
import app.util.BusProvider;
import app.util.DensityUtil;
import app.util.FileHelper;
import app.util.IntentLauncher;
import app.util.LoadingDialogs;
import util.PushMessageCache;
import app.util.ResourceUtils;
import app.util.RomUtils;
import app.util.SchemeRouter;
import app.util.StringUtils3;
import app.util.ToastUtils;
import util.UrlHelper;

import app.prefs.AppPrefs;
import app.prefs.AdPrefs;
import app.prefs.TeamConfig;

import app.location.LocationUtils;

import app.event.ConfigManager;

import analytics.CountlyManager;
import analytics.CountlyEvents;

import async.AsyncRunner;

import config.AppContextHolder;
import config.AppConstants;
import config.LogoutHelper;
import config.SessionInitializer;

import image.ImageLoader;

import dialog.MessageActionDialog;

import log.Logger;

import login.LoginInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import upgrade.UpgradeTo5091;
import upgrade.UpgradeTo608;
import upgrade.UpgradeTo7001;
import upgrade.UpgradeTo7010;
import upgrade.UpgradeTo8101;

import userdata.UserInfoCleaner;

import cloud.SplashLogoSwitch;

import permission.PermissionCallback;
import permission.PermissionConstants;
import permission.PermissionUtils;

import settings.SettingsStore;

import agenda.PrivacyConsentStore;
import extgroup.ExtGroupSwitch;
import network.HttpClientHolder;
import erp.ErpConfigs;
import launcher.LauncherAliases;
import perf.StartupTrace;
import portal.PortalEngineHost;
import preload.PreloadManager;
import screen.ScreenAdapter;
import ads.AdTracker;

/**
 * 启动入口Activity，过渡页面。
 */
public class StartActivity extends KDBaseFragmentActivity
    implements MessageActionDialog, TabContainerActivity, PortalEngineHost {

    /**
     * Fixed deep-link URI compared against incoming intent data: when the task already exists, a
     * launch with exactly this URI counts as a duplicate, and routing treats it like a launch with
     * no data.
     */
    private static final Uri HW_PUSH_URI = Uri
            .parse("hwpushscheme://hwpush.client.example/deeplink?");
    static final String TAG = StartActivity.class.getSimpleName();
    /**
     * The 3-second ad countdown from checkAdAndLoad; it stays null when that path never ran, hence
     * the null checks before cancel.
     */
    CountDownTimer countDownTimer;
    /**
     * Package-private so AdLoadCallback and the ad listeners can set images, visibility and click
     * listeners on these views.
     */
    ImageView adImageView;
    ImageView adFullImageView;
    LinearLayout companyLogoLayout;
    private ImageView middleImage;
    /**
     * Target of ad clicks; set when an ad is chosen, and onAdClicked acts only when it is
     * non-blank.
     */
    String adDetailUrl;
    private TextView erpTipsView;
    private TextView companyNameView;
    private ImageView companyLogoView;
    private Handler handler;
    private String token;
    private String tokenSecret;
    private String source;
    private String userName;
    private String thirdToken;
    /**
     * Id returned by AsyncRunner.execute for the ad load, used by onDestroy to cancel it.
     */
    private int adRequestId;


    /**
     * Display mode handed to ImageLoader.displayAdImage; full-screen ads set it to 0 before
     * loading.
     */
    int adDisplayMode = 0;


    /**
     * Created once by startRouteThread, then cancelled and cleared in onDestroy. The thread waits
     * until taskDone (starts true) and countDone (starts false) are both true.
     */
    private CancelableThread routeThread;
    // 任务是否已完成
    private AtomicBoolean taskDone = new AtomicBoolean(true);
    // 倒计时是否已结束
    AtomicBoolean countDone = new AtomicBoolean(false);

    /**
     * Set by handleEmuiLaunchFlags from the launch intent's flags and passed to the home screen by
     * gotoHomeMain on EMUI.
     */
    private boolean emuiNewsFlag = false;

    /**
     * Its lifecycle is bound in onCreate after setContentView.
     */
    private PortalEngineHelper portalHelper = new PortalEngineHelper(this);

    /**
     * 初始化相关SDK
     */
    private void initSdks() {
        // Called only when the privacy page returns RESULT_OK, so these SDKs start after consent
        // is given there.
        Context context = AppContextHolder.getContext();

        DeviceIdManager deviceIdManager = DeviceIdManager.getInstance();
        // The device id is initialized before bindDevice below calls requestDeviceId.
        deviceIdManager.initDeviceId(null);

        SdkInitializer.init(context);
        LocationUtils.updatePrivacy(context);
        FirebaseApp.p(StartActivity.this);
        FirebaseCrashHelper.INSTANCE.setupCrashReporting();
        CountlyManager.INSTANCE.bindDevice(
                deviceIdManager.requestDeviceId(CacheHelper::clearCacheIfNotEmpty),
                HttpClientHolder.get().getUserAgent());
        SpeechUtility.createUtility(context, "appid=YOUR_IFLYTEK_APP_ID");

        ConfigManager.init(context);

        CountlyManager.INSTANCE.setEnabled(false);
        CountlyManager.INSTANCE.init(this, AppConstants.countlyAppKey, HttpClientHolder.get().getUserAgent());
    }

    /**
     * Binds the views, hides the company logo block until showSplashAd reveals it, and applies a
     * per-company middle image.
     */
    private void initViews() {
        adImageView = findViewById(R.id.iv_ad);
        adFullImageView = findViewById(R.id.iv_ad_full);
        middleImage = findViewById(R.id.img_pic_middle);
        erpTipsView = findViewById(R.id.tv_erp_tips);
        companyLogoLayout = findViewById(R.id.ll_show_company_logo_and_name);

        companyNameView = findViewById(R.id.tv_company_name);
        companyLogoView = findViewById(R.id.iv_company_logo);

        companyLogoLayout.setVisibility(View.GONE);

        noOp();

        loadCompanyInfo();
    }

    /**
     * Does nothing when custom splash logos are switched off. Otherwise, for a remembered company
     * id, it shows that company's login image when ErpConfigs knows it, and hides the ERP tips
     * either way.
     */
    private void loadCompanyInfo() {
        if (SplashLogoSwitch.isCustomLogoDisabled()) {
            return;
        }

        String lastLoginCompanyId = Me.get().erpId;
        if (!TextUtils.isEmpty(lastLoginCompanyId)) {
            ErpConfigs.ErpInfo erpInfo = ErpConfigs.find(lastLoginCompanyId);
            if (erpInfo != null) {
                middleImage.setImageResource(erpInfo.loginImageRes);
            }
            erpTipsView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs once permissions are settled, whether granted, denied or skipped. When SchemeRouter
     * handles the intent, the ad and routing flow below is skipped.
     */
    private void proceedAfterPermissions() {
        FileHelper.initDirs();
        // Startup timing is not reported when the ext-group switch is off or the user is in
        // personal space.
        if (!ExtGroupSwitch.isEnabled()
                || UserPrefs.isPersonalSpace()
        ) {
            StartupTrace.enabled = false;
        }
        if (SchemeRouter.handleIntentScheme(StartActivity.this)) {
            return;
        }
        checkAdAndLoad();
    }

    /**
     * Request code 4 is handled in onActivityResult: acceptance continues with SDKs and
     * permissions, and anything else ends the process.
     */
    private void gotoPrivacyPage() {
        startActivityForResult(new Intent(this, StartPrivacyActivity.class), 4);
    }

    private void noOp() {
    }

    /**
     * Shows the company splash instead of an ad: it hides the ad view, shows the logo block with
     * name and logo, then waits 800 ms before routing. If any step throws, routing starts at once
     * and the countdown is skipped.
     */
    final void showSplashAd() {
        try {
            // 关闭广告位
            adImageView.setVisibility(View.GONE);

            // 打开 flash启动页
            companyLogoLayout.setVisibility(View.VISIBLE);

            int whMid = (getWindowManager().getDefaultDisplay().getHeight()) - DensityUtil.dip2px(this, 100);
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);

            // Measured with unspecified specs so getMeasuredHeight gives the block's natural
            // height before padding is applied.
            companyLogoLayout.measure(widthSpec, heightSpec);

            int contentHeight = companyLogoLayout.getMeasuredHeight();
            // Places the block 0.375 of the way down the free height. Example: screen height 2000
            // px with 100 dp = 300 px gives whMid 1700; content 500 gives (1700 - 500) / 1.6 * 0.6
            // = 450 px top padding.
            int topContentHeight = (int) ((whMid - contentHeight) / 1.6 * 0.6);
            companyLogoLayout.setPadding(0, topContentHeight, 0, 0);

            if (Me.get().getCurrentCompanyName() != null) {
                companyNameView.setText(Me.get().getCurrentCompanyName());
            }

            // A non-empty logo URL is resolved through UrlHelper first; an empty one is passed on
            // unchanged to displayImage.
            String url = TeamConfig.getCurrentCompanyLogo();
            if (!TextUtils.isEmpty(url)) {
                url = UrlHelper.resolve(url);
            }
            ImageLoader.displayImage(this, url, companyLogoView, 0, true);
        } catch (Exception e) {
            startRouteThread();
            return;
        }
        startSplashCountdown();
    }

    /**
     * Restarts the app through a launcher alias in a fresh task, carrying an optional intent as
     * the "nextIntent" extra, which getIntent then returns in place of the launch intent. Alias 0
     * is the default; the current company's alias is used only when ErpConfigs knows the company
     * and that alias is enabled.
     */
    public static void launchWithIntent(@Nullable Intent intent) {
        String launcherName = LauncherAliases.aliases[0];
        Intent launchIntent = new Intent();
        if (!TextUtils.isEmpty(Me.get().erpId)) {
            ErpConfigs.ErpInfo erpInfo = ErpConfigs.find(Me.get().erpId);
            if (erpInfo != null && LauncherAliases.getInstance().isEnabled(erpInfo.launcherIndex)) {
                launcherName = LauncherAliases.aliases[erpInfo.launcherIndex];
            }
        }

        launchIntent.setComponent(new ComponentName(AppContextHolder.getContext(), launcherName));

        if (intent != null) {
            launchIntent.putExtra("nextIntent", intent);
        }
        // NEW_TASK is required because the application context starts the activity; CLEAR_TASK
        // drops the existing stack.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        AppContextHolder.getContext().startActivity(launchIntent);
    }

    /**
     * Handles a login deep link (host "login"): unless that account is already logged in, it opens
     * phone login prefilled with the account and password query values and finishes. It returns
     * true only when it did so, which ends onCreate early.
     */
    private boolean handleLoginScheme() {

        if (getIntent() == null) {
            return false;
        }

        Uri data = getIntent().getData();

        if (data == null || !TextUtils.equals(data.getHost(), "login")) {
            return false;
        }

        String account = data.getQueryParameter("account");
        if (AppPrefs.isLoggedIn()
                && TextUtils.equals(account, UserPrefs.getLoginAccount())
        ) {
            return false;
        }

        String password = data.getQueryParameter("password");

        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("extra_show_fagment", PhoneLoginFragment.class.getSimpleName());
        intent.putExtra("account", account);
        intent.putExtra("password", password);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_in_from_right, R.anim.hold);
        finish();
        return true;
    }

    /**
     * Must run after readThirdPartyParams, because checkThirdPartyToken compares those extras with
     * stored tokens.
     */
    private void init() {
        HomeMainFragmentActivity.resetLaunchState();
        DaoManager.init();
        loadTokens();
        // Needs token and tokenSecret, which loadTokens fills on the previous line.
        checkThirdPartyToken();
        CacheCounter.reset();
        Logger.info(TAG, "init: ");
    }

    /**
     * Decides how the splash waits before routing. A "meeting" link goes straight to the meeting
     * page. With no cached ad and showNewSplash "0", the default image is shown and countDone
     * opens at once; otherwise AdLoadCallback loads the ad while a 3-second countdown runs
     * alongside it.
     */
    @SuppressLint("HandlerLeak")
    private void checkAdAndLoad() {
        Uri data = getIntent().getData();

        //处理外部分享进入的scheme
        if (data != null && TextUtils.equals(data.getHost(), "meeting")) {
            Router2.navigate(this, "/meeting/page/scheme", getIntent().getExtras());
            finish();
            return;
        }


        AnalyticsTracker.loadAds("index");

        // Message 17 reopens the taskDone gate; other messages, including the 16 posted on each
        // countdown tick, fall to the default case.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 17:
                        Logger.info(TAG, "handleMessage: taskDone.set(true)");
                        taskDone.set(true);
                        break;
                    default:
                        break;
                }
            }
        };

        // No ad and no company splash: when the ext-group switch is off, taskDone is held false
        // until message 17 arrives after 3000 ms, so the route thread waits those 3 seconds; with
        // the switch on, routing begins right away.
        if (!AnalyticsTracker.hasAds("index") && "0".equals(TeamConfig.getShowNewSplash())) {
            adImageView.setImageResource(R.drawable.lauchscreen_img_1080);

            Logger.info(TAG, "checkAdAndLoad: countDone.set(true)");
            countDone.set(true);

            // 不显示flash时, 3s后起路由线程
            if (!ExtGroupSwitch.isEnabled()) {
                Logger.info(TAG, "checkAdAndLoad: taskDone.set(false)");
                taskDone.set(false);
                handler.sendEmptyMessageDelayed(17, 3000);
            }
            startRouteThread();
            return;
        }

        Logger.info(TAG, "checkAdAndLoad: taskDone.set(true)");
        // taskDone stays true on the ad path, so only countDone decides when routing starts.
        taskDone.set(true);
        adRequestId = AsyncRunner.execute(null, new AdLoadCallback(this));

        // Counts 3 s in 1 s ticks; onFinish releases countDone and routes, unless an ad click,
        // load failure or the company splash cancelled it first.
        countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Logger.info(TAG, "onTick: ");
                long millis = millisUntilFinished / 1000;
                handler.obtainMessage(16, millis).sendToTarget();
            }

            @Override
            public void onFinish() {
                Logger.info(TAG, "onFinish: ");
                Logger.info(TAG, "onFinish: countDone.set(true)");
                countDone.set(true);
                startRouteThread();
            }
        };
        countDownTimer.start();
    }

    /**
     * Logs out when a third-party token was passed, or when a user name was passed but the stored
     * token or secret is missing or the name differs from the stored account. Example: user_name
     * "a" with stored account "b" logs out.
     */
    private void checkThirdPartyToken() {
        if (StringUtils3.hasText(thirdToken)) {
            LogoutHelper.logout(this);
        }
        if (StringUtils3.hasText(userName)
                && (!StringUtils3.hasText(token) || !StringUtils3.hasText(tokenSecret) || !userName
                .equals(UserPrefs.getUserAccount()))) {
            LogoutHelper.logout(this);
        }
    }

    /**
     * Returns false in every case, so it never ends onCreate by itself. On EMUI it only records in
     * emuiNewsFlag whether the launch flags are exactly NEW_TASK or
     * NEW_TASK|SINGLE_TOP|REORDER_TO_FRONT.
     */
    private boolean handleEmuiLaunchFlags() {
        if (!"EMUI".equals(RomUtils.getRomName())) {
            return false;
        }

        Intent intent = getIntent();
        if (intent != null) {
            int flags = intent.getFlags();
            switch (flags) {
                // 华为新闻通知抓出来，用于跳转
                case Intent.FLAG_ACTIVITY_NEW_TASK:
                case Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT:
                    emuiNewsFlag = true;
                    break;
                default:
                    emuiNewsFlag = false;
                    break;
            }
        }

        return false;
    }

    /**
     * When this activity is not the task root, a plain launcher start or a launch with exactly
     * HW_PUSH_URI finishes it and returns true; any other intent is left to run.
     */
    private boolean isDuplicateLaunch() {
        // 已有任务时再次从桌面或推送启动，直接结束本页面
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null
                    && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return true;
            }
            if (intent.getData() != null && intent.getData().equals(HW_PUSH_URI)) {
                finish();
                return true;
            }
        }
        return false;
    }

    /**
     * Startup timing is dropped if any permission is missing. A stored grant or the app-store
     * publish setting skips the prompt. Otherwise a tip dialog shows while the runtime request
     * (code 1001) runs, and both grant and denial continue, with only a grant remembered.
     */
    private void requestPermissions() {
        String[] permissions = PermissionConstants.PERMISSIONS;
        if (!PermissionUtils.hasPermissions(this, permissions)) {
            StartupTrace.enabled = false;
        }

        // 如果已经授权，就跳过此步骤
        if (PrivacyConsentStore.isPermissionGranted()) {
            proceedAfterPermissions();
            return;
        }

        if (AppStoreConfig.isPublishToAppStoreEnabled()) {
            proceedAfterPermissions();
            return;
        }

        PermissionTipDialog.show(this, new PermissionTipListener(this));
        requestRuntimePermissions(1001, new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode, List<String> perms) {
                PrivacyConsentStore.markPermissionGranted();

                proceedAfterPermissions();
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<String> perms) {
                proceedAfterPermissions();
            }
        }, permissions);
    }

    /**
     * Finishes the activity after a toast when the device model equals one entry of the
     * comma-separated model list or contains a further fixed name.
     */
    private void checkEmulator() {
        if (StringUtils3.isEmpty("sdk,Droid4X-WIN,NoxW,XXEmulator,MEmu,tiantian")) {
            return;
        }
        List<String> vms = Arrays.asList("sdk,Droid4X-WIN,NoxW,XXEmulator,MEmu,tiantian".split(","));
        String buildModel = ResourceUtils.INSTANCE.getModel();
        if (vms.contains(buildModel)) {
            ToastUtils.show(this, getString(R.string.toast_no_run_in_vm));
            finish();
        }
        if (buildModel.contains("iToolsAVM")) {
            Toast.makeText(StartActivity.this, getString(R.string.toast_no_run_in_vm),
                    Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Opens the ad target only when adDetailUrl is non-blank: the countdown stops, the click is
     * reported, and the page opens with request code 3 so onActivityResult resumes routing on
     * return. Links on the light-app scheme open by their appid and urlparam query values; other
     * URLs open as web pages titled with the ad title.
     */
    final void onAdClicked(CommonAd adInfo) {
        if (!StringUtils3.isBlank(adDetailUrl)) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            AdTracker.reportClick(adInfo);

            if (adDetailUrl.startsWith("gardavex://lightapp")) {
                // light app
                Uri uriLocal = Uri.parse(adDetailUrl);
                String appId = uriLocal.getQueryParameter("appid");
                String urlParam = uriLocal.getQueryParameter("urlparam");
                LightAppUIHelper.goToWeb(this, new WebParams.WebParamsBuilder().withAppId(appId).withUrlParams(urlParam).withStartReqCode(3));
            } else {
                // 点击事件
                LightAppUIHelper.goToUrl(this, adDetailUrl, adInfo.title, 3);
            }
        }
    }

    /**
     * A single 800 ms delay used by showSplashAd; ticks do nothing, and onFinish releases
     * countDone and starts routing.
     */
    private void startSplashCountdown() {
        new CountDownTimer(800, 800) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                Logger.info(TAG, "onFinish: countDone.set(true)");
                countDone.set(true);
                startRouteThread();
            }
        }.start();
    }

    /**
     * Reads the source, third_token and user_name extras. user_name is URL-decoded as UTF-8 when
     * the UrlEncoded extra is true, so "a%40b" becomes "a@b". Only the token's presence is logged,
     * not its value.
     */
    private void readThirdPartyParams() {
        source = getIntent().getStringExtra("source");
        thirdToken = getIntent().getStringExtra("third_token");
        if (getIntent().getBooleanExtra("UrlEncoded", false)) {
            try {
                userName = URLDecoder
                        .decode(getIntent().getStringExtra("user_name"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            userName = getIntent().getStringExtra("user_name");
        }
        Logger.debug("Get param from third party application."
                + "paramThirdToken present=" + !TextUtils.isEmpty(thirdToken)
        );
    }

    /**
     * Chooses the login or guide page for a signed-out user. A link with a non-empty "qing" query
     * value opens phone login with every query parameter copied as an extra. Otherwise the guide
     * is skipped when that feature is disabled, shown when no user name is remembered, and login
     * opens directly when one is.
     */
    private void gotoLoginOrGuide() {
        StartupTrace.enabled = false;
        Uri data = getIntent().getData();
        if (data != null) {
            Logger.info("client", data.toString());
            String qing = data.getQueryParameter("qing");
            if (!TextUtils.isEmpty(qing)) {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("extra_show_fagment", PhoneLoginFragment.class.getSimpleName());
                for (String name : DensityUtil.parseQueryNames(data.getQuery())) {
                    intent.putExtra(name, data.getQueryParameter(name));
                }
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in_from_right, R.anim.hold);
                finish();
                return;
            }
        }

        String defaultAccount = SettingsStore.getInstance().getString("login_user_name");
        if (FeatureConfigsDisableHelper.INSTANCE.isFeatureDisabled("guide")) {
            GuideActivity.openLoginPage(this);
        } else if (StringUtils3.isEmpty(defaultAccount)) {
            GuideActivity.start(this, false, true);
        } else {
            IntentLauncher.openLoginWithFragment(this);
        }
    }

    /**
     * For a logged-in user, a pending database migration takes over and this page finishes;
     * otherwise preloading starts and home opens. Without link data, or with HW_PUSH_URI, the
     * after-login interceptor may take over; other links open home with their query parameters as
     * extras.
     */
    private void gotoHomeOrDataMigrate() {
        if (DbMigrationChecker.needsMigration()) {
            DataMigrateActivity.start(getIntent());
            finish();
            return;
        }

        PreloadManager.getInstance().start(null);
        Uri data = getIntent().getData();
        if (data == null || data.equals(HW_PUSH_URI)) {
            boolean ignored = LoginInterceptor.getInstance().interceptAfterLogin(this);
            Logger.info(TAG, "gotoFrame: afterLoginCheck=" + ignored);
            if (!ignored) {
                gotoHomeMain();
            }
        } else {
            Intent intent = new Intent(this, HomeMainFragmentActivity.class);
            for (String name : DensityUtil.parseQueryNames(data.getQuery())) {
                intent.putExtra(name, data.getQueryParameter(name));
            }
            startActivity(intent);
        }
    }

    /**
     * On EMUI, tells home whether to open the news tab and attaches any cached push message,
     * clearing the cache so the message is delivered once.
     */
    private void gotoHomeMain() {
        Intent intent = new Intent();
        if ("EMUI".equals(RomUtils.getRomName())) {
            intent.putExtra("intent_homeMain_goto_newsMsgfragment", emuiNewsFlag);
            PushMessage pushMessage = (PushMessage) PushMessageCache.getInstance().get();
            if (null != pushMessage) {
                PushMessage.helpPutIntentExtra(intent, pushMessage);
                PushMessageCache.getInstance().clear();
            }
        }
        intent.setClass(this, HomeMainFragmentActivity.class);
        intent.putExtra("LOGIN_PLAY_ANIMATION", false);
        startActivity(intent);
    }

    /**
     * Runs on the route thread once both gates are open. Checks run in order: scheme handling, the
     * before-route interceptor, login state, a one-time clearing of user info, then version
     * upgrades, each of which runs only while its version marker is unset.
     */
    private void routeAfterSplash() {
        if (SchemeRouter.handleIntentScheme(StartActivity.this)) {
            return;
        }

        boolean ignored = LoginInterceptor.getInstance().interceptBeforeRoute(this);
        if (ignored) {
            return;
        }

        // Signed out: user info is marked cleared and the stored login state emptied before going
        // to login or guide.
        if (!AppPrefs.isLoggedIn()) {
            AppPrefs.markUserInfosCleared();
            SettingsStore.getInstance().setLoginState("");
            gotoLoginOrGuide();
            return;
        }

        if (!AppPrefs.isUserInfosCleared()) {
            UserInfoCleaner.clear();
            AppPrefs.markUserInfosCleared();
        }

        // Upgrades run oldest first, so a user several versions behind gets each step in turn.
        if (!AppPrefs.isUpdatedTo("5.0.9.1")) {
            new UpgradeTo5091().execute();
        }

        if (!AppPrefs.isUpdatedTo("6_0_8")) {
            new UpgradeTo608().execute();
        }

        if (!AppPrefs.isUpdatedTo("7_0_0_1")) {
            new UpgradeTo7001().execute();
        }

        if (!AppPrefs.isUpdatedTo("7_0_1_0")) {
            new UpgradeTo7010().execute();
        }

        if (!AppPrefs.isUpdatedTo("8_1_0_1")) {
            new UpgradeTo8101().execute();
        }

        if (!AppPrefs.hasUpTo30Failed()) {
            IntentLauncher.openLoginWithFragment(this);
            return;
        }

        String loginState = SettingsStore.getInstance().getLoginState();

        if (StringUtils3.isEmpty(loginState)) {
            gotoLoginOrGuide();
            return;
        }

        // Reached only with a non-empty login state: a third-party source extra sends the user to
        // login, and otherwise home or migration follows.
        if (StringUtils3.hasText(source)) {
            IntentLauncher.openLoginWithFragment(this);
        } else if (!StringUtils3.isEmpty(loginState)) {
            gotoHomeOrDataMigrate();
        } else {
            gotoLoginOrGuide();
        }
    }

    /**
     * Starts the route thread at most once while routeThread is set, so repeated calls from the
     * timers and callbacks add no second thread.
     */
    final void startRouteThread() {
        if (routeThread == null) {
            routeThread = new CancelableThread() {
                @Override
                public void run() {
                    // Polls both flags without pausing until both are true or the thread is
                    // cancelled, then routes once and exits.
                    while (!isCanceled()) {
                        if (taskDone.get() && countDone.get()) {
                            routeAfterSplash();
                            break;
                        }
                    }
                }
            };
            routeThread.start();
        }
    }


    /**
     * On EMUI, when the intent carries "_push_msgid", converts every extra to JSON, wraps it as
     * [{"data": {...}}] and hands it to HuaWeiMessageReceiver. Called on both the duplicate-launch
     * and normal paths of onCreate.
     */
    private void reportHuaweiPush() {
        if (getIntent() == null) {
            return;
        }
        if (!RomUtils.isEmui()) {
            return;
        }
        if (!getIntent().hasExtra("_push_msgid")) {
            return;
        }
        // The log separates cold starts from others through AppConstants.isColdStart, which
        // onCreate sets first.
        Logger.record("app-im", "华为V3PUSH通知栏点击：" + (AppConstants.isColdStart ? "冷拉起" : "热拉起或后台被回收状态拉起"));
        Bundle bundle = getIntent().getExtras();
        JSONObject jsonObject = new JSONObject();
        if (bundle != null) {
            // A key whose value cannot be put into the JSON is skipped, and the rest are still
            // sent.
            for (String key : bundle.keySet()) {
                try {
                    jsonObject.put(key, JSONObject.wrap(bundle.get(key)));
                } catch (JSONException e) {
                }
            }
        }
        Logger.verbose("app-im", "Huawei Push V3 Data Intent: " + jsonObject.toString());
        JSONObject msgJson2 = new JSONObject();
        try {
            msgJson2.put("data", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray jsonArray2 = new JSONArray();
        jsonArray2.put(msgJson2);
        HuaWeiMessageReceiver.onPushData(this, jsonArray2.toString());
    }

    private void loadTokens() {
        token = UserPrefs.getToken();
        tokenSecret = UserPrefs.getTokenSecret();
        SessionInitializer.init();
    }

    /**
     * Every getIntent call in this activity sees the forwarded intent when launchWithIntent stored
     * one under "nextIntent", so scheme checks and routing act on that intent.
     */
    @Override
    public Intent getIntent() {
        Intent intent = super.getIntent();

        boolean isNextIntent = intent.hasExtra("nextIntent");

        if (isNextIntent) {
            return (Intent) intent.getParcelableExtra("nextIntent");
        }

        return intent;
    }

    /**
     * Code 3 means an ad page returned: both gates open and routing starts. Code 4 is the privacy
     * page: acceptance initializes SDKs and requests permissions, while refusal finishes the
     * activity and ends the process.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 3) {
            countDone.set(true);
            taskDone.set(true);
            startRouteThread();
        } else if (requestCode == 4) {
            if (resultCode == RESULT_OK) {
                initSdks();

                requestPermissions();
            } else {
                this.finish();

                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(10);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Marked true first; a duplicate launch clears it again before reportHuaweiPush logs it,
        // and onPause clears it.
        AppConstants.isColdStart = true;
        super.onCreate(savedInstanceState);
        PortalEngine.reset();
        StatusBarHelper helper = new StatusBarHelper();
        helper.setMiuiStatusBarMode(1);
        helper.setAndroidStatusBarMode(1);
        helper.apply(this);
        // 重复启动时直接结束
        if (isDuplicateLaunch() || handleEmuiLaunchFlags()) {
            // Duplicate launch: any push payload is still reported, then the page closes with no
            // transition animation.
            AppConstants.isColdStart = false;
            StartupTrace.enabled = false;
            reportHuaweiPush();
            finish();
            overridePendingTransition(0, 0);
            return;
        }

        reportHuaweiPush();

        LoginInterceptor.getInstance().reset();

        ScreenAdapter.apply(this);
        setContentView(R.layout.act_start);
        portalHelper.bindLifecycle();
        BusProvider.register(this);

        // A login deep link leaves before the views, SDK setup and routing flow start.
        if (handleLoginScheme()) {
            StartupTrace.enabled = false;
            return;
        }

        initViews();

        checkEmulator();

        // Must precede init, whose token check reads these extras.
        readThirdPartyParams();

        init();

        // Without privacy consent, the privacy page is shown and the flow resumes from
        // onActivityResult.
        if (PrivacyConsentStore.isPrivacyAgreed()) {
            requestPermissions();
        } else {
            gotoPrivacyPage();
            StartupTrace.enabled = false;
        }

        PortalEngine.attach(this, R.id.act_start_fragment_id);
    }

    /**
     * Stops everything that could still route: the ad load, the 3-second timer, the route thread
     * and any pending message 17.
     */
    @Override
    protected void onDestroy() {
        LoadingDialogs.getInstance().dismiss();
        BusProvider.unregister(this);
        AsyncRunner.getInstance().getTaskManager().cancel(adRequestId, true);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (routeThread != null) {
            routeThread.cancel();
            routeThread = null;
        }
        if (handler != null) {
            handler.removeMessages(17);
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppConstants.isColdStart = false;
    }

    /**
     * Reports the splash display time when focus arrives, but only while StartupTrace is still
     * enabled (many branches above switch it off) and only for values strictly between 0 and 8000
     * ms.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
      if (hasFocus) {
          if (StartupTrace.enabled) {
          long splashCost = StartupTrace.tracker
                  .getCost("cold_start_splash");
          Log.w("asos", "app-display(splash): " + splashCost + "ms");
          if (splashCost > 0 && splashCost < 8000) {
            CountlyEvents.trackValue("cold_start_splash", splashCost + "");
          }
          }
        }
    }

    @Nullable
    @Override
    public PortalEngine getPortalEngine() {
        return PortalEngine.getInstance();
    }

    /**
     * The back key is consumed, so the user cannot leave the splash with it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Bus subscriber registered in onCreate, also called directly by AdLoadCallback when the
     * cached image file is missing. It accepts only "index" ads that are not yet flagged and
     * within their valid time, stores the detail URL, and loads the picture from its remote URL;
     * AdImageLoadListener adds the click handlers once the image loads.
     */
    @Subscribe
    public void onADLoaded(CommonAd adInfo) {
        Logger.info(TAG, "onADLoaded: ");
        if (adInfo != null && "index".equalsIgnoreCase(adInfo.location)) {
            //过滤已经加载过一次的
            if (AdPrefs.isAdFlag(adInfo.key)) {
                return;
            }
            //过滤不在有效时间内的
            if (!AdPromptChecker.isInValidTime(adInfo)) {
                return;
            }
            adDetailUrl = adInfo.detailUrl;

            // Without a picture URL, the detail URL stays set but nothing is displayed.
            if (StringUtils3.isBlank(adInfo.pictureUrl)) {
                return;
            }

            // Full-screen ads go to the full-screen view with adDisplayMode 0, as in
            // AdLoadCallback.
            ImageView target = adImageView;
            if (adInfo.bFullScreen) {
                adFullImageView.setVisibility(View.VISIBLE);
                target = adFullImageView;
                adDisplayMode = 0;
            }

            //广告图片下载成功后去加载
            ImageLoader.displayAdImage(this, adInfo.pictureUrl, target, adDisplayMode, 850, new AdImageLoadListener(this, adInfo));
        }
    }

}
