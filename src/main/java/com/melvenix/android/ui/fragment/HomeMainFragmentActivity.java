/*
 * Hosts the logged-in home screen: a bottom tab bar built from menu items that HomeMenuViewModel
 * emits, with each tab's fragment shown through HomeFragmentDelegate, plus a side menu and its
 * lifecycle helper. onCreate first finishes on a bad-token kick-out or a missing eid. Otherwise it
 * sets the layout, registers window split and fold listeners and EventBus, builds the menu,
 * registers the user with ModuleRegistry, routes any push, share or scheme intent, and starts many
 * startup requests, some on background threads, a 4-second delayed task or an idle handler. The
 * static instance field exposes the running activity to other code, and onDestroy clears it
 * together with every listener and the delayed task. Taps, new intents, saved state and menu
 * updates all funnel into selectTab, and unread-count events end up as badges on the tab adapter.
 */
package com.melvenix.android.ui.fragment;

import org.greenrobot.eventbus.EventBus;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SimpleArrayMap;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.window.embedding.SplitController;
import androidx.window.embedding.SplitInfo;
import androidx.window.java.embedding.SplitControllerCallbackAdapter;
import androidx.window.java.layout.WindowInfoTrackerCallbackAdapter;
import androidx.window.layout.DisplayFeature;
import androidx.window.layout.FoldingFeature;
import androidx.window.layout.WindowInfoTracker;
import androidx.window.layout.WindowLayoutInfo;

import login.LoginFinishListener;

import sidemenu.TempFolderCleaner;
import sidemenu.SideMenuLifecycle;
import sidemenu.SideMenuHelper;
import sidemenu.MessageSendingScreen;
import sidemenu.SideMenuOwner;

import com.HBIS.yzj.R;
import com.melvenix.android.dao.ContactCacheCleaner;
import com.melvenix.android.dao.PersonSyncDao;
import com.melvenix.android.dao.XTMessageDataHelper;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.domain.PushMessage;
import com.melvenix.android.ui.KDBaseFragmentActivity;
import com.melvenix.android.ui.homemain.HomeFragmentDelegate;
import com.melvenix.android.ui.homemain.YzjForegroundService;
import com.melvenix.android.ui.homemain.menu.MenuType;
import com.melvenix.android.ui.homemain.menu.TabMenuAdapter;
import com.melvenix.android.ui.homemain.menu.data.TabMenuItem;
import com.melvenix.android.ui.homemain.menu.model.HomeMenuViewModel;
import com.melvenix.android.ui.model.ScreenShotModel;
import com.melvenix.android.ui.notification.NotificationHelper;
import com.melvenix.android.ui.push.PushManager;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.model.CommonAdList;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.BaseOpenResponse;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.xuntong.lightapp.runtime.sa.model.AgendaCalendarModel;
import com.galvonex.account.login.activity.ContactCompleteNameActivity;
import com.galvonex.account.login.activity.LoginActivity;
import com.galvonex.account.login.fragment.PhoneLoginFragment;
import com.galvonex.account.login.fragment.XTLoginFragment;
import com.galvonex.care.service.ICareService;
import com.galvonex.checkin.homepage.CheckinHomeManager;
import com.galvonex.config.FeatureConfigsManager;
import com.galvonex.contact.utils.SyncPersonUtils;
import com.galvonex.delegate.DelegateHelper;
import com.galvonex.docrest.safeconfig.FileSafeUtils;
import com.galvonex.domain.UserProtocolInfo;
import com.galvonex.filestore.FileStoreUtils;
import com.galvonex.im.ChatAppDataManager;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.module.sdk.data.UserWrapper;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.newappcenter.request.HasAppAuthRequest;
import com.galvonex.newappcenter.ui.home.AppCenterFragment;
import com.galvonex.newappcenter.util.AppCenterUpdateManager;
import com.galvonex.portal.PortalLinkHelper;
import com.galvonex.portal.engine.PortalEngine;
import com.galvonex.portal.engine.PortalEngineHelper;
import com.galvonex.request.AuthTokenRequest;
import com.galvonex.request.EnableXiaoYunZhuLiRequest;
import com.galvonex.request.GetUserProtocolRequest;
import com.galvonex.request.LogoutRequest;
import com.galvonex.startup.YzjApplication;
import com.galvonex.ui.activity.AgreementActivity;
import com.galvonex.ui.fragment.app.WorkBenchFragment;
import com.galvonex.utils.StartupDoctor;
import com.galvonex.utils.WaterMarkUtil;
import com.galvonex.utils.SplitScreenUtils;
import com.galvonex.utils.helper.YzjStatusTipsHelper;
import com.galvonex.utils.DeviceIdManager;
import com.galvonex.utils.CacheHelper;
import com.galvonex.utils.DeviceTypeUtils;
import com.galvonex.utils.HomeLaunchUtils;

import messageaction.MessagePromptHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import log.Logger;
import log.XlogReporter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import app.util.ActivityUtils;
import app.util.AnalyticsTracker;
import app.util.DensityUtil;
import app.util.BusProvider;
import app.util.IntentLauncher;
import common.PushMessageRouter;
import app.util.SchemeRouter;
import app.util.StringUtils3;

import modules.HomeModule;
import modules.ModuleContainer;
import modules.ModuleHost;
import modules.ModuleRegistry;

import app.prefs.AppPrefs;
import app.prefs.TeamConfig;

import settings.AppSettings;
import settings.AppSettings2;
import settings.SettingsStore;

import publicaccount.PublicAccountListRequest;
import publicaccount.PublicAccountListResponse;

import callback.ResponseCallback;

import idle.IdleTaskManager;

import config.AppConstants;
import config.CacheCounter;
import appconfig.LoginCleaner;

import session.SessionCleaner;
import session.SessionState;

import analytics.CountlyEvents;
import analytics.CountlyManager;

import time.AppTimeManager;

import locale.LocaleUtils;

import miniapp.send.MiniAppDataSender;

import erp.ErpInfoFetcher;

import erpevent.ErpInfoEvent;

import groupfilter.GroupFilterFetcher;

import app.audio.PreFetchReadManager;

import hometask.HomeInitTasks;

import thread.ThreadPool;

import regsource.RegSourceProvider;

import update.UpdateChecker;

import notice.NotificationCleaner;

import callenix.CalleNixManager;

import handler.MainHandler;

import launchtime.StartupTimer;

import homeui.HomeTabFragment;
import homeui.StatusBarUtils;

import homeevent.ClearMediaCacheEvent;
import homeevent.UnreadChangedEvent;

import menuevent.MenuInfoEvent;

import portal.PortalEngineHost;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * 首页framgent
 */
public class HomeMainFragmentActivity extends KDBaseFragmentActivity implements MessagePromptHost.Host, MessageSendingScreen, ModuleHost, ModuleContainer, SideMenuOwner, PortalEngineHost {

    /**
     * Log tag for Logger calls, taken from the simple class name.
     */
    private static final String TAG = HomeMainFragmentActivity.class.getSimpleName();

    private RecyclerView recyclerView;
    /**
     * Returned as is by getCommonAdLists; nothing here ever assigns it, so callers get null.
     */
    private List<CommonAdList> adList = null;
    /*消息未读*/
    private XTMessageDataHelper messageDataHelper;
    /**
     * Set in onDestroy so late tab-selection callbacks from the adapter are ignored.
     */
    private boolean destroyed = false;
    //底部菜单的数据
    private List<TabMenuItem> tabItems;
    private View tabDivider;
    private TabMenuAdapter menuAdapter;
    private HomeMenuViewModel viewModel;
    private SplitControllerCallbackAdapter splitAdapter;
    private WindowInfoTrackerCallbackAdapter windowInfoAdapter;
    /**
     * The listeners are kept as final fields so the exact instances registered in onCreate can be
     * passed back to the remove calls in onDestroy; a fresh method reference there would not
     * match.
     */
    private final androidx.core.util.Consumer<List<SplitInfo>> splitListener = HomeMainFragmentActivity::onSplitInfoChanged;
    private final androidx.core.util.Consumer<WindowLayoutInfo> windowLayoutListener = HomeMainFragmentActivity::onWindowLayoutInfo;

    /**
     * Owns the fragment transactions for the tab content area identified by this layout id; every
     * tab switch, preload and activity-result forwarding goes through it.
     */
    private final HomeFragmentDelegate fragmentDelegate = new HomeFragmentDelegate(this, R.id.homemain_content_fg_layout);

    // Side menu
    private SideMenuHelper sideMenuHelper = new SideMenuHelper(this);

    // Lifecycle operation
    private SideMenuLifecycle lifecycleHelper = new SideMenuLifecycle(this, true);

    /**
     * Posted with a delay in onCreate and removed in onDestroy, which is why it is one stable
     * Runnable instance.
     */
    private final Runnable appCenterUpdateTask = HomeMainFragmentActivity::runAppCenterUpdate;

    /**
     * Delay in milliseconds before the app-center list query starts after onCreate.
     */
    private final long delayMillis = 4000L;


    /**
     * Copies the mobile-first-login flag into the colleagues-origin-tips preference: true when the
     * flag is set, false otherwise.
     */
    private void updateColleagueOriginTips() {
        if (UserPrefs.getIsMobileFirstLogin()) {
            AppPrefs.setGetColleaguesOriginTips(true);
        } else {
            AppPrefs.setGetColleaguesOriginTips(false);
        }
    }

    /**
     * Returns true only when the intent carries the bad_token_kick_out flag; the callers in
     * onCreate and onNewIntent then finish this activity, so the home screen never stays open
     * after a kick-out.
     */
    private boolean handleBadTokenKickOut(Intent intent) {
        boolean badTokenKickOut = intent.getBooleanExtra("bad_token_kick_out", false);
        if (badTokenKickOut) {
            // Records the current call stack in the log as a diagnostic trail; the marker says it
            // is not a crash.
            Logger.record("yzj-im", "homemain handleBadTokenKickOut, call stack（非crash）: " + Log.getStackTraceString(new Throwable("foo")));
            // Drops the UI handler's pending callbacks and messages posted with this token before
            // the user is logged out.
            YzjApplication.getUiHandler().removeCallbacksAndMessages(99);
            // Publishes the current user with a changed state to ModuleRegistry; any failure here
            // is only printed so the logout and navigation below still run.
            try {
                UserWrapper userWrapper = new UserWrapper();
                userWrapper.setOpenId(Me.get().openId);
                userWrapper.setOid(Me.get().oId);
                userWrapper.setName(Me.get().name);
                userWrapper.setUserName(Me.get().userName);
                userWrapper.setEmail(Me.get().email);
                userWrapper.setState(153);
                ModuleRegistry.getInstance().setUser(userWrapper);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String errorMessage = intent.getStringExtra("bad_token_kick_out_error");
            boolean isWiped = intent.getBooleanExtra("bad_token_kick_out_is_user_info_wiped", false);
            // When the kick-out says user info was already wiped, the logout goes through
            // IntentLauncher and the login screen always opens on the phone-login fragment with
            // the wiped flag passed on.
            if (isWiped) {
                IntentLauncher.logout(this);
                Bundle bundle = new Bundle();
                bundle.putString("extra_error_msg", errorMessage);
                bundle.putBoolean("bad_token_kick_out_is_user_info_wiped", true);
                bundle.putString("extra_show_fagment", PhoneLoginFragment.class.getSimpleName());
                Intent newIntent = new Intent(this, LoginActivity.class);
                newIntent.putExtras(bundle);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(newIntent);
            } else {// 正常退出登录
                IntentLauncher.logoutCleanup();
                NetManager.getInstance().sendRequest(new LogoutRequest(null));
                SessionCleaner.clear(getApplicationContext());
                LoginCleaner.clear(getApplicationContext());
                Bundle bundle = new Bundle();
                bundle.putString("extra_error_msg", errorMessage);
                // Chooses the login fragment by the stored login user name: blank opens
                // PhoneLoginFragment, otherwise XTLoginFragment; for example a saved name of
                // "alice" gives XTLoginFragment.
                String showFragment = StringUtils3.isBlank(SettingsStore.getInstance().getString("login_user_name")) ?
                        PhoneLoginFragment.class.getSimpleName() : XTLoginFragment.class.getSimpleName();
                bundle.putString("extra_show_fagment", showFragment);
                Intent intens = new Intent(this, LoginActivity.class);
                intens.putExtras(bundle);
                // CLEAR_TOP removes activities above an existing LoginActivity in the task instead
                // of stacking a second one.
                intens.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intens);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * A missing intent, data URI or host triggers only the beta update check; host "start" does
     * nothing at all, and any other URI is routed through SchemeRouter after appendVerified,
     * without an update check.
     */
    private void handleSchemeIntent(Intent it) {
        if (it == null) {
            checkBetaUpdate();
            return;
        }

        Uri datae = it.getData();
        if (datae == null) {
            checkBetaUpdate();
            return;
        }

        String host = datae.getHost();
        if (host == null) {
            checkBetaUpdate();
            return;
        }

        if (host.equals("start")) {
            return;
        }
        SchemeRouter.routeWithCallback(this, SchemeRouter.appendVerified(datae.toString()), null);
    }

    /**
     * Set in onCreate and cleared in onDestroy or finishHomeMain; getInstance can therefore return
     * null whenever no home screen is alive.
     */
    private static HomeMainFragmentActivity instance;

    public static FragmentActivity getInstance() {
        return instance;
    }

    @Override
    public boolean moveToBack() {
        // Sends the whole task to the background instead of finishing, so the home activity and
        // its fragments survive.
        return moveTaskToBack(true);
    }

    @Override
    public View getTabMenuView() {
        return recyclerView;
    }

    //底部菜单通知
    private Observer<List<TabMenuItem>> tabMenuObserver = new Observer<List<TabMenuItem>>() {
        @Override
        public void onChanged(@Nullable List<TabMenuItem> datas) {
            // Ignores emissions that arrive before initMenu created the adapter, and null lists.
            if (menuAdapter == null || datas == null) {
                return;
            }
            tabItems.clear();
            //默认原生判断
            boolean defaultWorkbench = false;
            boolean noMeTab = true;
            int index = -1;
            // The loop mutates the incoming list through its iterator, so the same list later
            // copied into tabItems no longer contains items whose menuType is null.
            for (Iterator iterator = datas.iterator(); iterator.hasNext(); ) {
                // index counts every item visited, including ones removed below, so it is the
                // item's position in the list as received.
                index++;
                TabMenuItem item = (TabMenuItem) iterator.next();
                //标记默认原生 菜单项
                if (item.selected) {
                    if (item.menuType == MenuType.WORKBENCH) {
                        defaultWorkbench = true;
                    } else {
                        defaultWorkbench = false;
                    }
                }
                if (item.menuType == MenuType.ME) {
                    noMeTab = false;
                }
                if (item.menuType == null) {
                    iterator.remove();
                }
                // Custom tabs marked for preload get their fragment created ahead of time, before
                // the user taps them.
                if (MenuType.CUSTOM == item.menuType && item.isPreload()) {
                    fragmentDelegate.preLoadTabFragment(item, index);
                }
            }

            Logger.info(TAG, "onChanged: defaultWorkbench=" + defaultWorkbench);
            // Enables the portal index only when the last selected item is the workbench.
            PortalEngineHelper.setPortalIndexEnabled(defaultWorkbench);

            // 根据是否存在 me 动态处理一些事件
            sideMenuHelper.setNoMeTab(noMeTab);
            lifecycleHelper.setNoMeTab(noMeTab);

            tabItems.addAll(datas);

            // One grid column per tab keeps all tabs on a single row; five items give a five-span
            // grid. The animator is cleared so the full refresh below does not animate.
            recyclerView.setLayoutManager(new GridLayoutManager(HomeMainFragmentActivity.this, tabItems.size()));
            recyclerView.setItemAnimator(null);
            menuAdapter.notifyDataSetChanged();
            fragmentDelegate.updateMenuStates(tabItems);

            // A pending portal forward wins over every other selection: the workbench is shown and
            // the message fragment is preloaded.
            if (PortalLinkHelper.INSTANCE.isForward()) {
                Logger.info(TAG, "TabMenuItem onChanged: isForward");
                selectWorkbench();
                fragmentDelegate.preLoadFragment(MenuType.MESSAGE);
                return;
            }

            // 恢复保存的选中项
            if (currentIndex != 1) {
                menuAdapter.setSelectedIndex(currentIndex);
                selectTab(currentIndex);
                fragmentDelegate.preLoadFragment(MenuType.MESSAGE);
                return;
            }
            int checkIndex;
            // An intent asking for the messages fragment selects the MESSAGE tab; otherwise the
            // adapter keeps whatever index it already reports as selected.
            if (getIntent().getBooleanExtra("intent_homeMain_goto_newsMsgfragment", false)) {
                checkIndex = menuAdapter.indexOf(MenuType.MESSAGE);
            } else {
                checkIndex = menuAdapter.getSelectedIndex();
            }
            menuAdapter.setSelectedIndex(checkIndex);
            selectTab(checkIndex);
            // Every path through this observer preloads the message fragment after choosing a tab.
            fragmentDelegate.preLoadFragment(MenuType.MESSAGE);
        }
    };

    /**
     * Must run after setContentView because it looks up the divider and the grid; it wires the
     * adapter to tabItems, starts observing the view model with this activity as lifecycle owner,
     * and asks it to load menus, which later drives tabMenuObserver.
     */
    private void initMenu() {
        tabDivider = findViewById(R.id.tab_divider);
        recyclerView = findViewById(R.id.footer_grid_menu);
        tabItems = new ArrayList<>();
        menuAdapter = new TabMenuAdapter(this, tabItems);
        menuAdapter.setOnTabClickListener(new TabMenuAdapter.OnTabClickListener() {
            @Override
            public void onTabSelected(int i) {
                if (destroyed) {
                    return;
                }
                // Selecting a different index updates the adapter first; selectTab then switches
                // the fragment, and it also runs for the same index.
                if (i != menuAdapter.getSelectedIndex() && menuAdapter != null) {
                    menuAdapter.setSelectedIndex(i);
                }
                selectTab(i);
            }

            @Override
            public void onTabLongClicked(int i) {

            }

            @Override
            public void onTabClicked(int i) {
                // A tap on the already selected tab does not switch fragments. The message tab
                // gets onMessageTabReselected, a fragment implementing LoginFinishListener gets
                // onLoginFinished, and any other fragment falls through to onTabSelected.
                if (i == menuAdapter.getSelectedIndex()) {
                    Fragment fragment = fragmentDelegate.getCurrentFragment();
                    // With no current fragment yet, a tap on the selected tab still goes through
                    // normal selection so one gets shown.
                    if (fragment == null) {
                        onTabSelected(i);
                        return;
                    }
                    if (TextUtils.equals(fragmentDelegate.getCurrentFragmentTag(), MenuType.MESSAGE.getStaticKey())) {
                        if (fragment instanceof HomeTabFragment) {
                            ((HomeTabFragment) fragment).onMessageTabReselected(HomeMainFragmentActivity.this);
                        }
                        return;
                    } else if (fragment instanceof LoginFinishListener) {
                        ((LoginFinishListener) fragment).onLoginFinished();
                        return;
                    }
                }
                onTabSelected(i);
            }
        });
        recyclerView.setAdapter(menuAdapter);
        viewModel = ViewModelProviders.of(this).get(HomeMenuViewModel.class);
        viewModel.getMenuItems().observe(this, tabMenuObserver);
        viewModel.loadMenus();
    }

    /**
     * Asks the server for app-center rights and stores both answers in TeamConfig; a failure is
     * ignored and leaves the stored values as they were.
     */
    private void requestAppAuth() {
        HasAppAuthRequest hasAppAuthRequest = new HasAppAuthRequest(new Response.ResponseListener<HasAppAuthRequest.AppAuthInfo>() {
            @Override
            protected void onSuccess(HasAppAuthRequest.AppAuthInfo appAuthInfo) {
                TeamConfig.setAppManager(appAuthInfo.isAppAuth);
                TeamConfig.setHasMarketAuth(appAuthInfo.hasMarketAuth);
            }

            @Override
            protected void onFail(NetworkException exception) {

            }
        });
        NetManager.getInstance().sendRequest(hasAppAuthRequest);
    }

    /**
     * Work deferred until the main thread's message queue is idle after onCreate: temp folder
     * cleanup, check-in refresh, chat app preload, the idle task manager and status tips, plus a
     * persisted log of the device-type probe.
     */
    private boolean onIdleTasks() {
        Log.w("yzj-base-startupdoctor", "IdleHandler 执行空闲任务....");
        TempFolderCleaner.init(this, false);
        CheckinHomeManager.getInstance().refresh(false);
        ChatAppDataManager.preload();
        IdleTaskManager.getInstance().start();
        YzjStatusTipsHelper.setTipsEnabled(true);

        Logger.persist("yzj-base", "record check pad result: getprop of \"ro.build.characteristics\" = "
                + DeviceTypeUtils.getSystemProperty("ro.build.characteristics")
                + ", isPad = "
                + DeviceTypeUtils.isTabletDevice());
        Log.w("yzj-base-startupdoctor", "IdleHandler 执行空闲任务 DONE");

        // An IdleHandler returning false is removed after this call, so these tasks run once per
        // registration.
        return false; // 执行一次
    }

    /**
     * Only the first display feature is checked; when it is a FoldingFeature, split override is on
     * while the hinge state is FLAT and off for any other state. Other feature types or an empty
     * list change nothing.
     */
    private static void onWindowLayoutInfo(WindowLayoutInfo windowLayoutInfo) {
        Logger.debug("robin", "on consume windowLayoutInfos: " + windowLayoutInfo);
        if (windowLayoutInfo != null && windowLayoutInfo.getDisplayFeatures().size() > 0) {
            DisplayFeature feature = windowLayoutInfo.getDisplayFeatures().get(0);
            if (feature instanceof FoldingFeature) {
                SplitScreenUtils.setSplitOverride(
                        ((FoldingFeature) feature).getState() == FoldingFeature.State.FLAT);
            }
        }
    }

    /**
     * Sends preload requests for a fixed set of mini apps and then for every id in the
     * comma-separated preFetchMiniAppIds feature config.
     */
    private static void preloadMiniApps() {
        // preload common miniapp
        MiniAppDataSender.getInstance().sendData("common", "miniapp://common");

        MiniAppDataSender.getInstance().sendData("101091429", "miniapp://101091429");

        MiniAppDataSender.getInstance().sendData("101091013", "miniapp://101091013");

        MiniAppDataSender.getInstance().sendData("11070", "miniapp://11070");

        //preload xiaoyunzhuli miniapp
        MiniAppDataSender.getInstance().sendData("11101", "miniapp://11101/index.html#/copilot?agentId=xiao_yun&sceneId=super_entry");

        // preload custom miniapIds
        Arrays.stream(FeatureConfigsManager.getInstance().getString("preFetchMiniAppIds", "").split(","))
                .filter(id -> isValidMiniAppId(id))
                .map(String::trim)
                .forEach(id -> registerMiniApp(id));
    }

    /**
     * Registers onIdleTasks on the main looper's queue; the local copy of this is what the lambda
     * captures.
     */
    private void registerIdleHandler() {
        Log.w("yzj-base-startupdoctor", "home main on create, invoke Looper.myQueue().addIdleHandler()");
        HomeMainFragmentActivity activity = this;
        // 只有该方法, 若主线程 MessageQueue 中无消息, 则执行 IdleHandler;
        // 否则只有等到 MessageQueue 中无消息时, 才会执行 IdleHandler
        Looper.myQueue().addIdleHandler(() -> activity.onIdleTasks());
    }

    /**
     * Publishes the signed-in user's fields, job number and login account to ModuleRegistry and
     * sets its locale, so modules read the current user from there.
     */
    private void registerUserInfo() {
        UserWrapper userWrapper = new UserWrapper();
        userWrapper.setOpenId(Me.get().openId);
        userWrapper.setOid(Me.get().oId);
        userWrapper.setName(Me.get().name);
        userWrapper.setUserName(Me.get().userName);
        userWrapper.setEmail(Me.get().email);
        userWrapper.setState(136);
        userWrapper.setPhotoUrl(Me.get().photoUrl);
        userWrapper.putExtInfo("jobNo", Me.get().jobNo);
        userWrapper.putExtInfo("loginAccount", UserPrefs.getLoginAccount());
        ModuleRegistry.getInstance().setUser(userWrapper);
        ModuleRegistry.getInstance().setLocale(LocaleUtils.getLocale());
    }

    /**
     * Routes a push message passed in the intent, either as a serialized PushMessage or as a JSON
     * string; when neither is present nothing happens.
     */
    private void parsePushIntent(Intent intent, Bundle savedInstanceState) {
        // onSaveInstanceState writes this flag, so a recreated activity does not route the same
        // push a second time.
        boolean isRestore = savedInstanceState != null && savedInstanceState.getBoolean("onSaveInstanceStateCalled", false);
        if (isRestore) {
            Logger.record("yzj-im", "HomeMain parsePushIntent, return because isRestore = true");
            return;
        }

        PushMessage pushMessage = (PushMessage) intent.getSerializableExtra("NOTIFICATION_BAIDU_PUSH_MESSAGE");
        if (pushMessage == null) {
            String pushByStr = intent.getStringExtra("NOTIFICATION_BAIDU_PUSH_MESSAGE_AS_JSONSTR");
            if (!TextUtils.isEmpty(pushByStr)) {
                pushMessage = PushMessage.fromJSON(pushByStr);
            }
        }

        if (pushMessage == null) {
            return;
        }
        Logger.record("yzj-im", "HomeMain parsePushIntent, do jump to target");
        PushMessageRouter.route(this, pushMessage);
    }

    private static void syncContactData() {
        PersonSyncDao.getInstance().sync();
    }

    /**
     * A stored ERP fetch time of 0 means none was recorded yet, which triggers an immediate ERP
     * info fetch.
     */
    private void initErpFetchTime() {
        long fetchTime = TeamConfig.getErpInfoFetchTime();
        if (fetchTime == 0) {
            ErpInfoFetcher.fetch(0l);
        }
    }

    /**
     * Used as the stream filter for configured mini app ids; blank entries are skipped.
     */
    private static boolean isValidMiniAppId(String id) {
        return !StringUtils3.isBlank(id);
    }

    private static void registerMiniApp(String miniAppId) {
        MiniAppDataSender.getInstance().sendData(miniAppId, "miniapp://" + miniAppId);
    }

    /**
     * Runs at most once per eid: a stored positive timestamp skips the request, and the timestamp
     * is written only after a successful response, so a failed attempt is retried on the next
     * launch.
     */
    private void subscribePublicAccounts() {
        long lastSubTime = AppSettings2.getInstance().getLong(AppSettings.getInstance().getEid(), "last_subscribe_public_time");
        if (lastSubTime > 0) {
            return;
        }
        HttpRemoter.send(new PublicAccountListRequest(), new PublicAccountListResponse(), new ResponseCallback<BaseOpenResponse>() {
            @Override
            public void onResponse(BaseOpenResponse model) {
                if (model.isOk()) {
                    AppSettings2.getInstance().putLong(AppSettings.getInstance().getEid(), "last_subscribe_public_time", System.currentTimeMillis());
                }
            }
        });
    }

    /**
     * Sets the message badge from the local unread count and, when a FEED tab exists, the feed
     * badge from the stored colleague unread count. An event that carries both a position and a
     * count other than -1 then overrides the badge at that position.
     */
    private void updateUnreadBadge(final UnreadChangedEvent event) {
        if (menuAdapter == null) {
            return;
        }
        int justNewsNum = getMessageDataHelper().getUnreadCount();
        Logger.verbose("footer_menu_message unReadCount = " + justNewsNum);
        menuAdapter.setUnreadCount(menuAdapter.indexOf(MenuType.MESSAGE), justNewsNum);
        if (menuAdapter.contains(MenuType.FEED)) {
            menuAdapter.setUnreadCount(menuAdapter.indexOf(MenuType.FEED), TeamConfig.getInt("colleague_unread_count"));
        }
        if (event != null && event.position != -1 && event.count != -1) {
            menuAdapter.setUnreadCount(event.position, event.count);
        }
    }

    // 外部分享进入时转到会话页
    private void handleShareFromOuter() {
        Intent intent = getIntent();
        if (intent == null)
            return;
        if (intent.hasExtra("share_from_outer") && intent.getBooleanExtra("share_from_outer", false)) {
            intent.removeExtra("share_from_outer");
            intent.setClass(this, ChatActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Shown from onCreate only while notifications are disabled. The cancel counter drives it:
     * 10000 or more means never ask again, each cancel adds one, and from the second showing
     * onward a "do not ask again" checkbox is offered.
     */
    private void showNotificationDialog() {
        int cancelTimes = AppPrefs.getNotificationDisableTipCancelTimes();

        if (cancelTimes >= 10000) {
            return;
        }

        final boolean isOreoOrLater;

        // Android O and later can open the per-app notification settings screen directly, so both
        // the text and the positive button differ on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            isOreoOrLater = true;
        } else {
            isOreoOrLater = false;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.notification_not_enabled);
        builder.setMessage(isOreoOrLater ? R.string.notification_not_enabled_long :
                R.string.notification_not_enabled_long_below_android_8);

        builder.setPositiveButton(isOreoOrLater ? R.string.go_set : android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (isOreoOrLater) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());

                        // If no settings screen can be opened, a toast explains it and the counter
                        // is set to 10000 so the dialog is not shown again.
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(HomeMainFragmentActivity.this, R.string.unsupported_operation, Toast.LENGTH_SHORT).show();
                            AppPrefs.setNotificationDisableTipCancelTimes(10000);
                        }
                    }
                } else {
                    dialogInterface.cancel();
                }
            }
        });

        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });

        // Cancelling by the negative button, by the positive button below O, or by dismissing the
        // dialog all count one more cancel; for example the first cancel moves the counter from 0
        // to 1.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                AppPrefs.setNotificationDisableTipCancelTimes(AppPrefs.getNotificationDisableTipCancelTimes() + 1);
            }
        });
        // The checkbox view is added only when the dialog was cancelled at least once before.
        if (cancelTimes > 0) {
            View checkBoxView = LayoutInflater.from(this).inflate(R.layout.dialog_do_not_ask_again, null);
            builder.setView(checkBoxView);

            CheckBox checkBox = checkBoxView.findViewById(R.id.checkbox);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Checked stores 10000 and silences the dialog; unchecking stores 10, which is
                    // below the limit, so the dialog keeps appearing.
                    AppPrefs.setNotificationDisableTipCancelTimes(b ? 10000 : 10);
                }
            });
        }

        ICareService.Companion.getInstance().assistAlertDialog(builder.show());
    }

    /**
     * Tab index to restore after recreation; 1 is both the default and the value that onChanged
     * treats as nothing restored.
     */
    private int currentIndex = 1;

    public Fragment getCurrentFragment() {
        return fragmentDelegate.getCurrentFragment();
    }

    public List<CommonAdList> getCommonAdLists() {
        return adList;
    }

    /**
     * From an Activity context the home screen opens with a slide-in animation; any other context
     * needs NEW_TASK to start an activity. The INTENT_FROM_LINK extra makes onNewIntent select the
     * workbench.
     */
    public static void launchFromLink(Context context) {
        Intent intent = new Intent(context, HomeMainFragmentActivity.class);
        intent.putExtra("INTENT_FROM_LINK", true);
        if (context instanceof Activity) {
            Activity activity = ((Activity) context);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    @org.jetbrains.annotations.Nullable
    public PortalEngine getPortalEngine() {
        WorkBenchFragment workBenchFragment = fragmentDelegate.getWorkBenchFragment();
        return workBenchFragment == null ? null : workBenchFragment.getPortalEngine();
    }

    /**
     * On Android M and later the layout-fullscreen bit is added to the window's existing system UI
     * flags without clearing the others; the status bar colour is then made transparent on every
     * version.
     */
    private void applyStatusBarStyle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final int flags = getWindow().getDecorView().getSystemUiVisibility();
            final int SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN_COMPAT = 0x00000400;
            getWindow().getDecorView().setSystemUiVisibility(flags | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN_COMPAT);
        }
        StatusBarUtils.setStatusBarColor(this, R.color.transparent);
    }

    /**
     * Gives each registered HomeModule this activity, first through attach and then through bind;
     * null entries in the registry map are skipped.
     */
    private void attachModules() {
        SimpleArrayMap moduleArrayMap = ModuleRegistry.getInstance().getModules();
        for (int i = 0; i < moduleArrayMap.size(); i++) {
            HomeModule aModule = (HomeModule) moduleArrayMap.get((String) moduleArrayMap.keyAt(i));
            if (aModule != null) {
                aModule.attach(this);
                aModule.bind(this);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit animation with the zoom pair after finishing.
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }

    /**
     * 显示tab的divider
     */
    @Override
    public void showTabDivider() {
        if (tabDivider != null) {
            tabDivider.setVisibility(View.VISIBLE);
        }
    }

    //消息会话复用
    private XTMessageDataHelper getMessageDataHelper() {
        if (messageDataHelper == null) {
            messageDataHelper = new XTMessageDataHelper(this);
        }
        return messageDataHelper;
    }

    /**
     * Opens the name completion screen only when the second mobile-first-login flag and the
     * show-complete-info flag are set and the current user name is judged invalid.
     */
    private void checkCompleteName() {
        if (UserPrefs.getIsMobileFirstLoginTwo() && UserPrefs.isShowCompleteInfo() && DensityUtil.isInvalidName(Me.get().userName)) {
            Intent it = new Intent();
            it.setClass(HomeMainFragmentActivity.this, ContactCompleteNameActivity.class);
            startActivity(it);
        }
    }

    /**
     * Shows the fragment for the tab at index. An empty menu, an index at or past the end, or an
     * activity judged invalid does nothing. If the tab's fragment tag is already the current one,
     * the fragment gets onTabReselected instead of being replaced.
     */
    private void selectTab(int index) {
        if (tabItems == null || tabItems.isEmpty()) {
            return;
        }
        if (index < tabItems.size()) {
            if (ActivityUtils.isInvalid(HomeMainFragmentActivity.this)) {
                return;
            }

            TabMenuItem menuItem = tabItems.get(index);
            Fragment curFragment = fragmentDelegate.getCurrentFragment();
            //同一个tag不重处理Fragment
            if (TextUtils.equals(menuItem.getFragmentTag(), fragmentDelegate.getCurrentFragmentTag()) && curFragment != null) {
                if (curFragment instanceof HomeTabFragment) {
                    ((HomeTabFragment) curFragment).onTabReselected(HomeMainFragmentActivity.this);
                }
                return;
            }
            fragmentDelegate.showTabFragment(menuItem, index);
        }
    }

    /**
     * Skipped when the agreement was already recorded for this user key. Otherwise the protocol
     * request starts one second later; a not-agreed result opens AgreementActivity, and an agreed
     * result records the check so later launches skip it.
     */
    @SuppressLint("CheckResult")
    private void fetchUserProtocol() {
        if (TeamConfig.isAgreementCheckDate(SessionState.getUserKey())) {
            return;
        }
        NetManager.getInstance().rxRequest(new GetUserProtocolRequest())
                .delaySubscription(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Response<GetUserProtocolRequest.Result>>() {
                    @Override
                    public void accept(Response<GetUserProtocolRequest.Result> response) throws Exception {
                        if (!response.isSuccess()) {
                            return;
                        }
                        if (response.getResult() != null) {
                            UserProtocolInfo userProtocolInfo = response.getResult().protocolInfo;
                            if (!userProtocolInfo.isAgree) {
                                Intent intent = new Intent(HomeMainFragmentActivity.this, AgreementActivity.class);
                                intent.putExtra("userProtocolInfo", userProtocolInfo);
                                startActivity(intent);
                                overridePendingTransition(R.anim.bottom_to_top_in, R.anim.bottom_to_top_out);
                            } else {
                                TeamConfig.setAgreementCheckDate(SessionState.getUserKey());
                            }
                        }
                    }
                });
    }

    /**
     * Moves both the adapter selection and the shown fragment to the workbench tab; returns false
     * only when the menu has not been built yet.
     */
    private boolean selectWorkbench() {
        if (menuAdapter != null) {
            int checkIndex = menuAdapter.indexOf(MenuType.WORKBENCH);
            if (checkIndex != menuAdapter.getSelectedIndex()) {
                menuAdapter.setSelectedIndex(checkIndex);
            }
            selectTab(checkIndex);
            return true;
        }
        return false;
    }

    /**
     * The workbench badge shows 1 only when isShow is true, the team config enables a workbench
     * unread count and the workbench is not the selected tab; every other case writes 0, which
     * clears the badge.
     */
    public void updateWorkbenchBadge(boolean isShow) {
        if (menuAdapter == null) {
            return;
        }
        int num = 0;
        if (isShow && TeamConfig.isWorkBenchUnreadCount() && menuAdapter.getSelectedIndex() != menuAdapter.indexOf(MenuType.WORKBENCH)) {
            num = 1;
        }
        menuAdapter.setUnreadCount(menuAdapter.indexOf(MenuType.WORKBENCH), num);
    }

    /**
     * Checks the beta channel for an update unless the registration source disables updates; the
     * listener is cleared so no callback from an earlier check stays attached.
     */
    private void checkBetaUpdate() {
        if (RegSourceProvider.isUpdateDisabled()) {
            return;
        }
        UpdateChecker checker = UpdateChecker.getInstance();
        checker.setChannel("beta");
        checker.setListener(null);
        checker.check(this, true, 1);
    }

    /**
     * Requests an auth token only when none is cached for the current eid; both response callbacks
     * are empty, so this method reads no result.
     */
    private void requestAuthTokenIfNeeded() {
        String authToken = Cache.getAuthToken(AppSettings.getInstance().getEid());
        if (TextUtils.isEmpty(authToken)) {
            AuthTokenRequest authTokenRequest = new AuthTokenRequest(new Response.ResponseListener<AuthTokenRequest.Result>() {
                @Override
                protected void onFail(NetworkException exception) {

                }

                @Override
                protected void onSuccess(AuthTokenRequest.Result result) {

                }
            });
            String curTime = String.valueOf(AppTimeManager.getInstance().getCurrentTime());
            String version = AppConstants.CLIENT_VERSION;
            String deviceId = DeviceIdManager.getInstance().getDeviceId();
            String sign = "";
            authTokenRequest.setParams(curTime, version, deviceId, sign);
            NetManager.getInstance().sendRequest(authTokenRequest);
        }
    }

    /**
     * Reads the cached colleague config JSON on an IO thread and applies it to TeamConfig. With no
     * observeOn the apply step also runs on that thread, and a parse error lands in the empty
     * error consumer.
     */
    @SuppressLint("CheckResult")
    private void loadColleagueData() {
        Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) {
                        String userJson = TeamConfig.getString("colleague_data_json");
                        emitter.onNext(userJson);
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String userJson) throws Exception {
                        if (!TextUtils.isEmpty(userJson)) {
                            TeamConfig.applyServerConfig(new JSONObject(userJson));
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Enables the assistant single chat once for members of the assistant group; the enabled flag
     * is stored only after a successful response.
     */
    private void enableXiaoYunZhuLi() {
        if (TeamConfig.isXiaoYunAssistantGroup() && !AppSettings2.getInstance().getBoolean("XiaoYunZhuLi_single_chat_enabled", false)) {
            NetManager.getInstance().sendRequest(true, new EnableXiaoYunZhuLiRequest(new Response.ResponseListener<String>() {
                @Override
                protected void onFail(NetworkException exception) {
                }

                @Override
                protected void onSuccess(String mb) {
                    AppSettings2.getInstance().putBoolean("", "XiaoYunZhuLi_single_chat_enabled", true);
                }
            }));
        }
    }

    /**
     * EventBus handler on the main thread: any MenuInfoEvent makes the view model reload menus,
     * which reaches tabMenuObserver.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFetchMenuInfo(MenuInfoEvent event) {
       viewModel.refreshMenus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFetchErpInfo(ErpInfoEvent event) {
        // Menus are reloaded after an ERP info event only when the current user now has an ERP id.
        if (!TextUtils.isEmpty(Me.get().erpId)) {
            viewModel.refreshMenus();
        }
    }

    /**
     * Finishes the current home screen if one is registered and clears the static reference at
     * once, so a later launch starts a fresh instance.
     */
    public static void finishHomeMain() {
        if (instance != null) {
            Logger.notice("finish", "mHomeMainFragmentActivity要关闭");
            instance.finish();
            instance = null;
        } else {
            Logger.notice("finish", "mHomeMainFragmentActivity是空的");
        }
    }

    /** A cold start begins without a main screen from an earlier launch. */
    public static void resetLaunchState() {
        instance = null;
    }

    /** A login, a company switch or a home reset opens a fresh main screen: the old one closes. */
    public static void prepareForLogin() {
        finishHomeMain();
    }

    public static void onCompanySwitched() {
        finishHomeMain();
    }

    public static void resetHome() {
        finishHomeMain();
    }

    /** The bottom tab bar. */
    public View getBottomBarView() {
        return recyclerView;
    }

    /**
     * The order matters: fragments restored by the system are pruned before anything else,
     * kick-out and missing-eid cases leave before any layout or listener exists, and
     * setContentView precedes initMenu and sideMenuHelper.attach, which look up views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.record("yzj-im", "HomeMain onCreate");

        if (savedInstanceState != null) {
            fragmentDelegate.removeInvalidFragments();
        }

        HomeLaunchUtils.onHomeCreate();
        if (handleBadTokenKickOut(getIntent())) {
            finish();
            return;
        }

        final String saveEid = SettingsStore.getInstance().getEid();
        // Without a saved eid there is no company context to show, so the screen closes
        // immediately.
        if (TextUtils.isEmpty(saveEid)) {
            finish();
            return;
        }

        checkCompleteName();

        setContentView(R.layout.fag_homemain_content);

        splitAdapter = new SplitControllerCallbackAdapter(SplitController.getInstance(this));
        // Runnable::run as executor delivers split and window layout callbacks on whichever thread
        // the adapters call from, with no extra hop.
        splitAdapter.addSplitListener(this, Runnable::run, splitListener);


        windowInfoAdapter = new WindowInfoTrackerCallbackAdapter(WindowInfoTracker.getOrCreate(this));
        windowInfoAdapter.addWindowLayoutInfoListener(this, Runnable::run, windowLayoutListener);


        XlogReporter.getInstance().setUserInfo(Me.get().getUserId(), Me.get().open_eid, DeviceIdManager.getInstance().getDeviceId());
        CountlyManager countlyManager = CountlyManager.INSTANCE;
        // The device id passed to analytics comes from requestDeviceId, which receives
        // CacheHelper::clearCacheIfNotEmpty as a callback.
        countlyManager.bindDevice(DeviceIdManager.getInstance().requestDeviceId(CacheHelper::clearCacheIfNotEmpty),
                network.HttpClientHolder.get().getUserAgent());

        EventBus.getDefault().register(this);

        applyStatusBarStyle();

        AppPrefs.setLoggedIn(true);
        updateColleagueOriginTips();
        loadColleagueData();

        // The static reference is set only after the early-exit checks, so a screen that finishes
        // at once is never published.
        instance = this;

        handleShareFromOuter();

        handleSchemeIntent(getIntent());

        // initMenu must precede the intent handling that selects tabs, and modules are attached
        // before the user is registered in ModuleRegistry.
        initMenu();
        attachModules();
        registerUserInfo();
        // On a recreated activity the saved-state flag stops this push from being routed again.
        parsePushIntent(getIntent(), savedInstanceState);

        if (UserPrefs.getReceiverMsg()) {
            PushManager.register(this);
        }
        // 公共账号
        subscribePublicAccounts();

        // ERP 信息获取时间初始化
        initErpFetchTime();

        new CalleNixManager().start(this);

        //统计事件
        AnalyticsTracker.trackPage("index");
        AnalyticsTracker.trackActive("all");
        fetchUserProtocol();

        MessagePromptHost.register(this);

        // 应用中心权限
        requestAppAuth();

        // countly 配置用户信息
        countlyManager.setUserInfo(Me.get().userId, Me.get().open_eid, TeamConfig.getTeamOpenType() + "");

        ChatAppDataManager.INSTANCE.loadLocalEntrances();

        // miniApp启动预加载
        preloadMiniAppUpdate();

        if (AppPrefs.getInstance().getBoolOrDefault("fetch_group_filter", false)) {
            GroupFilterFetcher.fetch(0L);
        }
        PreFetchReadManager.getInstance().scheduleAllGroups();

        sideMenuHelper.attach(findViewById(R.id.nav_view));
        lifecycleHelper.onCreate();

        requestAuthTokenIfNeeded();

        // The notification dialog appears only while the app's notifications are turned off.
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            showNotificationDialog();
        }

        HomeInitTasks.runAll();

        NotificationHelper.getInstance().init();

        // reset screen shot record at onCreate()
        ScreenShotModel.getInstance().reset();

        // MsgCached status check
        ThreadPool.getDefault().execute(MsgCacheItem::cancelAllSending);

        ThreadPool.getDefault().execute(ContactCacheCleaner::clearExpired);
        if (SyncPersonUtils.isSyncEnabled()) {
            ThreadPool.getDefault().execute(HomeMainFragmentActivity::syncContactData);
        }

        WaterMarkUtil.checkCustomWaterMarkUpdate();

        FileSafeUtils.checkFileSafeConfigUpdate(true);

        enableXiaoYunZhuLi();

        // The app-center query starts after the 4000 ms delay set in delayMillis; onDestroy
        // removes this callback if the screen goes away first.
        YzjApplication.getLooperHandler().postDelayed(appCenterUpdateTask, delayMillis);

        DelegateHelper.INSTANCE.parseHomeCreated(this);

        // Registered near the end of onCreate so the idle tasks run once the main queue is empty,
        // after first-frame work.
        registerIdleHandler();

        if (AppPrefs.isShowStickyForegroundNotification()) {
            YzjForegroundService.Companion.start(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked by onTabSelected so adapter callbacks arriving after destruction do nothing.
        destroyed = true;
        // Clears the static reference only when it still points at this instance, so destroying an
        // older screen leaves a newer one registered.
        if (instance == this) {
            instance = null;
        }
        // The null checks cover an onCreate that finished early before these adapters were
        // created.
        if (splitAdapter != null) {
            splitAdapter.removeSplitListener(splitListener);
        }
        if (windowInfoAdapter != null) {
            windowInfoAdapter.removeWindowLayoutInfoListener(windowLayoutListener);
        }
        fragmentDelegate.removeCallbacks();
        EventBus.getDefault().unregister(this);

        CacheCounter.count = 0;

        MessagePromptHost.unregister(this);

        UpdateChecker.getInstance().setListener(null);

        NotificationCleaner.with(this).cancelAll();

        // 侧边栏
        sideMenuHelper.onDestroy();

        lifecycleHelper.onDestroy();

        IdleTaskManager.getInstance().stop();

        YzjApplication.getLooperHandler().removeCallbacks(appCenterUpdateTask);
    }

    /**
     * The looper handler only hands the query off to the background pool; the network work itself
     * never runs on the looper thread.
     */
    private static void runAppCenterUpdate() {
        ThreadPool.getBackground().execute(HomeMainFragmentActivity::queryAppCenterList);
    }

    private static void queryAppCenterList() {
        AppCenterUpdateManager.INSTANCE.queryAppList("1");
    }

    /**
     * Split changes are only logged.
     */
    private static void onSplitInfoChanged(List splitInfos) {
        Logger.debug("robin", "on consume splitInfos: " + splitInfos);
    }

    /**
     * Runs preloadMiniApps through StartupDoctor under a named task label.
     */
    private void preloadMiniAppUpdate() {
        StartupDoctor.runAsync("partial-mini-app-update", HomeMainFragmentActivity::preloadMiniApps);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.record("yzj-im", "HomeMain onNewIntent");

        // The exit extra requests finish but does not return, so the checks below still run on
        // this intent.
        if (intent.getBooleanExtra("exit", false)) {
            finish();
        }

        if (handleBadTokenKickOut(intent)) {
            finish();
            return;
        }

        // A link launch always lands on the workbench with the side menu closed, and skips push
        // routing and the tab logic below.
        if (intent.getBooleanExtra("INTENT_FROM_LINK", false)) {
            selectWorkbench();
            // 侧边栏关闭
            if (sideMenuHelper != null && sideMenuHelper.isOpen()) {
                sideMenuHelper.close();
            }
            return;
        }

        parsePushIntent(intent, null);

        // Once the cache is loaded and the menu exists, a new intent selects the message tab when
        // asked to and the workbench tab otherwise.
        if (Cache.isLoaded() && menuAdapter != null) {
            int checkIndex;
            //跳转到消息首页
            if (intent.getBooleanExtra("intent_homeMain_goto_newsMsgfragment", false)) {
                checkIndex = menuAdapter.indexOf(MenuType.MESSAGE);
            } else {
                checkIndex = menuAdapter.indexOf(MenuType.WORKBENCH);
            }
            if (checkIndex != menuAdapter.getSelectedIndex()) {
                menuAdapter.setSelectedIndex(checkIndex);
            }
            selectTab(checkIndex);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The saved selection, or 1 when the key is absent, is kept for the menu observer to
        // reapply.
        currentIndex = savedInstanceState.getInt("CurrentIndex", 1);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onResume() {
        super.onResume();
        YzjApplication.markActivityVisible();
        applyStatusBarStyle();

        // 延迟 400ms 刷新未读数
        MainHandler.get().postDelayed(new Runnable() {
            @Override
            public void run() {
                BusProvider.post(new UnreadChangedEvent());
            }
        }, 400);

        PushManager.onResume(this);

        sideMenuHelper.onResume();

        DelegateHelper.INSTANCE.parseHomeResumed(this);
    }

    /**
     * Refreshes both the side menu and its lifecycle helper.
     */
    @Override
    public void refreshSideMenu() {
        sideMenuHelper.refresh();
        lifecycleHelper.refresh(null);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Marks the bundle so parsePushIntent can tell a recreation from a fresh launch; the
        // selected tab is saved as CurrentIndex when the menu exists.
        bundle.putBoolean("onSaveInstanceStateCalled", true);
        if (menuAdapter != null) {
            bundle.putInt("CurrentIndex", menuAdapter.getSelectedIndex());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the current fragment first, then to the side menu and its lifecycle
        // helper.
        fragmentDelegate.forwardActivityResult(requestCode, resultCode, data);

        sideMenuHelper.onActivityResult(requestCode, resultCode, data);

        lifecycleHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 监听back键
        if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // 菜单是否处于打开状态
            if (sideMenuHelper.isOpen()) {
                sideMenuHelper.close();
                return true;
            }

            // An open side menu is closed first; otherwise the app center fragment always gets the
            // key, and a HomeTabFragment may block it by returning true from handleBack.
            Fragment fragment = fragmentDelegate.getCurrentFragment();
            if (fragment instanceof AppCenterFragment) {
                AppCenterFragment appFragment = (AppCenterFragment) fragment;
                appFragment.onBackKey();
                //不需要关闭页面
                return true;
            }

            //交由fragment处理返回键
            if (fragment instanceof HomeTabFragment) {
                boolean isNeedBlock = ((HomeTabFragment) fragment).handleBack();
                if (isNeedBlock) {
                    return true;
                }
            }

            // When no handler consumed back, the task is moved to the background instead of
            // finishing the home screen.
            moveToBack();
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Otto subscriber for unread changes, such as the event posted in onResume; the work is moved
     * to the UI thread because the adapter badges are views.
     */
    @com.squareup.otto.Subscribe
    public void onUnreadChanged(final UnreadChangedEvent event) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateUnreadBadge(event);
            }
        });
    }

    /**
     * A sticky EventBus subscription, so an event posted before registration is still delivered.
     * The media cache is cleared only for type clear_media_cache when the event timestamp is newer
     * than the local mark, and the mark is then set to the current time.
     */
    @org.greenrobot.eventbus.Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveClearMediaCacheData(ClearMediaCacheEvent java) {
        if (java != null && java.timestamp > 0) {
            if (TextUtils.equals(java.type, "clear_media_cache") && UserPrefs.getLocalClearMediaCacheTs() < java.timestamp) {
                FileStoreUtils.clearMediaCache(this);
                UserPrefs.setLocalClearMediaCacheTs(System.currentTimeMillis());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes permission results on to the agenda calendar model, which may have requested
        // them.
        AgendaCalendarModel.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // When the window first gains focus with startup timing enabled, the full cold start
        // duration is logged, and values between 0 and 10000 ms exclusive are sent as a cold_start
        // analytics event; for example 2300 is reported, while 0 or 12000 is not.
        if (hasFocus && StartupTimer.enabled) {
            long coldStart = StartupTimer.instance.getDuration("cold_start_full");
            StartupDoctor.debugLog("yzj-display: " + coldStart + "ms,isDebugMode=false");

            if (coldStart > 0 && coldStart < 10000) {
                Map<String, String> params = new HashMap<>();
                params.put("value", String.valueOf(coldStart));
                CountlyEvents.trackLabels("cold_start", params);
            }
        }
    }
}
