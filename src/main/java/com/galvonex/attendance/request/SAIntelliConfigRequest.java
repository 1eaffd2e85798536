/*
 * Requests the assisted clocking settings with no parameters. It parses the response data into an
 * SAIntelliConfig through the shared Gson. Empty data gives null, and any exception during parsing
 * becomes a ParseException.
 */
package com.galvonex.attendance.request;

import android.text.TextUtils;

import com.galvonex.attendance.data.SAIntelliConfig;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;
import com.melvenix.android.util.UrlUtils;

import util.GsonHolder;

/** 获取智能考勤助手设置: whether assisted clocking is on. */
public class SAIntelliConfigRequest extends Request<SAIntelliConfig> {

    public SAIntelliConfigRequest(Response.ResponseListener<SAIntelliConfig> listener) {
        super(0, UrlUtils.buildNormalUrl("/smartatt-sign/assist/config"), listener);
    }

    @Override
    protected SAIntelliConfig parse(String data) throws ParseException {
        try {
            return TextUtils.isEmpty(data) ? null : GsonHolder.getGson().fromJson(data, SAIntelliConfig.class);
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }
}
