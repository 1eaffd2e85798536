/*
 * Carries one attendance clock-in record as a serializable bean with plain getters and setters and
 * no logic. SAttendSign wraps it and reads its status and freeTimeIn to answer its approval and
 * free-time checks.
 */
package com.galvonex.attendance.data;

import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;

public class SAttendRecord implements IProguardKeeper, Serializable {
    private boolean faceRecognition;//是否要人脸识别
    private String actionType;//签离签到类型
    /**
     * Kept as a raw long exactly as set; no unit or time zone is applied here.
     */
    private long clockInTime;//时间
    /**
     * Read through SAttendSign.isFreeTimeIn, which falls back to true only when there is no
     * record. A record whose flag was never set reports false.
     */
    private boolean freeTimeIn;
    private String id;
    private String remark;//备注信息
    private String signOutPositionDetail;//位置信息
    private String signSource;//签到数据来源
    /**
     * Exposed through SAttendSign.getApprovalStatus. A record whose status was never set reports
     * 0, unlike the 1 that SAttendSign returns when the record itself is missing.
     */
    private int status;

    public String getActionType() {
        return actionType;
    }

    public long getClockInTime() {
        return clockInTime;
    }

    public String getId() {
        return id;
    }

    public String getRemark() {
        return remark;
    }

    public String getSignOutPositionDetail() {
        return signOutPositionDetail;
    }

    public String getSignSource() {
        return signSource;
    }

    public int getStatus() {
        return status;
    }

    public boolean isFaceRecognition() {
        return faceRecognition;
    }

    public boolean isFreeTimeIn() {
        return freeTimeIn;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setClockInTime(long clockInTime) {
        this.clockInTime = clockInTime;
    }

    public void setFaceRecognition(boolean faceRecognition) {
        this.faceRecognition = faceRecognition;
    }

    public void setFreeTimeIn(boolean freeTimeIn) {
        this.freeTimeIn = freeTimeIn;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSignOutPositionDetail(String signOutPositionDetail) {
        this.signOutPositionDetail = signOutPositionDetail;
    }

    public void setSignSource(String signSource) {
        this.signSource = signSource;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
