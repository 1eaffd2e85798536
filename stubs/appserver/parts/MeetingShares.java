/*
 * Part of the stand-in for the app's server (see AppServer): what a meeting room shares, and the
 * host's reminders. Tables:
 *   "meetingFiles"  {id, roomId, fileId, fileName, userId, status}: the files shared to a room
 *                   (status 1: ready to show; an upload is ready at once, there is no converter)
 *   "meetingRooms"  (Meetings' rooms) gain shareFileId and shareUserId: the file shown now and who
 *                   shows it, and reminds [{way, userIds}]: each reminder (msg or phone) sent to
 *                   the invitees who have not joined; relatedGroupIds: the groups related to it
 *                   (at most 10).
 * A room's link is a callmeetingapp link that joins it; its card for a chat is its title and link.
 * A new ring (reInvite) rings the invitees who have not joined (those of userIds when given) over their long links again.
 * Showing a file while another person shows one fails with 6000011; deleting the file shown fails
 * with 6000003. Stopping the file shown rings the room's people with meetingSignalling stopShareFile, naming the file.
 */
package appserver.parts;

import org.json.JSONArray;
import org.json.JSONObject;

import appserver.AppServer;
import appserver.Exchange;
import appserver.ServerPart;
import appserver.Store;

public final class MeetingShares implements ServerPart {

    @Override
    public void register(AppServer server) {
        server.handle("/meeting/api/file/list", (ex, store) -> {
            JSONObject room = room(ex, store);
            if (room == null) {
                return;
            }
            JSONArray list = new JSONArray();
            JSONArray files = store.table("meetingFiles");
            for (int i = 0; i < files.length(); i++) {
                if (room.get("roomId").equals(files.getJSONObject(i).opt("roomId"))) {
                    list.put(files.getJSONObject(i));
                }
            }
            ex.ok(new JSONObject().put("list", list));
        });
        server.handle("/meeting/api/file/upload", (ex, store) -> {
            JSONObject room = room(ex, store);
            if (room == null) {
                return;
            }
            JSONObject body = ex.json();
            JSONObject file = new JSONObject().put("id", "file-" + (store.table("meetingFiles").length() + 1))
                    .put("roomId", room.get("roomId")).put("fileId", body.optString("fileId"))
                    .put("fileName", body.optString("fileName")).put("userId", userId(ex, store)).put("status", 1);
            store.table("meetingFiles").put(file);
            ex.ok(file);
        });
        server.handle("/meeting/api/file/delete", (ex, store) -> {
            JSONObject room = room(ex, store);
            if (room == null) {
                return;
            }
            String id = ex.json().optString("id");
            if (id.equals(room.optString("shareFileId"))) {
                ex.fail(6000003, "the file is being shown");
                return;
            }
            JSONArray files = store.table("meetingFiles");
            for (int i = files.length() - 1; i >= 0; i--) {
                if (id.equals(files.getJSONObject(i).optString("id"))) {
                    files.remove(i);
                }
            }
            ex.ok("");
        });
        server.handle("/meeting/api/file/share", (ex, store) -> {
            JSONObject room = room(ex, store);
            if (room == null) {
                return;
            }
            String userId = userId(ex, store);
            if (!room.isNull("shareUserId") && room.has("shareUserId") && !userId.equals(room.optString("shareUserId"))) {
                ex.fail(6000011, room.optString("shareUserId") + " is showing a file");
                return;
            }
            room.put("shareFileId", ex.json().optString("id")).put("shareUserId", userId);
            ex.ok("");
        });
        server.handle("/meeting/api/file/stopShare", (ex, store) -> {
            JSONObject room = room(ex, store);
            if (room != null) {
                String stopped = room.optString("shareFileId");
                room.remove("shareFileId");
                room.remove("shareUserId");
                Meetings.ring(room, "stopShareFile", stopped);
                ex.ok("");
            }
        });
        server.handle("/meeting/api/room/remind", (ex, store) -> {
            JSONObject room = room(ex, store);
            if (room == null) {
                return;
            }
            room.append("reminds", new JSONObject().put("way", ex.json().optString("way")).put("userIds", absent(room)));
            ex.ok("");
        });
        server.handle("/meeting/api/room/reInvite", (ex, store) -> {
            JSONObject room = room(ex, store);
            if (room == null) {
                return;
            }
            JSONArray absent = absent(room);
            JSONArray only = ex.json().optJSONArray("userIds");
            for (int i = 0; only != null && i < absent.length(); i++) {
                if (!String.valueOf(only).contains("\"" + absent.getString(i) + "\"")) {
                    absent.remove(i--);
                }
            }
            for (int i = 0; i < absent.length(); i++) {
                ImServer.pushTo(absent.getString(i), "extCmd", new JSONObject().put("cmd", "meetingSignalling")
                        .put("event", "call").put("meetingId", room.get("roomId")));
            }
            ex.ok(new JSONObject().put("list", absent));
        });
        server.handle("/meeting/api/room/shareUrl", (ex, store) -> {
            JSONObject room = room(ex, store);
            if (room != null) {
                ex.ok(new JSONObject().put("shareUrl", link(room)));
            }
        });
        server.handle("/meeting/api/room/shareGroup", (ex, store) -> {
            JSONObject room = room(ex, store);
            if (room != null) {
                ex.ok(new JSONObject().put("title", room.optString("title", room.getString("roomId")))
                        .put("content", link(room)).put("gardaVexUrl", link(room)));
            }
        });
        server.handle("/meeting/api/room/relateCount", (ex, store) -> {
            JSONObject room = room(ex, store);
            if (room != null) {
                JSONArray related = room.optJSONArray("relatedGroupIds");
                ex.ok(new JSONObject().put("count", 10 - (related == null ? 0 : related.length())));
            }
        });
        server.handle("/meeting/api/room/relate", (ex, store) -> {
            JSONObject room = room(ex, store);
            if (room == null) {
                return;
            }
            JSONArray groupIds = ex.json().optJSONArray("groupIds");
            JSONArray failed = new JSONArray();
            int count = 0;
            for (int i = 0; groupIds != null && i < groupIds.length(); i++) {
                JSONArray related = room.optJSONArray("relatedGroupIds");
                if (related != null && related.length() >= 10) {
                    failed.put(groupIds.getString(i));
                } else {
                    room.append("relatedGroupIds", groupIds.getString(i));
                    count++;
                }
            }
            ex.ok(new JSONObject().put("count", count).put("list", failed));
        });
    }

    /** The request's room, or null after failing the request when there is none. */
    private static JSONObject room(Exchange ex, Store store) throws Exception {
        JSONObject room = store.find("meetingRooms", "roomId", ex.json().optString("roomId"));
        if (room == null) {
            ex.fail(404, "no such meeting");
        }
        return room;
    }

    /** The room's invitees who have not joined it (its creator aside). */
    private static JSONArray absent(JSONObject room) {
        JSONArray absent = new JSONArray();
        JSONArray invitees = room.optJSONArray("inviteeUserIds");
        String joined = String.valueOf(room.optJSONArray("joinedUserIds"));
        for (int i = 0; invitees != null && i < invitees.length(); i++) {
            String id = invitees.optString(i);
            if (!id.equals(room.optString("creatorUserId")) && !joined.contains("\"" + id + "\"")) {
                absent.put(id);
            }
        }
        return absent;
    }

    private static String link(JSONObject room) {
        return "gardavex://callmeetingapp?type=" + room.optInt("meetingType") + "&roomId=" + room.optString("roomId");
    }

    private static String userId(Exchange ex, Store store) throws Exception {
        JSONObject session = store.find("sessions", "openToken", ex.header("openToken"));
        return session == null ? "" : session.optString("userId");
    }
}
