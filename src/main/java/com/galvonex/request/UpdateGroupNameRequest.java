/*
 * Renames a group by posting the group id and the new name as JSON to the updateGroupName address.
 * parse drops the answer and returns null, so the listener learns only that the call went through.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Renames a group chat.
 */
public class UpdateGroupNameRequest extends PureJSONRequest<Void> {

    private String groupId;
    private String groupName;

    public UpdateGroupNameRequest(String groupId, String groupName, Response.ResponseListener<Void> listener) {
        super(UrlUtils.buildDefaultUrl("/xuntong/ecLite/convers/updateGroupName"), listener);
        this.groupId = groupId;
        this.groupName = groupName;
    }

    @Override
    public String getPureJSON() throws JSONException {
        // A null groupName leaves the key out of the body, because org.json's put removes a key
        // given a null value. An empty string, by contrast, is sent as is.
        return new JSONObject().put("groupId", groupId).put("groupName", groupName).toString();
    }

    @Override
    protected Void parse(String result) throws ParseException {
        return null;
    }
}
