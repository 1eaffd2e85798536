package com.zennoria.meeting.call.request;

import com.galvonex.meeting.common.request.RequestCallback;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvenix.android.util.UrlUtils;
import com.zennoria.meeting.call.ui.file.ShareFileCtoModel;
import com.zennoria.meeting.call.ui.file.ShareFileListCtoModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Requests to the meeting server (on the app's server). Each answers through a RequestCallback.
 */
public final class CallMeetingRequestUtils {
    private CallMeetingRequestUtils() {
    }

    /**
     * Creates a room of the given type for the invitees; relateId links a group (live broadcasts).
     */
    public static void createMeeting(int meetingType, List<String> inviteeUserIds, boolean isPublic, String relateId,
                                     RequestCallback<MeetingCtoModel> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("meetingType", meetingType);
            body.put("inviteeUserIds", new JSONArray(inviteeUserIds));
            body.put("isPublic", isPublic);
            body.put("relateGroupId", relateId);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        send(UrlUtils.buildDefaultUrl("meeting/api/room/create"), body, MeetingCtoModel.class, callback);
    }

    /** Joins the room; the answer is the room. */
    public static void joinMeeting(String roomId, RequestCallback<MeetingCtoModel> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("roomId", roomId);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        send(UrlUtils.buildDefaultUrl("meeting/api/room/join"), body, MeetingCtoModel.class, callback);
    }

    /** The room's status (1 while it is open), its type and creator. */
    public static void getRoomStatus(String roomId, RequestCallback<RoomStatusModel> callback) {
        send(UrlUtils.buildDefaultUrl("meeting/api/room/status"), roomBody(roomId, null), RoomStatusModel.class, callback);
    }

    /** Declines the call to the room. */
    public static void reject(String roomId, RequestCallback<String> callback) {
        send(UrlUtils.buildDefaultUrl("meeting/api/room/reject"), roomBody(roomId, null), String.class, callback);
    }

    /** Leaves the room; it goes on for the others. */
    public static void quitMeeting(String roomId, RequestCallback<String> callback) {
        send(UrlUtils.buildDefaultUrl("meeting/api/room/quit"), roomBody(roomId, null), String.class, callback);
    }

    /** Ends the room for everyone, for the reason given. */
    public static void endMeeting(String roomId, String reason, RequestCallback<MeetingDestroyCtoModel> callback) {
        send(UrlUtils.buildDefaultUrl("meeting/api/room/end"), roomBody(roomId, reason), MeetingDestroyCtoModel.class, callback);
    }

    /** The room's people on the mike (the host among them). */
    public static Observable<MeetingUsersCtoModel> requestConMikeUsers(String roomId) {
        return users("meeting/api/room/users", pageBody(roomId, "conMike", 0, 0, 0));
    }

    /** The first page (size people) of the room's online people. */
    public static Observable<MeetingUsersCtoModel> requestOnlineUsers(String roomId, int size) {
        return users("meeting/api/room/users", pageBody(roomId, "online", 0, 0, size));
    }

    /** The page pageIndex of the room's online people, from offset on. */
    public static Observable<MeetingUsersCtoModel> requestMoreOnlineUsers(String roomId, int pageIndex, int offset, int size) {
        return users("meeting/api/room/users", pageBody(roomId, "online", pageIndex, offset, size));
    }

    /** The invitees of the room who are not in it, size of them from offset on. */
    public static Observable<MeetingUsersCtoModel> requestOfflineUsers(String roomId, int offset, int size) {
        return users("meeting/api/room/users", pageBody(roomId, "offline", 0, offset, size));
    }

    /** Hands the host role of the room to userId. */
    public static void requestTransferHost(String roomId, String userId, RequestCallback<String> callback) {
        send(UrlUtils.buildDefaultUrl("meeting/api/room/transferHost"), hostBody(roomId, userId, false), String.class, callback);
    }

    /** Hands the host role of the room to newHostId and leaves the room. */
    public static void requestTransferHostAndQuit(String roomId, String newHostId, RequestCallback<String> callback) {
        send(UrlUtils.buildDefaultUrl("meeting/api/room/transferHost"), hostBody(roomId, newHostId, true), String.class, callback);
    }

    /** Closes the signed-in user's own mike. */
    public static void closeSelfMike(String roomId, RequestCallback<String> callback) {
        control("closeSelfMike", roomId, null, callback);
    }

    /** The host closes the mike of userId. */
    public static void closeOtherMike(String roomId, String userId, RequestCallback<String> callback) {
        control("closeOtherMike", roomId, userId, callback);
    }

    /** The host closes the camera of userId. */
    public static void closeOtherCamera(String roomId, String userId, RequestCallback<String> callback) {
        control("closeOtherCamera", roomId, userId, callback);
    }

    /** The host closes the audio of userId. */
    public static void closeOtherAudio(String roomId, String userId, RequestCallback<String> callback) {
        control("closeOtherAudio", roomId, userId, callback);
    }

    /** The host makes userId's video the main screen of the live meeting. */
    public static void syncCameraStatus(String roomId, String userId, RequestCallback<String> callback) {
        control("syncCameraStatus", roomId, userId, callback);
    }

    /** Ends the screen share. */
    public static void stopScreenShare(String roomId, RequestCallback<String> callback) {
        control("stopScreenShare", roomId, null, callback);
    }

    /** userId's application for the mike is withdrawn (it is granted). */
    public static void cancelMikeApply(String roomId, String userId, RequestCallback<String> callback) {
        control("cancelMikeApply", roomId, userId, callback);
    }

    /** userId's application for the mike is cleared (it is turned down). */
    public static void resetMikeApply(String roomId, String userId, RequestCallback<String> callback) {
        control("resetMikeApply", roomId, userId, callback);
    }

    /** The host takes the mike from userId. */
    public static void muteUser(String roomId, String userId, RequestCallback<String> callback) {
        control("muteUser", roomId, userId, callback);
    }

    /** The host removes userId from the room. */
    public static void kickUser(String roomId, String userId, RequestCallback<String> callback) {
        control("kickUser", roomId, userId, callback);
    }

    /** The host bans (enabled) or frees userId's mike. */
    public static void setMikeEnabled(String roomId, boolean enabled, String userId, RequestCallback<String> callback) {
        JSONObject body = roomBody(roomId, null);
        try {
            body.put("userId", userId).put("enabled", enabled);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        send(UrlUtils.buildDefaultUrl("meeting/api/room/control/setMikeEnabled"), body, String.class, callback);
    }

    private static void control(String action, String roomId, String userId, RequestCallback<String> callback) {
        JSONObject body = roomBody(roomId, null);
        try {
            body.put("userId", userId);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        send(UrlUtils.buildDefaultUrl("meeting/api/room/control/" + action), body, String.class, callback);
    }

    /** The files shared to the room. */
    public static void getShareFileList(String roomId, RequestCallback<ShareFileListCtoModel> callback) {
        send(UrlUtils.buildDefaultUrl("meeting/api/file/list"), roomBody(roomId, null), ShareFileListCtoModel.class, callback);
    }

    /** Shares the cloud file fileId (fileName) to the room; the answer is the room's file. */
    public static void uploadShareFile(String roomId, String fileId, String fileName, RequestCallback<ShareFileCtoModel> callback) {
        send(UrlUtils.buildDefaultUrl("meeting/api/file/upload"), fileBody(roomId, "fileId", fileId, "fileName", fileName),
                ShareFileCtoModel.class, callback);
    }

    /** Takes the room's file id off the room. */
    public static void deleteShareFile(String roomId, String id, RequestCallback<String> callback) {
        send(UrlUtils.buildDefaultUrl("meeting/api/file/delete"), fileBody(roomId, "id", id), String.class, callback);
    }

    /** Shows the room's file id to the room. */
    public static void shareFile(String roomId, String id, RequestCallback<String> callback) {
        send(UrlUtils.buildDefaultUrl("meeting/api/file/share"), fileBody(roomId, "id", id), String.class, callback);
    }

    /** Sends text as the signed-in user's comment to the live room. */
    public static void sendComment(String roomId, String text, RequestCallback<String> callback) {
        send(UrlUtils.buildDefaultUrl("meeting/api/room/comment"), fileBody(roomId, "text", text), String.class, callback);
    }

    /** Stops showing the room's file id. */
    public static void stopShareFile(String roomId, String id, RequestCallback<String> callback) {
        send(UrlUtils.buildDefaultUrl("meeting/api/file/stopShare"), fileBody(roomId, "id", id), String.class, callback);
    }

    /** The room's link to share. */
    public static void requestShareUrl(String roomId, RequestCallback<ShareCtoModel> callback) {
        send(UrlUtils.buildDefaultUrl("meeting/api/room/shareUrl"), roomBody(roomId, null), ShareCtoModel.class, callback);
    }

    /** Reminds the invitees not in the room by a message. */
    public static void remindByMsg(String roomId, RequestCallback<String> callback) {
        send(UrlUtils.buildDefaultUrl("meeting/api/room/remind"), fileBody(roomId, "way", "msg"), String.class, callback);
    }

    /** Reminds the invitees not in the room by a phone call. */
    public static void remindByPhone(String roomId, RequestCallback<String> callback) {
        send(UrlUtils.buildDefaultUrl("meeting/api/room/remind"), fileBody(roomId, "way", "phone"), String.class, callback);
    }

    /** Rings again the invitees not in the room; the answer lists them. */
    public static void requestReInvite(String roomId, RequestCallback<ReInviteCtoModel> callback) {
        send(UrlUtils.buildDefaultUrl("meeting/api/room/reInvite"), roomBody(roomId, null), ReInviteCtoModel.class, callback);
    }

    /** Rings again the invitees userIds who are not in the room. */
    public static void requestReInvite(String roomId, Collection<String> userIds, RequestCallback<ReInviteCtoModel> callback) {
        send(UrlUtils.buildDefaultUrl("meeting/api/room/reInvite"), fileBody(roomId, "userIds", new JSONArray(userIds)),
                ReInviteCtoModel.class, callback);
    }

    /** How many more groups the room may be related to. */
    public static void requestRelateGroupCount(String roomId, RequestCallback<RelateGroupCtoModel> callback) {
        send(UrlUtils.buildDefaultUrl("meeting/api/room/relateCount"), roomBody(roomId, null), RelateGroupCtoModel.class, callback);
    }

    /** Relates the groups groupIds to the room; the answer counts those related and lists those that failed. */
    public static void relateGroups(String roomId, Collection<String> groupIds, RequestCallback<RelateGroupCtoModel> callback) {
        send(UrlUtils.buildDefaultUrl("meeting/api/room/relate"), fileBody(roomId, "groupIds", new JSONArray(groupIds)),
                RelateGroupCtoModel.class, callback);
    }

    /** The room's card to share in a chat. */
    public static void requestShareGroup(String roomId, RequestCallback<ShareGroupCtoModel> callback) {
        send(UrlUtils.buildDefaultUrl("meeting/api/room/shareGroup"), roomBody(roomId, null), ShareGroupCtoModel.class, callback);
    }

    /** The room's id with the pairs of keys and values given. */
    private static JSONObject fileBody(String roomId, Object... keysAndValues) {
        try {
            JSONObject body = new JSONObject().put("roomId", roomId);
            for (int i = 0; i < keysAndValues.length; i += 2) {
                body.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
            return body;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static JSONObject hostBody(String roomId, String userId, boolean quit) {
        try {
            return new JSONObject().put("roomId", roomId).put("userId", userId).put("quit", quit);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static JSONObject pageBody(String roomId, String kind, int pageIndex, int offset, int size) {
        try {
            return new JSONObject().put("roomId", roomId).put("kind", kind).put("pageIndex", pageIndex)
                    .put("offset", offset).put("size", size);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Observable<MeetingUsersCtoModel> users(final String path, final JSONObject body) {
        return Observable.fromCallable(() -> {
            PureJSONRequest<MeetingUsersCtoModel> request = new PureJSONRequest<MeetingUsersCtoModel>(
                    UrlUtils.buildDefaultUrl(path), null) {
                @Override
                public String getPureJSON() {
                    return body.toString();
                }

                @Override
                protected MeetingUsersCtoModel parse(String data) throws ParseException {
                    try {
                        return new Gson().fromJson(data, MeetingUsersCtoModel.class);
                    } catch (Exception e) {
                        throw new ParseException(e);
                    }
                }
            };
            Response<MeetingUsersCtoModel> response = NetManager.getInstance().performRequest(request);
            if (!response.isSuccess()) {
                throw response.getError();
            }
            return response.getResult();
        }).subscribeOn(Schedulers.io());
    }

    private static JSONObject roomBody(String roomId, String reason) {
        try {
            return new JSONObject().put("roomId", roomId).put("reason", reason);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * The ongoing rooms of the current user (created, invited to or joined), as the home banner
     * lists them. Runs on the calling thread.
     */
    public static Response<List<RoomModel>> requestRoomList() {
        PureJSONRequest<List<RoomModel>> request = new PureJSONRequest<List<RoomModel>>(
                UrlUtils.buildDefaultUrl("meeting/api/room/list"), null) {
            @Override
            public String getPureJSON() {
                return "{}";
            }

            @Override
            protected List<RoomModel> parse(String data) throws ParseException {
                try {
                    return new Gson().fromJson(data, new TypeToken<List<RoomModel>>() {
                    }.getType());
                } catch (Exception e) {
                    throw new ParseException(e);
                }
            }
        };
        return NetManager.getInstance().performRequest(request);
    }

    private static <T> void send(String url, final JSONObject body, final Class<T> type, final RequestCallback<T> callback) {
        PureJSONRequest<T> request = new PureJSONRequest<T>(url, callback) {
            @Override
            public String getPureJSON() {
                return body.toString();
            }

            @Override
            protected T parse(String data) throws ParseException {
                try {
                    if (type == String.class) {
                        return type.cast(data);
                    }
                    return new Gson().fromJson(data, type);
                } catch (Exception e) {
                    throw new ParseException(e);
                }
            }
        };
        NetManager.getInstance().sendRequest(request);
    }
}
