/*
 * Pairs a payload of type T with an error code and message, and has helpers that fill the code and
 * message for three cases: valid data, empty data and a failed network response.
 */
package com.galvonex.attendance.data.wrap;

import app.res.StringRes2;

import com.galvonex.attendance.util.AttendanceHelper;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;

import app.util.ResourceUtils;

public class BaseResultWrap<T> implements IProguardKeeper, Serializable {
    private T data;
    private int errCode;
    private String errMsg;

    /**
     * errCode starts at 0 and errMsg at null until a desc method or setter runs.
     */
    public BaseResultWrap(T data) {
        this.data = data;
    }

    public void descDataEmptyResponseOk() {
        setErrCode(HTTP_OK_DATA_EMPTY);
        setErrMsg(ResourceUtils.getString(StringRes2.sa_data_invalid));
    }

    public void descNetworkResponseError(Response<?> response) {
        setErrMsg(AttendanceHelper.getErrorMessage2(response));
        setErrCode(AttendanceHelper.getErrorCode2(response));
    }

    /**
     * errMsg is left as it is, so any message set earlier survives.
     */
    public void descDataValidResponseOk() {
        setErrCode(HTTP_OK_DATA_VALID);
    }

    public T getData() {
        return data;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    /**
     * Success depends only on data being non-null; errCode and errMsg are not checked.
     */
    public boolean isSuccess() {
        return data != null;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    private static final int HTTP_OK_DATA_EMPTY = 201;// 请求成功, 但返回的数据为空
    private static final int HTTP_OK_DATA_VALID = 202;// 请求成功, 而且返回的数据是有效数据
}
