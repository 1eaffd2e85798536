package com.galvonex.ecosystem.request;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Whether a person scanned in a link space is a coworker of the user, and under which id.
 */
public class IsExtPersonCoworkerRequest extends PureJSONRequest<IsExtPersonCoworkerRequest.CoworkerResult> {

    /** isCoworker with the coworker's user id, or shouldJump to the light app page. */
    public static class CoworkerResult {
        public boolean isCoworker;
        public String coworkerUserId;
        public boolean shouldJump;
    }

    private final String userId;

    public IsExtPersonCoworkerRequest(String userId, Response.ResponseListener<CoworkerResult> listener) {
        super(UrlUtils.buildDefaultUrl("/gateway/ecosystem/api/isExtPersonCoworker"), listener);
        this.userId = userId;
    }

    @Override
    public String getPureJSON() throws JSONException {
        return new JSONObject().put("userId", userId).toString();
    }

    @Override
    protected CoworkerResult parse(String data) throws ParseException {
        try {
            JSONObject json = new JSONObject(data);
            CoworkerResult result = new CoworkerResult();
            result.isCoworker = json.optBoolean("isCoworker");
            result.coworkerUserId = json.optString("coworkerUserId");
            result.shouldJump = json.optBoolean("shouldJump");
            return result;
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }
}
