/*
 * Holds the latest clock-in of one attendance time point as a plain bean, so it can be written out
 * and rebuilt through Java serialization. Each field has a getter and, with one exception, a
 * setter.
 */
package com.galvonex.room.cloudATT;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The latest clock-in of one attendance time point, kept to rebuild the slot after a restart.
 */
public class SARecentInfo implements Serializable {
    /**
     * With no serialVersionUID declared, Java derives one from the class's members, so bytes
     * written before a field is added or removed fail to read afterwards.
     */
    private String actionType;
    private String clockInResultType;
    /**
     * Primitive fields start at 0 or false, so an unset time reads as 0 and cannot be told apart
     * from a stored 0.
     */
    private long clockInTime;
    private boolean faceRecognition;
    private ArrayList<String> photoIds;
    private String timePointType;
    private long workTime;
    private long startWorkTime;
    private String signOutPositionDetail;
    private int pointIndex;
    private String pointName;
    private boolean needClockIn;
    private long endWorkTime;
    private String clockInResultDesc;
    private String signSource;
    private String remark;
    private boolean hasLeave;
    private int hasTravel;
    private int hasGoOut;
    private int status;
    private String positionName;
    private String positionDetail;

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getClockInResultType() {
        return clockInResultType;
    }

    public void setClockInResultType(String clockInResultType) {
        this.clockInResultType = clockInResultType;
    }

    public long getClockInTime() {
        return clockInTime;
    }

    public void setClockInTime(long clockInTime) {
        this.clockInTime = clockInTime;
    }

    /**
     * No setter in this class writes faceRecognition, so an instance filled only through the
     * setters reports false.
     */
    public boolean isFaceRecognition() {
        return faceRecognition;
    }


    /**
     * Returns the stored list itself, so a caller's changes to it change this object too. It is
     * null until setPhotoIds is called.
     */
    public ArrayList<String> getPhotoIds() {
        return photoIds;
    }

    /**
     * Keeps the caller's list, not a copy.
     */
    public void setPhotoIds(ArrayList<String> photoIds) {
        this.photoIds = photoIds;
    }

    public String getTimePointType() {
        return timePointType;
    }

    public void setTimePointType(String timePointType) {
        this.timePointType = timePointType;
    }

    public long getWorkTime() {
        return workTime;
    }

    public void setWorkTime(long workTime) {
        this.workTime = workTime;
    }

    public long getStartWorkTime() {
        return startWorkTime;
    }

    public void setStartWorkTime(long startWorkTime) {
        this.startWorkTime = startWorkTime;
    }

    public String getSignOutPositionDetail() {
        return signOutPositionDetail;
    }

    public void setSignOutPositionDetail(String signOutPositionDetail) {
        this.signOutPositionDetail = signOutPositionDetail;
    }

    public int getPointIndex() {
        return pointIndex;
    }

    public void setPointIndex(int pointIndex) {
        this.pointIndex = pointIndex;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public boolean isNeedClockIn() {
        return needClockIn;
    }

    public void setNeedClockIn(boolean needClockIn) {
        this.needClockIn = needClockIn;
    }

    public long getEndWorkTime() {
        return endWorkTime;
    }

    public void setEndWorkTime(long endWorkTime) {
        this.endWorkTime = endWorkTime;
    }

    public String getClockInResultDesc() {
        return clockInResultDesc;
    }

    public void setClockInResultDesc(String clockInResultDesc) {
        this.clockInResultDesc = clockInResultDesc;
    }

    public String getSignSource() {
        return signSource;
    }

    public void setSignSource(String signSource) {
        this.signSource = signSource;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Named get rather than is, unlike the other boolean getters here.
     */
    public boolean getHasLeave() {
        return hasLeave;
    }

    public void setHasLeave(boolean hasLeave) {
        this.hasLeave = hasLeave;
    }

    /**
     * hasTravel and hasGoOut are ints, unlike the boolean hasLeave.
     */
    public int getHasTravel() {
        return hasTravel;
    }

    public void setHasTravel(int hasTravel) {
        this.hasTravel = hasTravel;
    }

    public int getHasGoOut() {
        return hasGoOut;
    }

    public void setHasGoOut(int hasGoOut) {
        this.hasGoOut = hasGoOut;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getPositionDetail() {
        return positionDetail;
    }

    public void setPositionDetail(String positionDetail) {
        this.positionDetail = positionDetail;
    }
}
