/*
 * Converts an offline photo clock to and from its database entity. The whole object is stored as a
 * Gson JSON record, while id and clock time are also stored as columns of their own. Loading takes
 * every field from the JSON and then overwrites id and clock time with the column values. The
 * status field tracks the upload through its codes; a new object starts at 0.
 */
package com.galvonex.attendance.data;

import com.galvonex.request.IProguardKeeper;
import com.galvonex.room.cloudATT.SAOfflinePhotoEntity;

import java.io.Serializable;
import java.util.List;

import util.GsonHolder;

/**
 * 离线拍照打卡: a photo clock taken without network, kept in the app database until it is uploaded.
 * status: 0 waiting, 1 uploading, 2 uploaded, 3 failed for the network, 4 failed with the server's
 * message, 5 photo files lost.
 */
public class SAOfflinePhotoData implements IProguardKeeper, Serializable {
    private String id;
    private String groupId;
    private int groupVersion;
    private String actionType;
    private long clockTime;
    private String remark;
    private int rawOffset;
    private List<String> localPathList;
    private List<String> photoIds;
    private String fakeSignature;
    private String fakeReason;
    private String fakeJson;
    private int status;
    private String uploadErrMsg;
    /**
     * A display flag only, kept out of the stored record and out of Java serialization.
     */
    private transient boolean showDate;

    public static SAOfflinePhotoData fromOfflineEntity(SAOfflinePhotoEntity entity) {
        // Gson gives null for a null or empty record; a blank object is used then, so the caller
        // always gets an instance.
        SAOfflinePhotoData data = GsonHolder.getGson().fromJson(entity.getRecord(), SAOfflinePhotoData.class);
        if (data == null) {
            data = new SAOfflinePhotoData();
        }
        // The entity's columns win over any id or time inside the JSON record.
        data.id = entity.getId();
        data.clockTime = entity.getClockInTime();
        return data;
    }

    public SAOfflinePhotoEntity toOfflineEntity() {
        SAOfflinePhotoEntity entity = new SAOfflinePhotoEntity();
        entity.setId(id);
        entity.setClockInTime(clockTime);
        // The record also carries id and clockTime, which fromOfflineEntity replaces with the
        // column values. showDate is transient, so Gson leaves it out and it is false again after
        // each reload.
        entity.setRecord(GsonHolder.getGson().toJson(this));
        return entity;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getGroupVersion() {
        return groupVersion;
    }

    public void setGroupVersion(int groupVersion) {
        this.groupVersion = groupVersion;
    }

    /** "IN" or "OUT" */
    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public long getClockTime() {
        return clockTime;
    }

    public void setClockTime(long clockTime) {
        this.clockTime = clockTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getRawOffset() {
        return rawOffset;
    }

    public void setRawOffset(int rawOffset) {
        this.rawOffset = rawOffset;
    }

    public List<String> getLocalPathList() {
        return localPathList;
    }

    public void setLocalPathList(List<String> localPathList) {
        this.localPathList = localPathList;
    }

    /** the ids of the photos uploaded so far */
    public List<String> getPhotoIds() {
        return photoIds;
    }

    public void setPhotoIds(List<String> photoIds) {
        this.photoIds = photoIds;
    }

    public String getFakeSignature() {
        return fakeSignature;
    }

    public void setFakeSignature(String fakeSignature) {
        this.fakeSignature = fakeSignature;
    }

    public String getFakeReason() {
        return fakeReason;
    }

    public void setFakeReason(String fakeReason) {
        this.fakeReason = fakeReason;
    }

    public String getFakeJson() {
        return fakeJson;
    }

    public void setFakeJson(String fakeJson) {
        this.fakeJson = fakeJson;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        // Takes any int as it is; the stored code is what the record keeps on the next
        // toOfflineEntity.
        this.status = status;
    }

    public String getUploadErrMsg() {
        return uploadErrMsg;
    }

    public void setUploadErrMsg(String uploadErrMsg) {
        this.uploadErrMsg = uploadErrMsg;
    }

    public boolean isShowDate() {
        return showDate;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }
}
