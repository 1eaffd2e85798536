/*
 * An MmkvPrefs store that PrefsRegistry opens per user id.
 */
package app.prefs;

public class ScopedPrefs extends MmkvPrefs {
    protected ScopedPrefs(String name) {
        super(name);
    }
}
