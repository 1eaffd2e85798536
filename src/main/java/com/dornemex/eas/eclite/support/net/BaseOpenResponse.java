package com.dornemex.eas.eclite.support.net;

import org.json.JSONObject;

/**
 * The answer to a BaseOpenRequest. The server's envelope {success, errorCode, error, data} is
 * read here; on success the subclass reads the rest in decodeBody.
 */
public abstract class BaseOpenResponse {
    private boolean success;
    private int errorCode;
    private String error;

    protected abstract void decodeBody(JSONObject json) throws Exception;

    public void decode(String body) {
        try {
            JSONObject json = new JSONObject(body);
            success = json.optBoolean("success");
            errorCode = json.optInt("errorCode");
            error = json.has("error") ? json.optString("error") : json.optString("errorMessage", null);
            if (success) {
                decodeBody(json);
            }
        } catch (Exception e) {
            success = false;
            error = e.getMessage();
        }
    }

    public boolean isOk() {
        return success;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * An absent or null value reads as "".
     */
    public static String getString(JSONObject json, String key) {
        return json.isNull(key) ? "" : json.optString(key);
    }

    public static int getInt(JSONObject json, String key) {
        return json.optInt(key);
    }
}
