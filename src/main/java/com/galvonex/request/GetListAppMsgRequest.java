/*
 * Fetches a page of app messages for a group by posting a group id, an optional app id and message
 * id, a limit and a direction, and maps the reply with Gson into AppMsgResponse. setParams fills
 * all five fields and should be called before the body is built. Parsing relies on Gson field
 * names, with "list" mapped onto appMsgs.
 */
package com.galvonex.request;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.melvenix.android.domain.AppMsg;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import util.GsonHolder;

public class GetListAppMsgRequest extends PureJSONRequest<GetListAppMsgRequest.AppMsgResponse> {

    private String groupId;
    private String appid;
    private String messageId;
    private int limit;
    private int direction;

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("groupId", groupId);
        // appid and messageId are left out of the body when null or empty, while groupId, limit
        // and direction are always sent; limit and direction are 0 if setParams is never called.
        if(!TextUtils.isEmpty(appid)) {
            object.put("appid", appid);
        }
        if(!TextUtils.isEmpty(messageId)) {
            object.put("messageId", messageId);
        }
        object.put("limit", limit);
        object.put("direction", direction);
        return object.toString();
    }

    public void setParams(String groupId, String appid, String messageId, int limit, int direction) {
        this.groupId = groupId;
        this.appid = appid;
        this.messageId = messageId;
        this.limit = limit;
        this.direction = direction;
    }

    @Override
    protected AppMsgResponse parse(String jsonStr) throws ParseException {
        try {
            // Gson fills AppMsgResponse from the JSON, and any Gson failure becomes
            // ParseException.
            return GsonHolder.getGson().fromJson(jsonStr, AppMsgResponse.class);
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }

    public GetListAppMsgRequest(Response.ResponseListener<AppMsgResponse> listener) {
        super(UrlUtils.buildDefaultUrl("openapi/client/v1/msgassist/lightAppMessage/listAppMsg.json"), listener);
    }


    /**
     * Reply shape: appMsgs is read from "list", and hasMore from the key of the same name.
     */
    public class AppMsgResponse implements IProguardKeeper {
        @SerializedName("list")
        public List<AppMsg> appMsgs;
        public boolean hasMore;
    }

}
