/*
 * Implements LightAppActions by passing mini-app, light-app, public-account, share, person and
 * scheme requests to the app's routers and UI helpers. Most methods delegate directly.
 * handleAppEntity holds the real logic, and only for one attendance app id. It shares the
 * ClickGuard.lastClick timestamp as a 30-second throttle. It races a version-check callback
 * against a one-second timer, and an AtomicBoolean lets at most one of them navigate. The static
 * promptShown flag limits the forced app-list refresh to once while the class stays loaded.
 */
package applauncher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.HBIS.yzj.R;
import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.CsPubAppInfo;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.attendance.util.AttendanceHelper;
import com.galvonex.contact.domain.PersonContactResultBackType;
import com.galvonex.contact.domain.PersonContactUIInfo;
import com.galvonex.contact.personselected.PersonContactsSelectActivity;
import com.galvonex.framework.router.Router2;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.newappcenter.util.AppCenterUpdateManager;
import com.galvonex.portal.PortalLinkHelper;
import com.galvonex.room.appcenter.AppEntity;
import com.galvonex.web.miniapp.MiniAppParams;
import com.galvonex.web.ui.LightAppUIHelper;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import guard.ClickGuard;
import id.MiniAppConstants;
import miniapp.navigation.MiniAppNavigator;
import app.bridge.AttendanceControllerImpl;
import app.prefs.AppPrefs;
import app.util.IntentLauncher;
import common.PersonRouter;
import app.util.ResourceUtils;
import app.util.SchemeRouter;
import common.ShareDispatcher;
import app.util.StringUtils3;
import app.util.ToastUtils;
import lightapp.LightAppActions;
import log.Logger;

import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

public class LightAppLauncher implements LightAppActions {

    /**
     * Set once and never cleared in this class, so later hidden-app opens skip the refresh.
     */
    private static boolean promptShown = false;

    /**
     * Configures the person selector: default title and confirm text, organization and group views
     * shown, the current user hidden, choices limited to whiteList, multiple choice, and the
     * chosen person list returned as the result.
     */
    private void putPersonContactExtras(Intent intent, List<String> whiteList) {
        PersonContactUIInfo personContactUIInfo = new PersonContactUIInfo();
        personContactUIInfo.setTitle(ResourceUtils.getString(R.string.personcontactselect_default_title));
        personContactUIInfo.setBottomBtnText(ResourceUtils.getString(R.string.personcontactselect_btnText_confirm));
        personContactUIInfo.setShowOrganizationView(true);
        personContactUIInfo.setShowGroupView(true);
        personContactUIInfo.setShowMe(false);
        personContactUIInfo.setWhitePersonIds(whiteList);
        intent.putExtra("intent_personcontact_select_personcontactuiinfo", personContactUIInfo);
        PersonContactResultBackType personContactResultBackType = new PersonContactResultBackType();
        personContactResultBackType.setNeedPersonListBack(true);
        intent.putExtra("personcontactselect_needresult_type", personContactResultBackType);
        intent.putExtra("is_multiple_choice", true);
    }

    /**
     * The preference picks between the in-app cloud attendance route, which clears the activities
     * above it, and the web version page. For example, visible 1 gives
     * ".../version.html?visible=1&support=0".
     */
    private void openSmartAttend(Activity activity, int visible) {
        if (AppPrefs.isMatchNewlyCloudAtt()) {
            Router2.open(activity, "gardavex://cloudATT")
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigate();
        } else {
            LightAppUIHelper.goToUrl(activity,
                    UrlUtils.buildNormalUrl("/smartatt-mobile/html/version.html") + "?visible=" + visible + "&support=0",
                    ResourceUtils.getString(R.string.sa_title_smart_attend));
        }
    }

    /**
     * Callback of the version check. compareAndSet lets only the first of this callback and the
     * fallback timer navigate. A false cloudAtt still goes through openSmartAttend, where the
     * preference may route to cloud attendance anyway.
     */
    private void openAttendOnce(AtomicBoolean handled, Activity activity, int visible, boolean cloudAtt, Object data, String reqId) {
        if (handled.compareAndSet(false, true)) {
            if (cloudAtt) {
                Router2.open(activity, "gardavex://cloudATT")
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .navigate();
            } else {
                openSmartAttend(activity, visible);
            }
        }
        // Runs even when the timer already won, so the 30-second throttle lifts as soon as the
        // check answers.
        ClickGuard.lastClick.set(0L);
    }

    @Override
    public boolean handleAppEntity(Activity activity, AppEntity appEntity, String appId, String appName, int openFrom) {
        // Returning false lets the caller open any other app in its usual way.
        if (appEntity == null || !TextUtils.equals("101091011", appEntity.getAppId())) {
            return false;
        }
        // 1 when the app is not hidden, 0 when it is; the value is passed on as the visible query
        // parameter.
        int visible = !AttendanceControllerImpl.isAppHidden("101091011") ? 1 : 0;

        if (visible == 0) {
            if (!promptShown) {
                promptShown = true;
                Logger.info("smart-att", "应用不可见，强制触发一次应用刷新");
                AppCenterUpdateManager.INSTANCE.queryAppList("1");
            }
            // A hidden app always gets the version page with visible=0 and no support parameter.
            LightAppUIHelper.goToUrl(activity,
                    UrlUtils.buildNormalUrl("/smartatt-mobile/html/version.html") + "?visible=0",
                    ResourceUtils.getString(R.string.sa_title_smart_attend));
        } else {
            // lastClick is 0 when no check is pending. A click at t followed by another at t+5000
            // ms shows the loading toast and is consumed. At t+31000 ms the click passes.
            long lastClick = ClickGuard.lastClick.get();
            if (lastClick > 0 && System.currentTimeMillis() - lastClick < 30000) {
                ToastUtils.show(R.string.common_loading);
                return true;
            }

            final AtomicLong lastClickTime = ClickGuard.lastClick;
            // Stamped before the check starts, so repeated taps during the check hit the throttle.
            lastClickTime.set(System.currentTimeMillis());

            // Shared by the check callback and the timer so that only one page opens.
            final AtomicBoolean handled = new AtomicBoolean(false);
            // The returned id lets the timer cancel the pending request if it fires first.
            String requestId = AttendanceHelper.requestVerCheck(
                    (cloudAtt, data, reqId) -> openAttendOnce(handled, activity, visible, cloudAtt, data, reqId));

            // Falls back to the web page if the version check has not answered within a second
            final Disposable[] disposable = {null};
            Observable.timer(1000L, TimeUnit.MILLISECONDS)
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onComplete() {
                            // Releases the stored subscription once the single timer tick has
                            // completed.
                            if (disposable[0] != null && !disposable[0].isDisposed()) {
                                disposable[0].dispose();
                            }
                        }

                        @Override
                        public void onNext(@Nullable Long t) {
                            // The timer wins only if the check has not yet answered. It then
                            // clears the throttle, cancels the request when there is an id, and
                            // opens through the preference-based path.
                            if (handled.compareAndSet(false, true)) {
                                ClickGuard.lastClick.set(0L);
                                if (!StringUtils3.isEmpty(requestId)) {
                                    NetManager.getInstance().cancelRequest(requestId);
                                }
                                openSmartAttend(activity, visible);
                            }
                        }

                        @Override
                        public void onError(@Nullable Throwable e) {
                            if (e != null) {
                                // On error nothing navigates, and the throttle is cleared only by
                                // the check callback or by the 30-second expiry.
                                Logger.error("jumpCloudAtt", e.getMessage());
                            }
                        }

                        @Override
                        public void onSubscribe(@Nullable Disposable d) {
                            // Saved so onComplete can dispose of it.
                            if (d != null) {
                                disposable[0] = d;
                            }
                        }
                    });
        }
        // True for the hidden path, the throttled path and the started check alike, so the caller
        // never opens the app a second time.
        return true;
    }

    @Override
    public void openMiniApp(Activity activity, String appId, String name) {
        // The mini-app id is taken from the host of the prefixed URL, not from the raw appId
        // argument.
        appId = MiniAppConstants.URL_PREFIX + appId;
        Uri uri = Uri.parse(appId);
        MiniAppParams.MiniAppParamsBuilder params = new MiniAppParams.MiniAppParamsBuilder()
                .setUrl2(appId)
                .setAppId(uri.getHost())
                .setTitle(name)
                .setMultipleTask(true);

        MiniAppNavigator.openMiniAppFromBuilder(activity, params);
    }

    @Override
    public void selectPersons(Fragment fragment, List<String> whiteList, int requestCode) {
        // The result comes back to the fragment's onActivityResult with requestCode.
        Intent intent = new Intent(fragment.getActivity(), PersonContactsSelectActivity.class);
        putPersonContactExtras(intent, whiteList);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void dispatchShare(Activity activity, String title, String content, Uri image) {
        new ShareDispatcher().dispatch(activity, title, content, image);
    }

    @Override
    public void openPubApp(Activity activity, CsPubAppInfo app) {
        // For this service value, eventData is opened directly. gardavex links are routed in-app,
        // and anything else opens as a web page.
        if (app.fUseService == 2) {
            if (SchemeRouter.isGardavexUrl(app.eventData)) {
                SchemeRouter.routeWithCallback(activity, app.eventData, null);
            } else {
                LightAppUIHelper.goToUrl(activity, app.eventData);
            }
            return;
        }

        // When the service value is not 2, the public account's person detail decides the target.
        PersonDetail detail = app.fSerPubPersonDetail;
        // With no detail, the customer app page opens instead.
        if (detail == null) {
            LightAppUIHelper.gotoCustomerApp(activity);
            return;
        }

        // Subscribes first if needed, then continues to open the account either way.
        if (!detail.isPubAccSubscribed()) {
            PersonRouter.subscribePubAcc(activity, app.fSerPubPersonDetail);
        }
        // A manager value of 1 opens a message by group name; any other value opens the person
        // detail with eventData as text.
        if (detail.manager == 1) {
            IntentLauncher.openNewMessageForGroupName(activity, detail.name, detail.id);
        } else {
            IntentLauncher.openPersonDetailWithText(activity, detail, app.eventData);
        }
    }

    @Override
    public void openLightApp(Activity activity, String appId, String cachedAppId, String appName,
                             int appType, String eventData) {
        // The portal link handler gets the first chance; goToApp runs only when it returns false.
        if (!PortalLinkHelper.INSTANCE.handleLink(activity, eventData)) {
            LightAppUIHelper.goToApp(activity, appId, cachedAppId, appName, appType, eventData);
        }
    }

    @Override
    public void openUrl(Context context, String url, UrlCallback callback) {
        // Wraps the caller's callback so that a null callback simply drops the result.
        SchemeRouter.routeWithCallback(context, url, new SchemeRouter.UrlCallback() {
            @Override
            public void onUrl(String publicId, String url, String params) {
                if (callback != null) {
                    callback.onUrl(publicId, url, params);
                }
            }
        });
    }

    @Override
    public void openMessage(Context context, String first, String second, String third, String fourth, RecMessageItem rec) {
        SchemeRouter.openMessage(context, first, second, third, fourth, rec);
    }

    @Override
    public void openPersonSpace(Activity activity, String personId) {
        PersonRouter.openPersonSpace(activity, personId);
    }

    @Override
    public boolean routeScheme(Activity activity, String url, JSONObject data) {
        // This is the fully qualified app.links.SchemeRouter, a different class from the imported
        // app.util.SchemeRouter used elsewhere in this file.
        return app.links.SchemeRouter.routeScheme(activity, url, data);
    }

    @Override
    public void queryPerson(Activity activity, String source, PersonCallback callback) {
        // A null callback is tolerated, and the lookup result is then discarded.
        PersonRouter.findPerson(activity, source, new PersonRouter.OnResult() {
            @Override
            public void onResult(PersonDetail personDetail, String identity) {
                if (callback != null) {
                    callback.onResult(personDetail, identity);
                }
            }
        });
    }

    @Override
    public void queryPersonByType(Activity activity, String source, PersonCallback callback) {
        // Same as queryPerson, but looks the person up through findPersonByType with a fixed type
        // argument of 1.
        PersonRouter.findPersonByType(activity, source, 1, new PersonRouter.OnResult() {
            @Override
            public void onResult(PersonDetail personDetail, String identity) {
                if (callback != null) {
                    callback.onResult(personDetail, identity);
                }
            }
        });
    }
}
