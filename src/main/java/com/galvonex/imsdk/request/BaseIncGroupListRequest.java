/*
 * Asks for the inner or external groups changed since a time, from the changed-groups path; it
 * differs from the full listing only in the range field it adds.
 */
package com.galvonex.imsdk.request;

import com.galvonex.imsdk.entity.GroupInfo;
import com.galvonex.networksdk.network.Response;

import org.json.JSONException;
import org.json.JSONObject;

import imresult.GroupListResult;

/** The user's groups changed after lastUpdateTime (all of them when it is empty). */
public abstract class BaseIncGroupListRequest extends BaseGroupListRequest {
    private String lastUpdateTime;

    BaseIncGroupListRequest(boolean ext, String clientId, Response.ResponseListener<GroupListResult<GroupInfo>> listener) {
        super("xuntong/ecLite/convers/v2/groupListChanged.action", ext, clientId, listener);
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    @Override
    protected void putRange(JSONObject body) throws JSONException {
        // A null lastUpdateTime is left out of the body, as putOpt skips null values.
        body.putOpt("lastUpdateTime", lastUpdateTime);
    }
}
