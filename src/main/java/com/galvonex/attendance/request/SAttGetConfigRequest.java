/*
 * Requests the user's attendance group config with no parameters. The response data is parsed into
 * an SAttendConfig through the shared Gson. Empty data gives null, and any parse failure becomes a
 * ParseException.
 */
package com.galvonex.attendance.request;

import android.text.TextUtils;

import com.galvonex.attendance.data.SAttendConfig;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;
import com.melvenix.android.util.UrlUtils;

import util.GsonHolder;

/** 获取考勤配置: the attendance group the user belongs to. */
public class SAttGetConfigRequest extends Request<SAttendConfig> {

    public SAttGetConfigRequest(Response.ResponseListener<SAttendConfig> listener) {
        super(0, UrlUtils.buildNormalUrl("/smartatt-sign/config/get"), listener);
    }

    @Override
    protected SAttendConfig parse(String data) throws ParseException {
        try {
            return TextUtils.isEmpty(data) ? null : GsonHolder.getGson().fromJson(data, SAttendConfig.class);
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }
}
