/*
 * Wraps one named SharedPreferences file that is opened only in init; before that, reads return
 * false and writes are dropped. Writes commit synchronously.
 */
package voice.audio;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    private SharedPreferences.Editor editor;
    private String prefsName;
    private int prefsMode = Context.MODE_PRIVATE;
    private Context context;
    private SharedPreferences prefs = null;

    public PrefsHelper(String prefsName) {
        this(prefsName, Context.MODE_PRIVATE);
    }

    private PrefsHelper(String prefsName, int prefsMode) {
        this.prefsName = prefsName;
        this.prefsMode = prefsMode;
    }

    public boolean getBoolean2(String key, boolean defaultValue) {
        // Before init this returns false whatever defaultValue is passed.
        if (prefs == null)
            return false;

        return prefs.getBoolean(key, defaultValue);
    }

    public void init(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences(prefsName, prefsMode);
    }

    public void putBoolean(String key, boolean value) {
        if (prefs == null)
            return;

        editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
}
