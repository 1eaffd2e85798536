/*
 * Full, paged group listing of the external groups; it only fixes the ext choice, and the bases do
 * the rest.
 */
package com.galvonex.imsdk.request;

import com.galvonex.imsdk.entity.GroupInfo;
import com.galvonex.networksdk.network.Response;

import imresult.GroupListResult;

public class FullExtGroupListRequest extends BaseFullGroupListRequest {

    public FullExtGroupListRequest(String clientId, Response.ResponseListener<GroupListResult<GroupInfo>> listener) {
        super(true, clientId, listener);
    }
}
