package upgrade;

import app.prefs.AppPrefs;

/**
 * Data upgrade for version 8_1_0_1, run once by the splash for a signed-in user: this build keeps its
 * data in the current form already, so the step only records that it ran.
 */
public class UpgradeTo8101 {

    public void execute() {
        AppPrefs.setUpdatedTo("8_1_0_1");
    }
}
