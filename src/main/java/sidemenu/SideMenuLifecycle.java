package sidemenu;

import android.app.Activity;
import android.content.Intent;

import log.Logger;

/**
 * Follows the main screen's lifecycle for the side-menu features (created, refreshed, results,
 * destroyed); whether the menu has an ME tab decides where the user's own entries live.
 */
public class SideMenuLifecycle {
    private final Activity activity;
    private final boolean isHome;
    private boolean noMeTab;

    public SideMenuLifecycle(Activity activity, boolean isHome) {
        this.activity = activity;
        this.isHome = isHome;
    }

    public void setNoMeTab(boolean noMeTab) {
        this.noMeTab = noMeTab;
    }

    public void onCreate() {
        Logger.info("yzj-home", activity.getClass().getSimpleName() + " side menu created, home=" + isHome);
    }

    public void refresh(Object reason) {
        Logger.info("yzj-home", "side menu refresh, noMeTab=" + noMeTab);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy() {
    }
}
