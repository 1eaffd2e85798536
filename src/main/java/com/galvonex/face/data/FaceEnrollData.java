package com.galvonex.face.data;

import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;

/** 人脸录入结果: the face the server stored for the user. */
public class FaceEnrollData implements IProguardKeeper, Serializable {
    private String faceId;

    public String getFaceId() {
        return faceId;
    }
}
