/*
 * Part of the stand-in for the app's server (see AppServer): the meeting server's endpoints (the
 * rooms only; there is no media server). Table:
 *   "meetingRooms"  {roomId, meetingType, inviteeUserIds, isPublic, relateGroupId, creatorUserId,
 *                   createTime}: the rooms created, creatorUserId from the session of the
 *                   request's openToken; joinedUserIds: who joined
 * The room list gives the rooms the session's user created, is invited to or joined, with the
 * number of people joined and the seconds since creation.
 */
package appserver.parts;

import org.json.JSONArray;
import org.json.JSONObject;

import appserver.AppServer;
import appserver.ServerPart;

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
            JSONObject room = new JSONObject()
                    .put("roomId", "room-" + (store.table("meetingRooms").length() + 1))
                    .put("meetingType", type)
                    .put("inviteeUserIds", body.optJSONArray("inviteeUserIds"))
                    .put("isPublic", body.optBoolean("isPublic"))
                    .put("relateGroupId", body.opt("relateGroupId"))
                    .put("creatorUserId", session == null ? JSONObject.NULL : session.opt("userId"))
                    .put("createTime", System.currentTimeMillis());
            store.table("meetingRooms").put(room);
            ex.ok(room);
        });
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

    private static boolean contains(JSONArray array, String value) {
        for (int i = 0; array != null && i < array.length(); i++) {
            if (value.equals(array.optString(i))) {
                return true;
            }
        }
        return false;
    }
}
