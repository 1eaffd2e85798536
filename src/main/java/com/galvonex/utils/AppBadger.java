package com.galvonex.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;
import java.util.List;

import me.leolin.shortcutbadger.Badger;

/**
 * The app's own addition to ShortcutBadger's badgers (ShortcutBadgeUtils.registerBadger): the
 * common BADGE_COUNT_UPDATE broadcast, keyed by the launch activity, for the launchers below.
 */
public class AppBadger implements Badger {

    @Override
    public void executeBadge(Context context, ComponentName componentName, int badgeCount) {
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", badgeCount);
        intent.putExtra("badge_count_package_name", componentName.getPackageName());
        intent.putExtra("badge_count_class_name", componentName.getClassName());
        context.sendBroadcast(intent);
    }

    @Override
    public List<String> getSupportLaunchers() {
        return Arrays.asList("com.android.launcher", "com.android.launcher2");
    }
}
