/*
 * Sets the user's nickname in a group by posting the group id and nickname as JSON to the
 * updateGroupNickname address. parse discards the answer and returns null, so the listener gets no
 * data back.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets the user's own nickname in a group; an empty one falls back to the user's name.
 */
public class UpdateGroupNicknameRequest extends PureJSONRequest<Void> {

    private String groupId;
    private String nickname;

    public UpdateGroupNicknameRequest(String groupId, String nickname, Response.ResponseListener<Void> listener) {
        super(UrlUtils.buildDefaultUrl("/xuntong/ecLite/convers/updateGroupNickname"), listener);
        this.groupId = groupId;
        this.nickname = nickname;
    }

    @Override
    public String getPureJSON() throws JSONException {
        // To clear the nickname, pass "" rather than null. org.json's put with a null value
        // removes the key, so a null nickname would leave nickname out of the body entirely.
        return new JSONObject().put("groupId", groupId).put("nickname", nickname).toString();
    }

    @Override
    protected Void parse(String result) throws ParseException {
        return null;
    }
}
