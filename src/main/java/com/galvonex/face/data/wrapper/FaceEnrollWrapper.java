package com.galvonex.face.data.wrapper;

import com.galvonex.face.data.FaceEnrollData;

import java.io.Serializable;

/** A face enrolment as the pages pass it on: the outcome, the error, the photo and the data. */
public class FaceEnrollWrapper implements Serializable {
    public boolean success;
    public int errorCode;
    public String errorMsg;
    public String errorDetail;
    public String imageUrl;
    public FaceEnrollData data;

    public static FaceEnrollWrapper wrap(boolean success, int errorCode, String errorMsg, String errorDetail,
                                         String imageUrl, FaceEnrollData data) {
        FaceEnrollWrapper wrapper = new FaceEnrollWrapper();
        wrapper.success = success;
        wrapper.errorCode = errorCode;
        wrapper.errorMsg = errorMsg;
        wrapper.errorDetail = errorDetail;
        wrapper.imageUrl = imageUrl;
        wrapper.data = data;
        return wrapper;
    }
}
