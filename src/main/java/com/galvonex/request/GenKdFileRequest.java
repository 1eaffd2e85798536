/*
 * Builds a JSON array of file descriptions one addFileInfo call at a time, sends it with the
 * withDetail flag, and turns the returned array of FileInfo into KdFileInfo wrappers in the same
 * order. Any parsing failure is rethrown as ParseException.
 */
package com.galvonex.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvenix.android.domain.FileInfo;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the file service hold third-party files (by their tpFileId) and answers their file
 * infos, with the details when withDetail is set.
 */
public class GenKdFileRequest extends PureJSONRequest<List<KdFileInfo>> {

    /**
     * Grows with each addFileInfo and is never cleared, so adding the same file twice sends it
     * twice.
     */
    private final JSONArray files = new JSONArray();
    private final boolean withDetail;

    public GenKdFileRequest(Response.ResponseListener<List<KdFileInfo>> listener, boolean withDetail) {
        super(UrlUtils.buildDefaultUrl("/docrest/tp/file/gen"), listener);
        this.withDetail = withDetail;
    }

    public void addFileInfo(KdFileInfo fileInfo) {
        try {
            // files.put runs only after the whole object is built, so if any inner put throws,
            // that file's entry is skipped entirely. A null name or extension drops just that key.
            files.put(new JSONObject().put("tpFileId", fileInfo.getTpFileId()).put("fileName", fileInfo.getFileName())
                    .put("fileExt", fileInfo.getFileExt()).put("fileSize", fileInfo.getFileLength()));
        } catch (JSONException ignored) {
        }
    }

    @Override
    public String getPureJSON() throws JSONException {
        return new JSONObject().put("files", files).put("withDetail", withDetail).toString();
    }

    @Override
    protected List<KdFileInfo> parse(String data) throws ParseException {
        try {
            // TypeToken keeps the generic List<FileInfo> type that erasure would otherwise lose,
            // so Gson builds FileInfo elements rather than maps.
            List<FileInfo> infos = new Gson().fromJson(data, new TypeToken<List<FileInfo>>() {
            }.getType());
            List<KdFileInfo> result = new ArrayList<>();
            // Gson returns null for an empty body, which gives an empty list here instead of an
            // error.
            if (infos != null) {
                for (FileInfo info : infos) {
                    result.add(new KdFileInfo(info));
                }
            }
            return result;
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }
}
