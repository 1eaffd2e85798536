package com.melvenix.android.domain;

/**
 * A kind of light-app message the user can filter by (filled by Gson).
 */
public class AppMsgType {
    public String appId;
    public String name;
}
