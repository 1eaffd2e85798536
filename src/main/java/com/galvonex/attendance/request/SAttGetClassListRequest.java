/*
 * Fetches the shifts of one group and version. Call setParams before the request is sent.
 * Otherwise groupId is left out and version goes as "0". getParams builds a new map from the
 * fields on each call, so the latest setParams values are the ones sent. The JSON array in the
 * response becomes a list of SAClassInfo, or null when empty.
 */
package com.galvonex.attendance.request;

import android.text.TextUtils;

import com.galvonex.attendance.data.SAClassInfo;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;
import com.google.gson.reflect.TypeToken;
import com.melvenix.android.util.UrlUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.GsonHolder;

/** 获取可选班次列表 of a group (id and version): the shifts a person may choose from. */
public class SAttGetClassListRequest extends Request<List<SAClassInfo>> {
    private String groupId;
    private int version;

    public SAttGetClassListRequest(Response.ResponseListener<List<SAClassInfo>> listener) {
        super(0, UrlUtils.buildNormalUrl("/smartatt-sign/config/classList"), listener);
    }

    public void setParams(String groupId, int version) {
        this.groupId = groupId;
        this.version = version;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        // A null group id is left out rather than sent as the text "null".
        if (groupId != null) {
            map.put("groupId", groupId);
        }
        // Always sent. It is 0 when setParams was never called.
        map.put("version", String.valueOf(version));
        return map;
    }

    @Override
    protected List<SAClassInfo> parse(String data) throws ParseException {
        try {
            // The TypeToken subclass keeps the element type at runtime, so Gson builds SAClassInfo
            // items. Any parse error is rethrown as ParseException.
            return TextUtils.isEmpty(data) ? null
                    : GsonHolder.getGson().<List<SAClassInfo>>fromJson(data, new TypeToken<List<SAClassInfo>>() {
                    }.getType());
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }
}
