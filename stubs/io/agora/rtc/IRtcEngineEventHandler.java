// Stand-in for Agora's IRtcEngineEventHandler (io.agora.rtc; native media engine, not served): the
// channel events that the RtcEngine stand-in reports.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onLeaveChannel() {
    }
}
