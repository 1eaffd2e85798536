/*
 * Ties the meeting lifecycle to LiveMsgProcessor's meeting state. exit clears pending cleanup,
 * marks a user exit and leaves the meeting before the base exit runs, and resume returns to
 * MeetingActivity.
 */
package com.zennoria.meeting.call.unify;

import android.app.Activity;

import com.zennoria.meeting.call.helper.LiveMsgProcessor;
import com.zennoria.meeting.call.ui.MeetingActivity;

import cleanup.MeetingCleanup;
import lifecycle.AbsMeetingLifecycle;
import lifecycle.MeetingLifecycle;

public class CallMeetingLifecycleImpl extends AbsMeetingLifecycle {

    public CallMeetingLifecycleImpl() {
        super(LiveMsgProcessor.getInstance().getMeetingState());
    }

    @Override
    public void exit(MeetingLifecycle.Callback callback) {
        MeetingCleanup.getInstance().clear();
        LiveMsgProcessor.getInstance().setUserExit(true).exitMeeting();
        super.exit(callback);
    }

    @Override
    public void resume(Activity activity) {
        MeetingActivity.returnToMeeting(activity);
    }
}
