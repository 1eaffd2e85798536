/*
 * Turns one or more messages plus optional group and source-group data into a JSON body, and
 * returns an empty Result whatever the reply. The three setParam overloads all end in the
 * four-argument one: a single message is wrapped in a one-element list, and the shorter forms pass
 * null for the fields they lack. setParam must run before getPureJSON, which walks the message
 * list.
 */
package com.galvonex.request;

import com.dornemex.eas.eclite.model.RecMessageItem;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/**
 * Checks that messages may be collected (favourited). Its JSON, the messages with their group and
 * source group, is what the collection-class screen saves once a class is chosen.
 */
public class FavoriteCheckRequest extends PureJSONRequest<FavoriteCheckRequest.Result> {
    private List<RecMessageItem> messages;
    private String groupId;
    private String groupName;
    private String groupTitle;
    private String sourceGroupName;
    /**
     * Both ints default to 0 when their setters are not called, and they are still written to the
     * body, since put is used for them.
     */
    private int sourceGroupType;
    private int pubAccArticleIndex;

    public FavoriteCheckRequest(Response.ResponseListener<Result> listener) {
        super(UrlUtils.buildDefaultUrl("/xuntong/ecLite/convers/favorite/check.action"), listener);
    }

    public void setParam(List<RecMessageItem> messages, String groupId, String groupName, String groupTitle) {
        this.messages = messages;
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupTitle = groupTitle;
    }

    public void setParam(RecMessageItem message, String groupId, String groupName) {
        // The message is wrapped in a one-element list, and groupTitle is left null, so it is left
        // out of the body.
        setParam(Collections.singletonList(message), groupId, groupName, null);
    }

    public void setParam(RecMessageItem message) {
        setParam(message, null, null);
    }

    public void setSourceGroupProperties(String name, int type) {
        this.sourceGroupName = name;
        this.sourceGroupType = type;
    }

    public void setPubAccArticleIndex(int index) {
        this.pubAccArticleIndex = index;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONArray msgs = new JSONArray();
        for (RecMessageItem item : messages) {
            // putOpt skips null values, so a message without a group, sender, nickname, time,
            // content or param just lacks that key. msgId goes through put, which drops the key
            // when it is null; msgType and msgLen are always written.
            msgs.put(new JSONObject().put("msgId", item.msgId).putOpt("groupId", item.groupId)
                    .putOpt("fromUserId", item.fromUserId).putOpt("nickname", item.nickname)
                    .putOpt("sendTime", item.sendTime).putOpt("content", item.content)
                    .put("msgType", item.msgType).put("msgLen", item.msgLen).putOpt("param", item.paramJson));
        }
        // groupId, groupName and groupTitle are optional through putOpt. sourceGroupName uses put,
        // so a null drops it. The two ints always appear, for example pubAccArticleIndex 0 when
        // unset.
        return new JSONObject().put("msgs", msgs).putOpt("groupId", groupId).putOpt("groupName", groupName)
                .putOpt("groupTitle", groupTitle).put("sourceGroupName", sourceGroupName)
                .put("sourceGroupType", sourceGroupType).put("pubAccArticleIndex", pubAccArticleIndex).toString();
    }

    @Override
    protected Result parse(String data) throws ParseException {
        // The response body is ignored; success is signalled only by reaching the listener.
        return new Result();
    }

    public static class Result {
    }
}
