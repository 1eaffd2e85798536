package com.galvonex.account.login.request;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request of the open-access login family. Its answer is a LoginResult: the person who logged in
 * (the LoginResponse part, which the application copies into Me) and the session and device state
 * of the login.
 */
public abstract class BaseLoginRequest extends PureJSONRequest<BaseLoginRequest.LoginResult> {

    public BaseLoginRequest(String url, Response.ResponseListener<LoginResult> listener) {
        super(url, listener);
    }

    /**
     * The JSON body, filled by the subclasses' setters; a null value leaves its key out.
     */
    protected final JSONObject body = new JSONObject();

    protected void param(String key, Object value) {
        try {
            body.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void setAppClientId(String appClientId) {
        param("appClientId", appClientId);
    }

    public void setDeviceId(String deviceId) {
        param("deviceId", deviceId);
    }

    public void setDeviceType(String deviceType) {
        param("deviceType", deviceType);
    }

    @Override
    public String getPureJSON() throws JSONException {
        return body.toString();
    }

    @Override
    protected LoginResult parse(String data) throws ParseException {
        try {
            return new LoginResult(new JSONObject(data));
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }

    /** A refused login names the account and phone to activate or bind. */
    @Override
    protected LoginResult parseFailure(String data) {
        try {
            return data.isEmpty() ? null : new LoginResult(new JSONObject(data));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The person of a login answer.
     */
    public static class LoginResponse {
        public String userId;
        public String name;
        public String photoUrl;
        public String department;
        public String defaultPhone;
        public String jobNo;
        public String jobTitle;
        public String email;
        public int isAdmin;

        LoginResponse(JSONObject json) {
            userId = json.optString("userId");
            name = json.optString("name");
            photoUrl = json.optString("photoUrl");
            department = json.optString("department");
            defaultPhone = json.optString("defaultPhone");
            jobNo = json.optString("jobNo");
            jobTitle = json.optString("jobTitle");
            email = json.optString("email");
            isAdmin = json.optInt("isAdmin");
        }

        public String getName() {
            return name;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }
    }

    /**
     * A login answer: the person, the session tokens, the company (eid) it opens in, and what the
     * device still has to do (bind a phone, become trusted, change the password).
     */
    public static class LoginResult extends LoginResponse {
        public String token;
        public String tokenSecret;
        public String openToken;
        public String eid;
        public String openId;
        public String companyName;
        public String teamId;
        public String tenantId;
        public String account;
        public String phone;
        public String email;
        public String orgId;
        public String wbUserId;
        public String networkId;
        public boolean needBindPhone;
        public boolean deviceReliable;
        public boolean needTrustDevice;
        public String trustToken;
        public String modifyPasswordUrl;
        public String modifyPasswordTips;

        public LoginResult(JSONObject json) {
            super(json);
            token = json.optString("token");
            tokenSecret = json.optString("tokenSecret");
            openToken = json.optString("openToken");
            eid = json.optString("eid");
            openId = json.optString("openId");
            companyName = json.optString("companyName");
            teamId = json.optString("teamId");
            tenantId = json.optString("tenantId");
            account = json.optString("account");
            phone = json.optString("phone");
            email = json.optString("email");
            orgId = json.optString("orgId");
            wbUserId = json.optString("wbUserId");
            networkId = json.optString("networkId");
            needBindPhone = json.optBoolean("needBindPhone");
            deviceReliable = json.optBoolean("deviceReliable");
            needTrustDevice = json.optBoolean("needTrustDevice");
            trustToken = json.optString("trustToken");
            modifyPasswordUrl = json.optString("modifyPasswordUrl");
            modifyPasswordTips = json.optString("modifyPasswordTips");
        }

        public String getTrustToken() {
            return trustToken;
        }

        public String getTeamId() {
            return teamId;
        }
    }
}
