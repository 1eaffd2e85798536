/*
 * Part of the stand-in for the app's server (see AppServer): the meeting server's endpoints (the
 * rooms only; there is no media server). Table:
 *   "meetingRooms"  {roomId, meetingType, title, inviteeUserIds, isPublic, relateGroupId, creatorUserId,
 *                   hostUserId, sdk {providerRoomId}, createTime}: the rooms created, creatorUserId from the session of the
 *                   request's openToken, titled after the creator unless the request gives a title; joinedUserIds: who joined
 * The room list gives the rooms the session's user created, is invited to or joined, with the
 * number of people joined and the seconds since creation. A new room rings its invitees (the
 * creator aside): their
 * long links hear extCmd {cmd: meetingSignalling, event: call, meetingId}. A status answers
 * status 1 while the room is open (0 once ended); reject, quit and end are kept on the room
 * (rejectedUserIds, quitUserIds, endReason) and the status follows; an end rings the room's
 * other people with meetingSignalling destroy. The room's people (creator and who joined, less who
 * left) are listed as on the mike (the host) and online (the rest, in pages), the invitees not
 * among them as offline (in pages); the host may hand
 * the host role to one of them (and leave with it), which rings the room with meetingSignalling userStatus. The host controls the others
 * (room/control/<action>: their mike or camera closed (micOffUserIds, cameraOffUserIds), their
 * mike banned (mikeBannedUserIds), removed (kickedUserIds, out of the room), their application
 * for the mike cleared (applyUserIds), the main user, the share ended); anyone closes their own
 * mike. Each change rings the room's people with meetingSignalling userStatus. People are listed
 * with their uid on the media channel (the one the app joins with, the hash of the user id),
 * micStatus 1 (on) unless closed, cameraStatus 1 in video meetings (type 1) unless closed.
 * The room's people comment on a live (comments [{userId, text}]).
 *   "tencentMeetingUsers" {userId, open, status}: who opened the Tencent meeting bridge (status 0
 *                   pending review, else approved); checkUser answers the session user's row.
 */
package appserver.parts;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import appserver.AppServer;
import appserver.Exchange;
import appserver.ServerPart;
import appserver.Store;

public final class Meetings implements ServerPart {

    @Override
    public void register(AppServer server) {
        server.handle("/meeting/api/room/create", (ex, store) -> {
            JSONObject body = ex.json();
            int type = body.optInt("meetingType");
            if (type < 1 || type > 4) {
                ex.fail(400, "unknown meeting type " + type);
                return;
            }
            JSONObject session = store.find("sessions", "openToken", ex.header("openToken"));
            ex.ok(create(store, session == null ? null : session.optString("userId"), body));
        });
        server.handle("/meeting/api/room/status", (ex, store) -> {
            JSONObject room = store.find("meetingRooms", "roomId", ex.json().optString("roomId"));
            if (room == null) {
                ex.fail(404, "no such meeting");
                return;
            }
            ex.ok(new JSONObject().put("roomId", room.get("roomId")).put("meetingType", room.get("meetingType"))
                    .put("creatorUserId", room.opt("creatorUserId")).put("status", room.has("endReason") ? 0 : 1));
        });
        server.handle("/gateway/livestream/api/tencentmeeting/checkUser", (ex, store) -> {
            JSONObject session = store.find("sessions", "openToken", ex.header("openToken"));
            JSONObject user = session == null ? null : store.find("tencentMeetingUsers", "userId", session.opt("userId"));
            ex.ok(new JSONObject().put("open", user != null && user.optBoolean("open"))
                    .put("status", user == null ? 0 : user.optInt("status")));
        });
        for (String action : new String[]{"reject", "quit", "end"}) {
            server.handle("/meeting/api/room/" + action, (ex, store) -> {
                JSONObject body = ex.json();
                JSONObject room = store.find("meetingRooms", "roomId", body.optString("roomId"));
                JSONObject session = store.find("sessions", "openToken", ex.header("openToken"));
                if (!known(ex, room, session)) {
                    return;
                }
                if ("end".equals(action)) {
                    end(room, body.optString("reason"), session.optString("userId"));
                    ex.ok(new JSONObject().put("roomId", room.get("roomId")));
                    return;
                }
                room.append("reject".equals(action) ? "rejectedUserIds" : "quitUserIds", session.opt("userId"));
                ex.ok("");
            });
        }
        server.handle("/meeting/api/room/join", (ex, store) -> {
            JSONObject room = store.find("meetingRooms", "roomId", ex.json().optString("roomId"));
            if (room == null) {
                ex.fail(404, "no such meeting");
                return;
            }
            JSONObject session = store.find("sessions", "openToken", ex.header("openToken"));
            if (session != null) {
                if (!room.has("joinedUserIds")) {
                    room.put("joinedUserIds", new JSONArray());
                }
                room.getJSONArray("joinedUserIds").put(session.opt("userId"));
            }
            ex.ok(room);
        });
        server.handle("/meeting/api/room/users", (ex, store) -> {
            JSONObject body = ex.json();
            JSONObject room = store.find("meetingRooms", "roomId", body.optString("roomId"));
            if (room == null) {
                ex.fail(404, "no such meeting");
                return;
            }
            String host = room.optString("hostUserId");
            JSONArray list = new JSONArray();
            boolean more = false;
            if ("conMike".equals(body.optString("kind"))) {
                if (!host.isEmpty()) {
                    list.put(user(store, room, host, true));
                }
            } else {
                java.util.List<String> online = new java.util.ArrayList<>(online(room));
                if ("offline".equals(body.optString("kind"))) {
                    online = invitedAbsent(room, online);
                }
                online.remove(host);
                int offset = body.optInt("offset");
                int end = Math.min(online.size(), offset + body.optInt("size"));
                for (int i = offset; i < end; i++) {
                    list.put(user(store, room, online.get(i), false));
                }
                more = end < online.size();
            }
            ex.ok(new JSONObject().put("list", list).put("hasMore", more));
        });
        server.handle("/meeting/api/room/transferHost", (ex, store) -> {
            JSONObject body = ex.json();
            JSONObject room = store.find("meetingRooms", "roomId", body.optString("roomId"));
            JSONObject session = store.find("sessions", "openToken", ex.header("openToken"));
            if (!known(ex, room, session)) {
                return;
            }
            String userId = body.optString("userId");
            if (!session.optString("userId").equals(room.optString("hostUserId"))) {
                ex.fail(403, "only the host hands the host role on");
                return;
            }
            if (!online(room).contains(userId)) {
                ex.fail(400, "not in the meeting: " + userId);
                return;
            }
            room.put("hostUserId", userId);
            if (body.optBoolean("quit")) {
                room.append("quitUserIds", session.opt("userId"));
            }
            ring(room, "userStatus");
            ex.ok("");
        });
        server.handle("/meeting/api/room/comment", (ex, store) -> {
            JSONObject body = ex.json();
            JSONObject room = store.find("meetingRooms", "roomId", body.optString("roomId"));
            JSONObject session = store.find("sessions", "openToken", ex.header("openToken"));
            if (!known(ex, room, session)) {
                return;
            }
            if (!online(room).contains(session.optString("userId"))) {
                ex.fail(403, "not in the meeting");
                return;
            }
            room.append("comments", new JSONObject().put("userId", session.opt("userId")).put("text", body.optString("text")));
            ex.ok("");
        });
        for (String action : new String[]{"closeSelfMike", "closeOtherMike", "closeOtherAudio", "closeOtherCamera",
                "muteUser", "setMikeEnabled", "kickUser", "cancelMikeApply", "resetMikeApply", "syncCameraStatus",
                "stopScreenShare"}) {
          server.handle("/meeting/api/room/control/" + action, (ex, store) -> {
            JSONObject body = ex.json();
            JSONObject room = store.find("meetingRooms", "roomId", body.optString("roomId"));
            JSONObject session = store.find("sessions", "openToken", ex.header("openToken"));
            if (!known(ex, room, session)) {
                return;
            }
            String me = session.optString("userId");
            String userId = body.optString("userId");
            if ("closeSelfMike".equals(action)) {
                userId = me;
            } else if (!me.equals(room.optString("hostUserId"))) {
                ex.fail(403, "only the host controls the others");
                return;
            }
            switch (action) {
                case "closeSelfMike":
                case "closeOtherMike":
                case "closeOtherAudio":
                    room.append("micOffUserIds", userId);
                    break;
                case "closeOtherCamera":
                    room.append("cameraOffUserIds", userId);
                    break;
                case "muteUser":
                    room.append("mikeBannedUserIds", userId);
                    break;
                case "setMikeEnabled":
                    if (body.optBoolean("enabled")) {
                        room.append("mikeBannedUserIds", userId);
                    } else {
                        remove(room.optJSONArray("mikeBannedUserIds"), userId);
                    }
                    break;
                case "kickUser":
                    room.append("kickedUserIds", userId);
                    break;
                case "cancelMikeApply":
                case "resetMikeApply":
                    remove(room.optJSONArray("applyUserIds"), userId);
                    break;
                case "syncCameraStatus":
                    room.put("mainUserId", userId);
                    break;
                default:
                    room.remove("screenShare");
            }
            ring(room, "userStatus");
            ex.ok("");
          });
        }
        server.handle("/meeting/api/room/list", (ex, store) -> {
            JSONObject session = store.find("sessions", "openToken", ex.header("openToken"));
            if (session == null) {
                ex.fail(401, "not logged in");
                return;
            }
            String userId = session.optString("userId");
            JSONArray rooms = store.table("meetingRooms");
            JSONArray list = new JSONArray();
            for (int i = 0; i < rooms.length(); i++) {
                JSONObject room = rooms.getJSONObject(i);
                JSONArray joined = room.optJSONArray("joinedUserIds");
                if (userId.equals(room.optString("creatorUserId")) || contains(room.optJSONArray("inviteeUserIds"), userId)
                        || contains(joined, userId)) {
                    list.put(new JSONObject()
                            .put("roomId", room.get("roomId"))
                            .put("title", room.opt("title"))
                            .put("meetingType", room.get("meetingType"))
                            .put("creatorUserId", room.opt("creatorUserId"))
                            .put("userCount", joined == null ? 0 : joined.length())
                            .put("duration", (System.currentTimeMillis() - room.optLong("createTime")) / 1000));
                }
            }
            ex.ok(list);
        });
    }

    /** A room that creatorUserId opens for the body's invitees, who are rung over their long links. */
    public static JSONObject create(Store store, String creatorUserId, JSONObject body) throws Exception {
        JSONObject room = new JSONObject()
                .put("roomId", "room-" + (store.table("meetingRooms").length() + 1))
                .put("meetingType", body.optInt("meetingType"))
                .put("inviteeUserIds", body.optJSONArray("inviteeUserIds"))
                .put("isPublic", body.optBoolean("isPublic"))
                .put("relateGroupId", body.opt("relateGroupId"))
                .put("creatorUserId", creatorUserId == null ? JSONObject.NULL : creatorUserId)
                .put("hostUserId", creatorUserId == null ? JSONObject.NULL : creatorUserId)
                .put("createTime", System.currentTimeMillis());
        // a room made without a title is named after its creator
        JSONObject creator = creatorUserId == null ? null : store.find("accounts", "userId", creatorUserId);
        room.put("title", body.optString("title", creator == null ? "" : creator.optString("name") + "'s meeting"));
        room.put("sdk", new JSONObject().put("providerRoomId", "channel-" + room.get("roomId")));
        store.table("meetingRooms").put(room);
        JSONArray invitees = body.optJSONArray("inviteeUserIds");
        for (int i = 0; invitees != null && i < invitees.length(); i++) {
            if (invitees.getString(i).equals(creatorUserId)) {
                continue;
            }
            ImServer.pushTo(invitees.getString(i), "extCmd", new JSONObject().put("cmd", "meetingSignalling")
                    .put("event", "call").put("meetingId", room.get("roomId")));
        }
        return room;
    }

    /** Ends the room; its other people (creator, invitees, who joined) hear meetingSignalling destroy. */
    public static void end(JSONObject room, String reason, String enderUserId) throws Exception {
        room.put("endReason", reason);
        Set<String> people = new LinkedHashSet<>();
        people.add(room.optString("creatorUserId"));
        for (String key : new String[]{"inviteeUserIds", "joinedUserIds"}) {
            JSONArray ids = room.optJSONArray(key);
            for (int i = 0; ids != null && i < ids.length(); i++) {
                people.add(ids.getString(i));
            }
        }
        people.remove(enderUserId);
        for (String userId : people) {
            ImServer.pushTo(userId, "extCmd", new JSONObject().put("cmd", "meetingSignalling")
                    .put("event", "destroy").put("meetingId", room.get("roomId")));
        }
    }

    /** Whether the call's room and session are known; else the call fails (404 no such meeting, 401 not logged in). */
    private static boolean known(Exchange ex, JSONObject room, JSONObject session) throws Exception {
        if (room == null || session == null) {
            ex.fail(room == null ? 404 : 401, room == null ? "no such meeting" : "not logged in");
            return false;
        }
        return true;
    }

    /** Rings the room's people with meetingSignalling event. */
    static void ring(JSONObject room, String event) throws Exception {
        ring(room, event, null);
    }

    /** The same, naming the file the event is about (a stopped share's). */
    static void ring(JSONObject room, String event, String fileId) throws Exception {
        for (String person : online(room)) {
            ImServer.pushTo(person, "extCmd", new JSONObject().put("cmd", "meetingSignalling")
                    .put("event", event).put("meetingId", room.get("roomId")).putOpt("fileId", fileId));
        }
    }

    /** Who is in the room: its creator and who joined, less who left or was removed. */
    private static Set<String> online(JSONObject room) {
        Set<String> people = new LinkedHashSet<>();
        if (!room.isNull("creatorUserId")) {
            people.add(room.optString("creatorUserId"));
        }
        JSONArray joined = room.optJSONArray("joinedUserIds");
        for (int i = 0; joined != null && i < joined.length(); i++) {
            people.add(joined.optString(i));
        }
        for (String key : new String[]{"quitUserIds", "kickedUserIds"}) {
            JSONArray left = room.optJSONArray(key);
            for (int i = 0; left != null && i < left.length(); i++) {
                people.remove(left.optString(i));
            }
        }
        return people;
    }

    /** The room's invitees who are not among the people in it (present). */
    private static java.util.List<String> invitedAbsent(JSONObject room, java.util.List<String> present) {
        java.util.List<String> absent = new java.util.ArrayList<>();
        JSONArray invitees = room.optJSONArray("inviteeUserIds");
        for (int i = 0; invitees != null && i < invitees.length(); i++) {
            if (!present.contains(invitees.optString(i))) {
                absent.add(invitees.optString(i));
            }
        }
        return absent;
    }

    /** One person of a room as the room's lists give them (the name from the persons held). */
    private static JSONObject user(Store store, JSONObject room, String userId, boolean conMike) throws Exception {
        JSONObject person = store.find("persons", "id", userId);
        if (person == null) {
            person = store.find("persons", "personId", userId);
        }
        return new JSONObject().put("userId", userId).put("uid", userId.hashCode()).put("conMike", conMike)
                .put("personName", person == null ? userId : person.optString("name"))
                .put("personAvatar", person == null ? null : person.opt("photoUrl"))
                .put("departmentName", person == null ? null : person.opt("department"))
                .put("micStatus", contains(room.optJSONArray("micOffUserIds"), userId) ? 0 : 1)
                .put("cameraStatus", room.optInt("meetingType") == 1
                        && !contains(room.optJSONArray("cameraOffUserIds"), userId) ? 1 : 0)
                .put("applyMike", contains(room.optJSONArray("applyUserIds"), userId));
    }

    private static void remove(JSONArray array, String value) {
        for (int i = 0; array != null && i < array.length(); i++) {
            if (value.equals(array.optString(i))) {
                array.remove(i--);
            }
        }
    }

    private static boolean contains(JSONArray array, String value) {
        for (int i = 0; array != null && i < array.length(); i++) {
            if (value.equals(array.optString(i))) {
                return true;
            }
        }
        return false;
    }
}
