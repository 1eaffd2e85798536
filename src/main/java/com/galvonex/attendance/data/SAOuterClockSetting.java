/*
 * Holds the outside clock-in attendance settings as a plain bean that can travel by Java
 * serialization or an Android Parcel. Getters and setters read and write the fields directly, with
 * two additions: the face-recognition getter also takes the unbind-device flag into account, and
 * three checks classify the approval type string. writeToParcel and the Parcel constructor must
 * keep the same field order, and CREATOR rebuilds instances through that constructor.
 */
package com.galvonex.attendance.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;

/**
 * 外勤考勤设置
 */
public class SAOuterClockSetting implements IProguardKeeper, Serializable, Parcelable {

    /**
     * Leaves every flag false, extraRange at 0 and the approval type null, so none of the three
     * approval checks returns true until a type is set.
     */
    public SAOuterClockSetting() {
    }

    /**
     * Stored and parceled exactly as given; this class does no range or sign check on it.
     */
    private int extraRange;//扩大范围
    private boolean hidePositionDetail;//不显示位置详情

    private boolean needFaceRecognitionOut;//外勤打卡是否需要人脸识别
    private boolean needRemark;//外勤打卡是否需要签到备注
    private boolean outClockInFeedbackOn;//企业用户是否关注外勤考勤反馈信息
    private boolean outClockInNeedPhoto;//外勤打卡是否需要照片
    private boolean outClockInNoticeOn;//个人用户是否关注外勤审批信息
    private boolean outClockInRealTimePush;//管理人员时候开启管理员实时提醒
    private boolean outClockInSecondDayPush;//管理人员是否开启次日提醒
    /**
     * Has no inline note, but it feeds isNeedFaceRecognitionOut and is written last in the Parcel.
     */
    private boolean unbindDeviceNeedFaceVerify;
    private String outClockInApproveType;//外勤考勤单条审批类型

    public int getExtraRange() {
        return extraRange;
    }

    public void setExtraRange(int extraRange) {
        this.extraRange = extraRange;
    }

    public boolean isHidePositionDetail() {
        return hidePositionDetail;
    }

    public void setHidePositionDetail(boolean hidePositionDetail) {
        this.hidePositionDetail = hidePositionDetail;
    }

    /**
     * Returns true if either needFaceRecognitionOut or unbindDeviceNeedFaceVerify is set. So with
     * unbindDeviceNeedFaceVerify true, calling setNeedFaceRecognitionOut(false) still leaves this
     * true; it returns false only when both are cleared.
     */
    public boolean isNeedFaceRecognitionOut() {

        return needFaceRecognitionOut||unbindDeviceNeedFaceVerify;
    }

    public void setNeedFaceRecognitionOut(boolean needFaceRecognitionOut) {
        this.needFaceRecognitionOut = needFaceRecognitionOut;
    }

    public boolean isNeedRemark() {
        return needRemark;
    }

    public void setNeedRemark(boolean needRemark) {
        this.needRemark = needRemark;
    }

    public boolean isOutClockInFeedbackOn() {
        return outClockInFeedbackOn;
    }

    public void setOutClockInFeedbackOn(boolean outClockInFeedbackOn) {
        this.outClockInFeedbackOn = outClockInFeedbackOn;
    }

    public boolean isOutClockInNeedPhoto() {
        return outClockInNeedPhoto;
    }

    public void setOutClockInNeedPhoto(boolean outClockInNeedPhoto) {
        this.outClockInNeedPhoto = outClockInNeedPhoto;
    }

    public boolean isOutClockInNoticeOn() {
        return outClockInNoticeOn;
    }

    public void setOutClockInNoticeOn(boolean outClockInNoticeOn) {
        this.outClockInNoticeOn = outClockInNoticeOn;
    }

    public boolean isOutClockInRealTimePush() {
        return outClockInRealTimePush;
    }

    public void setOutClockInRealTimePush(boolean outClockInRealTimePush) {
        this.outClockInRealTimePush = outClockInRealTimePush;
    }

    public boolean isOutClockInSecondDayPush() {
        return outClockInSecondDayPush;
    }

    public void setOutClockInSecondDayPush(boolean outClockInSecondDayPush) {
        this.outClockInSecondDayPush = outClockInSecondDayPush;
    }

    public String getOutClockInApproveType() {
        return outClockInApproveType;
    }

    public void setOutClockInApproveType(String outClockInApproveType) {
        this.outClockInApproveType = outClockInApproveType;
    }

    /**
     * TextUtils.equals accepts null, so a null type makes this check and the two below all false.
     * Each compares against a different literal, so at most one of the three is true.
     */
    public boolean isNotNeedApproval() {
        return TextUtils.equals(outClockInApproveType, "NOT_NEED_APPROVE");
    }

    public boolean isNeedSingleApproval() {
        return TextUtils.equals(outClockInApproveType, "NEED_APPROVE");
    }

    public boolean isNeedTravelOrGoOutApproval() {
        return TextUtils.equals(outClockInApproveType, "NEED_TRAVEL_OR_GOOUT");
    }

    public boolean isUnbindDeviceNeedFaceVerify() {
        return unbindDeviceNeedFaceVerify;
    }

    public void setUnbindDeviceNeedFaceVerify(boolean unbindDeviceNeedFaceVerify) {
        this.unbindDeviceNeedFaceVerify = unbindDeviceNeedFaceVerify;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes extraRange as an int, each boolean as one byte (1 or 0) and the approval type as a
     * string. unbindDeviceNeedFaceVerify comes after the string, so a new field must be added at
     * the same position here and in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.extraRange);
        dest.writeByte(this.hidePositionDetail ? (byte) 1 : (byte) 0);
        dest.writeByte(this.needFaceRecognitionOut ? (byte) 1 : (byte) 0);
        dest.writeByte(this.needRemark ? (byte) 1 : (byte) 0);
        dest.writeByte(this.outClockInFeedbackOn ? (byte) 1 : (byte) 0);
        dest.writeByte(this.outClockInNeedPhoto ? (byte) 1 : (byte) 0);
        dest.writeByte(this.outClockInNoticeOn ? (byte) 1 : (byte) 0);
        dest.writeByte(this.outClockInRealTimePush ? (byte) 1 : (byte) 0);
        dest.writeByte(this.outClockInSecondDayPush ? (byte) 1 : (byte) 0);
        dest.writeString(this.outClockInApproveType);
        dest.writeByte(this.unbindDeviceNeedFaceVerify ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in exactly the order writeToParcel wrote, and any nonzero byte becomes true. Changing
     * one side without the other shifts every later read.
     */
    protected SAOuterClockSetting(Parcel in) {
        this.extraRange = in.readInt();
        this.hidePositionDetail = in.readByte() != 0;
        this.needFaceRecognitionOut = in.readByte() != 0;
        this.needRemark = in.readByte() != 0;
        this.outClockInFeedbackOn = in.readByte() != 0;
        this.outClockInNeedPhoto = in.readByte() != 0;
        this.outClockInNoticeOn = in.readByte() != 0;
        this.outClockInRealTimePush = in.readByte() != 0;
        this.outClockInSecondDayPush = in.readByte() != 0;
        this.outClockInApproveType = in.readString();
        this.unbindDeviceNeedFaceVerify = in.readByte() != 0;
    }

    /**
     * Required by Parcelable for unmarshalling. createFromParcel delegates to the protected Parcel
     * constructor, and newArray returns an array of nulls of the given size.
     */
    public static final Creator<SAOuterClockSetting> CREATOR = new Creator<SAOuterClockSetting>() {
        @Override
        public SAOuterClockSetting createFromParcel(Parcel source) {
            return new SAOuterClockSetting(source);
        }

        @Override
        public SAOuterClockSetting[] newArray(int size) {
            return new SAOuterClockSetting[size];
        }
    };
}
