/*
 * Part of the stand-in for the app's server (see AppServer): a chat's group files, table
 * "groupFiles" ({fileId, groupId, folderId, fatherId, fileName, fileExt, length, isDir, ownerId,
 * uploadTime}); folder "0" is the group's top. list answers a folder's rows; add files uploaded
 * files (table "attendFiles", the file service's uploads, see Attendance) into a folder; mkdir
 * makes a folder; move, delete and rename change the rows. Only the chat's members are answered,
 * and only the owner of a row or a manager of the chat (its "managerIds") may move, delete or
 * rename it; a folder's delete takes what it holds along, and a folder never moves into itself.
 */
package appserver.parts;

import appserver.AppServer;
import appserver.ServerPart;
import appserver.Store;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

public final class GroupFiles implements ServerPart {
    private static final String PATH = "/docrest/v1/group/file/";

    @Override
    public void register(AppServer server) {
        handle(server, "list", (store, userId, group, body) -> inFolder(store, group, body.optString("folderId", "0")));
        handle(server, "add", (store, userId, group, body) -> {
            JSONArray ids = body.optJSONArray("fileIds");
            for (int i = 0; ids != null && i < ids.length(); i++) {
                JSONObject uploaded = store.find("attendFiles", "fileId", ids.optString(i));
                if (uploaded != null) {
                    store.table("groupFiles").put(row(group, body.optString("folderId", "0"), userId)
                            .put("fileId", uploaded.getString("fileId")).put("fileName", uploaded.optString("fileName"))
                            .put("fileExt", uploaded.optString("fileExt")).put("length", uploaded.optLong("fileSize")));
                }
            }
            return true;
        });
        handle(server, "mkdir", (store, userId, group, body) -> {
            JSONObject folder = row(group, body.optString("folderId", "0"), userId).put("isDir", true)
                    .put("fileId", "gf" + java.util.UUID.randomUUID()).put("fileName", body.optString("fileName"));
            store.table("groupFiles").put(folder);
            return folder;
        });
        handle(server, "rename", (store, userId, group, body) -> {
            JSONObject file = owned(store, group, userId, body.optString("fileId"));
            return file == null ? null : file.put("fileName", body.optString("fileName"));
        });
        handle(server, "move", (store, userId, group, body) -> {
            String target = body.optString("targetFolderId", "0");
            JSONArray ids = body.optJSONArray("fileIds");
            for (int i = 0; ids != null && i < ids.length(); i++) {
                if (target.equals(ids.optString(i)) || owned(store, group, userId, ids.optString(i)) == null) {
                    return null;
                }
            }
            for (int i = 0; ids != null && i < ids.length(); i++) {
                owned(store, group, userId, ids.optString(i)).put("folderId", target).put("fatherId", target);
            }
            return true;
        });
        handle(server, "delete", (store, userId, group, body) -> {
            Set<String> gone = new HashSet<>();
            JSONArray ids = body.optJSONArray("fileIds");
            for (int i = 0; ids != null && i < ids.length(); i++) {
                if (owned(store, group, userId, ids.optString(i)) == null) {
                    return null;
                }
                gone.add(ids.optString(i));
            }
            JSONArray rows = store.table("groupFiles");
            for (boolean removed = true; removed; ) {
                removed = false;
                for (int i = rows.length() - 1; i >= 0; i--) {
                    JSONObject row = rows.getJSONObject(i);
                    if (row.optString("groupId").equals(group.optString("groupId"))
                            && (gone.contains(row.optString("fileId")) || gone.contains(row.optString("folderId")))) {
                        gone.add(row.optString("fileId"));
                        rows.remove(i);
                        removed = true;
                    }
                }
            }
            return true;
        });
    }

    /** A call of the members of the body's chat (as GroupSettings answers them); a command answering null is refused. */
    private static void handle(AppServer server, String api, GroupSettings.Command command) {
        GroupSettings.handle(server, PATH + api, (store, userId, group, body) -> {
            Object data = command.run(store, userId, group, body);
            return data != null ? data : new GroupSettings.Failure("not allowed");
        });
    }

    private static JSONObject row(JSONObject group, String folderId, String userId) throws Exception {
        return new JSONObject().put("groupId", group.getString("groupId")).put("folderId", folderId).put("fatherId", folderId)
                .put("isDir", false).put("ownerId", userId).put("uploadTime", String.valueOf(System.currentTimeMillis()));
    }

    private static JSONArray inFolder(Store store, JSONObject group, String folderId) {
        JSONArray out = new JSONArray();
        JSONArray rows = store.table("groupFiles");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (row.optString("groupId").equals(group.optString("groupId")) && row.optString("folderId").equals(folderId)) {
                out.put(row);
            }
        }
        return out;
    }

    /** The group's row of the file when the user may change it, else null. */
    private static JSONObject owned(Store store, JSONObject group, String userId, String fileId) {
        JSONArray rows = store.table("groupFiles");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (row.optString("groupId").equals(group.optString("groupId")) && row.optString("fileId").equals(fileId)) {
                boolean may = userId.equals(row.optString("ownerId")) || contains(group.optJSONArray("managerIds"), userId);
                return may ? row : null;
            }
        }
        return null;
    }

    private static boolean contains(JSONArray ids, String id) {
        for (int i = 0; ids != null && i < ids.length(); i++) {
            if (id.equals(ids.optString(i))) {
                return true;
            }
        }
        return false;
    }
}
