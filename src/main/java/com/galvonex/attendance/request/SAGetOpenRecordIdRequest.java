/*
 * Fetches an open record id for a given record id: the constructor appends the iDevice value to
 * the query string of the request URL, and parse hands the reply body back unchanged.
 */
package com.galvonex.attendance.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

/**
 * 根据recordId获取openRecordId
 */
public class SAGetOpenRecordIdRequest extends Request<String> {
    public SAGetOpenRecordIdRequest(String iDevice, Response.ResponseListener<String> listener) {
        super(0, UrlUtils.buildNormalUrl("/smartatt-sign/data/getOpenRecordId?recordId=" + iDevice), listener);
    }

    @Override
    protected String parse(String responseStr) throws ParseException {
        return responseStr;
    }
}
