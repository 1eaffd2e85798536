package com.galvonex.meeting.common.call;

import androidx.fragment.app.FragmentActivity;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.meeting.common.join.IJoinMeeting;
import com.galvonex.meeting.common.push.AbsMeetingPushImpl;
import com.galvonex.meeting.common.push.NotificationCancelTask;
import com.galvonex.meeting.common.request.StringRequest;
import com.zennoria.meeting.call.request.CallMeetingRequestUtils;

import app.res4.StringIds;
import app.util.ResourceUtils;

/**
 * An incoming call to a room from the person who opened it: the calling screen shows the caller
 * and "invites you to" the meeting's kind (getUnitRes); answering joins the room through
 * getJoinMeeting, declining tells the meeting server. Either takes the call's notification away.
 */
public abstract class AbsMeetingCallingImpl implements IMeetingCalling {

    private final PersonDetail personDetail;
    private final String yzjRoomId;

    public AbsMeetingCallingImpl(PersonDetail personDetail, String roomId) {
        this.personDetail = personDetail;
        this.yzjRoomId = roomId;
    }

    public String getYzjRoomId() {
        return yzjRoomId;
    }

    /** Whether the unanswered call's screen may close by itself. */
    public boolean autoClose() {
        return true;
    }

    protected abstract IJoinMeeting getJoinMeeting();

    /** The name of the meeting's kind, for the title. */
    protected abstract int getUnitRes();

    @Override
    public String getAvatar() {
        return personDetail == null ? null : personDetail.photoUrl;
    }

    @Override
    public String getName() {
        return personDetail == null ? null : personDetail.name;
    }

    @Override
    public String getDepartment() {
        return personDetail == null ? null : personDetail.department;
    }

    @Override
    public String getTitle() {
        return ResourceUtils.getString(StringIds.meeting_calling_format_from, ResourceUtils.getString(getUnitRes()));
    }

    @Override
    public int getRejectTextResId() {
        return StringIds.meeting_calling_ignore;
    }

    @Override
    public void accept(FragmentActivity activity) {
        cancelNotification();
        getJoinMeeting().join(activity, yzjRoomId, IJoinMeeting.FromType.CALLING);
    }

    @Override
    public boolean reject(FragmentActivity activity) {
        cancelNotification();
        CallMeetingRequestUtils.reject(yzjRoomId, new StringRequest(true));
        return true;
    }

    private void cancelNotification() {
        new NotificationCancelTask(null, AbsMeetingPushImpl.notificationId(yzjRoomId)).run();
    }
}
