package upgrade;

import app.prefs.AppPrefs;

/**
 * Data upgrade for version 7_0_1_0, run once by the splash for a signed-in user: this build keeps its
 * data in the current form already, so the step only records that it ran.
 */
public class UpgradeTo7010 {

    public void execute() {
        AppPrefs.setUpdatedTo("7_0_1_0");
    }
}
