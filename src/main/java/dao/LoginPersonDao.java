/*
 * Keeps the accounts as one JSON array string under a single settings key, and each call re-reads
 * and parses the whole string. Find and delete pick a row by matching both id and name exactly,
 * while insert appends as given, so inserting an account twice leaves two rows and find returns
 * the first.
 */
package dao;

import com.galvonex.account.domain.LoginPersonTemp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import settings.SettingsStore;

/**
 * The accounts that have logged in on this device, newest last, kept as one JSON list in the
 * settings store.
 */
public class LoginPersonDao {
    private static final String KEY = "login_person_list";

    public LoginPersonTemp find(String id, String name) {
        JSONArray rows = read();
        int index = indexOf(rows, id, name);
        if (index < 0) {
            return null;
        }
        JSONObject row = rows.optJSONObject(index);
        LoginPersonTemp person = new LoginPersonTemp();
        person.id = row.optString("id");
        person.name = row.optString("name");
        person.profile = row.optString("profile");
        return person;
    }

    public void delete(String id, String name) {
        JSONArray rows = read();
        int index = indexOf(rows, id, name);
        // Only the first matching row is removed; when none matches, the stored string is not
        // rewritten.
        if (index >= 0) {
            rows.remove(index);
            SettingsStore.getInstance().putString(KEY, rows.toString());
        }
    }

    public void insert(LoginPersonTemp person) {
        JSONArray rows = read();
        try {
            rows.put(new JSONObject().put("id", person.id).put("name", person.name).put("profile", person.profile));
        } catch (JSONException e) {
            // The put fails as an unchecked exception, and the store is then left as it was.
            throw new IllegalArgumentException(e);
        }
        SettingsStore.getInstance().putString(KEY, rows.toString());
    }

    private static int indexOf(JSONArray rows, String id, String name) {
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            // optString never returns null and equals on null is false, so a null id or name
            // matches no row.
            if (row != null && row.optString("id").equals(id) && row.optString("name").equals(name)) {
                return i;
            }
        }
        return -1;
    }

    private static JSONArray read() {
        String json = SettingsStore.getInstance().getString(KEY);
        try {
            // An unset, empty or unparseable value reads as an empty list, so the next insert
            // overwrites an unreadable value with just the new row.
            return json == null || json.isEmpty() ? new JSONArray() : new JSONArray(json);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
