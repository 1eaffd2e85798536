package com.melvenix.android.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.dornemex.eas.eclite.cache.Cache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import config.AppContextHolder;
import msgslice.MsgSlice;
import msgslice.SliceUtils;

/**
 * The complete runs of each chat's cached messages (MsgSlice), kept per user as JSON: a page saved
 * from the server adds its run, merged with the runs it touches.
 */
public final class MsgSliceStore {

    private MsgSliceStore() {
    }

    private static SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences("msg_slices_" + Cache.getId(), Context.MODE_PRIVATE);
    }

    private static synchronized List<MsgSlice> load(String groupId) {
        List<MsgSlice> slices = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs().getString(groupId, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                slices.add(new MsgSlice(groupId, json.getString("start"), json.getString("end")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return slices;
    }

    /** Adds a run, merged with every stored run of its chat that it touches. */
    public static synchronized void save(MsgSlice slice) {
        if (slice.startTime == null || slice.endTime == null) {
            return;
        }
        List<MsgSlice> kept = new ArrayList<>();
        for (MsgSlice other : load(slice.groupId)) {
            if (SliceUtils.isConnected(slice, other)) {
                slice.startTime = min(slice.startTime, other.startTime);
                slice.endTime = max(slice.endTime, other.endTime);
            } else {
                kept.add(other);
            }
        }
        kept.add(slice);
        JSONArray array = new JSONArray();
        try {
            for (MsgSlice s : kept) {
                array.put(new JSONObject().put("start", s.startTime).put("end", s.endTime));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        prefs().edit().putString(slice.groupId, array.toString()).apply();
    }

    private static String min(String a, String b) {
        return a.compareTo(b) <= 0 ? a : b;
    }

    private static String max(String a, String b) {
        return a.compareTo(b) >= 0 ? a : b;
    }

    /** The run holding the send time, or null. */
    public static MsgSlice findSliceByTime(String sendTime, String groupId) {
        for (MsgSlice slice : load(groupId)) {
            if (slice.contains(sendTime)) {
                return slice;
            }
        }
        return null;
    }

    /** The newest run of the chat, or null. */
    public static MsgSlice findLatestSlice(String groupId) {
        MsgSlice latest = null;
        for (MsgSlice slice : load(groupId)) {
            if (latest == null || slice.endTime.compareTo(latest.endTime) > 0) {
                latest = slice;
            }
        }
        return latest;
    }
}
