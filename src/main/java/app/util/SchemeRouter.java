/*
 * Sends custom-scheme URLs from links, message items and launch intents to the matching screen,
 * dialog, network request or caller callback, and runs the token logins those URLs carry.
 * routeScheme is the hub. It lets chat URLs, the current ChatActivity and the registered delegates
 * claim a URI first, then dispatches on the host, and last falls back to web-URL handling, the
 * router and an external open. Callers get results through ListenerConfig: a ResultCallback
 * receives true or false, and a UrlCallback receives URLs for hosts the caller handles itself. The
 * login paths clear the stored session before logging in, and each ends in loginAndGo, which
 * reopens home with the URL.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.HBIS.yzj.R;
import com.melvenix.android.dao.XTMessageDataHelper;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.domain.User;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.KDBaseFragmentActivity;
import com.melvenix.android.ui.MelveNixFragmentActivity;
import com.melvenix.android.ui.activity.CompanyAuthenticationActivity;
import com.melvenix.android.ui.activity.MultiImagesFrameActivity;
import com.melvenix.android.ui.activity.StartActivity;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.message.SetGroupTopRequest;
import com.dornemex.eas.eclite.message.SetGroupTopResponse;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.support.net.BaseOpenResponse;
import com.dornemex.eas.eclite.support.net.NetEngine;
import com.dornemex.eas.eclite.support.net.RequestTask;
import com.galvonex.account.domain.LoginPersonTemp;
import com.galvonex.account.login.activity.LoginActivity;
import com.galvonex.account.login.fragment.PhoneLoginFragment;
import com.galvonex.appcenter.entity.LightAppBrand;
import com.galvonex.appcenter.ui.AppCategoryActivity;
import com.galvonex.appcenter.ui.AppCenterNetActivity;
import com.galvonex.assistant.net.model.AssistantJump;
import com.galvonex.assistant.ui.AssistantActivity;
import com.galvonex.contact.contactTab.ui.ContactV10Activity;
import com.galvonex.contact.navorg.OrganStructureActivity;
import com.galvonex.delegate.DelegateHelper;
import com.galvonex.domain.GroupClassifyEntity;
import com.galvonex.framework.router.Router;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.im.group.filter.setting.GroupClassifySettingActivity;
import com.galvonex.im.group.invite.GroupInviteDetailActivity;
import com.galvonex.networksdk.network.Response;
import com.galvonex.router.RouterHelper;
import com.galvonex.scan.CameraFetureBizActivity;
import com.galvonex.search.home.SearchMainActivity;
import com.galvonex.ui.activity.announcement.AnnouncementDetailActivity;
import com.galvonex.ui.fragment.MessageToScheduleDialogFragment;
import com.galvonex.userdetail.SetProfileActivity;
import com.galvonex.utils.RxUtils;
import com.galvonex.web.miniapp.MiniAppParams;
import com.galvonex.web.ui.LightAppUIHelper;

import appcenter.AppEntityLoader;
import assistant.AssistantJumpParser;
import async.AsyncRunner;
import config.AppContextHolder;
import config.CacheCounter;
import session.SessionCleaner;
import id.MiniAppConstants;
import dao.LoginPersonDao;
import environment.SessionCredentials;
import event.GroupFileEvent;
import event.JoinToForwardEvent;
import event.OpenUrlFailedEvent;
import guide.LoginGuide;
import app.hybrid.MixCloudHosts;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import localfunc.LocalFunctionDispatcher;
import account.AccountHelper;
import login.HandedSessionLogin;
import miniapp.navigation.MiniAppNavigator;
import callback.ResponseCallback;
import pelrania.PelraNiaManager;
import phone.PhoneCaller;
import app.prefs.AppPrefs;
import settings.AppSettings;
import settings.AppSettings2;
import settings.SettingsStore;
import app.chat.helper.MessageSummarySender;
import app.sync.MessageSyncManager;
import task.BackgroundTask;
import thirdlogin.ThirdPartyLogin;
import encoding.UrlEncoder;

import java.util.ArrayList;
import java.util.Set;
import java.util.regex.Matcher;

import org.json.JSONException;
import org.json.JSONObject;

import ru.truba.touchgallery.bean.Picture;

public class SchemeRouter {

    /**
     * Request code used when routeScheme opens a user profile for result (profile and personinfo
     * hosts). onActivityResult handlers must compare against this value.
     */
    public static int requestCode = 0x01;

    /**
     * Host names and query keys that routeScheme and its helpers compare against. They are
     * non-final public statics, so reassigning one changes matching for every later call.
     */
    public static String groupClassifyHost = "groupclassify";
    public static String classifyIdKey = "classifyid";
    public static String classifyNameKey = "classifyname";
    public static String groupIdKey = "groupid";
    public static String sendEventHost = "sendevent";
    public static String keyParam = "key";
    public static String dataKey = "data";
    public static String pinnedGroupHost = "pinnedgroup";
    public static String typeKey = "type";
    public static String contactHost = "contact";
    /**
     * The only value isAutoTrue accepts. "true", "0" and null all count as false.
     */
    public static String trueValue = "1";


    /**
     * Opens home with the URL only after IntentLauncher.checkSyncAndOpen reports success. The
     * context is cast to Activity inside that callback, so an application context fails only at
     * that later point. An empty url gives an empty Uri.
     */
    static void loginAndGo(final Context context, final String url, boolean showProgress) {
        IntentLauncher.checkSyncAndOpen(context, url, new SimpleCallback() {
            @Override
            public void onSuccess() {
                IntentLauncher.openHomeWithUri((Activity) context, Uri.parse(url));
            }
        }, true, showProgress);
    }

    /**
     * Uses ListenerConfig.DEFAULT, so results and URL deliveries go wherever that default points.
     */
    public static void route(Context context, String url) {
        routeScheme(context, url, ListenerConfig.DEFAULT);
    }

    /**
     * Sets only the UrlCallback. The ResultCallback is null, so every callResult in routeScheme is
     * ignored for these calls.
     */
    public static void routeWithCallback(Context context, String url, UrlCallback callback) {
        routeScheme(context, url, ListenerConfig.create(callback, null));
    }

    /**
     * Arguments are passed in create's order: the UrlCallback first, then the ResultCallback.
     */
    public static void routeWithCallbacks(Context context, String url, UrlCallback secondaryCallback, ResultCallback primaryCallback) {
        routeScheme(context, url, ListenerConfig.create(secondaryCallback, primaryCallback));
    }

    /**
     * Tolerates a null listener so that each routing branch can report without checking first.
     */
    private static void callResult(ResultCallback primaryListener, boolean result) {
        if (primaryListener != null) {
            primaryListener.onResult(result);
        }
    }

    public static void routeScheme(Context context, String url,
                                   @NonNull ListenerConfig listeners) {

        // 1) 基础校验
        if (url == null) {
            // A null URL is reported as not handled before any parsing.
            callResult(listeners.primaryListener, false);
            return;
        }

        // Chat URLs are claimed here, before clearFragmentState and the delegates run, so
        // ChatActivity.parseChatScheme never sees them. The result is reported as true even if
        // handleChatScheme does nothing because both groupId and personId are missing.
        if (tryHandleChat(context, url, listeners.secondaryListener)) {
            callResult(listeners.primaryListener, true);
            return;
        }

        Uri uri = Uri.parse(url);
        if (uri == null) {
            return;
        }

        // Host-less strings, such as a bare path like "abc/def", are reported as not handled.
        String host = uri.getHost();
        if (host == null) {
            callResult(listeners.primaryListener, false);
            return;
        }

        // Resets the hosting activity's state before any delegate or branch opens something from
        // it.
        clearFragmentState(context);

        // delegate 处理了就直接返回; a chat's links first go to the chat delegates with the chat
        if (context instanceof ChatActivity && ((ChatActivity) context).parseChatScheme(uri)
                || context instanceof FragmentActivity && DelegateHelper.INSTANCE.parseNormalScheme((FragmentActivity) context, uri)) {
            // Reached when ChatActivity.parseChatScheme or a delegate consumed the URI. && binds
            // tighter than ||, so the delegate is asked only when the context is not a
            // ChatActivity or its parse returned false.
            callResult(listeners.primaryListener, true);
            return;
        }

        // "nojump" is a deliberate no-op. It returns before any callResult, so the primary
        // listener hears nothing.
        if ("nojump".equals(host)) {
            return;
        }

        // 2) 按 host 分发
        if ("chat".equals(host)) {
            handleChatScheme(context, uri, listeners.secondaryListener);
        } else if ("miniapp".equals(host)) {
            // The raw url is passed along so the mini app keeps the URL it was opened from.
            handleMiniAppScheme(context, url, uri);
        } else if ("smartAtt".equals(host)) {
            String type = uri.getQueryParameter("type");
            Bundle bundle = new Bundle();
            // Only the type query value is forwarded. CLEAR_TOP reuses an existing instance of the
            // target screen if one is already in the back stack.
            bundle.putString("type", type);
            Router.build(context, "gardavex://cloudATT").with(bundle).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigate();
        } else if ("local".equals(host)) {
            handleLocalScheme(context, uri, listeners.secondaryListener);
        } else if ("personalsetting".equals(host)) {
            String func = uri.getQueryParameter("func");
            Intent intent = new Intent(context, SetProfileActivity.class);
            // func may be null when the query omits it. SetProfileActivity receives it as is.
            intent.putExtra(SetProfileActivity.EXTRA_FUNC, func);
            context.startActivity(intent);
        } else if ("start".equals(host)) {
            IntentLauncher.openExternalUrl(context, url);
        } else if ("todonotice".equals(host)) {
            IntentLauncher.checkDoneQuery(context, url);
        } else if ("share".equals(host)) {
            IntentLauncher.openPersonContactsWithData(context, url);
        } else if ("invite".equals(host)) {
            // This and the other (Activity) casts below throw ClassCastException when route is
            // called with a non-Activity context.
            IntentLauncher.openInviteColleague((Activity) context, ResourceUtils.getString(R.string.from_todo_notification));
        } else if ("enterpriseauth".equals(host)) {
            Intent intent = new Intent();
            intent.setClass(context, CompanyAuthenticationActivity.class);
            context.startActivity(intent);
        } else if ("orglist".equals(host)) {
            openOrgStructure(context, uri);
        } else if ("appdetail".equals(host)) {
            String appId = uri.getQueryParameter("appid");
            String appName = uri.getQueryParameter("appname");
            // Without appid nothing opens, but control still reaches the final callResult(true).
            // appname may be null.
            if (appId != null) {
                Bundle bundle = new Bundle();
                bundle.putString("extra_appId", appId);
                bundle.putString("extra_appName", appName);
                RouterHelper.open(context, "gardavex://app/detail", bundle);
            }
        } else if ("lightapp".equals(host) || "mult".equals(host)) {
            handleLightAppScheme((Activity) context, uri, listeners.primaryListener);
            // Returns straight away because handleLightAppScheme reports its own result. Falling
            // through would send a second true.
            return;
        } else if ("profile".equals(host)) {
            String id = uri.getQueryParameter("id");
            // A blank or missing id opens nothing, yet the result is still reported as true.
            if (!StringUtils.isBlank(id)) {
                IntentLauncher.openUserInfoForResultById((Activity) context, id, requestCode);
            }
        } else if ("invite".equals(host)) {
            jumpToInvite((Activity) context);
        } else if ("personinfo".equals(host)) {
            String id = uri.getQueryParameter("id");
            if (!StringUtils.isBlank(id)) {
                IntentLauncher.openUserInfoForResultById((Activity) context, id, requestCode);
            }
        } else if ("showimage".equalsIgnoreCase(host)) {
            ArrayList<Picture> pictures = new ArrayList<>();
            String needDownloadUrl = uri.getQueryParameter("url");
            // The single URL is used as both the original and the thumbnail. The viewer opens at
            // index 0 with buttons shown and is not read-only.
            Picture picture = new Picture();
            picture.original_pic = needDownloadUrl;
            picture.thumbnail_pic = needDownloadUrl;
            pictures.add(picture);
            Bundle bundle = new Bundle();
            bundle.putInt("click_positon", 0);
            bundle.putSerializable("pictures", pictures);
            bundle.putBoolean("extra_buttons", true);
            bundle.putBoolean("extra_index", false);
            bundle.putBoolean("extra_from_js_bridge", true);
            bundle.putBoolean("extra_read_only", false);
            IntentLauncher.startActivityWithExtras(context, MultiImagesFrameActivity.class, bundle);
        } else if ("appbrand".equals(host)) {
            openLightAppBrand(context, uri);
        } else if ("createteam".equalsIgnoreCase(host)) {
            String from = uri.getQueryParameter("name");
            IntentLauncher.openCreateEnterprise((Activity) context, from, "contactAd");
        } else if ("jointoforward".equalsIgnoreCase(host)) {
            BusProvider.getBus().post(new JoinToForwardEvent());
        } else if ("xiaoyun".equalsIgnoreCase(host)) {
            AssistantJump jump = AssistantJumpParser.parse(uri);
            if (jump != null) {
                AssistantActivity.startWithJump(context, jump);
            } else {
                AssistantActivity.start(context);
            }
        } else if ("wifiSignInSetting".equalsIgnoreCase(host)) {
            IntentLauncher.openWifiAutoSign(context, url);
        } else if ("filepreview".equalsIgnoreCase(host)) {
            IntentLauncher.openFilePreview(context, url);
        } else if ("recognizeqrcodeandbizcard".equalsIgnoreCase(host)) {
            String type = uri.getQueryParameter("type");
            if (StringUtils.isBlank(type) || type.equals("qrcode")) {
                CameraFetureBizActivity.startQrCode((Activity) context);
            } else if (type.equals("bizCard")) {
                CameraFetureBizActivity.startBizCard((Activity) context);
            }
        } else if (groupClassifyHost.equals(host)) {//gardavex://groupclassify?classifyid=3&classifyname=默认&groupid=333
            GroupClassifyEntity groupClassifyEntity = new GroupClassifyEntity();
            // Example: classifyid=3&classifyname=x&groupid=333 gives entity id "3" and name "x",
            // marked recommended, and opens settings for group "333".
            groupClassifyEntity.id = uri.getQueryParameter(classifyIdKey);
            groupClassifyEntity.name = uri.getQueryParameter(classifyNameKey);
            groupClassifyEntity.recommend = true;
            String groupId = uri.getQueryParameter(groupIdKey);
            GroupClassifySettingActivity.start((Activity) context, groupClassifyEntity, groupId, -1);
        } else if (pinnedGroupHost.equals(host)) {//gardavex://pinnedgroup?state=1
            try {
                String state = uri.getQueryParameter("state");
                // Acts on whichever group MessageSyncManager reports as current, not on one taken
                // from the URL. A missing or non-numeric state throws NumberFormatException, which
                // is caught, so no request is sent but the result is still true.
                setGroupTop(MessageSyncManager.getInstance().getCurrentGroupId(), Integer.valueOf(state));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (sendEventHost.equals(host)) {
            // Delivered only to a UrlCallback, with a null param. With no callback the event is
            // dropped and true is still reported.
            if (listeners.secondaryListener != null) {
                listeners.secondaryListener.onUrl(uri.toString(), uri.getHost(), null);
            }
        } else if ("search".equals(host)) {
            String content = uri.getQueryParameter("content");
            SearchMainActivity.start((Activity) context, content);
        } else if ("tel".equals(host)) {
            PhoneCaller.call(context, uri.getQueryParameter("phone"));
        } else if ("localFunction".equalsIgnoreCase(host)) {
            // Every query parameter is copied into the JSON as a string, including name itself.
            // For example, ?name=a&x=1 becomes {"name":"a","x":"1"}, and "a" is dispatched only
            // when the context is an Activity.
            Set<String> keys = uri.getQueryParameterNames();
            JSONObject object = new JSONObject();
            for (String key : keys) {
                try {
                    object.put(key, uri.getQueryParameter(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String name = uri.getQueryParameter("name");
            if (name != null && Activity.class.isInstance(context)) {
                LocalFunctionDispatcher.dispatch((Activity) context, name, object);
            }
        } else if ("gotoMyFile".equalsIgnoreCase(host) && Activity.class.isInstance(context)) {
            // Because the Activity test sits in this else-if condition, a non-Activity context
            // skips this branch. No later host name matches, so it lands in the generic fallback
            // at the end.
            LightAppUIHelper.goToAppUrl((Activity) context, "101091498", "to=yzj_file");
        } else if ("createschedule".equalsIgnoreCase(host)) {
            if (FragmentActivity.class.isInstance(context)) {
                String content = uri.getQueryParameter("content");
                String personIdsStr = uri.getQueryParameter("personIds");
                String[] personIds = null;
                if (!TextUtils.isEmpty(personIdsStr)) {
                    // Ids are trimmed twice. For example, " a, b " trims to "a, b", splits into
                    // "a" and " b", then each is trimmed to "a" and "b". An empty value leaves
                    // personIds null.
                    personIdsStr = personIdsStr.trim();
                    personIds = personIdsStr.split(",");
                    for (int i = 0, len = personIds.length; i < len; ++i) {
                        personIds[i] = personIds[i].trim();
                    }
                }
                String startTimeStr = uri.getQueryParameter("startTime");
                long startTime = 0;
                try {
                    // A missing or non-numeric startTime leaves 0, and the dialog still opens.
                    startTime = Long.parseLong(startTimeStr);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                MessageToScheduleDialogFragment
                        .newInstance(content, personIds, startTime)
                        .show(((FragmentActivity) context).getSupportFragmentManager(), "");
                // Returns before the final callResult, so the primary listener is not told about
                // this host.
                return;
            } else {
                throw new IllegalArgumentException("跳转SCHEME_CREATE_SCHEDULE时必须使用activity作为context");
            }
        } else if (contactHost.equalsIgnoreCase(host)) {
            // Starts the contact screen as a new task, so it also works from a non-Activity
            // context.
            IntentLauncher.startActivityNewTask(context, ContactV10Activity.class);
        } else if ("groupadminaudit".equalsIgnoreCase(host)) {
            //群审批
            Intent intent = GroupInviteDetailActivity.createIntent(context, uri.getQueryParameter("requestid"));
            context.startActivity(intent);
        } else if ("groupNotice".equalsIgnoreCase(host)) {
            //群公告
            String groupId = uri.getQueryParameter("groupId");
            String noticeId = uri.getQueryParameter("noticeId");
            // The notice opens only when both groupId and noticeId are non-empty.
            if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(noticeId)) {
                AnnouncementDetailActivity.start(context, groupId, noticeId);
            }
        } else if ("nativeapp".equalsIgnoreCase(host)) {
            new NativePageOpener().open((Activity) context, null, null, uri);
        } else if ("summarize-im-messages".equalsIgnoreCase(host) || "generatesummary".equalsIgnoreCase(host)) {
            String appId = uri.getQueryParameter("appId");
            String groupId = uri.getQueryParameter("groupId");
            String startMsgId = uri.getQueryParameter("startMsgId");
            // Both host spellings lead here. Missing parameters are passed on as null.
            MessageSummarySender.INSTANCE.requestSummary(appId, groupId, startMsgId);
        } else {
            // Fallback order: a matching web URL first, then the in-app router, then an external
            // open. Only a failed external open posts OpenUrlFailedEvent.
            if (tryOpenUrl(context, url, listeners.secondaryListener)) {
                callResult(listeners.primaryListener, true);
                return;
            }
            if (Router.build(context, url).navigate()) { // 用路由的方式打开。
                callResult(listeners.primaryListener, true);
                return;
            }
            boolean success = IntentLauncher.openExternalUrl(context, url);
            if (!success) {
                BusProvider.getBus().post(new OpenUrlFailedEvent());
            }
            // The primary listener receives false on this path whether or not the external open
            // succeeded.
            callResult(listeners.primaryListener, false);
            return;
        }

        // Each branch above without its own return ends here and reports true, even when its
        // action found nothing to do.
        callResult(listeners.primaryListener, true);
    }

    /**
     * 打开组织结构
     */
    public static void openOrgStructure(Context context, Uri uri) {
        // The org id may be null when absent. The boolean extra tells OrganStructureActivity it
        // was opened from a scheme URL.
        Intent intent = new Intent();
        String id = uri.getQueryParameter("id");
        intent.putExtra("intent_isform_scheme", true);
        intent.putExtra("intent_scheme_orgid", id);

        intent.setClass(context, OrganStructureActivity.class);
        context.startActivity(intent);
    }

    /**
     * 打开轻应用品牌
     */
    private static void openLightAppBrand(Context context, Uri uri) {
        if (uri == null) return;
        String brandid = uri.getQueryParameter("brandid");
        String brandname = uri.getQueryParameter("brandname");
        String brandlogo = uri.getQueryParameter("brandlogo");
        String brandtype = uri.getQueryParameter("brandtype");

        LightAppBrand brand = new LightAppBrand();
        brand.brandId = brandid;
        brand.brandName = brandname;
        brand.bannerPath = brandlogo;
        try {
            // brandtype "0" opens AppCategoryActivity. Any other number, or a missing or
            // unparsable value (which falls back to 1), opens the banner-style
            // AppCenterNetActivity.
            brand.underlineType = Integer.parseInt(brandtype);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            brand.underlineType = 1;
        }

        if (brand.underlineType == 0) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bundle_extra_lightapp", brand);
            IntentLauncher.startActivityWithExtras(context, AppCategoryActivity.class, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("BUNDLE_SHOW_TYPE", 1);
            bundle.putSerializable("bundle_extra_lightapp", brand);
            bundle.putBoolean("bundle_extra_banner", true);
            IntentLauncher.startActivityWithExtras(context, AppCenterNetActivity.class, bundle);
        }
    }

    private static void jumpToInvite(Activity context) {
        // Passes an empty source label, unlike the invite host branch, which passes a string
        // resource.
        IntentLauncher.openInviteColleague(context, "");
    }

    private static void openChatWithPerson(Context context, String id, PersonDetail detail, String content, boolean isImportantGroup) {
        Intent intent = new Intent();
        // With a cached detail, the chat gets id, header, title and default phone from it.
        // Otherwise only the raw id is sent.
        if (detail != null) {
            intent.putExtra("userId", detail.id);
            intent.putExtra("header", detail);
            intent.putExtra("title", detail.name);
            intent.putExtra("defaultPhone", detail.defaultPhone);
        } else {
            intent.putExtra("userId", id);
        }

        // auto is attached only together with a non-blank draft, so a flag without draft text has
        // no effect.
        if (!StringUtils.isBlank(content)) {
            intent.putExtra("draft", content);
            intent.putExtra("auto", isImportantGroup);
        }

        intent.setClass(context, ChatActivity.class);
        // CLEAR_TOP brings back an existing ChatActivity, dropping the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static boolean isAutoTrue(String isImportantGroup) {
        // Null-safe comparison: only exactly "1" returns true.
        return TextUtils.equals(trueValue, isImportantGroup);
    }

    public static boolean isVerified(String url) {
        if (url == null) {
            return false;
        }

        // This is a substring test, not a parsed parameter. Both ...?a=b&verified=1 and
        // ...?verified=10 return true.
        return url.contains("verified=1");
    }

    public static String appendVerified(String url) {
        if (url == null) {
            return null;
        }

        return url.contains("?") ? (url + "&verified=1") : (url + "?verified=1");
    }

    private static void handleChatScheme(final Context context, Uri uri, final UrlCallback callback) {
        if (uri == null) {
            return;
        }
        final String groupId = uri.getQueryParameter("groupId");
        final String msgId = uri.getQueryParameter("msgId");
        final String userId = uri.getQueryParameter("userId");
        final String personId = uri.getQueryParameter("personId");
        final String draft = uri.getQueryParameter("draft");
        final String sendTime = uri.getQueryParameter("scheme_todomsg_sendtime");
        final boolean auto = isAutoTrue(uri.getQueryParameter("auto"));

        // Only a missing groupId selects the person path. "?groupId=" yields "", which is non-null
        // and takes the group path.
        if (groupId == null) {
            if (StringUtils.isBlank(personId)) {
                return;
            }
            // The cache lookup may return null. openChatWithPerson then falls back to the bare
            // personId.
            PersonDetail detail = Cache.getPersonDetail(personId);
            openChatWithPerson(context, personId, detail, draft, auto);
        } else {
            if (callback != null) {
                // When a UrlCallback is present, it takes over the group chat and receives groupId
                // as param. In that case no cache check or navigation happens here.
                callback.onUrl(uri.toString(), uri.getHost(), groupId);
            } else {
                RxUtils.subscribe(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> subscriber) {
                        // Checks that the group is still in the local cache before opening, so
                        // chats the user has left show a toast instead.
                        Group group = Cache.getGroup(groupId);
                        subscriber.onNext(group != null);
                        subscriber.onComplete();
                    }
                }, new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isExist) {
                        if (!isExist) {
                            ToastUtils.show(context, ResourceUtils.getString(R.string.can_not_exit_group_tip));
                        } else {
                            Intent intent = new Intent(context, ChatActivity.class);
                            intent.putExtra("groupId", groupId);
                            intent.putExtra("msgId", msgId);
                            intent.putExtra("userId", userId);
                            intent.putExtra("msgSendTime", sendTime);
                            // Only a non-blank draft is attached. msgId, userId and send time are
                            // always put, even as null.
                            if (!StringUtils.isBlank(draft)) {
                                intent.putExtra("draft", draft);
                            }
                            context.startActivity(intent);
                        }
                    }
                });
            }
        }
    }

    private static void handleLocalScheme(final Context context, Uri uri, final UrlCallback callback) {
        if (uri == null) {
            return;
        }
        final String func = uri.getQueryParameter("func");
        // Without func the URL is ignored. With func but no callback nothing happens either, yet
        // routeScheme still reports true.
        if (func == null) {
            return;
        }

        if (callback != null) {
            callback.onUrl(uri.toString(), uri.getHost(), func);
        }
    }

    private static void handleMiniAppScheme(Context context, String url, Uri uri) {
        String appId = uri.getQueryParameter("appid");
        String path = uri.getQueryParameter("path");
        String animationType = uri.getQueryParameter("animationType");
        boolean isDrawer = "drawer".equals(uri.getQueryParameter("mobileMode"));
        // The path is built before appId is checked. For example, appid=a&path=p/q gives
        // URL_PREFIX + "a/p/q", and an empty path gives URL_PREFIX + "a".
        String fullPath = MiniAppConstants.URL_PREFIX + appId + (!TextUtils.isEmpty(path) ? "/" + path : "");
        if (appId != null) {
            MiniAppNavigator.openMiniAppFromBuilder(context, new MiniAppParams.MiniAppParamsBuilder()
                    .setUrl2(fullPath).setAppId(appId).setAnimationType(animationType).setContainerMode2(isDrawer ? 1 : 0).setOriginalGardavexUrl2(url)
            );
        }
    }

    private static void handleLightAppScheme(Activity context, Uri uri, final ResultCallback resultCallback) {
        if (uri == null) return;

        final String host = uri.getHost();
        // The raw appid is mapped through MixCloudHosts before any lookup or launch.
        String appId = MixCloudHosts.resolveHybridAppId(uri.getQueryParameter("appid"));
        String needauth = uri.getQueryParameter("needauth");
        boolean isDrawer = "drawer".equals(uri.getQueryParameter("mobileMode"));

        String urlParam;
        if ("mult".equals(host)) {
            urlParam = uri.getQueryParameter("mobile");
            if (TextUtils.isEmpty(urlParam)) {
                // For mult, a missing mobile value shows a toast and returns without calling
                // resultCallback.
                ToastUtils.show(context, ResourceUtils.getString(R.string.scheme_mobile_tips));
                return;
            }
        } else {
            urlParam = uri.getQueryParameter("urlparam");
        }

        // needauth=1 for an app that AppEntityLoader does not know opens its detail page instead
        // of the app. The result is still reported as true below.
        if (TextUtils.equals("1", needauth) && AppEntityLoader.get(appId) == null) {
            Bundle bundle = new Bundle();
            bundle.putString("extra_appId", appId);
            bundle.putString("extra_appName", "");
            RouterHelper.open(context, "gardavex://app/detail", bundle);
        } else {
            // urlParam cannot be null here for mult, because the empty check above returned. A
            // nested scheme URL is re-routed with the default listeners, so its own outcome is not
            // passed back.
            if ("mult".equals(host) && urlParam.startsWith("gardavex://")) {
                route(context, urlParam);
                callResult(resultCallback, true);
                return;
            }
            if (MiniAppNavigator.openHttpUrlCompat(context, appId, urlParam, isDrawer ? 1 : 0, uri.toString())) {
                callResult(resultCallback, true);
                return;
            }
            // This is the last resort when the compat opener declines. The drawer flag becomes
            // container mode 1, otherwise 0.
            LightAppUIHelper.goToAppUrl(context, appId, urlParam, isDrawer ? 1 : 0, uri.toString());
        }
        if (resultCallback != null) {
            resultCallback.onResult(true);
        }
    }

    private static void setGroupTop(final String groupId, final int top) {
        SetGroupTopRequest request = new SetGroupTopRequest();
        request.setGroupId(groupId);
        // top 1 pins the group. The cache update uses top == 1, so any other value unpins.
        request.setState(top);
        NetEngine.send(request, new SetGroupTopResponse(), new ResponseCallback<BaseOpenResponse>() {
            @Override
            public void onResponse(BaseOpenResponse baseOpenResponse) {
                // The cached group and its database row change only after the server reports
                // success. Failure leaves local state unchanged and shows the matching fail toast.
                if (baseOpenResponse.isSuccess()) {
                    RxUtils.execute(new ObservableOnSubscribe<Object>() {
                        @Override
                        public void subscribe(ObservableEmitter<Object> subscriber) {
                            Group group = Cache.getGroup(groupId);
                            if (group != null) {
                                group.setTop(top == 1);
                                // Uses the application context because the routing context is not
                                // kept by this request.
                                new XTMessageDataHelper(AppContextHolder.get(), 0, null).update(group);
                            }
                        }
                    });
                    ToastUtils.show(AppContextHolder.get(), top == 1 ? AppContextHolder.get().getString(R.string.set_group_top_succ) : AppContextHolder.get().getString(R.string.cancel_group_top_succ));
                } else {
                    ToastUtils.show(AppContextHolder.get(), top == 1 ? AppContextHolder.get().getString(R.string.set_group_top_fail) : AppContextHolder.get().getString(R.string.cancel_group_top_fail));
                }
            }
        });
    }

    /**
     * 登录指定账号
     */
    public static RequestTask loginByAccount(final Context context, String token, String tokenSecret, String networkId, String appId, final LoginCallback callback, final boolean showProgress) {
        if (showProgress) {
            // Each exit path below (login failure, background failure, background success)
            // dismisses this dialog when showProgress is true.
            LoadingDialogs.getInstance().show(context, context.getString(R.string.ext_453));
        }
        AnalyticsTracker.reset();

        return HandedSessionLogin.getInstance().loginWithToken((Activity) context, token, tokenSecret, networkId, appId, new HandedSessionLogin.LoginListener() {
            @Override
            public void onSuccess() {
                // The logged-in flag is set before the background user setup runs, so it stays set
                // even if that setup fails.
                AccountHelper.getInstance().setLoginState(context, true);

                // userId starts as null, so the bound phone is read first, with the bound email as
                // the fallback. The result is encoded by PelraNiaManager before it is stored.
                String userId = null;
                if (TextUtils.isEmpty(userId)) {
                    userId = UserPrefs.getBindPhone();
                    if (TextUtils.isEmpty(userId)) {
                        userId = UserPrefs.getBindEmail();
                    }
                }

                SettingsStore.getInstance().putString("login_user_name", PelraNiaManager.encode(userId));

                BackgroundTask ca = new BackgroundTask<Object>(null) {
                    @Override
                    public void run(Object result, Context cc) throws AbsException {
                        // Rebuilds the current User from AppSettings and makes it the user for
                        // UserPrefs and CacheCounter. CacheCounter is reset first.
                        User currentUser = new User(AppSettings.getUserInfo());
                        UserPrefs.setUser(currentUser);
                        CacheCounter.reset();
                        CacheCounter.setUser(currentUser);
                        if (!StringUtils2.isEmpty(currentUser.email)) {
                            LoginPersonTemp loginPersonTemp = new LoginPersonTemp();
                            loginPersonTemp.id = currentUser.id;
                            loginPersonTemp.name = currentUser.email;
                            loginPersonTemp.profile = currentUser.profileImageUrl;
                            if (!StringUtils.isEmpty(loginPersonTemp.name)) {
                                LoginPersonDao dao = new LoginPersonDao();
                                // Deleting a matching id and name pair before inserting keeps one
                                // login-person row per pair.
                                if (dao.find(loginPersonTemp.id, loginPersonTemp.name) != null) {
                                    dao.delete(loginPersonTemp.id, loginPersonTemp.name);
                                }
                                dao.insert(loginPersonTemp);
                            }
                        }
                    }

                    @Override
                    public void onFail(int updateId, final Object exception, AbsException e) {
                        if (showProgress) {
                            LoadingDialogs.getInstance().dismiss();
                        }
                        if (callback != null) {
                            // A failed background setup maps to onCancel. In handleLoginUrl,
                            // onCancel still continues to loginAndGo.
                            callback.onCancel();
                        }
                    }

                    @Override
                    public void onSuccess(int updateId, Object retObj) {
                        if (showProgress) {
                            LoadingDialogs.getInstance().dismiss();
                        }
                        if (callback != null) {
                            callback.onRetry();
                        }
                    }
                };
                AsyncRunner.getInstance().getExecutor().execute(ca, context);
            }

            @Override
            public void onFailure(Response result) {
                if (showProgress) {
                    LoadingDialogs.getInstance().dismiss();
                }
                if (callback != null) {
                    // The server's error message is passed on, and callers typically show it as a
                    // toast.
                    callback.onError(result.getError().getErrorMessage());
                }
            }
        });
    }

    /**
     * 通过token登录
     */
    public static RequestTask loginByToken(final Context context, String token, String clientId, final LoginCallback callback, final boolean showProgress) {
        if (showProgress) {
            LoadingDialogs.getInstance().show(context, context.getString(R.string.ext_453));
        }
        AnalyticsTracker.reset();

        // Does the same post-login steps as loginByAccount, but logs in with a client id. Keep
        // both copies in step when changing either.
        return HandedSessionLogin.getInstance().loginWithClientId((Activity) context, token, clientId, new HandedSessionLogin.LoginListener() {
            @Override
            public void onSuccess() {
                AccountHelper.getInstance().setLoginState(context, true);

                String userId = null;
                if (TextUtils.isEmpty(userId)) {
                    userId = UserPrefs.getBindPhone();
                    if (TextUtils.isEmpty(userId)) {
                        userId = UserPrefs.getBindEmail();
                    }
                }

                SettingsStore.getInstance().putString("login_user_name", PelraNiaManager.encode(userId));

                BackgroundTask ca = new BackgroundTask<Object>(null) {
                    @Override
                    public void run(Object result, Context cc) throws AbsException {
                        User currentUser = new User(AppSettings.getUserInfo());
                        UserPrefs.setUser(currentUser);
                        CacheCounter.reset();
                        CacheCounter.setUser(currentUser);
                        if (!StringUtils2.isEmpty(currentUser.email)) {
                            LoginPersonTemp loginPersonTemp = new LoginPersonTemp();
                            loginPersonTemp.id = currentUser.id;
                            loginPersonTemp.name = currentUser.email;
                            loginPersonTemp.profile = currentUser.profileImageUrl;
                            if (!StringUtils.isEmpty(loginPersonTemp.name)) {
                                LoginPersonDao dao = new LoginPersonDao();
                                if (dao.find(loginPersonTemp.id, loginPersonTemp.name) != null) {
                                    dao.delete(loginPersonTemp.id, loginPersonTemp.name);
                                }
                                dao.insert(loginPersonTemp);
                            }
                        }
                    }

                    @Override
                    public void onFail(int updateId, final Object exception, AbsException e) {
                        if (showProgress) {
                            LoadingDialogs.getInstance().dismiss();
                        }
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }

                    @Override
                    public void onSuccess(int updateId, Object retObj) {
                        if (showProgress) {
                            LoadingDialogs.getInstance().dismiss();
                        }
                        if (callback != null) {
                            callback.onRetry();
                        }
                    }
                };
                AsyncRunner.getInstance().getExecutor().execute(ca, context);
            }

            @Override
            public void onFailure(Response result) {
                if (showProgress) {
                    LoadingDialogs.getInstance().dismiss();
                }
                if (callback != null) {
                    callback.onError(result.getError().getErrorMessage());
                }
            }
        });
    }

    /**
     * onError receives the login failure message. onRetry follows a successful background user
     * setup, and onCancel follows a failed one.
     */
    public interface LoginCallback {
        void onError(String error);

        void onRetry();

        void onCancel();
    }

    public static boolean isGardavexUrl(String url) {
        // Case-sensitive prefix test on the app's custom scheme. Null returns false.
        return url != null && url.startsWith("gardavex://");
    }

    public static void clearFragmentState(Context context) {
        if (context == null) {
            return;
        }
        // Only these two activity types are reset. Other contexts are left unchanged, and null is
        // ignored.
        if (context instanceof MelveNixFragmentActivity) {
            ((MelveNixFragmentActivity) context).resetState();
        } else if (context instanceof KDBaseFragmentActivity) {
            ((KDBaseFragmentActivity) context).resetState();
        }
    }

    // 处理形如 gardavex://login?token=...&networkId=...&appId=... 的登录地址
    public static void handleLoginUrl(final Context context, final String url, final boolean autoLogin) {
        if (url == null) {
            return;
        }

        // URLs already marked by appendVerified are skipped, so a handled login URL is not
        // processed again.
        if (isVerified(url)) {
            return;
        }

        String tokens = getQueryParam(url, "token");
        String token = null;
        String tokenSecret = null;

        if (!TextUtils.isEmpty(tokens)) {
            // The raw combined value is saved before splitting, even when the same-account check
            // below returns early.
            AppPrefs.setSchemeTokenSecret(tokens);
        }

        final String networkId = getQueryParam(url, "networkId");
        final String appId = getQueryParam(url, "appId");

        int splitPos;
        // For example, "abc|xyz" gives token "abc" and secret "xyz". "|abc" has the bar at index
        // 0, which is not > 0, so the whole string becomes the token and the secret stays null.
        if (tokens != null && (splitPos = tokens.indexOf("|")) > 0) {
            token = tokens.substring(0, splitPos);
            tokenSecret = tokens.substring(splitPos + 1);
        } else {
            token = tokens;
        }

        // For the same account no new login happens. Only StartActivity goes on to open home with
        // the URL.
        if (HandedSessionLogin.getInstance().isSameAccount(token, networkId)) {
            if (context instanceof StartActivity) {
                IntentLauncher.openHomeWithUri((Activity) context, Uri.parse(url));
            }

            return;
        }

        // The session is cleared and the stored credentials are blanked before autoLogin is
        // checked, so autoLogin false still leaves the user logged out.
        SessionCleaner.clear(context.getApplicationContext());

        AppSettings2.getInstance().setToken("");
        AppSettings2.getInstance().setTokenSecret("");
        UserPrefs.setLoginAccount("");
        SessionCredentials.setUserKey("");

        if (!autoLogin) {
            return;
        }

        // Outside StartActivity the URL is only opened as a component, and no login starts.
        if (!(context instanceof StartActivity)) {
            IntentLauncher.openComponentByUri(context, Uri.parse(url));
            return;
        }

        // One fixed appId selects ThirdPartyLogin with a fixed type string and
        // LoginSchemeCallback. Every other appId, including null, logs in through loginByAccount.
        if ("9803".equals(appId)) {
            ThirdPartyLogin.login((Activity) context, token, tokenSecret, "WECHAT", null, "0", networkId, new LoginSchemeCallback(context, url), true);
        } else {
            loginByAccount(context, token, tokenSecret, networkId, appId,
                    new LoginCallback() {
                        @Override
                        public void onError(String error) {
                            ToastUtils.show(context, error);
                            Bundle options = new Bundle();
                            options.putString("extra_show_fagment", PhoneLoginFragment.class.getSimpleName());
                            IntentLauncher.startActivityAndFinish(context, LoginActivity.class, options);
                            // Mirrors LoginSchemeCallback.onLoginFailed: show the toast, open the
                            // phone-login fragment, and show the guide unless the last input user
                            // name is server type zero.
                            if (!AppPrefs.isServerTypeZeroFor(UserPrefs.getCurrentInputUserName())) {
                                LoginGuide.show(context);
                            }
                        }

                        @Override
                        public void onRetry() {
                            // onRetry and onCancel both continue with the original URL, so a
                            // failed background user setup still reaches home.
                            loginAndGo(context, url, false);
                        }

                        @Override
                        public void onCancel() {
                            loginAndGo(context, url, false);
                        }
                    }, true);
        }
    }

    public static void loginByWxworkLocal(final Context context, final Uri uri) {
        // Clears the session with the given context before reading any parameter.
        SessionCleaner.clear(context);
        String token = uri.getQueryParameter("token");
        String param = uri.getQueryParameter("param");

        String clientId = "";
        if (!(TextUtils.isEmpty(param))) {
            try {
                // param is decoded by UrlEncoder and parsed as JSON. A missing clientId, or any
                // decode or parse exception, leaves clientId as "".
                JSONObject object = new JSONObject(new String(UrlEncoder.decode(param)));
                clientId = object.optString("clientId", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        loginByToken(context, token, clientId,
                new LoginCallback() {
                    @Override
                    public void onError(String error) {
                        ToastUtils.show(context, error);
                        Bundle options = new Bundle();
                        options.putString("extra_show_fagment", PhoneLoginFragment.class.getSimpleName());
                        // Unlike handleLoginUrl, this error path never shows LoginGuide.
                        IntentLauncher.startActivityAndFinish(context, LoginActivity.class, options);
                    }

                    @Override
                    public void onRetry() {
                        // Opens home with an empty URL, so no deep-link target follows this login.
                        loginAndGo(context, "", false);
                    }

                    @Override
                    public void onCancel() {
                        loginAndGo(context, "", false);
                    }
                }, true);
    }

    public static String getQueryParam(String url, String queryKey) {
        if (url == null || queryKey == null) {
            return null;
        }
        final Uri uri = Uri.parse(url);
        if (uri == null) {
            return null;
        }
        // Returns the decoded value, or null when the key is absent. On Android this throws
        // UnsupportedOperationException for opaque URIs such as "mailto:x?a=b".
        return uri.getQueryParameter(queryKey);
    }

    public static String getUriParam(Uri uri, String queryKey) {
        if (uri == null || queryKey == null) {
            return null;
        }
        // Same lookup on an already parsed Uri.
        return uri.getQueryParameter(queryKey);
    }

    public interface SimpleCallback extends Callbacks.SimpleCallback {
        void onSuccess();
    }

    public static void handleTargetUrl(final Context context, String url, final String type,
                                       final String content, String boxTitle,
                                       final RecMessageItem recItem, UrlCallback callback, final String messageId, final PersonDetail detail) {

        if (!StringUtils.isEmpty(url)) {
            // The URL is trimmed first, so surrounding spaces do not affect the scheme and http
            // checks.
            url = url.trim();
        }

        if (StringUtils2.isEmpty(url) || !hasScheme(url) || StringUtils.isHttpUrl(url)) {
            if (!StringUtils2.isEmpty(type)) {
                // With a type, the click is tracked first. A mini app opener is tried only for
                // Activity contexts, and goToApp is the fallback.
                ClickTracker.track(messageId, detail, recItem);
                if (context instanceof Activity && MiniAppNavigator.openHttpUrlSimple((Activity) context, type, url)) {
                    return;
                }
                LightAppUIHelper.goToApp(context, type, boxTitle, url);
            } else if (StringUtils.isHttpUrl(url)) {
                LightAppUIHelper.goToUrl(context, url, boxTitle);
            } else if (!TextUtils.isEmpty(url)) {
                LightAppUIHelper.goToUrl(context, "http://" + url, boxTitle);
            }
        } else {
            // The chatdetail and groupfile prefixes are special only with a recItem. Without one
            // they go to routeWithCallback like any other scheme URL. The chatdetail path casts
            // context to ChatActivity.
            if (isChatDetailUrl(url) && recItem != null) {

                String groupId = recItem.groupId;
                if (StringUtils.isEmpty(groupId)) {
                    groupId = "";
                }
                IntentLauncher.openImportantGroupSetting((ChatActivity) context, groupId, messageId, false, recItem.msgId);
            } else if (isGroupFileUrl(url) && recItem != null) {
                BusProvider.post(new GroupFileEvent(Uri.parse(url)));
            } else {
                routeWithCallback(context, url, callback);
            }
        }
    }

    private static boolean tryHandleChat(Context context, String url, UrlCallback callback) {
        final Uri uri = Uri.parse(url);
        if (uri == null) {
            return false;
        }
        String host = uri.getHost();
        if (host == null) {
            return false;
        }

        // Case-sensitive, so "Chat" is not claimed here. It returns true whatever handleChatScheme
        // then does.
        if ("chat".equals(host)) {
            handleChatScheme(context, uri, callback);
            return true;
        }

        return false;
    }

    private static boolean isGroupFileUrl(String url) {
        // Prefix match, so any host that starts with "groupfile" also matches. The same holds for
        // chatdetail below.
        return !TextUtils.isEmpty(url) && url.startsWith("gardavex://groupfile");
    }

    private static boolean isChatDetailUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("gardavex://chatdetail");
    }

    // 匹配到网页地址时交给回调或直接打开
    private static boolean tryOpenUrl(Context context, String url, UrlCallback secondaryListener) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        Matcher httpUrlMatcher = RegexPatterns.HTTP_URL.matcher(url);
        // find() accepts a match anywhere in the string, not only a full match.
        if (!httpUrlMatcher.find()) {
            return false;
        }

        if (secondaryListener == null) {
            LightAppUIHelper.goToUrl(context, url);
        } else {
            // The listener receives the whole URL with a null host and param, and opens nothing
            // itself.
            secondaryListener.onUrl(url, null, null);
        }

        return true;
    }

    public static void openMessage(Context context, String url, String type, String content,
                                   String boxTitle, RecMessageItem recItem) {
        openMessageWithCallback(context, url, type, content, boxTitle, recItem, null);
    }

    public static void openMessageWithPrefix(Context context, String prefix, String url, String type, String content,
                                             String boxTitle, RecMessageItem recItem) {
        // The prefix is passed in handleTargetUrl's messageId slot, where ClickTracker and the
        // chatdetail path use it.
        handleTargetUrl(context, url, type, content, boxTitle, recItem, null, prefix, null);
    }

    public static void openMessageWithCallback(Context context, String url, String type, String content,
                                               String boxTitle, RecMessageItem recItem, UrlCallback callback) {
        handleTargetUrl(context, url, type, content, boxTitle, recItem, callback, null, null);
    }

    /**
     * 是否处理成功
     */
    public interface ResultCallback {
        void onResult(boolean result);
    }

    public interface UrlCallback {
        /**
         * param depends on the host: groupId for chat, func for local, null for sendevent and for
         * web URLs (which also get a null host).
         */
        void onUrl(String url, String host, String param);
    }

    public static boolean hasScheme(String url) {
        if (url == null) {
            return false;
        }
        final Uri uri = Uri.parse(url);
        if (uri == null) {
            return false;
        }
        return !StringUtils.isEmpty(uri.getScheme());
    }

    public static boolean isTelUrl(String url) {
        // Prefix test on the tel host of the custom scheme. Null or empty returns false.
        return !TextUtils.isEmpty(url) && url.startsWith("gardavex://tel");
    }

    // 处理免登地址
    public static boolean handleIntentScheme(Activity context) {
        if (context == null) {
            return false;
        }
        Intent intent = context.getIntent();
        if (intent == null) {
            return false;
        }
        String url = intent.getDataString();
        if (url == null) {
            return false;
        }

        final String token = getQueryParam(url, "token");
        final String networkId = getQueryParam(url, "networkId");
        // Without a token, only non-StartActivity contexts with a missing stored token or secret
        // open the URL as a component. This path always returns false.
        if (StringUtils.isBlank(token)) {
            if (!(context instanceof StartActivity)) {
                if (TextUtils.isEmpty(UserPrefs.getToken()) || TextUtils.isEmpty(UserPrefs.getTokenSecret())) {
                    IntentLauncher.openComponentByUri(context, Uri.parse(url));
                }
            }
            return false;
        } else {
            Uri uri = intent.getData();
            // The wxworklocal host logs in by token and client id. Any other host with a token
            // goes through handleLoginUrl with autoLogin on. Both return true once started.
            if (uri != null && TextUtils.equals(uri.getHost(), "wxworklocal") && !StringUtils.isBlank(token)) {
                loginByWxworkLocal(context, uri);
                return true;
            } else {
                handleLoginUrl(context, url, true);
                return true;
            }
        }
    }
}
