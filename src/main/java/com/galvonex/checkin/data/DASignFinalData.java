package com.galvonex.checkin.data;

import java.io.Serializable;

/**
 * A finished sign as the share page shows it: time, place, remark and type (1 in, 2 out,
 * 999 other).
 */
public class DASignFinalData implements Serializable {
    private long lTime;
    private String feature;
    private String remark;
    private int type;

    public long getlTime() {
        return lTime;
    }

    public void setlTime(long lTime) {
        this.lTime = lTime;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
