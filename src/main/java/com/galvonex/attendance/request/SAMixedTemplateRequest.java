package com.galvonex.attendance.request;

import com.galvonex.attendance.data.SABizTemplate;
import com.galvonex.networksdk.network.Response;

import java.util.List;

/** 混合云业务审批模板: as SABizTemplateRequest, for the light app the attendance app id maps to. */
public class SAMixedTemplateRequest extends SABizTemplateRequest {

    public SAMixedTemplateRequest(String appId, Response.ResponseListener<List<SABizTemplate>> listener, String ticket, int opType) {
        super(listener, ticket, opType);
        getParams().put("appId", appId);
    }
}
