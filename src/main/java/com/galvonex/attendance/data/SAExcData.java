package com.galvonex.attendance.data;

import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;

/** 打卡异常信息: the exception state of a clock (status, detail and the user's reason), sent with it. */
public class SAExcData implements IProguardKeeper, Serializable {
    public String status;
    public String excepInfo;
    public String excepReason;

    public SAExcData(String status, String excepInfo, String excepReason) {
        this.status = status;
        this.excepInfo = excepInfo;
        this.excepReason = excepReason;
    }
}
