package com.galvonex.attendance.provider;

/**
 * 首页临时配置: the home's one-shot choices: clock by itself once the position is known (opened
 * with type=auto), the record to clock again after a photo, and this device's id.
 */
public class AttendHomeOneShotConfig {
    private boolean autoClock;
    private String recheckRecordId;
    private String deviceId;

    public boolean isAutoClock() {
        return autoClock;
    }

    public void setAutoClock(boolean autoClock) {
        this.autoClock = autoClock;
    }

    public void setRecheckRecordId(String recheckRecordId) {
        this.recheckRecordId = recheckRecordId;
    }

    /** the record id set for the clock waiting on its photo */
    public String getPendingData() {
        return recheckRecordId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
