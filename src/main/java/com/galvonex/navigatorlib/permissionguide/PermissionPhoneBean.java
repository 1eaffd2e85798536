package com.galvonex.navigatorlib.permissionguide;

/** The phone a permission guide is written for: its maker and model, and the system version. */
public class PermissionPhoneBean {
    public String phoneName;
    public String phoneOSVersion;
}
