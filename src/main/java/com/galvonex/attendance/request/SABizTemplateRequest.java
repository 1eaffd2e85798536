package com.galvonex.attendance.request;

import android.text.TextUtils;

import com.galvonex.attendance.data.SABizTemplate;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;
import com.google.gson.reflect.TypeToken;
import com.melvenix.android.util.UrlUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.GsonHolder;

/** 业务审批模板: the approval templates (opType 1 outside clock, 0 others) opened with the light-app ticket. */
public class SABizTemplateRequest extends Request<List<SABizTemplate>> {
    /**
     * Created once and returned by getParams itself rather than as a copy, so puts made after
     * construction are sent, as SAMixedTemplateRequest does with appId.
     */
    private final Map<String, String> params = new HashMap<>();

    public SABizTemplateRequest(Response.ResponseListener<List<SABizTemplate>> listener, String ticket, int opType) {
        super(0, UrlUtils.buildNormalUrl("/smartatt-sign/template/list"), listener);
        params.put("ticket", ticket);
        // The op type is sent as a decimal string, so 1 becomes "1".
        params.put("type", String.valueOf(opType));
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    protected List<SABizTemplate> parse(String data) throws ParseException {
        try {
            // Empty data gives null, not an empty list. The anonymous TypeToken subclass keeps the
            // List<SABizTemplate> element type at runtime, so Gson builds SABizTemplate objects
            // and not generic maps. Any failure is rethrown as ParseException.
            return TextUtils.isEmpty(data) ? null
                    : GsonHolder.getGson().<List<SABizTemplate>>fromJson(data, new TypeToken<List<SABizTemplate>>() {
                    }.getType());
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }
}
