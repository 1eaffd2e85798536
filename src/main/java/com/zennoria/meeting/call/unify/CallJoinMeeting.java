/*
 * Joins an existing meeting room by ID. realJoin shows a loading dialog and sends the join
 * request; on success it opens MeetingActivity as a non-creator and reports the join through
 * onJoined, and onFinish dismisses the dialog. Join errors end the meeting trace for calling or
 * banner sources before the base class handles them. Subclasses can stop the join after the server
 * answers by overriding shouldInterceptJoin.
 */
package com.zennoria.meeting.call.unify;

import androidx.fragment.app.FragmentActivity;

import com.galvonex.meeting.common.join.AbsJoinMeeting;
import com.galvonex.meeting.common.join.IJoinMeeting;
import com.zennoria.meeting.call.request.CallMeetingRequestUtils;
import com.zennoria.meeting.call.request.MeetingCtoCallback;
import com.zennoria.meeting.call.request.MeetingCtoModel;
import com.zennoria.meeting.call.ui.MeetingActivity;

import app.util.LoadingDialogs;
import trace.EventTracer;
import trace.MeetingTracer;

public class CallJoinMeeting extends AbsJoinMeeting {

    private int meetingType;

    public CallJoinMeeting(int meetingType) {
        this.meetingType = meetingType;
    }

    /**
     * isFromPush goes to AbsJoinMeeting; the one-argument constructor leaves that to the base
     * default.
     */
    public CallJoinMeeting(boolean isFromPush, int meetingType) {
        super(isFromPush);
        this.meetingType = meetingType;
    }

    /**
     * Checked on success before anything opens; returning true skips both MeetingActivity and
     * onJoined. The default never intercepts.
     */
    protected boolean shouldInterceptJoin(MeetingCtoModel meetingCtoModel) {
        return false;
    }

    @Override
    protected void realJoin(final FragmentActivity fragmentActivity, final String roomId) {
        LoadingDialogs.getInstance().show(fragmentActivity, null, true, false);
        CallMeetingRequestUtils.joinMeeting(roomId, new MeetingCtoCallback(false, fragmentActivity) {
            @Override
            public void onFinish() {
                super.onFinish();
                LoadingDialogs.getInstance().dismiss();
            }

            @Override
            public boolean onJoinError() {
                // Joins started from an incoming call also record a _JoinEnd event for the room
                // before the trace ends; banner joins only end the trace, and other sources leave
                // it running.
                if (CallJoinMeeting.this.getFromType() == IJoinMeeting.FromType.CALLING) {
                    EventTracer.getInstance().record(roomId, "_JoinEnd");
                    MeetingTracer.getInstance().finish();
                } else if (CallJoinMeeting.this.getFromType() == IJoinMeeting.FromType.BANNER) {
                    MeetingTracer.getInstance().finish();
                }
                return super.onJoinError();
            }

            @Override
            public void onSuccess(MeetingCtoModel meetingCtoModel) {
                if (CallJoinMeeting.this.shouldInterceptJoin(meetingCtoModel)) {
                    return;
                }
                MeetingActivity.start(fragmentActivity, false, meetingCtoModel);
                CallJoinMeeting.this.onJoined(fragmentActivity);
            }
        });
    }

}
