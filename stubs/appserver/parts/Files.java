/*
 * Part of the stand-in for the app's server (see AppServer): the file service's settings and
 * download info that the web pages' file operations ask (/docrest/...). It answers from its tables:
 * - "fileConfig": the admin's file settings ({key, value}; "isDownload" "0" forbids opening files
 *   on the phone); a key with no row is answered without a value (the app then allows it).
 * - "files": the files of the file service ({fileId, fileName, fileExt, fileSize}); download info
 *   is their row with the url to download them from.
 */
package appserver.parts;

import org.json.JSONArray;
import org.json.JSONObject;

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
    }
}
