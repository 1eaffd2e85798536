/*
 * Requests an invite short link from getShortLink.json, sending the invite details as request
 * parameters rather than a JSON body, and parses the JSON reply into an InviteResult. Callers
 * supply all seven values through setParams before sending, and getParams builds a fresh map from
 * them on each call. The request uses method code 0 and takes its URL from initUrl, not from the
 * constructor.
 */
package com.galvonex.request;

import android.text.TextUtils;

import com.melvenix.android.domain.InviteResult;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.DynamicParamEncoder;

public class InviteRequest extends Request<InviteResult> {

    private String mOpenId;
    private String mEid;
    private String mType;
    private String mSourceType;
    private String mInvitePhone;
    private String mInviteName;
    private String mDynamicParam;

    @Override
    public Map<String, String> getParams() {
        // openid, eid and source_type are always put, even when null. type, invite_phone,
        // invite_name and dynamic_param are put only when non-empty, so an empty invite name
        // leaves invite_name out entirely.
        Map<String, String> params = new HashMap<>();
        params.put("openid", mOpenId);
        params.put("eid", mEid);
        if (!TextUtils.isEmpty(mType))
            params.put("type", mType);
        params.put("source_type", mSourceType);
        if (!TextUtils.isEmpty(mInvitePhone))
            params.put("invite_phone", mInvitePhone);
        if (!TextUtils.isEmpty(mInviteName))
            params.put("invite_name", mInviteName);
        if (!TextUtils.isEmpty(mDynamicParam))
            params.put("dynamic_param", DynamicParamEncoder.encode(mDynamicParam));
        params.put("platform", "Android");
        return params;
    }

    /**
     * All seven arguments are Strings passed by position, so callers must keep the order: openid,
     * eid, type, source type, phone, name, dynamic param.
     */
    public void setParams(String mOpenId, String mEid, String mType, String mSourceType, String mInvitePhone, String mInviteName, String mDynamicParam) {
        this.mOpenId = mOpenId;
        this.mEid = mEid;
        this.mType = mType;
        this.mSourceType = mSourceType;
        this.mInvitePhone = mInvitePhone;
        this.mInviteName = mInviteName;
        this.mDynamicParam = mDynamicParam;
    }

    @Override
    protected InviteResult parse(String json) throws ParseException {
        try {
            JSONObject jobj = new JSONObject(json);
            return new InviteResult(jobj);
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }

    @Override
    protected String initUrl() {
        return UrlUtils.buildNormalUrl("/snsapi/invite/getShortLink.json");
    }

    public InviteRequest(Response.ResponseListener<InviteResult> listener) {
        super(0, listener);
    }
}
