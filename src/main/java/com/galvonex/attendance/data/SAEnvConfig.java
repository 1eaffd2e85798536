/*
 * Holds attendance environment settings for one enterprise id. They cover device binding, cloud
 * rebinding, whether unsafe or unbound-device sign-in is allowed, face recognition, simple style,
 * and two marks that start as true. The object can travel both as Serializable and as a Parcel.
 * writeToParcel and the Parcel constructor handle the same ten fields in the same order, each
 * boolean as one byte, so a new field must be added at the same position in both.
 */
package com.galvonex.attendance.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;

public class SAEnvConfig implements IProguardKeeper, Serializable, Parcelable {
    /**
     * Used by the Android Parcel machinery to rebuild objects through the protected Parcel
     * constructor, and to allocate typed arrays.
     */
    public static final Parcelable.Creator<SAEnvConfig> CREATOR = new Parcelable.Creator<SAEnvConfig>() {
        @Override
        public SAEnvConfig createFromParcel(Parcel source) {
            return new SAEnvConfig(source);
        }

        @Override
        public SAEnvConfig[] newArray(int size) {
            return new SAEnvConfig[size];
        }
    };
    private String eid;   // 企业Id
    private boolean exchangeDeviceByCloud;// 云端换绑设备
    private boolean signInUnSafe;// 是否登录环境不安全
    private boolean signInUnbundingDevice;// 是否允许未绑定设备打卡
    /**
     * 已绑定的设备信息
     */
    private String deviceId;// 已绑定的手机唯一id
    private boolean openFaceRecognition;// 是否开启人脸识别
    private boolean binded; // 是否已绑定
    private boolean openSimpleStyle;// 是否开启简洁样式

    //手机root环境标记,默认true表示安全
    private boolean unSafeMark = true;
    //换绑标记
    private boolean unBindingMark = true;

    public SAEnvConfig() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.eid);
        dest.writeByte(this.exchangeDeviceByCloud ? (byte) 1 : (byte) 0);
        dest.writeByte(this.signInUnSafe ? (byte) 1 : (byte) 0);
        dest.writeByte(this.signInUnbundingDevice ? (byte) 1 : (byte) 0);
        dest.writeString(this.deviceId);
        dest.writeByte(this.openFaceRecognition ? (byte) 1 : (byte) 0);
        dest.writeByte(this.binded ? (byte) 1 : (byte) 0);
        dest.writeByte(this.openSimpleStyle ? (byte) 1 : (byte) 0);
        dest.writeByte(this.unSafeMark ? (byte) 1 : (byte) 0);
        dest.writeByte(this.unBindingMark ? (byte) 1 : (byte) 0);
    }

    /**
     * Must read in exactly the write order; any non-zero byte reads back as true.
     */
    protected SAEnvConfig(Parcel in) {
        this.eid = in.readString();
        this.exchangeDeviceByCloud = in.readByte() != 0;
        this.signInUnSafe = in.readByte() != 0;
        this.signInUnbundingDevice = in.readByte() != 0;
        this.deviceId = in.readString();
        this.openFaceRecognition = in.readByte() != 0;
        this.binded = in.readByte() != 0;
        this.openSimpleStyle = in.readByte() != 0;
        this.unSafeMark = in.readByte() != 0;
        this.unBindingMark = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel contains no file descriptors.
        return 0;
    }

    public String getBindingDeviceId() {
        return deviceId;
    }

    public String getEid() {
        return eid;
    }

    public boolean isBinded() {
        return binded;
    }

    public boolean isExchangeDeviceByCloud() {
        return exchangeDeviceByCloud;
    }

    public boolean isOpenFaceRecognition() {
        return openFaceRecognition;
    }

    public boolean isOpenSimpleStyle() {
        return openSimpleStyle;
    }

    public boolean isSignInUnSafe() {
        return signInUnSafe;
    }

    public boolean isSignInUnbundingDevice() {
        return signInUnbundingDevice;
    }

    public boolean isUnBindMark() {
        return unBindingMark;
    }

    public boolean isUnSafeMark() {
        return unSafeMark;
    }

    public void setBinded(boolean binded) {
        this.binded = binded;
    }

    public void setBindingDeviceId(String bindingDeviceId) {
        this.deviceId = bindingDeviceId;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setExchangeDeviceByCloud(boolean exchangeDeviceByCloud) {
        this.exchangeDeviceByCloud = exchangeDeviceByCloud;
    }

    public void setOpenFaceRecognition(boolean openFaceRecognition) {
        this.openFaceRecognition = openFaceRecognition;
    }

    public void setOpenSimpleStyle(boolean openSimpleStyle) {
        this.openSimpleStyle = openSimpleStyle;
    }

    public void setSignInUnSafe(boolean signInUnSafe) {
        this.signInUnSafe = signInUnSafe;
    }

    public void setSignInUnbundingDevice(boolean signInUnbundingDevice) {
        this.signInUnbundingDevice = signInUnbundingDevice;
    }

    public void setUnBindMark(boolean unBindMark) {
        this.unBindingMark = unBindMark;
    }

    public void setUnSafeMark(boolean unSafeMark) {
        this.unSafeMark = unSafeMark;
    }
}
