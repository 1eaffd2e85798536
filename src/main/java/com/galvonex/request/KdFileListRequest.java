/*
 * Lists document files from /docrest/tp/file/list on a host obtained from MixCloudHosts, sending
 * the caller's key/value pairs plus a fixed lappName as request parameters. The reply's errCode
 * must read 0. Gson then reads its data array into FileInfo objects, and each one is wrapped in a
 * KdFileInfo.
 */
package com.galvonex.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvenix.android.domain.FileInfo;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.hybrid.MixCloudHosts;

public class KdFileListRequest extends Request<List<KdFileInfo>> {

    public static final int TYPE_MY_FILE = 1;
    public static final int TYPE_SHARE_FILE = 2;
    public static final int TYPE_PUBLIC_FILE = 3;

    /**
     * addKeyParam and getParams share this map, and getParams returns the same instance each time,
     * so later additions show up in it.
     */
    private HashMap<String, String> mParamMap = new HashMap<>();

    @Override
    public Map<String, String> getParams() {
        // lappName is written on every getParams call, so it replaces any caller value for that
        // key. For example, addKeyParam("lappName", "x") ends up sent as document.
        mParamMap.put("lappName", "document");
        return mParamMap;
    }

    @Override
    protected boolean handleRawResultData() {
        return true;
    }

    @Override
    protected List<KdFileInfo> parse(String json) throws ParseException {
        try {
            final JSONObject jobj = new JSONObject(json);
            final int errCode = jobj.optInt("errCode");
            // A missing errCode reads as 0 and passes, while any other value fails the whole list
            // with a ParseException.
            if (errCode != 0) {
                final Exception e = new Exception("server error");
                throw new ParseException(e);
            }
            final List<KdFileInfo> result = new ArrayList<>();

            final JSONArray ja = jobj.optJSONArray("data");
            // When data is missing or is not an array, the result is an empty list rather than an
            // error.
            if (ja == null) {
                return result;
            }

            Gson gson = new Gson();
            // The array is turned back into text so that Gson can map each element by FileInfo's
            // field names.
            List<FileInfo> oldDatas = gson.fromJson(ja.toString(), new TypeToken<List<FileInfo>>() {
            }.getType());

            for (FileInfo obj : oldDatas) {
                result.add(new KdFileInfo(obj));
            }

            return result;
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }

    private static final String InterfaceUrl = "/docrest/tp/file/list";

    public KdFileListRequest(Response.ResponseListener<List<KdFileInfo>> listener) {
        // Uses method code 0, and UrlUtils.resolveUrl joins the path with the host that
        // MixCloudHosts.getTransformedHost returns for a fixed id string.
        super(0, UrlUtils.resolveUrl(InterfaceUrl, MixCloudHosts.getTransformedHost("101091498")), listener);
    }

    public void addKeyParam(String key, String value) {
        mParamMap.put(key, value);
    }
}
