/*
 * Fetches in-app notification dialogs from the workassistant dialogs path on the serviceIdOne
 * service, posting the timestamp given at construction as updateTime. Gson maps the reply, a JSON
 * array, straight into Resp objects. Each Resp may carry one top button and a list of buttons.
 * Unlike its sibling requests, this one adds no appkey or signature headers and does not wrap
 * parse errors in ParseException.
 */
package com.galvonex.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.im.chat.entity.ChatConstants;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工作提醒列表请求
 */
public class InAppNotificationDialogRequest extends PureJSONRequest<List<InAppNotificationDialogRequest.Resp>> {
    /**
     * The timestamp is fixed at construction and sent as a JSON number.
     */
    private long ts;

    /**
     * Gson fills these public fields by JSON key name. Keys missing from the reply leave object
     * fields null and hidden false.
     */
    public static class Resp implements IProguardKeeper {
        public boolean hidden;
        public String iconUrl;
        public String title;
        public String id;
        public String time;
        public String bizId;
        public String content;
        public String channel;//应用内通知渠道名称
        public String timeIconUrl;
        public String updateTime;
        public Button topButton;
        public List<Button> buttons;
        public String source;
        public String appId;
        public String appName;

        public static class Button implements IProguardKeeper {
            public String name;
            public String url;
            public String action;
            public String color;
        }

        /**
         * Prints only the title and content, for example Resp{title='A', content='B'}, so logs do
         * not show ids, buttons or URLs.
         */
        @Override
        public String toString() {
            return "Resp{" +
                    "title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    '}';
        }
    }

    public InAppNotificationDialogRequest(long ts, Response.ResponseListener<List<InAppNotificationDialogRequest.Resp>> listener) {
        super(UrlUtils.buildPathUrl(ChatConstants.serviceIdOne, "/api/workassistant/dialogs"), listener);
        this.ts = ts;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("updateTime", ts);
        return jsonObject.toString();
    }

    @Override
    protected List<InAppNotificationDialogRequest.Resp> parse(String json) throws ParseException {
        // The anonymous TypeToken subclass keeps the generic List<Resp> type for Gson. A reply
        // that is an object rather than an array throws Gson's unchecked JsonSyntaxException, and
        // an empty reply gives null.
        return new Gson().fromJson(json, new TypeToken<List<InAppNotificationDialogRequest.Resp>>() {
        }.getType());
    }
}
