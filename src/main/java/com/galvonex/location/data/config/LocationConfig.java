package com.galvonex.location.data.config;

/**
 * How one location request runs: which map SDK (third location type, 0 for the default), whether the
 * address is looked up, low accuracy and offline fixes allowed, and whether the location permission
 * is checked first.
 */
public class LocationConfig {

    private int thirdLocType;
    private boolean excludeAddress;
    private boolean enableLowAccuracy;
    private boolean enableOffline;
    private boolean checkGlobalLocPerm;
    private boolean once;

    public static LocationConfig getDefaultOnce() {
        LocationConfig config = new LocationConfig();
        config.once = true;
        return config;
    }

    public static LocationConfig getDefaultContinuous() {
        return new LocationConfig();
    }

    public int getThirdLocType() {
        return thirdLocType;
    }

    public void setThirdLocType(int thirdLocType) {
        this.thirdLocType = thirdLocType;
    }

    public boolean isExcludeAddress() {
        return excludeAddress;
    }

    public void setExcludeAddress(boolean excludeAddress) {
        this.excludeAddress = excludeAddress;
    }

    public void setEnableLowAccuracy(boolean enableLowAccuracy) {
        this.enableLowAccuracy = enableLowAccuracy;
    }

    public void setEnableOffline(boolean enableOffline) {
        this.enableOffline = enableOffline;
    }

    public boolean isCheckGlobalLocPerm() {
        return checkGlobalLocPerm;
    }

    public void setCheckGlobalLocPerm(boolean checkGlobalLocPerm) {
        this.checkGlobalLocPerm = checkGlobalLocPerm;
    }

    public boolean isOnce() {
        return once;
    }
}
