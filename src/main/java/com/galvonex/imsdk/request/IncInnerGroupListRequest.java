/*
 * Changed-groups listing of the inner groups since a time; it only fixes the inner choice, and the
 * bases do the rest.
 */
package com.galvonex.imsdk.request;

import com.galvonex.imsdk.entity.GroupInfo;
import com.galvonex.networksdk.network.Response;

import imresult.GroupListResult;

public class IncInnerGroupListRequest extends BaseIncGroupListRequest {

    public IncInnerGroupListRequest(String clientId, Response.ResponseListener<GroupListResult<GroupInfo>> listener) {
        super(false, clientId, listener);
    }
}
