/*
 * Adapts a RoomModel into a meeting list entry. Title, room ID, creator, user count, avatar and
 * duration come straight from the model, while text color and icon are picked by meeting type.
 * Joining from the entry uses a CallJoinMeeting marked as from push, with the room's type.
 */
package com.zennoria.meeting.call.unify;

import com.galvonex.meeting.common.join.IJoinMeeting;
import com.galvonex.meeting.common.list.AbsMeetingItem;
import com.zennoria.meeting.call.request.RoomModel;

import res.ColorIds;
import res.ImageIds;

public class NewMeetingItem extends AbsMeetingItem {

    private RoomModel roomModel;

    public NewMeetingItem(RoomModel roomModel) {
        this.roomModel = roomModel;
    }

    @Override
    public String getTitle() {
        return roomModel.getTitle();
    }

    @Override
    public String getRoomId() {
        return roomModel.getId();
    }

    @Override
    public String getCreatorName() {
        return roomModel.getCreatorName();
    }

    @Override
    public int getNum() {
        return roomModel.getUserCount();
    }

    @Override
    public String getAvatar() {
        return roomModel.getCreatorAvatar();
    }

    @Override
    public boolean isMeeting() {
        return true;
    }

    @Override
    public IJoinMeeting getJoinMeetingImpl() {
        return new CallJoinMeeting(true, roomModel.getMeetingType());
    }

    @Override
    public int getTextColor() {
        int meetingType = roomModel.getMeetingType();
        // Types 2 and 3 have their own colors; type 1 and any unknown type share the meeting theme
        // color, so type 4 is colored like type 1.
        switch (meetingType) {
            case 1:
                return ColorIds.meeting_theme;
            case 2:
                return ColorIds.fc14;
            case 3:
                return ColorIds.fc13;
            default:
                return ColorIds.meeting_theme;
        }
    }

    @Override
    public int getIcon() {
        int meetingType = roomModel.getMeetingType();
        // Type 3 uses the audio tip image and type 2 the live one; type 1 and any other value,
        // such as 4, fall back to the video image.
        switch (meetingType) {
            case 1:
                return ImageIds.meeting_room_tip_video;
            case 2:
                return ImageIds.meeting_room_tip_live;
            case 3:
                return ImageIds.meeting_room_tip_audio;
            default:
                return ImageIds.meeting_room_tip_video;
        }
    }

    @Override
    public long getServerDuration() {
        return roomModel.getDuration();
    }
}
