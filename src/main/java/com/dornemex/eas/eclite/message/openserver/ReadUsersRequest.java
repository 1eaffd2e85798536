/*
 * Requests a page of readers of a file. initRequest sets the doc endpoint, and the open token
 * travels in a header instead of the body. No URL parameters are added. The body carries the
 * network, thread, file and message ids with paging and sort order.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.BaseOpenTokenRequest;
import com.dornemex.eas.eclite.support.net.RequestHeader;

import org.json.JSONObject;

import settings.SettingsStore;

/**
 * 查看文档阅读人列表
 */
public class ReadUsersRequest extends BaseOpenTokenRequest {

    public String networkId;
    public String fileId;
    public String threadId;
    /**
     * pageIndex and pageSize are sent as set; when never set, they go out as 0, and desc goes out
     * as false.
     */
    public int pageIndex;
    public int pageSize;
    public boolean desc;
    public String messageId;

    @Override
    public void initRequest() {
        setUrl(6,
                "docrest/doc/user/showallreadusers");
    }

    @Override
    public boolean isJsonRequest() {
        return true;
    }

    @Override
    public RequestHeader[] getHeaders() {
        return RequestHeader.create("openToken", SettingsStore.getInstance().getOpenToken()).build();
    }

    @Override
    public RequestHeader[] getParams() {
        return null;
    }

    @Override
    public JSONObject getJsonBody() throws Exception {
        JSONObject js = new JSONObject();
        js.put("networkId", networkId);
        js.put("threadId", threadId);
        js.put("fileId", fileId);
        js.put("pageIndex", pageIndex);
        js.put("pageSize", pageSize);
        js.put("desc", desc);
        js.put("messageId", messageId);
        return js;
    }
}
