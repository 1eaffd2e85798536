package com.galvonex.attendance.request;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** 获取可选班次列表 of a group (id and version); the whole answer is handed over as is. */
public class SAttGetClassListRequest extends Request<JSONObject> {
    private String groupId;
    private int version;

    public SAttGetClassListRequest(Response.ResponseListener<JSONObject> listener) {
        super(0, UrlUtils.buildNormalUrl("/smartatt-sign/config/classList"), listener);
    }

    public void setParams(String groupId, int version) {
        this.groupId = groupId;
        this.version = version;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        if (groupId != null) {
            map.put("groupId", groupId);
        }
        map.put("version", String.valueOf(version));
        return map;
    }

    @Override
    protected boolean handleRawResultData() {
        return true;
    }

    @Override
    protected JSONObject parse(String data) throws ParseException {
        try {
            return new JSONObject(data);
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }
}
