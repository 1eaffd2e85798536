package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.BaseOpenResponse;

import org.json.JSONObject;

/**
 * The answer to DeleteExtFriendRequest: only whether it succeeded.
 */
public class DeleteExtFriendResponse extends BaseOpenResponse {
    @Override
    protected void decodeBody(JSONObject json) {
    }
}
