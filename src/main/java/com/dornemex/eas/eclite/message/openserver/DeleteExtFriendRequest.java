/*
 * Posts personId together with the stored open token to the extcontact deleteExtFriend path.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.BaseOpenRequest;

import org.json.JSONObject;

import settings.SettingsStore;

/**
 * Ends the user's external friendship with a person (personId).
 */
public class DeleteExtFriendRequest extends BaseOpenRequest {
    public String personId;

    @Override
    public void initRequest() {
        setUrl(3, "openaccess/extcontact/deleteExtFriend");
    }

    @Override
    public JSONObject getJsonBody() throws Exception {
        JSONObject js = new JSONObject();
        js.put("personId", personId);
        // The token is read from SettingsStore when the body is built, not when the request is
        // made, so the current token is the one sent.
        js.put("token", SettingsStore.getInstance().getOpenToken());
        return js;
    }
}
