/*
 * Holds the signed-in user's profile for the home modules: plain fields set one by one through
 * setters, plus a string map of extra values. No field is checked on set, so any getter returns
 * null, or 0 for state, until its setter has run.
 */
package com.galvonex.module.sdk.data;

import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in user as the home modules see it (ModuleRegistry.setUser). state 136 is a normal
 * sign-in, 153 a kick-out by a bad token.
 */
public class UserWrapper {
    private String openId;
    private String oid;
    private String name;
    private String userName;
    private String email;
    private String photoUrl;
    private int state;
    /**
     * Extra values by key; putting a key again replaces its value, and getExtInfo returns null for
     * a key never put.
     */
    private final Map<String, String> extInfo = new HashMap<>();

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void putExtInfo(String key, String value) {
        extInfo.put(key, value);
    }

    public String getExtInfo(String key) {
        return extInfo.get(key);
    }
}
