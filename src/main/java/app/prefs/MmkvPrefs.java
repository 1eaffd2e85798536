/*
 * Wraps one named MMKV store, opened in multi-process mode, with typed getters and setters. Each
 * accessor checks the handle before use and returns a fixed fallback when it is absent. Aliases
 * with SharedPreferences-style names delegate to the core accessors, and putObject and getObject
 * layer Gson JSON on top of the string accessors.
 */
package app.prefs;

import android.os.Parcelable;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import java.util.Set;

public class MmkvPrefs {
    private String name;
    private MMKV mmkv;

    protected MmkvPrefs(String name) {
        this.name = name;
        // The name becomes the MMKV id, so two instances built with the same name read and write
        // the same data.
        this.mmkv = MMKV.mmkvWithID(name, MMKV.MULTI_PROCESS_MODE);
    }

    public MMKV getMmkv() {
        return this.mmkv;
    }

    public boolean containsKey(String key) {
        if (getMmkv() != null) {
            return getMmkv().containsKey(key);
        }
        return false;
    }

    /**
     * A missing key reads false, the same result as an absent handle.
     */
    public boolean getBool(String key) {
        if (getMmkv() != null) {
            return getMmkv().decodeBool(key);
        }
        return false;
    }

    public boolean getBoolOrDefault(String key, boolean defaultValue) {
        if (getMmkv() != null) {
            return getMmkv().decodeBool(key, defaultValue);
        }
        return false;
    }

    public float getFloatOrDefault(String key, float defaultValue) {
        if (getMmkv() != null) {
            return getMmkv().decodeFloat(key, defaultValue);
        }
        return 0.0f;
    }

    public int getInt(String key) {
        if (getMmkv() != null) {
            return getMmkv().decodeInt(key);
        }
        return 0;
    }

    public int getIntOrDefault(String key, int defaultValue) {
        if (getMmkv() != null) {
            return getMmkv().decodeInt(key, defaultValue);
        }
        return defaultValue;
    }

    public long getLong(String key) {
        if (getMmkv() != null) {
            return getMmkv().decodeLong(key);
        }
        return 0L;
    }

    public <T extends Parcelable> T getParcelable(String key, Class<T> clazz) {
        if (getMmkv() != null) {
            return getMmkv().decodeParcelable(key, clazz);
        }
        return null;
    }

    /**
     * Unlike AppPrefs.getString, a missing key yields null here; getObject relies on that to
     * detect an absent entry.
     */
    public String getString(String key) {
        if (getMmkv() != null) {
            return getMmkv().decodeString(key);
        }
        return null;
    }

    public String getStringOrDefault(String key, String defaultValue) {
        if (getMmkv() != null) {
            return getMmkv().decodeString(key, defaultValue);
        }
        return defaultValue;
    }

    public Set<String> getStringSet(String key) {
        if (getMmkv() != null) {
            return getMmkv().decodeStringSet(key);
        }
        return null;
    }

    public void putBool(String key, boolean value) {
        if (getMmkv() != null) {
            getMmkv().encode(key, value);
        }
    }

    public void putFloat(String key, float value) {
        if (getMmkv() != null) {
            getMmkv().encode(key, value);
        }
    }

    public void putInt(String key, int value) {
        if (getMmkv() != null) {
            getMmkv().encode(key, value);
        }
    }

    public void putLong(String key, long value) {
        if (getMmkv() != null) {
            getMmkv().encode(key, value);
        }
    }

    /**
     * A null value removes the key, so a later getParcelable returns null instead of the
     * previously stored object.
     */
    public void putParcelable(String key, Parcelable value) {
        if (getMmkv() != null) {
            if (value == null) {
                getMmkv().remove(key);
            } else {
                getMmkv().encode(key, value);
            }
        }
    }

    public void putString(String key, String value) {
        if (getMmkv() != null) {
            getMmkv().encode(key, value);
        }
    }

    /**
     * As with putParcelable, null removes the key, so getStringSet then returns null.
     */
    public void putStringSet(String key, Set<String> value) {
        if (getMmkv() != null) {
            if (value == null) {
                getMmkv().remove(key);
            } else {
                getMmkv().encode(key, value);
            }
        }
    }

    public void remove(String key) {
        if (getMmkv() != null) {
            getMmkv().remove(key);
        }
    }

    /**
     * These aliases return the same results as the core methods they call.
     */
    public boolean getBoolean(String key) {
        return getBool(key);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getBoolOrDefault(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        putBool(key, value);
    }

    public int getInt(String key, int defaultValue) {
        return getIntOrDefault(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return getStringOrDefault(key, defaultValue);
    }

    /**
     * Stores the object as its Gson JSON; null removes the key.
     */
    public void putObject(String key, Object value) {
        if (value == null) {
            remove(key);
        } else {
            putString(key, new Gson().toJson(value));
        }
    }

    /**
     * Returns null when the key is absent; otherwise Gson parses the stored JSON into clazz,
     * matching fields by name.
     */
    public <T> T getObject(String key, Class<T> clazz) {
        String json = getString(key);
        return json == null ? null : new Gson().fromJson(json, clazz);
    }

    /**
     * Both getMmkvId and getName return the constructor's name. PrefsRegistry compares getName to
     * decide whether to open a new store.
     */
    public String getMmkvId() {
        return name;
    }

    public String getName() {
        return name;
    }
}
