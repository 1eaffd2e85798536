/*
 * An MmkvPrefs store that PrefsRegistry names by the current open eid.
 */
package app.prefs;

public class EidPrefs extends MmkvPrefs {

    protected EidPrefs(String name) {
        super(name);
    }
}
