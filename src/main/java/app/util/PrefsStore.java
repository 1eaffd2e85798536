/*
 * Wraps one named SharedPreferences file, opened in private mode (mode 0) from the application
 * context, with typed getters and setters. Getters without a default return false, 0 or null for
 * missing keys. Each save opens a fresh editor and commits it synchronously before returning.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    private Context context;
    /**
     * Every write method reassigns this, so it holds only the most recent editor, and it is not
     * the one getEditor hands out.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;

    public PrefsStore(String name) {
        this(name, 0);
    }

    private PrefsStore(String name, int mode) {
        this.context = AppUtilContext.getContext();
        this.prefs = this.context.getSharedPreferences(name, mode);
    }

    public void removeKey(String key) {
        this.editor = this.prefs.edit();
        this.editor.remove(key);
        this.editor.commit();
    }

    public boolean containsKey(String key) {
        return this.prefs.contains(key);
    }

    public boolean getBoolean(String key) {
        return this.prefs.getBoolean(key, false);
    }

    public boolean getBooleanWithDefault(String key, boolean def) {
        return this.prefs.getBoolean(key, def);
    }

    /**
     * Returns a new editor on each call, and its changes take effect only once the caller commits
     * or applies it.
     */
    public SharedPreferences.Editor getEditor() {
        return this.prefs.edit();
    }

    public int getInt(String key) {
        return this.prefs.getInt(key, 0);
    }

    public int getIntWithDefault(String key, int defaultValue) {
        return this.prefs.getInt(key, defaultValue);
    }

    public long getLong(String key) {
        return this.prefs.getLong(key, 0);
    }

    public long getLongWithDefault(String key,
                                   long defaultValue) {
        return this.prefs.getLong(key, defaultValue);
    }

    public SharedPreferences getPrefs() {
        return this.prefs;
    }

    public String getString(String key) {
        return this.prefs.getString(key, null);
    }

    public String getStringWithDefault(String key, String defaultValue) {
        // Unlike the other getters, this one checks prefs for null and returns an empty string in
        // that case.
        if (this.prefs != null) {
            return this.prefs.getString(key, defaultValue);
        }
        return "";
    }

    public void saveBoolean(String key, boolean value) {
        this.editor = this.prefs.edit();
        this.editor.putBoolean(key, value);
        this.editor.commit();
    }

    public void saveInt(String key, int value) {
        this.editor = this.prefs.edit();
        this.editor.putInt(key, value);
        this.editor.commit();
    }

    public void saveLong(String key, long value) {
        this.editor = this.prefs.edit();
        this.editor.putLong(key, value);
        this.editor.commit();
    }

    /**
     * This is the only save that reports the commit result, which is true when the value was
     * written to storage.
     */
    public boolean saveString(String key, String value) {
        this.editor = this.prefs.edit();
        this.editor.putString(key, value);
        return this.editor.commit();
    }
}
