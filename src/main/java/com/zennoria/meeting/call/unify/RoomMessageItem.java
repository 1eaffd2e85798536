/*
 * Adapts a RoomModel into a message tip. Creator, room ID and the unit resource come from the
 * model, and the icon is chosen by meeting type. Joining uses a CallJoinMeeting built with the
 * room's type and the base default for push origin.
 */
package com.zennoria.meeting.call.unify;

import com.galvonex.meeting.common.join.IJoinMeeting;
import com.zennoria.meeting.call.request.MeetingCtoModel;
import com.zennoria.meeting.call.request.RoomModel;

import res.DrawableIds;
import tip.AbsMessageTipItem;

public class RoomMessageItem extends AbsMessageTipItem {

    private RoomModel roomModel;

    public RoomMessageItem(RoomModel roomModel) {
        this.roomModel = roomModel;
    }

    @Override
    protected String getCreatorName() {
        return roomModel.getCreatorName();
    }

    @Override
    protected String getCreatorUserId() {
        return roomModel.getCreatorUserId();
    }

    @Override
    public String getRoomId() {
        return roomModel.getId();
    }

    @Override
    public int getIcon() {
        int meetingType = roomModel.getMeetingType();
        // Types 1, 2 and 3 map to the video, live and audio tip drawables; any other value falls
        // back to the video drawable.
        switch (meetingType) {
            case 1:
                return DrawableIds.vector_drawable_meeting_video_message_tip;
            case 2:
                return DrawableIds.vector_drawable_meeting_live_message_tip;
            case 3:
                return DrawableIds.vector_drawable_meeting_audio_message_tip;
            default:
                return DrawableIds.vector_drawable_meeting_video_message_tip;
        }
    }

    @Override
    protected int getUnitRes() {
        return MeetingCtoModel.getMeetingTypeResId(roomModel.getMeetingType());
    }

    @Override
    protected IJoinMeeting getJoinMeeting() {
        return new CallJoinMeeting(roomModel.getMeetingType());
    }
}
