package com.galvonex.face.data;

import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;

/** 人脸比对结果: the token a passed comparison gives, sent with the clock it allows. */
public class FaceCompareData implements IProguardKeeper, Serializable {
    private String token;

    public String getToken() {
        return token;
    }
}
