/*
 * Stores download records as JSON strings in a SharedPreferences file, one file per user and
 * network id pair, keyed by fileKey. Every lookup goes through listAll, which parses each stored
 * value, so each query is a full scan; values that are empty or not JSON are skipped. Writes use
 * apply, so they show in memory at once and reach disk later.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galvonex.filemanager.bean.YzjStorageData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The download records of one user in one team, one JSON object a record in a preferences file
 * of its own, keyed by the record's fileKey.
 */
public class DownloadStorageSource implements StorageSource {

    private final SharedPreferences prefs;

    public DownloadStorageSource(Context context, String userId, String networkId) {
        // The file name joins both ids, e.g. "yzj_downloads_u1_n2", so each user in each team
        // keeps separate records.
        prefs = context.getSharedPreferences("yzj_downloads_" + userId + "_" + networkId, Context.MODE_PRIVATE);
    }

    @Override
    public boolean hasFile(String fileName, String source) {
        // A found record never has a null displayName, since read turns missing strings into "",
        // so this is true whenever a record matches both fileName and source.
        return resolveName(fileName, source) != null;
    }

    @Override
    public String resolveName(String fileName, String source) {
        // Several records may share a fileName with different sources; the first whose source
        // matches wins, in the unspecified order getAll returns.
        for (YzjStorageData data : findByName(fileName)) {
            if (TextUtils.equals(data.source, source)) {
                return data.displayName;
            }
        }
        return null;
    }

    @Override
    public List<YzjStorageData> listAll() {
        List<YzjStorageData> list = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            // String.valueOf turns any stored value into text; read then drops it unless it parses
            // as JSON.
            YzjStorageData data = read(String.valueOf(entry.getValue()));
            if (data != null) {
                list.add(data);
            }
        }
        return list;
    }

    @Override
    public List<YzjStorageData> findByName(String fileName) {
        List<YzjStorageData> list = new ArrayList<>();
        for (YzjStorageData data : listAll()) {
            if (TextUtils.equals(data.fileName, fileName)) {
                list.add(data);
            }
        }
        return list;
    }

    /** The record of the file of this name in the download directory (its displayName), as its callers name it. */
    @Override
    public YzjStorageData findByKey(String fileName) {
        for (YzjStorageData data : listAll()) {
            // Returns the first match or null; with several records of equal displayName, which
            // one comes back depends on getAll's order.
            if (TextUtils.equals(data.displayName, fileName)) {
                return data;
            }
        }
        return null;
    }

    @Override
    public void save(YzjStorageData data) {
        // If building the JSON throws, nothing is written and no error reaches the caller.
        try {
            // JSONObject.put with a null value leaves the key out, which read turns back into ""
            // or 0.
            JSONObject json = new JSONObject()
                    .put("fileKey", data.fileKey).put("fileName", data.fileName)
                    .put("displayName", data.displayName).put("fileExt", data.fileExt)
                    .put("fileSize", data.fileSize).put("downloadTime", data.downloadTime)
                    .put("source", data.source).put("sourceName", data.sourceName);
            // Saving under a fileKey that is already stored replaces the older record.
            prefs.edit().putString(data.fileKey, json.toString()).apply();
        } catch (JSONException ignored) {
        }
    }

    @Override
    public void removeKey(String fileKey) {
        prefs.edit().remove(fileKey).apply();
    }

    @Override
    public void clearAll() {
        // Removes only this user and team's records, as the file is theirs alone.
        prefs.edit().clear().apply();
    }

    private static YzjStorageData read(String text) {
        // A null or empty value yields no record.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            YzjStorageData data = new YzjStorageData();
            // optString and optLong give "" and 0 for missing fields, so a partial record still
            // loads.
            data.fileKey = json.optString("fileKey");
            data.fileName = json.optString("fileName");
            data.displayName = json.optString("displayName");
            data.fileExt = json.optString("fileExt");
            data.fileSize = json.optLong("fileSize");
            data.downloadTime = json.optLong("downloadTime");
            data.source = json.optString("source");
            data.sourceName = json.optString("sourceName");
            return data;
        } catch (JSONException e) {
            // Malformed JSON is treated as no record, and listAll skips it.
            return null;
        }
    }
}
