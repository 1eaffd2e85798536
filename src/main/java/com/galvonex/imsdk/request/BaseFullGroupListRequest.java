/*
 * Fetches one page of all the user's groups from the full group-list path; the shared base builds
 * the body and parses the answer, and this class adds only the offset.
 */
package com.galvonex.imsdk.request;

import com.galvonex.imsdk.entity.GroupInfo;
import com.galvonex.networksdk.network.Response;

import org.json.JSONException;
import org.json.JSONObject;

import imresult.GroupListResult;

/** A page of all the user's groups, from offset. */
public abstract class BaseFullGroupListRequest extends BaseGroupListRequest {
    /**
     * Sent as 0 when setOffset is never called.
     */
    private int offset;

    BaseFullGroupListRequest(boolean ext, String clientId, Response.ResponseListener<GroupListResult<GroupInfo>> listener) {
        super("xuntong/ecLite/convers/v2/groupList.action", ext, clientId, listener);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    protected void putRange(JSONObject body) throws JSONException {
        body.put("offset", offset);
    }
}
