/*
 * Names a preference store by passing its name to MmkvPrefs.
 */
package app.prefs;

public class TeamPrefStore extends MmkvPrefs {
    protected TeamPrefStore(String name) {
        super(name);
    }

}
