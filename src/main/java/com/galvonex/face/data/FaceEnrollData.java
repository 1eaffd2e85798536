package com.galvonex.face.data;

import com.galvonex.request.IProguardKeeper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/** 人脸录入结果: the face the server stored for the user, and its review state (PASS, WAIT_VERIFY, ...). */
public class FaceEnrollData implements IProguardKeeper, Serializable {
    private String faceId;
    private String verifyState;

    public String getFaceId() {
        return faceId;
    }

    public String getVerifyState() {
        return verifyState;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("faceId", faceId);
            json.put("verifyState", verifyState);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
