/*
 * Reads a role holder's id and name from JSON; a missing key gives an empty string rather than
 * null.
 */
package com.galvonex.contact.domain;

import org.json.JSONObject;

/**
 * A person holding a role.
 */
public class RolePersonInfo {
    public final String personId;
    public final String personName;

    public RolePersonInfo(JSONObject json) {
        personId = json.optString("personId");
        personName = json.optString("personName");
    }
}
