package com.melvenix.android.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.galvonex.robot.request.bean.RobotCtoModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat robots of each group, stored as one JSON list per group; the key "platformLlmChatbot"
 * holds the platform's own robots. Registered owners hear about every change.
 */
public final class PlatformChatbotDao {
    private static final String PLATFORM_KEY = "platformLlmChatbot";
    private static final PlatformChatbotDao INSTANCE = new PlatformChatbotDao();
    private static final Gson GSON = new Gson();

    private final Map<Object, MembersCallback> callbacks = new LinkedHashMap<>();

    /** Told the groups whose robots changed and the robots' names. */
    public interface MembersCallback {
        void onDataChanged(String[] chatBots, String[] names);
    }

    public static PlatformChatbotDao getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object owner, MembersCallback callback) {
        callbacks.put(owner, callback);
    }

    public synchronized void unregister(Object owner) {
        callbacks.remove(owner);
    }

    public static void save(String groupId, List<RobotCtoModel> robots) {
        ContentValues values = new ContentValues();
        values.put("groupId", groupId);
        values.put("robots", GSON.toJson(robots));
        DaoManager.getInstance().getWritableDatabase().replace("PlatformChatbotCacheItem", null, values);
        String[] names = new String[robots.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = robots.get(i).getRobotName();
        }
        List<MembersCallback> targets;
        synchronized (INSTANCE) {
            targets = new ArrayList<>(INSTANCE.callbacks.values());
        }
        for (MembersCallback callback : targets) {
            callback.onDataChanged(new String[]{groupId}, names);
        }
    }

    /** The robots of the group; empty when none are stored. */
    public static List<RobotCtoModel> getGroupRobots(String groupId) {
        try (Cursor cursor = DaoManager.getInstance().getReadableDatabase().rawQuery(
                "SELECT robots FROM PlatformChatbotCacheItem WHERE groupId=?", new String[]{groupId})) {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                return GSON.fromJson(cursor.getString(0), new TypeToken<List<RobotCtoModel>>() {
                }.getType());
            }
        }
        return new ArrayList<>();
    }

    /** The group's robot with this id, or null. */
    public static RobotCtoModel getRobot(String groupId, String robotId) {
        for (RobotCtoModel robot : getGroupRobots(groupId)) {
            if (robot != null && TextUtils.equals(robot.getRobotId(), robotId)) {
                return robot;
            }
        }
        return null;
    }

    /** Like getRobot, then among the platform's own robots. */
    public static RobotCtoModel queryRobot(String groupId, String robotId) {
        RobotCtoModel robot = getRobot(groupId, robotId);
        return robot != null ? robot : getRobot(PLATFORM_KEY, robotId);
    }
}
