package upgrade;

import app.prefs.AppPrefs;

/**
 * Data upgrade for version 6_0_8, run once by the splash for a signed-in user: this build keeps its
 * data in the current form already, so the step only records that it ran.
 */
public class UpgradeTo608 {

    public void execute() {
        AppPrefs.setUpdatedTo("6_0_8");
    }
}
