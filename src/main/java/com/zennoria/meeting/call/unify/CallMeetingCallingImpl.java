/*
 * Describes an incoming meeting invitation built from a room status lookup. The constructor takes
 * the meeting type and its unit string resource from RoomStatusModel. When that type is an audio
 * communication, the invitation acts like a phone call: it has its own title and reject text, does
 * not auto-close, and rejects through PhoneCallHelper and the server instead of the base class.
 * Other types fall back to AbsMeetingCallingImpl, and joining uses a CallJoinMeeting marked as
 * coming from push.
 */
package com.zennoria.meeting.call.unify;

import androidx.fragment.app.FragmentActivity;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.meeting.common.call.AbsMeetingCallingImpl;
import com.galvonex.meeting.common.join.IJoinMeeting;
import com.galvonex.meeting.common.request.StringRequest;
import com.zennoria.meeting.call.helper.PhoneCallHelper;
import com.zennoria.meeting.call.request.CallMeetingRequestUtils;
import com.zennoria.meeting.call.request.MeetingCtoModel;
import com.zennoria.meeting.call.request.RoomStatusModel;

import app.util.ResourceUtils;
import app.res4.StringIds;

public class CallMeetingCallingImpl extends AbsMeetingCallingImpl {

    private int unitRes;
    private int meetingType;

    public CallMeetingCallingImpl(PersonDetail personDetail, String roomId, RoomStatusModel roomStatusModel) {
        super(personDetail, roomId);
        // Resource ID derived from the type; getUnitRes returns it.
        unitRes = MeetingCtoModel.getMeetingTypeResId(roomStatusModel.getMeetingType());
        meetingType = roomStatusModel.getMeetingType();
    }

    @Override
    public boolean autoClose() {
        // Phone-style calls return false here instead of using the base auto-close rule.
        if (isAudioCommunication()) {
            return false;
        }
        return super.autoClose();
    }

    @Override
    protected IJoinMeeting getJoinMeeting() {
        return new CallJoinMeeting(true, meetingType);
    }

    @Override
    public int getRejectTextResId() {
        if (isAudioCommunication()) {
            return StringIds.meeting_phone_reject;
        }
        return super.getRejectTextResId();
    }

    @Override
    public String getTitle() {
        if (isAudioCommunication()) {
            return ResourceUtils.getString(StringIds.meeting_phone_invite_call);
        }
        return super.getTitle();
    }

    @Override
    public boolean reject(FragmentActivity activity) {
        if (isAudioCommunication()) {
            // Rejects locally through PhoneCallHelper and then sends the reject to the server; the
            // base reject is not called on this path.
            PhoneCallHelper.Companion.reject(getYzjRoomId());
            CallMeetingRequestUtils.reject(getYzjRoomId(), new StringRequest(true));
            return true;
        }
        return super.reject(activity);
    }

    private boolean isAudioCommunication() {
        return MeetingCtoModel.isAudioCommunication(meetingType);
    }

    @Override
    protected int getUnitRes() {
        return unitRes;
    }

    public int getMeetingType() {
        return meetingType;
    }
}
