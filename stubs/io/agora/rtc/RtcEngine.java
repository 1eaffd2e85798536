// Stand-in for Agora's RtcEngine (io.agora.rtc; native media engine, not served): joins and leaves
// a channel, with no audio or video. The channel's members are kept here, in the process: a join
// tells the joining engine of those already in, and tells those of the new member; a leave tells
// the others that the member went.
package io.agora.rtc;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RtcEngine {

    private static final Map<String, Map<Integer, RtcEngine>> CHANNELS = new LinkedHashMap<>();

    private final IRtcEngineEventHandler handler;
    private String channel;
    private int uid;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(Object context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        List<Integer> others;
        synchronized (CHANNELS) {
            leaveChannel();
            channel = channelName;
            uid = optionalUid;
            Map<Integer, RtcEngine> members = CHANNELS.computeIfAbsent(channelName, k -> new LinkedHashMap<>());
            others = new ArrayList<>(members.keySet());
            for (RtcEngine other : members.values()) {
                other.handler.onUserJoined(optionalUid, 0);
            }
            members.put(optionalUid, this);
        }
        handler.onJoinChannelSuccess(channelName, optionalUid, 0);
        for (int other : others) {
            handler.onUserJoined(other, 0);
        }
        return 0;
    }

    public int leaveChannel() {
        synchronized (CHANNELS) {
            if (channel == null) {
                return 0;
            }
            Map<Integer, RtcEngine> members = CHANNELS.get(channel);
            members.remove(uid);
            for (RtcEngine other : members.values()) {
                other.handler.onUserOffline(uid, 0);
            }
            channel = null;
        }
        handler.onLeaveChannel();
        return 0;
    }
}
