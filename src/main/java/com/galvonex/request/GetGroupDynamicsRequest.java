/*
 * Requests the banner list for a group chat by posting a group id and a last-time marker as JSON,
 * and parses each array entry into a ChatBannerBean collected in ChatBannerListResult. Parameters
 * come either from the three-argument constructor or from setParam after the one-argument
 * constructor. Both paths fill the same two fields that getPureJSON reads. parse never returns
 * null, and it yields an empty banner list for an empty body or a missing "list" array.
 */
package com.galvonex.request;

import android.text.TextUtils;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.domain.ChatBannerBean;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.galvonex.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetGroupDynamicsRequest extends PureJSONRequest<GetGroupDynamicsRequest.ChatBannerListResult> {

    private String groupId;
    /**
     * Kept as a string so that setParam's long and the constructor's string both end up in the
     * same JSON field.
     */
    private String lastTime;


    public GetGroupDynamicsRequest(Response.ResponseListener<ChatBannerListResult> listener) {
        super(UrlUtils.buildDefaultUrl("/openapi/client/v1/groupassist/banner/outer/chatBannerList"), listener);

    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("groupId", groupId);
        object.put("lastTime", lastTime);
        return object.toString();
    }

    public void setParam(String groupId, long lastTime) {
        this.groupId = groupId;
        // The long is turned into its decimal text, so 1700 becomes "1700" and the body always
        // sends lastTime as a JSON string.
        this.lastTime = lastTime + "";
    }

    public GetGroupDynamicsRequest(String groupId, String lastTime, Response.ResponseListener<ChatBannerListResult> listener) {
        super(UrlUtils.buildDefaultUrl("/openapi/client/v1/groupassist/banner/outer/chatBannerList"), listener);
        this.groupId = groupId;
        this.lastTime = lastTime;
    }

    @Override
    protected ChatBannerListResult parse(String s) throws ParseException {
        ChatBannerListResult result = new ChatBannerListResult();
        // The list is created before any check so that callers get an empty list, never null, on
        // the early returns.
        result.banners = new ArrayList<>();
        if (TextUtils.isEmpty(s)) {
            return result;
        }
        // A null result from JsonUtils.parseJsonObject skips the loop and leaves the banner list
        // empty.
        JSONObject response = JsonUtils.parseJsonObject(s);
        if (response != null) {
            JSONArray array = response.optJSONArray("list");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // Each element is expected to be an object, because optJSONObject gives null
                    // otherwise.
                    JSONObject object = array.optJSONObject(i);
                    ChatBannerBean banner = new ChatBannerBean();
                    banner.setDynamicType(object.optString("dynamicType"));
                    banner.setPersonId(object.optString("personId"));
                    banner.setCreateTime(object.optString("createTime"));
                    banner.setDeleted(object.optBoolean("deleted"));
                    banner.setSourceId(object.optString("sourceId"));
                    // The nested params object is kept as its JSON text, and when it is absent
                    // params is left unset on the bean.
                    if (object.optJSONObject("params") != null) {
                        banner.setParams(object.optJSONObject("params").toString());
                    }
                    result.banners.add(banner);
                }
            }
        }
        return result;
    }

    /**
     * Holder passed to the listener, and banners is non-null after every return of parse.
     */
    public static class ChatBannerListResult {
        public List<ChatBannerBean> banners;
    }

}
