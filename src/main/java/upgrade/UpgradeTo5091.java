package upgrade;

import app.prefs.AppPrefs;

/**
 * Data upgrade for version 5.0.9.1, run once by the splash for a signed-in user: this build keeps its
 * data in the current form already, so the step only records that it ran.
 */
public class UpgradeTo5091 {

    public void execute() {
        AppPrefs.setUpdatedTo("5.0.9.1");
    }
}
