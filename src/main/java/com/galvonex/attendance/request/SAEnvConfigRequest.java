/*
 * Requests the user's clock environment config with no extra parameters. The response data is
 * parsed into an SAEnvConfig through the shared Gson. Empty data yields null, and any parse
 * failure is rethrown as ParseException.
 */
package com.galvonex.attendance.request;

import android.text.TextUtils;

import com.galvonex.attendance.data.SAEnvConfig;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;
import com.melvenix.android.util.UrlUtils;

import util.GsonHolder;

/** 获取打卡环境配置: device binding, face recognition and style switches of the user's group. */
public class SAEnvConfigRequest extends Request<SAEnvConfig> {

    public SAEnvConfigRequest(Response.ResponseListener<SAEnvConfig> listener) {
        super(0, UrlUtils.buildNormalUrl("/smartatt-sign/config/env"), listener);
    }

    @Override
    protected SAEnvConfig parse(String data) throws ParseException {
        try {
            // Null on empty data is what AttendConfigModel.getClockEnvState treats as the NORMAL
            // state once it reaches StateLive.
            return TextUtils.isEmpty(data) ? null : GsonHolder.getGson().fromJson(data, SAEnvConfig.class);
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }
}
