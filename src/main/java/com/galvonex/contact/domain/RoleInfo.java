/*
 * Reads a role from JSON and compares roles by id alone, so two roles with the same id but
 * different names count as one in sets and maps. A missing JSON key becomes an empty string
 * through optString.
 */
package com.galvonex.contact.domain;

import android.text.TextUtils;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A role of the organisation (e.g. a duty) that people can be picked by; equal by id.
 */
public class RoleInfo implements Serializable {
    private final String id;
    private final String rolename;
    private final String belongRoleType;
    private final String appId;

    public RoleInfo(JSONObject json) {
        id = json.optString("id");
        rolename = json.optString("rolename");
        belongRoleType = json.optString("belongRoleType");
        appId = json.optString("appId");
    }

    public String getId() {
        return id;
    }

    public String getRolename() {
        return rolename;
    }

    public String getBelongRoleType() {
        return belongRoleType;
    }

    public String getAppId() {
        return appId;
    }

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals treats two null ids as equal, which matches hashCode returning 0 for a
        // null id.
        return o instanceof RoleInfo && TextUtils.equals(id, ((RoleInfo) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
