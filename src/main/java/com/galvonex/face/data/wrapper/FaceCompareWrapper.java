package com.galvonex.face.data.wrapper;

import com.galvonex.face.data.FaceCompareData;

import java.io.Serializable;

/**
 * A face comparison as the clock flows pass it on: whether the face matched, whether the check
 * passed (a token came back), the token data, and the extra the clock asked to keep (inExtra).
 */
public class FaceCompareWrapper implements Serializable {
    public boolean compareSuccess;
    public int errorCode;
    public String errorMsg;
    public String imageUrl;
    public FaceCompareData data;
    public Serializable inExtra;

    public static FaceCompareWrapper wrap(boolean success, int errorCode, String errorMsg, String imageUrl,
                                          FaceCompareData data, Serializable inExtra) {
        FaceCompareWrapper wrapper = new FaceCompareWrapper();
        wrapper.compareSuccess = success;
        wrapper.errorCode = errorCode;
        wrapper.errorMsg = errorMsg;
        wrapper.imageUrl = imageUrl;
        wrapper.data = data;
        wrapper.inExtra = inExtra;
        return wrapper;
    }

    public boolean isAuthPassed() {
        return errorCode == 0 && data != null && data.getToken() != null && !data.getToken().isEmpty();
    }
}
