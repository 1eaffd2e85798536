/*
 * Represents one attendance time slot: a planned on- or off-duty point together with the clock-in
 * made for it, if any. toSlotData copies a cached SARecentInfo into a new instance,
 * isRealNoNeedClockIn combines several flags to decide whether the slot needs no clock-in, and
 * compareTo orders slots by point, then time, then sign type. The same object also travels by Java
 * serialization or an Android Parcel, and the Parcel write and read methods must keep one shared
 * field order.
 */
package com.galvonex.attendance.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.galvonex.attendance.util.AttendanceHelper;
import com.galvonex.request.IProguardKeeper;
import com.galvonex.room.cloudATT.SARecentInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Comparable by pointIndex first, so sorting puts slots with the same pointIndex next to each
 * other, in ascending order.
 */
public class SAttendSlotData implements IProguardKeeper, Serializable, Parcelable, Comparable<SAttendSlotData> {
    private String id;
    private String actionType;//签到类型
    private String clockInResultType;//打卡结果类型
    private long clockInTime;//打卡时间
    private boolean faceRecognition;//是否需要人脸识别
    /**
     * Assigned by reference in setPhotoIds and toSlotData, so this holds whatever list the caller
     * passed, and it may be null.
     */
    private ArrayList<String> photoIds;//外勤打卡用到的照片ID

    private String timePointType;//时间点类型
    private long workTime;//工作时长
    private long startWorkTime;//开始工作时间
    /**
     * The place where the clock-in happened, separate from positionName and positionDetail below,
     * which describe the configured location.
     */
    private String signOutPositionDetail;//位置详情
    private int pointIndex;//第几次上下班
    private String pointName;//上下班点名称
    private boolean needClockIn;//是否需要打卡
    private long endWorkTime;//截止上班时间
    private String clockInResultDesc;//打卡结果描述
    private String signSource;//数据来源
    private String remark;//备注

    /**
     * hasLeave is a boolean, but hasTravel and hasGoOut below are ints, and isRealNoNeedClockIn
     * counts those two as present only when they equal 1.
     */
    private boolean hasLeave;//当前时间点是否存在有效请假单
    private int hasTravel;//当前时间点是否存在有效出差单
    private int hasGoOut;//当前时间点是否存在有效外出单
    private int status;//审批状态
    private boolean freeTimeIn;
    private String positionName;//配置位置名称
    private String positionDetail;//配置位置详情

    /**
     * Not filled by toSlotData and not used by compareTo or toString. It is carried only by
     * setIndex, Java serialization and the Parcel round trip.
     */
    private int index;

    /**
     * Leaves all strings and photoIds null, numbers at 0 and flags false. Because needClockIn is
     * false, isRealNoNeedClockIn returns true for a fresh instance.
     */
    public SAttendSlotData() {
    }

    /**
     * Returns null for a null info; otherwise builds a new slot from info's getters. id,
     * freeTimeIn and index are not copied and keep their defaults (null, false, 0), so callers
     * that need them must set them afterwards.
     */
    public static SAttendSlotData toSlotData(SARecentInfo info) {
        if (info == null) {
            return null;
        }
        SAttendSlotData data = new SAttendSlotData();
        data.setActionType(info.getActionType());
        data.setClockInTime(info.getClockInTime());
        data.setPhotoIds(info.getPhotoIds());
        data.setClockInResultType(info.getClockInResultType());
        data.setNeedClockIn(info.isNeedClockIn());
        data.setPointIndex(info.getPointIndex());
        data.setPointName(info.getPointName());
        data.setSignOutPositionDetail(info.getSignOutPositionDetail());
        data.setClockInResultType(info.getClockInResultType());
        data.setStartWorkTime(info.getStartWorkTime());
        data.setEndWorkTime(info.getEndWorkTime());
        data.setWorkTime(info.getWorkTime());
        data.setTimePointType(info.getTimePointType());
        data.setClockInResultDesc(info.getClockInResultDesc());
        data.setSignSource(info.getSignSource());
        data.setRemark(info.getRemark());
        data.setFaceRecognition(info.isFaceRecognition());
        data.setHasLeave(info.getHasLeave());
        data.setHasTravel(info.getHasTravel());
        data.setHasGoOut(info.getHasGoOut());
        data.setStatus(info.getStatus());
        data.setPositionName(info.getPositionName());
        data.setPositionDetail(info.getPositionDetail());
        return data;
    }

    public String getActionType() {
        return actionType;
    }

    public String getClockInResultDesc() {
        return clockInResultDesc;
    }

    public String getClockInResultType() {
        return clockInResultType;
    }

    public long getClockInTime() {
        return clockInTime;
    }

    public long getEndWorkTime() {
        return endWorkTime;
    }

    public int getHasGoOut() {
        return hasGoOut;
    }

    public int getHasTravel() {
        return hasTravel;
    }

    public String getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public ArrayList<String> getPhotoIds() {
        return photoIds;
    }

    public int getPointIndex() {
        return pointIndex;
    }

    public String getPointName() {
        return pointName;
    }

    public String getPositionDetail() {
        return positionDetail;
    }

    public String getPositionName() {
        return positionName;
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

    public long getStartWorkTime() {
        return startWorkTime;
    }

    public int getStatus() {
        return status;
    }

    public String getTimePointType() {
        return timePointType;
    }

    public long getWorkTime() {
        return workTime;
    }

    public boolean isFaceRecognition() {
        return faceRecognition;
    }

    public boolean isFreeTimeIn() {
        return freeTimeIn;
    }

    public boolean isHasLeave() {
        return hasLeave;
    }

    public boolean isNeedClockIn() {
        return needClockIn;
    }

    /**
     * True as soon as any one condition holds. For example, needClockIn true, hasLeave false,
     * hasTravel 2, hasGoOut 0 and a null result type gives false, because 2 does not equal 1;
     * changing hasGoOut to 1 makes it true. A null result type never matches the literal.
     */
    public boolean isRealNoNeedClockIn() {
        return TextUtils.equals(getClockInResultType(), "NO_NEED_CLOCK_IN")
                || !needClockIn
                || hasLeave
                || hasTravel == 1
                || hasGoOut == 1;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setClockInResultDesc(String clockInResultDesc) {
        this.clockInResultDesc = clockInResultDesc;
    }

    public void setClockInResultType(String clockInResultType) {
        this.clockInResultType = clockInResultType;
    }

    public void setClockInTime(long clockInTime) {
        this.clockInTime = clockInTime;
    }

    public void setEndWorkTime(long endWorkTime) {
        this.endWorkTime = endWorkTime;
    }

    public void setFaceRecognition(boolean faceRecognition) {
        this.faceRecognition = faceRecognition;
    }

    public void setFreeTimeIn(boolean freeTimeIn) {
        this.freeTimeIn = freeTimeIn;
    }

    public void setHasGoOut(int hasGoOut) {
        this.hasGoOut = hasGoOut;
    }

    public void setHasLeave(boolean hasLeave) {
        this.hasLeave = hasLeave;
    }

    public void setHasTravel(int hasTravel) {
        this.hasTravel = hasTravel;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setNeedClockIn(boolean needClockIn) {
        this.needClockIn = needClockIn;
    }

    public void setPhotoIds(ArrayList<String> photoIds) {
        this.photoIds = photoIds;
    }

    public void setPointIndex(int pointIndex) {
        this.pointIndex = pointIndex;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public void setPositionDetail(String positionDetail) {
        this.positionDetail = positionDetail;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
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

    public void setStartWorkTime(long startWorkTime) {
        this.startWorkTime = startWorkTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimePointType(String timePointType) {
        this.timePointType = timePointType;
    }

    public void setWorkTime(long workTime) {
        this.workTime = workTime;
    }

    /**
     * Lists the fields only up to hasTravel. hasGoOut, status, freeTimeIn, positionName,
     * positionDetail and index do not appear in the output.
     */
    @Override
    public String toString() {
        return "SAttendSlotData{" +
                "id='" + id + '\'' +
                ", actionType='" + actionType + '\'' +
                ", clockInResultType='" + clockInResultType + '\'' +
                ", clockInTime=" + clockInTime +
                ", faceRecognition=" + faceRecognition +
                ", photoIds=" + photoIds +
                ", timePointType='" + timePointType + '\'' +
                ", workTime=" + workTime +
                ", startWorkTime=" + startWorkTime +
                ", signOutPositionDetail='" + signOutPositionDetail + '\'' +
                ", pointIndex=" + pointIndex +
                ", pointName='" + pointName + '\'' +
                ", needClockIn=" + needClockIn +
                ", endWorkTime=" + endWorkTime +
                ", clockInResultDesc='" + clockInResultDesc + '\'' +
                ", signSource='" + signSource + '\'' +
                ", remark='" + remark + '\'' +
                ", hasLeave=" + hasLeave +
                ", hasTravel=" + hasTravel +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 25 values: strings with writeString, times as longs, booleans as one byte, photoIds
     * with writeStringList and the int counters with writeInt. The Parcel constructor reads them
     * back by position, so the order and types here must match it exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.actionType);
        dest.writeString(this.clockInResultType);
        dest.writeLong(this.clockInTime);
        dest.writeByte(this.faceRecognition ? (byte) 1 : (byte) 0);
        dest.writeStringList(this.photoIds);
        dest.writeString(this.timePointType);
        dest.writeLong(this.workTime);
        dest.writeLong(this.startWorkTime);
        dest.writeString(this.signOutPositionDetail);
        dest.writeInt(this.pointIndex);
        dest.writeString(this.pointName);
        dest.writeByte(this.needClockIn ? (byte) 1 : (byte) 0);
        dest.writeLong(this.endWorkTime);
        dest.writeString(this.clockInResultDesc);
        dest.writeString(this.signSource);
        dest.writeString(this.remark);
        dest.writeByte(this.hasLeave ? (byte) 1 : (byte) 0);
        dest.writeInt(this.hasTravel);
        dest.writeInt(this.hasGoOut);
        dest.writeInt(this.status);
        dest.writeByte(this.freeTimeIn ? (byte) 1 : (byte) 0);
        dest.writeString(this.positionName);
        dest.writeString(this.positionDetail);
        dest.writeInt(this.index);
    }

    /**
     * Reads each value back in the same order writeToParcel wrote it, and a byte other than 0
     * reads as true. Adding a field on one side only misaligns every read after it.
     */
    protected SAttendSlotData(Parcel in) {
        this.id = in.readString();
        this.actionType = in.readString();
        this.clockInResultType = in.readString();
        this.clockInTime = in.readLong();
        this.faceRecognition = in.readByte() != 0;
        // createStringArrayList returns a new list, or null when a null list was written, so a
        // null photoIds stays null across the Parcel.
        this.photoIds = in.createStringArrayList();
        this.timePointType = in.readString();
        this.workTime = in.readLong();
        this.startWorkTime = in.readLong();
        this.signOutPositionDetail = in.readString();
        this.pointIndex = in.readInt();
        this.pointName = in.readString();
        this.needClockIn = in.readByte() != 0;
        this.endWorkTime = in.readLong();
        this.clockInResultDesc = in.readString();
        this.signSource = in.readString();
        this.remark = in.readString();
        this.hasLeave = in.readByte() != 0;
        this.hasTravel = in.readInt();
        this.hasGoOut = in.readInt();
        this.status = in.readInt();
        this.freeTimeIn = in.readByte() != 0;
        this.positionName = in.readString();
        this.positionDetail = in.readString();
        this.index = in.readInt();
    }

    /**
     * Parcelable entry point. createFromParcel uses the protected constructor above, and newArray
     * returns an array of nulls.
     */
    public static final Creator<SAttendSlotData> CREATOR = new Creator<SAttendSlotData>() {
        @Override
        public SAttendSlotData createFromParcel(Parcel source) {
            return new SAttendSlotData(source);
        }

        @Override
        public SAttendSlotData[] newArray(int size) {
            return new SAttendSlotData[size];
        }
    };

    /**
     * Two different slots with equal pointIndex, clockInTime and sign type code compare as 0,
     * while equals is not overridden, so a sorted set or map would keep only one of them. A null
     * argument throws NullPointerException.
     */
    @Override
    public int compareTo(SAttendSlotData o) {
        // Primary key is pointIndex in ascending order; for example, a slot with pointIndex 1
        // sorts before one with 2, whatever their times.
        int diff = Integer.compare(getPointIndex(), o.getPointIndex());
        if (diff == 0) {
            // Within the same point, the earlier clockInTime comes first.
            diff = Long.compare(getClockInTime(), o.getClockInTime());
        }
        if (diff == 0) {
            // Final tiebreak: both action types go through AttendanceHelper.getSignTypeCode, and
            // the smaller code sorts first.
            diff = Integer.compare(AttendanceHelper.getSignTypeCode(getActionType()), AttendanceHelper.getSignTypeCode(o.getActionType()));
        }
        return diff;
    }

}
