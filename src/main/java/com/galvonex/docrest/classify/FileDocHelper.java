package com.galvonex.docrest.classify;

import com.melvenix.android.domain.JSFileInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The files a page picked with selectFile, put into the form the page of the light app (host)
 * gets them in: fileId, fileName, fileExt, fileSize, fileTime (the keys JSFileInfo reads back).
 * File ids are the same for every light app.
 */
public class FileDocHelper {

    public static List<JSONObject> mapFiles(List<JSFileInfo> files, String host) throws JSONException {
        List<JSONObject> mapped = new ArrayList<>();
        for (JSFileInfo file : files) {
            mapped.add(new JSONObject().put("fileId", file.fileId).put("fileName", file.fileName)
                    .put("fileExt", file.fileExt).put("fileSize", file.fileSize).put("fileTime", file.fileTime));
        }
        return mapped;
    }

    /** One entry of array for each file, and the array as the result. */
    public static void fillResult(SelectFileWrap result, List<JSFileInfo> files, JSONArray array, List<JSONObject> mapped) {
        for (int i = 0; i < files.size(); i++) {
            array.put(mapped.get(i));
        }
        result.setResult(array);
    }

    public static List<String> mapFileIds(List<String> fileIds, String host) {
        return fileIds;
    }

    /** The ids as the download-info request takes them: comma-separated. */
    public static String joinFileIds(List<String> fileIds, List<String> mapped) {
        return String.join(",", mapped);
    }
}
