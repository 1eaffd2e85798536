package com.melvenix.android.domain;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A company (network) the user belongs to or can join: id, name and logo.
 */
public class CompanyContact implements Serializable {
    public String networkId;
    public String networkName;
    public String networkPhotoUrl;

    /** One entry per object of the array, keys networkId, networkName and networkPhotoUrl. */
    public static List<CompanyContact> getCompanyContacts(JSONArray array) {
        List<CompanyContact> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json != null) {
                CompanyContact contact = new CompanyContact();
                contact.networkId = json.optString("networkId");
                contact.networkName = json.optString("networkName");
                contact.networkPhotoUrl = json.optString("networkPhotoUrl");
                list.add(contact);
            }
        }
        return list;
    }
}
