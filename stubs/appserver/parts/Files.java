/*
 * Part of the stand-in for the app's server (see AppServer): the file service's settings and
 * download info that the web pages' file operations ask (/docrest/...). It answers from its tables:
 * - "fileConfig": the admin's file settings ({key, value}; "isDownload" "0" forbids opening files
 *   on the phone); a key with no row is answered without a value (the app then allows it).
 * - "files": the files of the file service ({fileId, fileName, fileExt, fileSize, content,
 *   previewURL}); download info is their row with the url to download them from, the download is
 *   their content (or the bytes of a file uploaded to "attendFiles"), their detail tells how often
 *   they were read and by whom; "exists" tells for each id whether the service holds it (or its upload).
 * - "fileOps": what users did with a file ({fileId, userId, type}: 0 read, 1 downloaded), which
 *   the preview reports; the readers of a file are listed page by page (pageIndex from 1, pageSize),
 *   each reader once, as the persons of table "persons" ({id, name}).
 * - "cloudDisk": the files that users saved into their cloud disk ({userId, fileId, fileName,
 *   saveType}); only a file of "files" can be saved.
 */
package appserver.parts;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import appserver.AppServer;
import appserver.ServerPart;

public final class Files implements ServerPart {

    @Override
    public void register(AppServer server) {
        server.handle("/docrest/config/get", (ex, store) -> {
            String key = ex.json().optString("key");
            JSONObject row = store.find("fileConfig", "key", key);
            ex.ok(row != null ? row : new JSONObject().put("key", key));
        });
        server.handle("/docrest/doc/user/downloadinfo", (ex, store) -> {
            JSONArray infos = new JSONArray();
            for (String fileId : ex.json().optString("fileIds").split(",")) {
                JSONObject file = store.find("files", "fileId", fileId);
                if (file != null) {
                    infos.put(new JSONObject(file.toString()).put("downloadUrl",
                            server.url() + "/docrest/doc/user/downloadfile?fileId=" + fileId));
                }
            }
            ex.ok(infos);
        });
        server.handle("/docrest/doc/user/getdownloadfileurl", (ex, store) ->
                ex.ok(server.url() + "/docrest/doc/user/downloadfile?fileId=" + ex.param("fileId")));
        server.handle("/docrest/doc/user/downloadfile", (ex, store) -> {
            String fileId = ex.param("fileId");
            JSONObject uploaded = store.find("attendFiles", "fileId", fileId);
            JSONObject file = store.find("files", "fileId", fileId);
            if (uploaded != null) {
                ex.sendBytes(200, "application/octet-stream", (byte[]) uploaded.get("bytes"));
            } else if (file != null) {
                ex.sendBytes(200, "application/octet-stream", file.optString("content").getBytes(StandardCharsets.UTF_8));
            } else {
                ex.status(404, "no file");
            }
        });
        server.handle("/docrest/file/exists", (ex, store) -> {
            JSONArray ids = ex.json().getJSONArray("fileIds"), found = new JSONArray();
            for (int i = 0; i < ids.length(); i++) {
                String fileId = ids.optString(i);
                found.put(new JSONObject().put("fileId", fileId).put("exists", store.find("files", "fileId", fileId) != null
                        || store.find("attendFiles", "fileId", fileId) != null));
            }
            ex.ok(found);
        });
        server.handle("/docrest/file/operate", (ex, store) -> {
            JSONObject op = ex.json();
            store.table("fileOps").put(new JSONObject().put("fileId", op.optString("fileId"))
                    .put("userId", op.optString("userId")).put("type", op.optInt("type")));
            ex.ok(null);
        });
        server.handle("/docrest/doc/user/saveCloudDisk", (ex, store) -> {
            JSONObject body = ex.json();
            JSONObject session = store.find("sessions", "openToken", ex.header("openToken"));
            JSONObject file = store.find("files", "fileId", body.optString("fileId"));
            if (session == null) {
                ex.fail(401, "Not logged in");
            } else if (file == null) {
                ex.fail(404, "no file");
            } else {
                JSONObject saved = new JSONObject().put("userId", session.optString("userId")).put("fileId", file.optString("fileId"))
                        .put("fileName", file.optString("fileName")).putOpt("saveType", body.opt("saveType"));
                store.table("cloudDisk").put(saved);
                ex.ok(saved);
            }
        });
        server.handle("/docrest/file/filedetail", (ex, store) -> {
            JSONObject file = store.find("files", "fileId", ex.json().optString("fileId"));
            if (file == null) {
                ex.fail(404, "no file");
                return;
            }
            JSONArray readers = readers(store, file.optString("fileId"));
            java.util.List<String> readerIds = new java.util.ArrayList<>();
            for (int i = 0; i < readers.length(); i++) {
                readerIds.add(readers.getJSONObject(i).getString("id"));
            }
            int reads = 0;
            JSONArray ops = store.table("fileOps");
            for (int i = 0; i < ops.length(); i++) {
                JSONObject op = ops.getJSONObject(i);
                if (op.optString("fileId").equals(file.optString("fileId")) && op.optInt("type") == 0) {
                    reads++;
                }
            }
            ex.ok(new JSONObject().put("fileId", file.optString("fileId")).put("fileName", file.optString("fileName"))
                    .put("fileExt", file.optString("fileExt")).put("fileLength", file.optLong("fileSize"))
                    .put("previewURL", file.optString("previewURL")).put("readCount", reads)
                    .put("users", new JSONArray(readerIds)).put("personDetailList", readers));
        });
        server.handle("/docrest/doc/user/showallreadusers", (ex, store) -> {
            JSONObject body = ex.json();
            JSONArray readers = readers(store, body.optString("fileId"));
            int size = Math.max(1, body.optInt("pageSize", 20));
            int from = (Math.max(1, body.optInt("pageIndex", 1)) - 1) * size;
            JSONArray page = new JSONArray();
            for (int i = from; i < Math.min(readers.length(), from + size); i++) {
                page.put(readers.get(i));
            }
            ex.ok(page);
        });
    }

    /** The persons who read the file, each once, in the order they first read it. */
    private static JSONArray readers(appserver.Store store, String fileId) throws Exception {
        JSONArray readers = new JSONArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        JSONArray ops = store.table("fileOps");
        for (int i = 0; i < ops.length(); i++) {
            JSONObject op = ops.getJSONObject(i);
            JSONObject person = store.find("persons", "id", op.optString("userId"));
            if (op.optString("fileId").equals(fileId) && op.optInt("type") == 0 && person != null
                    && seen.add(op.optString("userId"))) {
                readers.put(new JSONObject().put("id", person.optString("id")).put("wbUserId", person.optString("id"))
                        .put("name", person.optString("name")));
            }
        }
        return readers;
    }
}
