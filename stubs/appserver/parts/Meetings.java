/*
 * Part of the stand-in for the app's server (see AppServer): the meeting server's endpoints (the
 * rooms only; there is no media server). Table:
 *   "meetingRooms"  {roomId, meetingType, inviteeUserIds, isPublic, relateGroupId, creatorUserId}:
 *                   the rooms created, creatorUserId from the session of the request's openToken;
 *                   joinedUserIds: who joined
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
                    .put("creatorUserId", session == null ? JSONObject.NULL : session.opt("userId"));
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
    }
}
