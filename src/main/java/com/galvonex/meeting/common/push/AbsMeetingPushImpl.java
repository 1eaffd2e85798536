package com.galvonex.meeting.common.push;

import android.content.Context;
import android.content.Intent;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.delegate.IExtCmdDelegate;
import com.galvonex.meeting.common.call.IMeetingCalling;
import com.galvonex.meeting.common.call.MeetingCallingActivity;
import com.galvonex.service.IPersonService;
import com.melvenix.android.ui.notification.NotificationHelper;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.Collections;

import app.res.DrawableRes2;
import config.AppContextHolder;
import kotlin.Unit;
import notice.MeetingNotifications;

/**
 * The meeting signalling that reaches the app as an extension command over the long link
 * ({cmd, event, room id under getYzjRoomIdKey()}). A supported event of a supported command asks
 * the room's info; once the caller (the room's creator) is looked up, the call is tipped as a
 * notification (when wantToTip) and its screen opens; the notification goes when the call is
 * answered or declined (NotificationCancelTask).
 */
public abstract class AbsMeetingPushImpl implements IExtCmdDelegate {

    /** What requestRoomInfo learns of a room. */
    public static class RoomInfo implements Serializable {
    }

    public interface RoomInfoCallback {
        void onRoomInfo(String creatorUserId, int meetingTypeResId, RoomInfo roomInfo);
    }

    public abstract boolean isSupportCmd(String cmd);

    public abstract boolean isSupportPush(int pushType);

    protected abstract IMeetingCalling getMeetingCallingImpl(PersonDetail personDetail, String roomId);

    protected IMeetingCalling getMeetingCallingImpl(PersonDetail personDetail, String roomId, RoomInfo roomInfo) {
        return getMeetingCallingImpl(personDetail, roomId);
    }

    protected abstract String getYzjRoomIdKey();

    protected abstract boolean isEventSupported(String event, JSONObject jsonString);

    protected boolean wantToTip(String event) {
        return false;
    }

    protected Intent getOpenIntent(Context context, IMeetingCalling meetingCalling) {
        return MeetingCallingActivity.createIntent(context, meetingCalling);
    }

    protected abstract void requestRoomInfo(String roomId, RoomInfoCallback roomInfoCallback);

    @Override
    public boolean parseExtCmd(String cmd, long l, JSONObject jsonObject) {
        if (!isSupportCmd(cmd)) {
            return false;
        }
        String event = jsonObject.optString("event");
        if (!isEventSupported(event, jsonObject)) {
            return true;
        }
        String roomId = jsonObject.optString(getYzjRoomIdKey());
        requestRoomInfo(roomId, (creatorUserId, meetingTypeResId, roomInfo) ->
                IPersonService.getInstance().enqueueDetails(Collections.singletonList(creatorUserId), false, persons -> {
                    ring(event, roomId, getMeetingCallingImpl(persons.isEmpty() ? null : persons.get(0), roomId, roomInfo));
                    return Unit.INSTANCE;
                }));
        return true;
    }

    private void ring(String event, String roomId, IMeetingCalling calling) {
        if (calling == null) {
            return;
        }
        Context context = AppContextHolder.getContext();
        Intent intent = getOpenIntent(context, calling);
        if (wantToTip(event)) {
            int notificationId = notificationId(roomId);
            MeetingNotifications.getInstance().add(notificationId);
            NotificationHelper.getInstance().showNotification(context, notificationId, DrawableRes2.notify_small_icon,
                    DrawableRes2.notify_small_icon, calling.getTitle(), intent, null);
        }
        new PushTask(intent).run();
    }

    /** The id of the room's call notification. */
    public static int notificationId(String roomId) {
        return ("meeting:" + roomId).hashCode();
    }
}
