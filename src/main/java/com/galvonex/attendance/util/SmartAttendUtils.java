/*
 * Static helpers for the attendance feature: they send local and launcher broadcasts, build and
 * pin a home-screen shortcut, fetch and cache attendance configuration through NetManager, and
 * pass navigation requests to the AttendActionHandler held by AttendanceControllerHolder. The
 * navigation and state helpers do nothing, or return a default, when that holder gives null. Most
 * requests go through sendRequest with listener callbacks; fetchShiftSignList instead uses
 * performRequest and returns the Response to its caller. Template fetching is a chain:
 * fetchBizTemplates asks SmartAttTimeSync for a ticket, the ticket handler turns it into a string
 * and sends a template request, and that request's listener reports to the caller's
 * AttendResultCallback. Configuration results are written to SAPersistUnity, and a full config
 * fetch then posts an AttendStatusEvent on the default EventBus.
 */
package com.galvonex.attendance.util;

import org.greenrobot.eventbus.EventBus;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.res.DrawableRes2;
import app.res.StringRes2;
import com.galvonex.attendance.controll.AttendActionHandler;
import com.galvonex.attendance.controll.AttendanceControllerHolder;
import com.galvonex.attendance.controll.DAttendBtnState;
import com.galvonex.attendance.data.ClockInData;
import com.galvonex.attendance.data.SABizTemplate;
import com.galvonex.attendance.data.SAIntelliConfig;
import com.galvonex.attendance.data.SAShiftListData;
import com.galvonex.attendance.data.SAttendConfig;
import com.galvonex.attendance.data.SAttendSign;
import com.galvonex.attendance.persistant.SAPersistUnity;
import com.galvonex.attendance.receiver.SAShortcutReceiver;
import com.galvonex.attendance.request.SABizTemplateRequest;
import com.galvonex.attendance.request.SAIntelliConfigRequest;
import com.galvonex.attendance.request.SAMixedTemplateRequest;
import com.galvonex.attendance.request.SAttConfigValidateRequest;
import com.galvonex.attendance.request.SAttGetConfigRequest;
import com.galvonex.attendance.request.SAttShiftSignListRequest;
import com.galvonex.attendance.ui.activity.SmartAttendHomeActivity;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.service.smartatt.SmartAttTimeSync;

import attendance.AttendResultCallback;
import events.AttendStatusEvent;

import java.util.List;

import log.Logger;

import org.json.JSONObject;

import app.AppContext;

import app.hybrid.MixCloudHosts;

import app.util.ResourceUtils;

import config.AppContextHolder;
import codec.EncodeUtils;

/**
 * Holds no instance state; the only mutable static besides the string constants is pendingSign.
 */
public class SmartAttendUtils {

    /**
     * Action of the completion broadcast; receivers must filter on this exact string and register
     * through LocalBroadcastManager, because sendAttendCompletedBroadcast sends it only locally.
     */
    private static String attendCompletedAction = "com.melvenix.client.action.ACTION_DAILY_ATTEND_COMPLETED";
    /**
     * The three work-type values broadcastButtonState chooses from and places in the completion
     * broadcast.
     */
    public static String typeStart = "START";
    public static String typeEnd = "END";
    public static String typeRest = "REST";

    /**
     * On success the ticket goes through String.valueOf, so a null ticket becomes the text "null",
     * and the result is used as the uuid for requestBizTemplates. On failure a null callback is
     * skipped; otherwise it gets success false, no data and a fixed message.
     */
    private static void onTicketReceived(int opType,
                                         AttendResultCallback callback,
                                         boolean success, Object ticket) {
        if (success) {
            String uuid = String.valueOf(ticket);
            requestBizTemplates(uuid, opType, callback);
        } else if (callback != null) {
            callback.onResult(false, null, "get appId ticket failed.");
        }
    }

    /**
     * 发送删除桌面快捷方式的广播
     *
     * @param shortcutName String  快捷方式的名字
     * @param intent       Intent  指定快捷方式的Intent
     */
    @RequiresPermission("com.android.launcher.permission.UNINSTALL_SHORTCUT")
    public static void sendUninstallShortcut(@NonNull String shortcutName, @NonNull Intent intent) {
        // createHomeShortcut passes the same name and intent that it installs next, so this
        // removes an earlier copy before the new one is added.
        Intent uninstall = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        uninstall.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
        uninstall.putExtra("duplicate", true);
        uninstall.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        // Sent from the application context held by AppContextHolder, so callers need no Activity.
        AppContextHolder.getContext().sendBroadcast(uninstall);
    }

    /**
     * Extra keys of the completion broadcast: the work type is read as a String and the
     * intelligent flag as a boolean.
     */
    private static String workTypeExtra = "extra_attend_work_type";
    private static String intelligentExtra = "extra_attend_is_intelligent";

    public static void sendAttendCompletedBroadcast(Context context, String workType, boolean isIntelligent) {
        Intent intent = new Intent(attendCompletedAction);
        intent.putExtra(workTypeExtra, workType);
        intent.putExtra(intelligentExtra, isIntelligent);
        // LocalBroadcastManager delivers only inside this process, so receivers registered with
        // Context.registerReceiver do not get this intent.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void broadcastButtonState(DAttendBtnState state) {
        // Inner or outside START maps to typeStart. Inner or outside END, and the two UPDATE_END
        // states, map to typeEnd. Any other state, null included, maps to typeRest. Example:
        // TYPE_OUTSIDE_UPDATE_END sends "END".
        String workType = state == DAttendBtnState.TYPE_INNER_START ||
                state == DAttendBtnState.TYPE_OUTSIDE_START ?
                typeStart : (
                state == DAttendBtnState.TYPE_INNER_END //内勤
                        || state == DAttendBtnState.TYPE_OUTSIDE_END //外勤
                        || state == DAttendBtnState.TYPE_INNER_UPDATE_END
                        || state == DAttendBtnState.TYPE_OUTSIDE_UPDATE_END) ?
                typeEnd : typeRest;
        // The intelligent flag is always false here, and the context comes from AppContext rather
        // than from a caller.
        sendAttendCompletedBroadcast(AppContext.getContext(), workType, false);
    }

    /**
     * 显示重新定位的按钮视图
     *
     * @param activity 宿主Activity
     * @param hostView 所处的宿主视图
     */
    public static void showButtonView(Activity activity, View hostView) {
        // With no controller registered, no relocate view is shown and no error is raised.
        AttendActionHandler controller = AttendanceControllerHolder.get();
        if (controller != null) {
            controller.showRelocateView(activity, hostView);
        }
    }

    /**
     * 打开签到详情；
     *
     * @param activity 宿主Activity
     * @param sign     签到数据产品
     */
    public static void openSignDetail(Activity activity, SAttendSign sign) {
        // Opens nothing when no controller is registered.
        AttendActionHandler controller = AttendanceControllerHolder.get();
        if (controller != null) {
            controller.showSignDetail(activity, sign);
        }
    }

    /**
     * 打开考勤记录详情；
     *
     * @param activity 宿主Activity
     * @param recordId 打卡数据
     */
    public static void openClockIn(Activity activity, ClockInData recordId) {
        // Opens nothing when no controller is registered.
        AttendActionHandler controller = AttendanceControllerHolder.get();
        if (controller != null) {
            controller.showRecordDetail(activity, recordId);
        }
    }


    /**
     * The validate request is built from the cached group id and group version, so with no cached
     * config, or an invalid one, this fetches the full config and returns.
     */
    public static void updateConfigIfNeeded() {
        SAttendConfig config = SAPersistUnity.getCachedSmartAttendConfig();
        if (config == null || !config.isValid()) {
            fetchAttendConfig();
            return;
        }
        String groupId = config.getGroupId();
        int version = config.getGroupVersion();
        SAttConfigValidateRequest req = new SAttConfigValidateRequest(
                new Response.ResponseListener<JSONObject>() {
                    @Override
                    protected void onSuccess(JSONObject result) {
                        // A null result keeps success false and code 0, which leads to the "no
                        // newly version" log.
                        boolean success = false;
                        int code = 0;
                        if (result != null) {
                            success = result.optBoolean("success");
                            code = result.optInt("errorCode");
                        }

                        // A refresh happens only when success is true and errorCode is anything
                        // but 3021001. Success true with code 0 refreshes; success true with
                        // 3021001, or success false, only logs.
                        if (success && code != 3021001) {
                            refreshConfig();
                            return;
                        }
                        Logger.log("SAttendUpdateService",
                                "cmd => update config no need: no newly version.");
                    }

                    @Override
                    protected void onFail(NetworkException exception) {
                        // A failed validation leaves the cached config as it was.
                        Logger.log("SAttendUpdateService",
                                "cmd => update config no need: network failed.");
                    }
                });

        // Parameters are set after construction and before the request is sent.
        req.setParams(groupId, version);
        NetManager.getInstance().sendRequest(req);
    }

    /**
     * 同步请求班次签到列表
     */
    public static Response<SAShiftListData> fetchShiftSignList(SAttendConfig config,
                                                               int pageId) {
        // The listener is null because the caller reads the returned Response directly. pageId is
        // passed on as the request's op type.
        SAttShiftSignListRequest req = new SAttShiftSignListRequest(null);
        req.setConfig(config);
        req.setOpType(pageId);
        return NetManager.getInstance().performRequest(req);
    }

    /**
     * 请求智能考勤配置信息
     */
    private static void fetchAttendConfig() {
        // A valid result replaces the cache. A null or invalid one clears the cache to null, so an
        // earlier config does not remain after a bad reply.
        SAttGetConfigRequest req = new SAttGetConfigRequest(
                new Response.ResponseListener<SAttendConfig>() {
                    @Override
                    protected void onSuccess(SAttendConfig result) {
                        if (result != null && result.isValid()) {
                            SAPersistUnity.setCachedSmartAttendConfig(result);
                        } else {
                            SAPersistUnity.setCachedSmartAttendConfig(null);
                        }
                        // The outside search radius is written in every success case;
                        // getOuterSearchRadius receives result even when it is null or invalid.
                        SAPersistUnity.setSmartAttendOutsideSearchRadius(
                                SAttendConfig.getOuterSearchRadius(result));
                        // The event with code 103 is posted only after both cache writes, so
                        // subscribers that read SAPersistUnity in their handler see the new
                        // values.
                        AttendStatusEvent event = new AttendStatusEvent(103);
                        EventBus.getDefault().post(event);
                    }

                    @Override
                    protected void onFail(NetworkException exception) {

                    }
                });

        NetManager.getInstance().sendRequest(req);
    }

    /**
     * 获取当前的状态
     */
    public static int getControllerStatus() {
        // Returns 0 when no controller is registered.
        AttendActionHandler controller = AttendanceControllerHolder.get();
        if (controller != null) {
            return controller.getCurrentState();
        }
        return 0;
    }

    /**
     * Package-private entry used by updateConfigIfNeeded's listener; it runs the same full fetch.
     */
    static void refreshConfig() {
        fetchAttendConfig();
    }

    @RequiresPermission(allOf = {
            "com.android.launcher.permission.INSTALL_SHORTCUT",
            "com.android.launcher.permission.UNINSTALL_SHORTCUT"
    })
    public static void createHomeShortcut() {
        // The intent names SmartAttendHomeActivity explicitly and carries the extra type "auto".
        // NEW_TASK is needed because a launcher starts it from outside any task of this app.
        Intent it = new Intent();
        it.setComponent(new ComponentName(AppContextHolder.getContext(), SmartAttendHomeActivity.class));
        it.setAction("com.melvenix.client.action.ACTION_START_CLOUD_ATT_MAIN");
        it.putExtra("type", "auto");
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The same resource name is used for both removal and install.
        String shortcutName = ResourceUtils.getString(StringRes2.sa_title_smart_attend_shortcut);

        // Removal comes first, so the install that follows replaces rather than adds to an older
        // shortcut with this name and intent.
        sendUninstallShortcut(shortcutName, it);
        installShortcut(shortcutName, DrawableRes2.ic_sa_shortcut, it);
    }

    @RequiresPermission("com.android.launcher.permission.INSTALL_SHORTCUT")
    @SuppressLint("UnspecifiedImmutableFlag")
    private static void installShortcut(@NonNull String shortcutName, @DrawableRes int iconResId,
                                        @NonNull Intent it) {
        // Two install paths exist: a pin request through ShortcutManagerCompat, or the legacy
        // launcher broadcast.
        Context ctx = AppContextHolder.getContext();
        // The pin path is taken only when the launcher supports pin requests and the device runs O
        // or later; otherwise the legacy broadcast below is used.
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(ctx)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Replaces the action set in createHomeShortcut on the same Intent object the caller
            // passed in.
            it.setAction(Intent.ACTION_VIEW);

            // The shortcut id is always the encoded form of one fixed string, so repeated calls
            // address the same pinned shortcut.
            ShortcutInfoCompat shortcutInfo = new ShortcutInfoCompat.Builder(ctx, EncodeUtils.encode("smart_att_short_cut"))
                    .setIcon(IconCompat.createWithResource(ctx, iconResId))
                    .setShortLabel(shortcutName)
                    .setIntent(it).build();

            // requestPinShortcut fires this PendingIntent to SAShortcutReceiver once the pin
            // succeeds. Request code 0 with FLAG_UPDATE_CURRENT means repeated calls reuse and
            // refresh one PendingIntent.
            Intent callbackIntent = new Intent(ctx, SAShortcutReceiver.class);
            PendingIntent pintent = PendingIntent.getBroadcast(ctx, 0,
                    callbackIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            ShortcutManagerCompat.requestPinShortcut(ctx, shortcutInfo, pintent.getIntentSender());
            // Returning here keeps the legacy broadcast from also being sent.
            return;
        }

        // Legacy path: the launcher receives the name, target intent and icon as broadcast extras.
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // 快捷方式名称
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
        shortcut.putExtra("duplicate", false); // 不允许重复创建

        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, it);
        // 快捷方式的图标
        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(ctx, iconResId);
        // The icon is sent as a resource reference resolved against this app's package, not as a
        // bitmap.
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
        ctx.sendBroadcast(shortcut);
    }

    /**
     * 先获取 appId 对应的票据，再拉取业务模板
     */
    public static void fetchBizTemplates(int opType, AttendResultCallback callback) {
        // If "10104" resolves to a different app id, the mixed path uses that resolved id both for
        // the ticket and for the template request. Otherwise the ticket is requested for
        // "101091013" and the plain business template request follows.
        String hybridAppId = MixCloudHosts.resolveHybridAppId("10104");
        if (!TextUtils.equals(hybridAppId, "10104")) {
            // The lambda captures hybridAppId so that onMixedTicketReceived sends the template
            // request for the same id the ticket was asked for.
            SmartAttTimeSync.requestTicket(hybridAppId, (success, ticket) ->
                    onMixedTicketReceived(hybridAppId, opType, callback, success, ticket));
            return;
        }

        SmartAttTimeSync.requestTicket("101091013", (success, ticket) ->
                onTicketReceived(opType, callback, success, ticket));

    }

    /**
     * 请求智能考勤配置，缓存协助打卡开关
     */
    public static void fetchIntelligentConfig() {
        // Only data.open is cached. A null payload, or a failed request, leaves the earlier cached
        // value in place.
        SAIntelliConfigRequest request = new SAIntelliConfigRequest(new Response.ResponseListener<SAIntelliConfig>() {
            @Override
            protected void onFail(NetworkException exception) {

            }

            @Override
            protected void onSuccess(SAIntelliConfig data) {
                if (data != null) {
                    SAPersistUnity.setCachedAssistantClockOpen(data.open);
                }
            }
        });
        NetManager.getInstance().sendRequest(request);
    }

    /**
     * 10104 被映射为其他 appId 时返回 1，否则返回 0
     */
    public static int getSmartAttendMode() {
        // Uses the same test as fetchBizTemplates, so a result of 1 means that method takes the
        // mixed-template path.
        String hybridAppId = MixCloudHosts.resolveHybridAppId("10104");
        if (!TextUtils.equals(hybridAppId, "10104")) {
            return 1;
        }
        return 0;
    }


    /**
     * Success is reported only for a non-empty list. An empty list is still passed as data, with
     * success false and a null message.
     */
    private static void requestBizTemplates(String uuid,
                                            int opType,
                                            AttendResultCallback callback) {
        SABizTemplateRequest request = new SABizTemplateRequest(
                new Response.ResponseListener<List<SABizTemplate>>() {
                    @Override
                    protected void onSuccess(List<SABizTemplate> result) {
                        if (callback != null) {
                            callback.onResult(!ResourceUtils.isEmpty(result), result, null);
                        }
                    }

                    @Override
                    protected void onFail(NetworkException exception) {
                        if (callback != null) {
                            // A null exception is reported with a fixed "network exception"
                            // message instead of the exception's own message.
                            String message = exception == null ? "network exception" : exception.getErrorMessage();
                            callback.onResult(false, null, message);
                        }
                    }
                }, uuid, opType);
        NetManager.getInstance().sendRequest(request);
    }

    /**
     * Reports results exactly as requestBizTemplates does; the difference is that the resolved
     * appId is passed to the request.
     */
    private static void requestMixedTemplates(String appId,
                                              String uuid,
                                              int opType,
                                              AttendResultCallback callback) {
        SAMixedTemplateRequest request = new SAMixedTemplateRequest(
                appId, new Response.ResponseListener<List<SABizTemplate>>() {
            @Override
            protected void onSuccess(List<SABizTemplate> result) {
                if (callback != null) {
                    callback.onResult(!ResourceUtils.isEmpty(result), result, null);
                }
            }

            @Override
            protected void onFail(NetworkException exception) {
                if (callback != null) {
                    String message = exception == null ? "network exception" : exception.getErrorMessage();
                    callback.onResult(false, null, message);
                }
            }
        }, uuid, opType);
        NetManager.getInstance().sendRequest(request);
    }

    /**
     * 跳转H5页面
     */
    public static void openRuleTemplate(Activity pa) {
        // The route is relative to the web app, with type "all" formatted in; the null last
        // argument passes no title.
        AttendActionHandler controller = AttendanceControllerHolder.get();
        if (controller == null) {
            return;
        }
        String appId = "101091013";
        String type = "all";
        String url = String.format("index.html#/rule/replace-template?from=client&type=%s", type);
        controller.openDetailPage(pa, appId, url, null);
    }

    /**
     * The Context must be an Activity, because the cast below throws ClassCastException for any
     * other context.
     */
    public static void openDeviceSettings(Context pa) {
        AttendActionHandler controller = AttendanceControllerHolder.get();
        if (controller == null) {
            return;
        }
        String appId = "101091013";
        // 跳转到我的设备
        String url = String.format("index.html#/settings/my-device");
        controller.openDetailPage((Activity) pa, appId, url, null);
    }

    public static void openClockInOrRules(Activity mActivity, boolean isClockIn) {
        AttendActionHandler controller = AttendanceControllerHolder.get();
        if (controller == null) {
            return;
        }
        String appId = "101091013";
        // isClockIn chooses between the clock-in flow route and the rule list route.
        String url = isClockIn ? "index.html#/clockIn/flow" : "index.html#/rule/list";
        controller.openDetailPage(mActivity, appId, url, null);
    }

    public static void openSettingsList(Activity mActivity) {
        AttendActionHandler controller = AttendanceControllerHolder.get();
        if (controller == null) {
            return;
        }
        String appId = "101091013";
        String url = String.format("index.html#/settings/list");
        controller.openDetailPage(mActivity, appId, url, null);
    }

    /**
     * 跳转页面
     */
    public static void openPage(Context mActivity, String appId, String title, String webviewActionUrl) {
        // Uses openShareLink instead of openDetailPage and passes the caller's appId, title and
        // URL unchanged; the Context must be an Activity.
        AttendActionHandler controller = AttendanceControllerHolder.get();
        if (controller == null) {
            return;
        }
        String url = webviewActionUrl;
        controller.openShareLink((Activity) mActivity, appId, title, url);
    }

    public static void openReplaceTemplate(Context mActivity, String deptIds) {
        AttendActionHandler controller = AttendanceControllerHolder.get();
        if (controller == null) {
            return;
        }
        String appId = "101091013";
        // deptIds is appended as given, with no separator, directly after "type=CLOCKIN".
        String url = "index.html#/rule/replace-template?from=client&type=CLOCKIN" + deptIds;
        controller.openDetailPage((Activity) mActivity, appId, url, null);
    }

    //跳转到出差/外出列表
    public static void openTravelTemplate(Context mActivity) {
        AttendActionHandler controller = AttendanceControllerHolder.get();
        if (controller == null) {
            return;
        }
        String appId = "101091013";
        // The query carries type twice, once as TRAVEL and once as GO_OUT.
        String url = String.format("index.html#/rule/replace-template?from=client&type=TRAVEL&type=GO_OUT");
        controller.openDetailPage((Activity) mActivity, appId, url, null);
    }

    //跳转到加班规则
    public static void openOvertimeRules(Activity mActivity) {
        AttendActionHandler controller = AttendanceControllerHolder.get();
        if (controller == null) {
            return;
        }
        String appId = "101091013";
        String url = String.format("index.html#/rule/overtime");
        controller.openDetailPage(mActivity, appId, url, null);
    }

    //打开我的记录
    public static void openMyRecord(Context context) {
        AttendActionHandler controller = AttendanceControllerHolder.get();
        if (controller == null) {
            return;
        }
        String appId = "101091013";
        String url = "index.html#/record";
        // This is the only page opened with a title, taken from a string resource.
        controller.openDetailPage((Activity) context, appId, url, ResourceUtils.getString(StringRes2.sa_title_my_record));
    }

    // 待办补卡列表
    public static void openBacklogList(Context context) {
        AttendActionHandler controller = AttendanceControllerHolder.get();
        if (controller == null) {
            return;
        }
        // Opens the backlog list route with from=client, under the same app id as the other pages.
        String url = String.format("index.html#/rule/backlog-list?from=client");
        controller.openDetailPage((Activity) context, "101091013", url, null);
    }

    // 默认页面（空路由）
    public static void openDefaultPage(Context context) {
        AttendActionHandler controller = AttendanceControllerHolder.get();
        if (controller == null) {
            return;
        }
        // An empty route opens the web app's default page.
        String url = "";
        controller.openDetailPage((Activity) context, "101091013", url, null);
    }

    /**
     * Returns false when no controller is registered; otherwise the controller's canRelocate
     * answer.
     */
    public static boolean checkAttendEnabled(Activity activity) {
        AttendActionHandler controller = AttendanceControllerHolder.get();
        if (controller != null) {
            return controller.canRelocate(activity);
        }
        return false;
    }


    /**
     * One-slot hand-off: setPendingSign overwrites any sign not yet taken, and takePendingSign
     * clears the slot, so each stored sign is returned at most once.
     */
    private static SAttendSign pendingSign;

    public static void setPendingSign(SAttendSign sign) {
        pendingSign = sign;
    }

    public static SAttendSign takePendingSign() {
        SAttendSign sign = pendingSign;
        pendingSign = null;
        return sign;
    }

    /**
     * Works like onTicketReceived but carries appId through to requestMixedTemplates; a null
     * ticket likewise becomes "null".
     */
    private static void onMixedTicketReceived(String appId,
                                              int opType,
                                              AttendResultCallback callback,
                                              boolean success,
                                              Object ticket) {
        if (success) {
            String uuid = String.valueOf(ticket);
            requestMixedTemplates(appId, uuid, opType, callback);
        } else if (callback != null) {
            callback.onResult(false, null, "get appId ticket failed.");
        }
    }
}
