/*
 * Sends this app's version and parses the answer into an SAVerCheck through the shared Gson. Empty
 * data yields null, and parse failures are rethrown as ParseException.
 */
package com.galvonex.attendance.request;

import android.text.TextUtils;

import com.galvonex.attendance.data.SAVerCheck;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;
import com.melvenix.android.util.UrlUtils;

import java.util.Collections;
import java.util.Map;

import app.util.ResourceUtils;
import util.GsonHolder;

/** 检查客户端版本: whether this app version supports the group's attendance rules. */
public class SAttVerCheckRequest extends Request<SAVerCheck> {

    public SAttVerCheckRequest(Response.ResponseListener<SAVerCheck> listener) {
        super(0, UrlUtils.buildNormalUrl("/smartatt-sign/config/verCheck"), listener);
    }

    @Override
    public Map<String, String> getParams() {
        // The version is read anew on each call. The map is an immutable singleton, so putting
        // further parameters into it throws UnsupportedOperationException.
        return Collections.singletonMap("version", ResourceUtils.getAppVersion());
    }

    @Override
    protected SAVerCheck parse(String data) throws ParseException {
        try {
            return TextUtils.isEmpty(data) ? null : GsonHolder.getGson().fromJson(data, SAVerCheck.class);
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }
}
