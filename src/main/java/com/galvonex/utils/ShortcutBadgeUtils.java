/*
 * Sets the app's launcher badge count through several device-specific channels and installs or
 * removes a home-screen shortcut to the check-in screen. A badge update makes one full pass: a
 * device whose manufacturer matches "ereneben" gets a single broadcast and stops. Devices where
 * RomUtils.isEmui() holds get a content-provider call keyed by an ERP-mapped class name. Other
 * devices get the generic badge provider and a reflective AppBadgeManager call. All but the first
 * path end with ShortcutBadger.applyCount. registerBadger adds AppBadger to ShortcutBadger's
 * private BADGERS list through reflection.
 */
package com.galvonex.utils;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.checkin.homepage.DailyAttendHomePageActivity;
import com.galvonex.checkin.receiver.DAttendShortcutReceiver;
import com.galvonex.module.ModuleLocator;
import com.galvonex.sandbox.auth.ISandbox;
import com.galvonex.startup.YzjApplication;

import app.util.ResourceUtils;
import app.util.RomUtils;
import badge.BadgeClassRegistry;
import erp.ErpMapping;
import codec.EncodeUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

public final class ShortcutBadgeUtils {

    /**
     * Synchronized on the class, so concurrent calls run their channel writes one pass at a time,
     * not interleaved.
     */
    public static synchronized void updateBadge(Context context, int amount) {
        applyBadge(context, amount);
    }

    private static void applyBadge(Context context, int amount) {
        // The manufacturer is compared case-insensitively. On a match only the launcher broadcast
        // is sent and ShortcutBadger is skipped.
        boolean isEreneben = "ereneben".equalsIgnoreCase(Build.MANUFACTURER);
        if (isEreneben) {//e人e本兼容
            sendLauncherBadge(context, amount);
            return;
        }

        // Each of these two calls catches its own exceptions, so a device without that channel
        // just shows no effect.
        if (!RomUtils.isEmui()) {

            setBadgeProvider(context, amount);

            setAppBadgeManager(context, amount);
        }


        //华为设备按erpId对应的类名设置角标
        if (RomUtils.isEmui() && !TextUtils.isEmpty(Me.get().erpId)) {
            // The class name comes from a registry indexed by the mapping entry. An unknown erpId
            // or an unsupported index sends nothing on this channel.
            ErpMapping.Entry entry = ErpMapping.lookup(Me.get().erpId);
            if (entry != null && BadgeClassRegistry.getInstance().isSupported(entry.index)) {
                String className = BadgeClassRegistry.classNames[entry.index];
                setHuaweiBadge(context, className, amount);
            }
        }

        // 沙盒中的角标
        setSandboxBadge(context, amount);

        // 最终进行角标的设置
        ShortcutBadger.applyCount(context, amount);

    }

    /**
     * 添加签到快捷入口
     */
    @RequiresPermission(allOf = {"com.android.launcher.permission.INSTALL_SHORTCUT",
            "com.android.launcher.permission.UNINSTALL_SHORTCUT"})
    public static void createCheckinShortcut() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(YzjApplication.getAppContextStatic(),
                DailyAttendHomePageActivity.class));
        intent.setAction("com.melvenix.client.action.ACTION_START_CHECKIN_MAIN");
        intent.putExtra("autosign", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        String checkinString = ResourceUtils.getString(R.string.mobilesign_checkin);
        // Removing before installing replaces an existing entry with the same title and intent,
        // rather than duplicating it, on launchers that handle these broadcasts.
        removeShortcut(checkinString, intent);
        installShortcut(checkinString, R.drawable.ic_checkin_shortcut, intent);
    }

    /**
     * 安装快捷方式
     *
     * @param title        标题
     * @param intent       意图
     * @param iconResource 资源ID
     */
    @RequiresPermission("com.android.launcher.permission.INSTALL_SHORTCUT")
    private static void installShortcut(@NonNull String title,
                                        @DrawableRes int iconResource,
                                        @NonNull Intent intent) {
        Context context = YzjApplication.getAppContextStatic();
        // Android 8.0（API 26）及更高版本可以向启动器请求创建快捷方式。请求成功时，用户并没有创建快捷方式，而是会收到确认对话框。
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)
                && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            ShortcutInfoCompat shortcutInfoCompat = null;
            // 使用setAction（）以及启动快捷方式所必需的 ACTION_view 或 ACTION_send 等操作以及 ACTION_main
            intent.setAction(Intent.ACTION_VIEW);
            // 构建快捷方式信息建造者
            shortcutInfoCompat = new ShortcutInfoCompat.Builder(context, EncodeUtils.toId("check_in_short_cut"))
                    .setIcon(IconCompat.createWithResource(context, iconResource)) // 快捷方式上显示的图标
                    .setShortLabel(title) // 快捷方式标题
                    .setIntent(intent) // 意图
                    .build();

            // 请求创建固定快捷方式
            PendingIntent shortcutCallbackIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, DAttendShortcutReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
            ShortcutManagerCompat.requestPinShortcut(context, shortcutInfoCompat, shortcutCallbackIntent.getIntentSender());

        } else {
            // 添加快捷方式Action
            Intent installIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            // 快捷方式名称
            installIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
            // The legacy INSTALL_SHORTCUT broadcast; "duplicate" false asks the launcher not to
            // add a second copy.
            installIntent.putExtra("duplicate", false);
            installIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);

            Parcelable icon = Intent.ShortcutIconResource.fromContext(YzjApplication.getAppContextStatic(), iconResource);
            installIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

            // 发送广播
            YzjApplication.getAppContextStatic().sendBroadcast(installIntent);
        }

    }

    // make this extensible
    public static void registerBadger() {
        try {
            Field field = ShortcutBadger.class.getDeclaredField("BADGERS");
            field.setAccessible(true);
            Object object = field.get(null);
            // BADGERS is static, hence get(null). The cast assumes a mutable list of badger
            // classes.
            if (object != null) {
                ((List<Class<?>>) object).add(AppBadger.class);
            }
        } catch (NoSuchFieldException ignored) {
            // A missing BADGERS field is rethrown as a RuntimeException because the extension
            // cannot work without it; any other reflection failure is only printed.
            throw new RuntimeException("ShortcutBadger中没有BADGERS变量，扩展机制失效！");
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * 移除快捷方式
     *
     * @param title  标题
     * @param intent 意图
     */
    @RequiresPermission("com.android.launcher.permission.UNINSTALL_SHORTCUT")
    public static void removeShortcut(@NonNull String title, @NonNull Intent intent) {
        Intent addShortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        addShortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
        // The legacy uninstall broadcast identifies the shortcut by its name and target intent.
        addShortcut.putExtra("duplicate", true);
        addShortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        // 发送广播
        YzjApplication.getAppContextStatic().sendBroadcast(addShortcut);
    }


    private static void setSandboxBadge(Context context, int count) {
        if (!TextUtils.isEmpty("")) {
            ClassLoader classLoader = context.getClassLoader();
            ISandbox sb = ModuleLocator.locate(ISandbox.class, classLoader);
            if (sb != null) {
                sb.setAppBadge(context, count);
            }
        }
    }

    // e人e本启动器角标方法
    private static void sendLauncherBadge(Context context, int count) {
        // Uses the class name of the package's launch activity as the badge key, and sends nothing
        // when there is no launch intent or component.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null && intent.getComponent() != null) {
            Intent broadcast = new Intent("ebensz.intent.action.ACTION_UPDATE_UNREADITEMS");
            broadcast.putExtra("name", intent.getComponent().getClassName());
            broadcast.putExtra("count", count);
            context.sendBroadcast(broadcast);
        }
    }

    /**
     * Sends package, class and count in a Bundle to a launcher content provider through
     * ContentResolver.call with method "change_badge". Any exception, such as a missing provider,
     * is printed and ignored.
     */
    private static void setHuaweiBadge(Context context, String className, int count) {
        if (TextUtils.isEmpty(className)) {
            return;
        }
        try {
            Bundle extra = new Bundle();
            extra.putString("package", context.getPackageName());
            extra.putString("class", className);
            extra.putInt("badgenumber", count);
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "change_badge", null, extra);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same ContentResolver.call pattern against a generic badge provider, with the custom id list
     * explicitly null.
     */
    private static void setBadgeProvider(Context context, int count) {
        Bundle extra = new Bundle();
        extra.putStringArrayList("app_shortcut_custom_id", null);
        extra.putInt("app_badge_count", count);
        Uri uri = Uri.parse("content://com.android.badge/badge");
        try {
            context.getContentResolver()
                    .call(uri, "setAppBadgeCount", null, extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * android.app.badge.AppBadgeManager
     */
    private static void setAppBadgeManager(Context context, int count) {
        // Instantiates the class, calls getInstance on that instance, then calls
        // setAppBadgeCount(Context, int, String[]) with a null array. A missing class or method
        // ends quietly in the empty catch.
        try {
            Class<?> badgeManager = Class.forName("android.app.badge.AppBadgeManager");
            Object object = badgeManager.newInstance();

            Method getInstance = badgeManager.getDeclaredMethod("getInstance");
            Object object1 = getInstance.invoke(object);

            Method setAppBadgeCount = badgeManager.getDeclaredMethod("setAppBadgeCount", Context.class, int.class, String[].class);
            setAppBadgeCount.invoke(object1, context, count, null);

        } catch (Exception e) {
            // ignore
        }
    }

}
