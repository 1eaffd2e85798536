/*
 * Creates a meeting of the type that a subclass reports through getMeetingType, as the concrete
 * creation step of AbsCreateMeetingImpl. doCreate builds the invitee list without the current user
 * and checks the invitee count for audio-communication types. It then shows a loading dialog and
 * sends the create request. On success it puts the invitees and related group on the returned
 * model, opens MeetingActivity as the creator and finishes the caller's CreateCallback, while
 * onFinish dismisses the dialog.
 */
package com.zennoria.meeting.call.unify;

import android.net.Uri;
import android.text.TextUtils;

import com.dornemex.eas.eclite.model.Me;
import com.galvonex.meeting.common.create.AbsCreateMeetingImpl;
import com.zennoria.meeting.call.request.CallMeetingRequestUtils;
import com.zennoria.meeting.call.request.MeetingCtoCallback;
import com.zennoria.meeting.call.request.MeetingCtoModel;
import com.zennoria.meeting.call.ui.MeetingActivity;

import java.util.ArrayList;
import java.util.List;

import app.util.LoadingDialogs;
import app.util.ToastUtils;
import app.res4.StringIds;
import trace.MeetingTracer;

public abstract class BaseCreateMeetingImpl extends AbsCreateMeetingImpl {

    @Override
    protected boolean isAutoCreate(Uri uri) {
        // A missing or empty auto parameter counts as auto-create, as does the value 1; any other
        // value, such as 0, turns it off.
        String auto = uri.getQueryParameter("auto");
        return TextUtils.isEmpty(auto) || TextUtils.equals(auto, "1");
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    protected void doCreate(List<String> subscribeUserIDList,
                            String title,
                            boolean isPublic,
                            int toScreenType,
                            AbsCreateMeetingImpl.CreateCallback apiFinish) {
        // Copies the subscribers into a new list, so removing the current user leaves the caller's
        // list as it was; a null or empty input gives an empty list.
        List<String> inviteeUserIds = new ArrayList<>();
        if (subscribeUserIDList != null && !subscribeUserIDList.isEmpty()) {
            inviteeUserIds.addAll(subscribeUserIDList);
        }
        // Removes only the first occurrence of the current user's ID; for example [me, a] becomes
        // [a], which passes the one-invitee check below.
        inviteeUserIds.remove(Me.get().userId);
        // An audio call needs exactly one invitee besides the current user
        if (MeetingCtoModel.isAudioCommunication(getMeetingType()) && inviteeUserIds.size() != 1) {
            ToastUtils.show(getActivity(), StringIds.meeting_toast_error_audio_communication_count);
            return;
        }
        LoadingDialogs.getInstance()
                .show(getActivity(), null, true, false);
        // Only type 2 ties the meeting to the current group; every other type sends a null related
        // ID.
        String relateId = getMeetingType() == 2 ? getGroupId() : null;
        CallMeetingRequestUtils.createMeeting(getMeetingType(), inviteeUserIds, isPublic, relateId,
                new MeetingCtoCallback(true, getActivity()) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        LoadingDialogs.getInstance().dismiss();
                    }

                    @Override
                    public boolean onCreateError() {
                        // Ends the meeting trace before the base class handles the create error.
                        MeetingTracer.getInstance().finish();
                        return super.onCreateError();
                    }

                    @Override
                    public void onSuccess(MeetingCtoModel meetingCtoModel) {
                        // The list sent in the request is the one stored on the model, so
                        // MeetingActivity gets the invitees without the current user.
                        meetingCtoModel.setInviteeUserIds(inviteeUserIds);
                        meetingCtoModel.setRelateGroupId(relateId);
                        MeetingActivity.start(BaseCreateMeetingImpl.this.getActivity(), true, meetingCtoModel);
                        apiFinish.onFinish();
                    }
                }
        );
    }

    protected abstract int getMeetingType();
}
