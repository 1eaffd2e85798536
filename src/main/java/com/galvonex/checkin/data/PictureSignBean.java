package com.galvonex.checkin.data;

import com.melvenix.android.domain.StatusAttachment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A sign with pictures (field sign): its pictures and their uploaded ids, the remark (feature),
 * the sign group's config, the time, and what the server or the offline path made of it.
 * type: 1 inner, 2 outer as sent; 5 and 6 once handed back to the check-in home.
 */
public class PictureSignBean implements Serializable {
    private final ArrayList<StatusAttachment> attachments = new ArrayList<>();
    private String photoIds;
    private String feature;
    private String configId;
    private long time;
    private String token;
    private int type;
    private boolean signOffline;
    private String recordId;
    private String removeRecordId;

    public PictureSignBean(List<StatusAttachment> attachments) {
        if (attachments != null) {
            this.attachments.addAll(attachments);
        }
    }

    public void setPhotoIds(String photoIds) {
        this.photoIds = photoIds;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSignOffline(boolean signOffline) {
        this.signOffline = signOffline;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setRemoveRecordId(String removeRecordId) {
        this.removeRecordId = removeRecordId;
    }
}
