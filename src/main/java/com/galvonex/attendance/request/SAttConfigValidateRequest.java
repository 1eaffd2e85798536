package com.galvonex.attendance.request;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 校验考勤配置: asks whether the cached group config (id and version) is still current. The whole
 * answer is handed over as is; its errorCode 3021001 means the cached version is the latest.
 */
public class SAttConfigValidateRequest extends Request<JSONObject> {
    private String groupId;
    private int version;

    public SAttConfigValidateRequest(Response.ResponseListener<JSONObject> listener) {
        super(1, UrlUtils.buildNormalUrl("/smartatt-sign/config/validate"), listener);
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
