package com.galvonex.utils;

import android.text.TextUtils;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.Group;

import message.ImMessageHandler;

/**
 * Kinds of chats and ids: external ones (groups with outside contacts, and outside persons) carry
 * the "_ext" suffix in their id; the rest are inner ones.
 */
public final class GroupDataUtils {

    private GroupDataUtils() {
    }

    /** An id (of a group or a person) of the external side. */
    public static boolean isExternal(String id) {
        return id != null && id.endsWith(ImMessageHandler.EXT_SUFFIX);
    }

    public static boolean isExtGroup(String groupId) {
        return isExternal(groupId);
    }

    public static boolean isInnerGroup(String groupId) {
        return !TextUtils.isEmpty(groupId) && !isExternal(groupId);
    }

    /** External groups, whose members are known by their wb user ids. */
    public static boolean isSpecialGroup(String groupId) {
        return isExtGroup(groupId);
    }

    /** External groups show the user's full name (userName) rather than the display name. */
    public static boolean isGroupLastNameEnabled(String groupId) {
        return isExtGroup(groupId);
    }

    public static Group getGroup(String groupId) {
        return Cache.getGroup(groupId);
    }
}
