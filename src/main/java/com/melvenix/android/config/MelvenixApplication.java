/*
 * Application entry point that wires up the whole app at process start and tracks whether the app
 * is in the foreground. onCreate runs a long, ordered setup: logging, a sandbox check that can
 * stop everything after it, session tokens, the database factory, IM, receivers, bridges, modules,
 * scheme handlers and push. Most steps run only in the main process, and a few also run in the sub
 * process. An AppStateMonitor listener switches shared state when the app goes to the background
 * or foreground: the background flag, the app badge, identity refresh, and a 5-second heartbeat
 * loop that runs only while the app is in the foreground.
 */
package com.melvenix.android.config;

import io.reactivex.schedulers.Schedulers;
import account.AccountState;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.collection.SimpleArrayMap;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import applog.LogCenter;
import applog.LogConfig;
import applog.YzjLog;

import appprefs.AppPrefs;
import appprefs.FeaturePrefs;

import base.AppInfo;
import base.RomChecks;
import base.TextChecks;

import bridges.AttendanceBridge;
import bridges.FileBridge;
import bridges.RecorderBridge;
import bridges.VoiceBridge;
import bridges.WebBridge;

import cache.CacheSwitch;

import calendar.CalendarCache;

import com.heytap.msp.push.HeytapPushManager;
import com.iflytek.cloud.SpeechUtility;
import com.melvenix.android.dao.KdDatabaseHelper;
import com.melvenix.android.dao.OutboxDao;
import com.melvenix.android.dao.XTMessageDataHelper;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.integration.GlideConfiguration;
import com.melvenix.android.service.NetCheckReceiver;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.ui.homemain.menu.MenuType;
import com.melvenix.android.ui.notification.NotificationChannels;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.NetRequest;
import com.dornemex.eas.eclite.support.net.state.NetworkStateReceiver;
import com.dornemex.eas.eclite.ui.EContactApplication;
import com.tencent.wcdb.database.SQLiteOpenHelper;
import com.galvonex.attendance.controll.AttendanceHost;
import com.galvonex.attendance.util.AttendanceTimeUtils;
import com.galvonex.checkin.homepage.CheckinHomeManager;
import com.galvonex.checkin.intelligent.IntelligentCheckin;
import com.galvonex.config.EnvConfig;
import com.galvonex.config.FeatureConfigsManager;
import com.galvonex.delegate.DelegateHelper;
import com.galvonex.docrest.safeconfig.SafeConfigs;
import com.galvonex.euterpelib.VoiceManager;
import com.galvonex.framework.router.Router;
import com.galvonex.imsdk.mars.remote.MarsServiceProxy;
import com.galvonex.language.AppLanguage;
import com.galvonex.language.ChangeLanguageActivity;
import com.galvonex.language.LanguageManager;
import com.galvonex.log.LogUploader;
import com.galvonex.module.ModuleNavigator;
import com.galvonex.module.ModuleServiceLoader;
import com.galvonex.module.ModuleServices;
import com.galvonex.module.YzjNativeModuleProvider;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.sandbox.auth.ISandbox;
import com.galvonex.update.receiver.DownloadReceiver;
import com.galvonex.utils.AppStateMonitor;
import com.galvonex.utils.AppUtils;
import com.galvonex.utils.BadgeUtils;
import com.galvonex.utils.TenantContext;
import com.galvonex.utils.TimeUtils;
import com.galvonex.utils.helper.YzjStatusTipsHelper;

import common.LoginModes;
import common.TimeFormatter;

import dbprovider.DatabaseProvider;
import dbprovider.HelperFactory;

import erp.ErpBindings;

import file.FileHost;

import flags.RuntimeFlags;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import guest.GuestMode;

import homemain.HomeBadgeRefresher;

import identity.IdentityManager;

import imconn.ImConnection;

import java.util.Locale;

import lifecycle.AppLifecycle;

import modules.Module;
import modules.ModuleRegistry;

import monitor.AppMonitor;

import mq.MqConfig;

import nativemodule.NativeModuleLoader;

import notice.NoticeSettings;

import privacy.PrivacyConsent;

import push.PushInitializer;

import recorder.RecorderHost;

import routes.AppRouteHandler;

import routing.RouteFallback;

import scheme.SchemeDispatcher;

import schemeapp.AppSchemeFallback;
import schemeapp.AppSchemeHandler;

import schemechat.ChatSchemeHandler;

import schemefile.FileSchemeHandler;

import schemeweb.WebSchemeHandler;

import sdk.SdkInitializer;

import serviceimpl.DefaultServices;

import services.ServiceHub;

import startup.ActivityTracker;
import startup.PushConfig;
import startup.SessionInit;

import subprocess.SubProcessInit;

import sync.ForegroundSync;

import time.DateFormatCache;

import trace.StartupTracer;

import web.WebHost;

/**
 * Holds the current activity, the foreground flag, the heartbeat counter and the wake lock as
 * shared state. A single static instance serves callers that have no Context.
 */
public class MelvenixApplication extends EContactApplication {
    /**
     * Set from outside through setCurrentActivity. getCurrentActivity drops it once that activity
     * is finishing.
     */
    private Activity currentActivity;

    /**
     * Only the first onCreate assigns it, so a later call never replaces it.
     */
    private static MelvenixApplication instance;

    /**
     * Three states: null until the first foreground or background callback, then false or true.
     * isForeground treats null as not in the foreground.
     */
    private Boolean background = null;
    public static Handler mainHandler = new Handler();
    /**
     * Counts heartbeat ticks since the last resetHeartbeat. sendHeartbeat uses it to skip the IM
     * heartbeat on the first tick of each foreground period.
     */
    private int heartbeatCount;

    /**
     * Handles message 100, which onForeground builds one second after the app comes to the
     * foreground. The handler tells IntelligentCheckin only if the app is still in the foreground
     * when the message arrives, so a quick return to the background sends no foreground notice.
     */
    @SuppressLint("HandlerLeak")
    private Handler activityHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 100) {
                if (isInForeground()) {
                    Object o = msg.obj;
                    if (o instanceof Activity) {
                        Activity activity = (Activity) o;
                        IntelligentCheckin.getInstance().onAppStateChanged(activity, true);
                    }
                }

            }
        }
    };

    // 心跳处理
    private Handler heartbeatHandler = new Handler();
    /**
     * Self-rescheduling tick. The finally block posts the next run 5000 ms later even when
     * sendHeartbeat throws, so an error never stops the loop; only stopHeartbeat ends it. Trace
     * after resetHeartbeat: tick 0 sees count 0 and sends no heartbeat, then count becomes 1; the
     * tick 5 s later sends one if Mars is connected, then count becomes 2.
     */
    private Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            try {
                sendHeartbeat();
                MelvenixApplication.this.heartbeatCount++;
            } finally {
                heartbeatHandler.postDelayed(heartbeatTask, 5000);
            }
        }
    };

    /**
     * Set first thing in onCreate. Static getters such as getAppContext and isInForeground read
     * it.
     */
    private static Context appContext;

    /**
     * Created lazily by acquireWakeLock and kept for reuse. Both methods that touch it are
     * synchronized on this application.
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * 监听应用前后台切换
     */
    private void setupActivityCallbacks() {
        // Any exception while attaching the listener is only printed. The app then runs with no
        // foreground tracking and no heartbeat.
        try {

            AppStateMonitor.getInstance().attach(this).addListener(new AppStateMonitor.Listener() {
                // Counts foreground entries for this listener. It is still 0 during the first
                // onForeground, which is how the status-tips refresh is skipped on the first
                // launch.
                private int foregroundCount = 0;

                @Override
                public void onBackground(Activity activity) {
                    YzjLog.i("yzj-base", "Application onBackground");
                    MelvenixApplication.this.background = true;
                    IntelligentCheckin.getInstance().onAppStateChanged(activity, false);
                    ImConnection.getInstance().setForeground(false);
                    //app在后台运行时执行的操作
                    int count = 0;
                    // When no one is logged in the count stays 0, so setBadgeCount is passed 0
                    // rather than a stale unread number.
                    if (AccountState.isLoggedIn()) {
                        count = new XTMessageDataHelper(getApplicationContext()).getUnreadCount();
                    }
                    BadgeUtils.setBadgeCount(getApplicationContext(), count);

                    // Going to the background re-syncs identity, then stops the heartbeat so no
                    // ticks run while the app is hidden.
                    refreshAccountState();
                    AppPrefs.onAppBackground();
                    stopHeartbeat();


                }

                @Override
                public void onForeground(Activity activity) {
                    YzjLog.i("yzj-base", "Application onForeground:" + foregroundCount);
                    MelvenixApplication.this.background = false;
                    MelvenixApplication.this.activityHandler.removeMessages(100);
                    // The runnable calls dispatchMessage directly, so message 100 is handled right
                    // away on this thread when the one-second delay ends. It does not go through
                    // the queue.
                    MelvenixApplication.this.activityHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Message msg = MelvenixApplication.this.activityHandler.obtainMessage();
                            msg.what = 100;
                            msg.obj = activity;
                            MelvenixApplication.this.activityHandler.dispatchMessage(msg);
                        }
                    }, 1000);
                    ImConnection.getInstance().setForeground(true);
                    //app切到前台后执行的操作
                    final int countDelay = 100;
                    // Waits 100 ms, then refreshes home badges only if the tracked activity is the
                    // home screen. Any other activity, or none, leaves the badges alone.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (MelvenixApplication.this.currentActivity != null
                                    && MelvenixApplication.this.currentActivity instanceof HomeMainFragmentActivity) {
                                HomeBadgeRefresher.refresh(currentActivity, true);
                            }

                        }
                    }, countDelay);
                    // Syncing, check-in refresh, optional log upload and safe-config refresh all
                    // need a logged-in account. Status tips refresh only when foregroundCount is
                    // above 0, that is on a return to the foreground, not on the first.
                    if (AccountState.isLoggedIn()) {
                        ForegroundSync.run();
                        CheckinHomeManager.getInstance().refresh(null);
                        if (FeaturePrefs.isLogUploadEnabled()) {
                            LogUploader.getInstance().upload(appContext);
                        }
                        SafeConfigs.refresh(false);
                        if (foregroundCount > 0) {
                            YzjStatusTipsHelper.refresh(false);
                        }
                    }
                    // Starts the heartbeat loop fresh for this foreground period. foregroundCount
                    // is raised after it, so the check above saw the old value.
                    resetHeartbeat();
                    foregroundCount++;

                }
            });

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * 刷新认证员工帐号状态
     */
    private void refreshAccountState() {
        // Normal accounts on an unrestricted ROM sync identity from the ERP binding. Restricted,
        // guest or demo sessions fall back to identity 0 unless it is already current. Errors are
        // only printed.
        try {
            if (!RomChecks.isRestricted() && !LoginModes.isGuest() && !LoginModes.isDemo()) {
                syncErpIdentity();
            } else if (!IdentityManager.getInstance().isCurrent(0)) {
                IdentityManager.getInstance().resetToDefault();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initModules() {
        // Installs the app route handler, then gives each registered module that is not null its
        // own new navigator and services object. Null entries are skipped.
        Router.setRouteHandler(new AppRouteHandler());
        SimpleArrayMap<String, Module> modules = ModuleRegistry.getInstance().getModules();
        for (int i = 0; i < modules.size(); i++) {
            // Iterates by index over the SimpleArrayMap and looks each value up by its key, so
            // duplicate keys cannot occur here.
            Module module = modules.get(modules.keyAt(i));

            if (module != null) {
                module.setNavigator(new ModuleNavigator());
                module.setServices(new ModuleServices());
            }
        }
    }


    /**
     * Maps the stored env mode to the debug flag: 1 turns debug off, while 0 and any other value
     * turn it on (for example, 7 gives debug on). The version name is then stored. Any exception
     * is swallowed with no log.
     */
    public static void initDebugSettings() {
        try {
            // 初始化一些调试设置项
            int mode = AppPrefs.getEnvMode();
            switch (mode) {
                case 0:
                    AppPrefs.setDebugMode(true);
                    break;
                case 1:
                    AppPrefs.setDebugMode(false);
                    break;
                default:
                    AppPrefs.setDebugMode(true);
                    break;
            }
            AppPrefs.setVersionName(AppInfo.getVersionName());
        } catch (Exception e) {

        }
    }


    private void restoreSession() {
        // Both token and secret must be non-empty before they are pushed into NetRequest and
        // NetManager; if either is empty, neither layer gets a token. SessionInit.init runs in
        // every case.
        String token = UserPrefs.getToken();
        String tokenSecret = UserPrefs.getTokenSecret();
        if (TextChecks.hasText(token) && TextChecks.hasText(tokenSecret)) {
            NetRequest.setToken(token, tokenSecret);
            NetManager.getInstance().setTokenWithSecret(token, tokenSecret);
        }
        SessionInit.init();
    }

    private void initPushClient() {
        // Builds the log center config. Tenant, user and open eid are filled only in the main
        // process. The finally block makes LogCenter.init run even if reading them throws, using
        // whatever fields were set before the throw.
        LogConfig config = new LogConfig();
        try {
            config.setEnv(EnvConfig.getEnv());
            config.setDebug(false);
            if (EContactApplication.isMainProcess()) {
                config.setTenantId(TenantContext.getInstance().getTenantId());
                config.setUserId(Me.get().getUserId());
                config.setOpenEid(Me.get().open_eid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogCenter.getInstance().init(getAppContext(), config);
        }

    }

    private void sendHeartbeat() {
        // The IM heartbeat is skipped on tick 0 and whenever Mars is not connected. The outbox
        // flush is separate and runs on every tick while someone is logged in, tick 0 included.
        if (heartbeatCount > 0 && MarsServiceProxy.getInstance().isConnected()) {
            ImConnection.getInstance().send("heartbeat");
        }
        if (AccountState.isLoggedIn()) {
            OutboxDao.getInstance().flush();
        }
    }

    private void registerMenuModules() {
        // One loader instance is shared by all six menu keys. initModules runs after registration
        // so the new modules also get a navigator and services.
        NativeModuleLoader loader = new YzjNativeModuleProvider().of();
        ModuleRegistry.getInstance().register(MenuType.MESSAGE.getStaticKey(), loader);
        ModuleRegistry.getInstance().register(MenuType.WORKBENCH.getStaticKey(), loader);
        ModuleRegistry.getInstance().register(MenuType.FEED.getStaticKey(), loader);
        ModuleRegistry.getInstance().register(MenuType.CONTACTS.getStaticKey(), loader);
        ModuleRegistry.getInstance().register(MenuType.APPLICATION.getStaticKey(), loader);
        ModuleRegistry.getInstance().register(MenuType.ME.getStaticKey(), loader);
        initModules();
    }

    private void enableStrictMode() {
        StrictMode.VmPolicy.Builder vmBuilder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(vmBuilder.build());
        vmBuilder.detectFileUriExposure();
    }

    /***
     * 从与erp有绑定记录信息转入更新本地 认证身份信息
     */
    private void syncErpIdentity() {
        // Guest sessions leave identity unchanged.
        if (GuestMode.isActive()) {
            return;
        }
        String erpId = Me.get().erpId;
        // With an erpId, the identity switches only if a binding exists and its identity is not
        // already current; no binding means no change. With an empty or null erpId, identity goes
        // back to 0.
        if (!TextUtils.isEmpty(erpId)) {
            ErpBindings.Binding accountInitInfo = ErpBindings.find(erpId);
            if (accountInitInfo != null) {
                if (!IdentityManager.getInstance().isCurrent(accountInitInfo.identity)) {
                    IdentityManager.getInstance().switchTo(accountInitInfo.identity);
                }
            }
        } else {
            if (!IdentityManager.getInstance().isCurrent(0)) {
                IdentityManager.getInstance().resetToDefault();
            }
        }
    }

    private void resetHeartbeat() {
        // Removes any pending tick and zeroes the count before the first tick runs on this thread.
        // Without the removal, a second loop would run next to the first.
        stopHeartbeat();
        heartbeatCount = 0;
        heartbeatTask.run();
    }

    @Nullable
    public Activity getCurrentActivity() {
        // A finishing activity is cleared on read, so callers get null instead of an activity that
        // is closing.
        if (currentActivity != null && currentActivity.isFinishing()) {
            currentActivity = null;
        }
        return currentActivity;
    }


    public synchronized void releaseWakeLock() {

        // Releasing only when held avoids an exception on a lock that was never acquired or is
        // already released.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();

        }

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Both startup trace spans open here, as early as the process allows, and only in the main
        // process.
        if (EContactApplication.isMainProcess()) {
            StartupTracer.INSTANCE.begin("cold_start_full");
            StartupTracer.INSTANCE.begin("cold_start_splash");
        }
        // The sandbox service is optional; when it cannot be loaded, nothing is logged. onCreate
        // loads it again to check whether startup is blocked.
        ISandbox sandbox = ModuleServiceLoader.load(ISandbox.class, this.getClassLoader());
        if (sandbox != null) {
            Log.w("sandbox", "onAttachBaseContext -- " + sandbox.getStatus(this));
        }
    }




    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (EContactApplication.isMainProcess()) {
            // 系统语言切换
            AppLanguage curLanguage = LanguageManager.getCurrentLanguage();
            // Reads the first locale from the locale list on API 24 and above, and the single
            // locale field on older APIs.
            final Locale sysLocale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? newConfig.getLocales().get(0) : newConfig.locale;
            // In auto mode the AUTO entry's language is read before and after updateValues. The
            // app restarts only if that language changed and applyLanguage returns true. A
            // language the user picked explicitly only refreshes the values and never restarts.
            if (AppLanguage.AUTO == curLanguage) {
                String curLan = AppLanguage.AUTO.language;
                AppLanguage.updateValues(sysLocale);
                String newLan = curLanguage.language;
                if (!TextUtils.equals(curLan, newLan) && LanguageManager.applyLanguage(curLanguage)) {
                    ChangeLanguageActivity.restartApp();
                }

            } else {
                AppLanguage.updateValues(sysLocale);
            }


        }
        // The sub process only refreshes language values; it never applies a language or restarts.
        if (EContactApplication.isSubProcess()) {
            AppLanguage.updateValues(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? newConfig.getLocales().get(0) : newConfig.locale);

        }

    }

    @Override
    public void onCreate() {
        // The static context and instance are set before super.onCreate, so code run by the parent
        // class can already use getAppContext.
        appContext = this;
        if (instance == null) {
            instance = this;
        }
        super.onCreate();

        // Log setup needs privacy consent and runs in the main or sub process. It comes before the
        // sandbox check, so logging is ready even when startup stops there.
        if (PrivacyConsent.isAgreed()) {
            if (EContactApplication.isMainProcess() || EContactApplication.isSubProcess()) {
                initPushClient();
            }
        }
        boolean sandboxBlocked = false;
        ISandbox sandbox = ModuleServiceLoader.load(ISandbox.class, this.getClassLoader());
        if (sandbox != null) {
            sandboxBlocked = sandbox.isBlocked(this);
            Log.w("sandbox", "onCreate -- sandbox sandboxBlock: " + sandboxBlocked);
        }
        // A blocked sandbox returns here and skips every later step, including receivers, modules
        // and the final delegate callback.
        if (sandboxBlocked) {
            return;
        }
        if (EContactApplication.isMainProcess()) {
            initNoop();
        }
        enableStrictMode();
        LanguageManager.init();
        PushConfig.init(appContext, AppPrefs.getPushHost());

        NoticeSettings.setChannelId(PushConfig.channelId);

        NoticeSettings.setCustomSoundEnabled(FeatureConfigsManager.getInstance().getBoolean("customNoticeSound", false));
        NoticeSettings.setSoundUri(Uri.parse("android.resource://" + this.getPackageName() + "/2131755019"));
        // The group manager limit comes from feature config with a default of "15". A value that
        // does not parse, such as "abc", throws and is only printed, so Group.MAX_MANAGER_COUNT
        // keeps its previous value.
        String maxManagerCount = FeatureConfigsManager.getInstance().getString("groupManagerCount", "15");
        try {
            Group.MAX_MANAGER_COUNT = Integer.parseInt(maxManagerCount);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Tokens are restored before IM and network receivers start, so later requests carry the
        // stored session.
        restoreSession();

        // 默认用到的数据库
        DatabaseProvider.getInstance().setFactory(new HelperFactory() {
            @Override
            public SQLiteOpenHelper create() {
                return KdDatabaseHelper.getInstance();
            }
        });
        MqConfig.enabled = true;
        MqConfig.host = "mq.example";

        // 讯飞语音初始化
        if (PrivacyConsent.isAgreed() && EContactApplication.isMainProcess()) {
            // The speech SDK starts only in the main process and only after privacy consent.
            SpeechUtility.createUtility(this, "appid=YOUR_IFLYTEK_APP_ID");
        }
        if (EContactApplication.isMainProcess()) {
            ImConnection.getInstance().init(MelvenixApplication.this);
        }



        // In the main process, an empty or missing FieldLoginAccount forces a logged-out state:
        // the login flag is cleared and the token and secret are set to empty strings.
        // restoreSession has already run at this point.
        String fieldLoginAccount = null;
        if (EContactApplication.isMainProcess()) {
            fieldLoginAccount = UserPrefs.getInstance().getString("FieldLoginAccount");
        }
        if (EContactApplication.isMainProcess() && TextUtils.isEmpty(fieldLoginAccount)) {
            Log.w("hotfix", "FieldLoginAccount hotfix coming......");
            AppPrefs.setLoggedIn(false);
            UserPrefs.setToken("", "");
        }

        if (EContactApplication.isMainProcess()) {
            // From API 24 on, apps do not receive CONNECTIVITY_ACTION through manifest-declared
            // receivers, so the two network receivers are registered here at runtime.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                registerReceiver(new NetCheckReceiver(), intentFilter);
                registerReceiver(new NetworkStateReceiver(), intentFilter);
            }
        }


        if (EContactApplication.isMainProcess()) {
            ServiceHub.getInstance().register(DefaultServices.create());
        }
        if (EContactApplication.isMainProcess()) {
            VoiceManager.setBridge(new VoiceBridge());
            RecorderHost.setBridge(new RecorderBridge());
        }
        if (EContactApplication.isMainProcess()) {
            FileHost.setBridge(new FileBridge());
            WebHost.setBridge(new WebBridge());
            AttendanceHost.setBridge(new AttendanceBridge());
        }

        if (PrivacyConsent.isAgreed() && EContactApplication.isMainProcess()) {
            PushInitializer.init(getApplicationContext());
        }


        if (EContactApplication.isMainProcess()) {
            setupActivityCallbacks();
        }

        // The monitor is installed in both the main and the sub process.
        if (EContactApplication.isMainProcess() || EContactApplication.isSubProcess()) {
            AppMonitor.install(this);
        }
        if (EContactApplication.isMainProcess()) {
            registerActivityLifecycleCallbacks(new ActivityTracker());
        }

        // The registry is initialized here, before registerMenuModules adds the menu entries
        // further down.
        if (EContactApplication.isMainProcess()) {
            ModuleRegistry.getInstance().init(this);
        }

        if (EContactApplication.isMainProcess() || EContactApplication.isSubProcess()) {
            // On a system time zone change, every cached time formatter and calendar is reset
            // first. Only then is the local TIMEZONE_CHANGE broadcast sent, so listeners never
            // format with stale zone data.
            registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    TimeUtils.reset();
                    TimeFormatter.reset();
                    DateFormatCache.clear();
                    CalendarCache.clear();
                    AttendanceTimeUtils.reset();
                    //系统时区设置修改
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.galvonex.actions.TIMEZONE_CHANGE"));
                }
            }, new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED));
        }
        AppUtils.init(this);

        Router.setFallback(new RouteFallback());
        if (EContactApplication.isMainProcess()) {
            registerMenuModules();
        }

        AppLifecycle.register(this);

        initDebugSettings();

        // The download receiver is registered in every process that gets past the sandbox check,
        // not only the main one.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.galvonex.downloadsdk.update.DOWNLOAD_BROADCAST");
        getAppContext().registerReceiver(new DownloadReceiver(), intentFilter);

        if (EContactApplication.isMainProcess()) {
            NotificationChannels.getInstance().init();
        }
        if (EContactApplication.isMainProcess()) {
            boolean isHeyTapRom = false;
            // HeyTap push is started only on OPPO, OnePlus or realme devices. The manufacturer
            // name is compared without regard to case.
            if (RomChecks.isOppo() || "oneplus".equalsIgnoreCase(Build.MANUFACTURER) || "realme".equalsIgnoreCase(Build.MANUFACTURER)) {
                isHeyTapRom = true;
            }
            if (isHeyTapRom) {
                HeytapPushManager.init(this, false);
            }
        }
        if (EContactApplication.isSubProcess()) {
            SubProcessInit.init(this);
        }
        if (EContactApplication.isMainProcess()) {
            // SDK setup runs on an RxJava io thread so it does not block startup. The emitter is
            // never completed, and errors are only printed.
            Observable.create((ObservableEmitter<Object> emitter) -> initKnSdk(emitter))
                    .subscribeOn(Schedulers.io())
                    .subscribe(o -> { }, Throwable::printStackTrace);
        }
        // Four scheme handlers are added in this order, with AppSchemeFallback set as the
        // fallback.
        if (EContactApplication.isMainProcess()) {
            SchemeDispatcher.getInstance().addHandler(new WebSchemeHandler());
            SchemeDispatcher.getInstance().addHandler(new AppSchemeHandler());
            SchemeDispatcher.getInstance().addHandler(new ChatSchemeHandler());
            SchemeDispatcher.getInstance().addHandler(new FileSchemeHandler());
            SchemeDispatcher.getInstance().setFallback(new AppSchemeFallback());
        }
        if (EContactApplication.isMainProcess()) {
            initFlags();
        }
        if (EContactApplication.isMainProcess()) {
            CacheSwitch.setEnabled(true);
        }
        //注意， onCreate 放在本方法末尾执行
        DelegateHelper.INSTANCE.parseApplicationCreated(this, EContactApplication.isMainProcess());

    }

    private void initFlags() {
        RuntimeFlags.enabled = false;
    }

    private void initNoop() {
    }

    @Override
    public void onLowMemory() {
        // When memory is low, Glide's memory cache is cleared.
        super.onLowMemory();
        GlideConfiguration.clearMemory(this);
    }

    /**
     * 申请电源锁，特殊场景屏幕不会黑屏
     */
    public synchronized void acquireWakeLock() {
        // The lock is created once with a bright-screen level and ON_AFTER_RELEASE. It is acquired
        // only when not already held, so repeated calls hold it once, and a single releaseWakeLock
        // frees it.
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, getClass()
                    .getSimpleName());
        }
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * 程序是否在前台运行
     */
    public static boolean isInForeground() {
        // Casts the static context to this class and reads the foreground flag. It returns false
        // until the first foreground callback.
        return ((MelvenixApplication) MelvenixApplication.getAppContext())
                .isForeground();
    }


    private boolean isForeground() {
        // True only when background is exactly false. Both null (no callback yet) and true give
        // false.
        return background != null && background == false;
    }

    /**
     * The emitter is not used; any exception from SdkInitializer propagates to the Observable's
     * error handler.
     */
    private void initKnSdk(ObservableEmitter result) throws Exception {
        SdkInitializer.init(getApplicationContext());
    }

    public static MelvenixApplication getInstance() {
        return instance;
    }

    private void stopHeartbeat() {
        // Removes only the pending tick; heartbeatCount keeps its value until the next
        // resetHeartbeat.
        heartbeatHandler.removeCallbacks(heartbeatTask);
    }

    public int getHeartbeatCount() {
        return heartbeatCount;
    }

    /**
     * Callers must keep this up to date, because the badge refresh in onForeground depends on it.
     */
    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }
}
