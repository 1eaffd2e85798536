/*
 * Builds LoginContact entries and turns lists of them into a JSON array of plain objects; also
 * holds a feature flag that is always off and a table of online-status icons.
 */
package com.galvonex.utils;

import com.HBIS.yzj.R;
import com.galvonex.account.login.LoginContact;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginContactUtils {
    public static boolean isFeatureEnabled() {
        // Hard-wired off, so anything gated on it never runs.
        return false;
    }

    /**
     * Index 0 holds 0, meaning no drawable; indexes 1 to 3 hold the pc, mobile and pc-plus-mobile
     * icons, so 3 equals 1 plus 2.
     */
    public static int[] onlineIconResIds = new int[]{
            0, R.drawable.icon_pc_online, R.drawable.icon_mobile_online, R.drawable.icon_pc_mobile_online,
    };

    public static LoginContact createLoginContact(final String name, final String openId, final String type) {
        LoginContact loginContact = new LoginContact();
        loginContact.name = name;
        loginContact.value = openId;
        loginContact.type = type;
        // Every contact built here gets permission W; publicid and uri stay unset.
        loginContact.permission = "W";
        return loginContact;
    }

    public static JSONArray contactsToJsonArray(final List<LoginContact> contacts) {
        // Null for a null or empty list. Null items are skipped, and an item whose put throws is
        // dropped alone, so the array can be shorter than the list; null fields are left out
        // because org.json's put removes a name given null.
        if (contacts != null && contacts.size() > 0) {
            JSONArray contactsJsonArray = new JSONArray();
            for (int i = 0; i < contacts.size(); i++) {
                LoginContact item = contacts.get(i);
                if (item != null) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("name", item.name);
                        object.put("value", item.value);
                        object.put("permission", item.permission);
                        object.put("publicid", item.publicid);
                        object.put("type", item.type);
                        object.put("uri", item.uri);
                        contactsJsonArray.put(object);
                    } catch (Exception ignored) {
                    }
                }
            }
            return contactsJsonArray;
        }
        return null;
    }
}
