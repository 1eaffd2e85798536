/*
 * Handles meeting signalling pushes: it accepts the meetingSignalling command and push type 8,
 * reads the room ID from the meetingId key, and treats only the call event as an invitation.
 * requestRoomInfo fetches the room status and reports back only for status 1. The room-info
 * overload of getMeetingCallingImpl casts that info to RoomStatusModel and builds a
 * CallMeetingCallingImpl. Audio-communication calls open through MeetingActivity's calling intent
 * and others through the base intent, while every non-call event goes to LiveMsgProcessor.
 */
package com.zennoria.meeting.call.unify;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.meeting.common.call.IMeetingCalling;
import com.galvonex.meeting.common.push.AbsMeetingPushImpl;
import com.galvonex.meeting.common.request.RequestCallback;
import com.zennoria.meeting.call.helper.LiveMsgProcessor;
import com.zennoria.meeting.call.request.CallMeetingRequestUtils;
import com.zennoria.meeting.call.request.MeetingCtoModel;
import com.zennoria.meeting.call.request.RoomStatusModel;
import com.zennoria.meeting.call.ui.MeetingActivity;

import org.json.JSONObject;

import log.Logger;

public class CallMeetingPushImpl extends AbsMeetingPushImpl {

    private static final String TAG = "CallMeetingPushImpl";
    private static final String EVENT_CALL = "call";

    @Override
    public boolean isSupportCmd(String cmd) {
        return TextUtils.equals(cmd, "meetingSignalling");
    }

    @Override
    public boolean isSupportPush(int pushType) {
        return pushType == 8;
    }

    @Override
    protected IMeetingCalling getMeetingCallingImpl(PersonDetail personDetail, String roomId) {
        // The variant without room info returns null; only the overload below builds a calling
        // object.
        return null;
    }

    @Override
    protected IMeetingCalling getMeetingCallingImpl(PersonDetail personDetail, String roomId, AbsMeetingPushImpl.RoomInfo roomInfo) {
        // The cast expects the RoomStatusModel passed from requestRoomInfo; any other RoomInfo
        // type would throw ClassCastException.
        RoomStatusModel roomStatusModel = (RoomStatusModel) roomInfo;
        return new CallMeetingCallingImpl(personDetail, roomId, roomStatusModel);
    }

    @Override
    protected String getYzjRoomIdKey() {
        return "meetingId";
    }

    @Override
    protected boolean isEventSupported(String event, JSONObject jsonString) {
        // Call events are logged and reported as supported; every other event is forwarded to
        // LiveMsgProcessor and reported as not supported.
        if (TextUtils.equals(EVENT_CALL, event)) {
            Logger.log("callMeeting", "Receive call event," + "jsonString = " + jsonString.toString());
            return true;
        }
        LiveMsgProcessor.getInstance().onEvent(event, jsonString);
        return false;
    }

    @Override
    protected boolean wantToTip(String event) {
        // Only call events ask for a tip.
        return TextUtils.equals(event, EVENT_CALL);
    }

    @Override
    protected Intent getOpenIntent(Context context, IMeetingCalling meetingCalling) {
        if (meetingCalling instanceof CallMeetingCallingImpl) {
            CallMeetingCallingImpl callMeetingCalling = (CallMeetingCallingImpl) meetingCalling;
            if (MeetingCtoModel.isAudioCommunication(callMeetingCalling.getMeetingType())) {
                return MeetingActivity.getCallingIntent(context, callMeetingCalling);
            }
        }
        return super.getOpenIntent(context, meetingCalling);
    }

    @Override
    protected void requestRoomInfo(String roomId, AbsMeetingPushImpl.RoomInfoCallback roomInfoCallback) {
        CallMeetingRequestUtils.getRoomStatus(roomId, new RequestCallback<RoomStatusModel>(true) {
            @Override
            protected void onSuccess(RoomStatusModel roomStatusModel) {
                super.onSuccess(roomStatusModel);
                // Only status 1 reaches the callback; for any other status the callback is never
                // called.
                if (1 == roomStatusModel.getStatus()) {
                    int meetingTypeResId = MeetingCtoModel.getMeetingTypeResId(roomStatusModel.getMeetingType());
                    roomInfoCallback.onRoomInfo(roomStatusModel.getCreatorUserId(), meetingTypeResId, roomStatusModel);
                }
            }
        });
    }
}
