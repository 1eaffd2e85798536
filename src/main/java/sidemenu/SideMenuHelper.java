package sidemenu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * The main screen's side menu (R.id.nav_view): it takes the place of the ME tab, so it is
 * available only while the menu has no ME tab, and starts closed.
 */
public class SideMenuHelper {
    private final Activity activity;
    private View navView;
    private boolean noMeTab;

    public SideMenuHelper(Activity activity) {
        this.activity = activity;
    }

    public void setNoMeTab(boolean noMeTab) {
        this.noMeTab = noMeTab;
        if (!noMeTab) {
            close();
        }
    }

    public void attach(View navView) {
        this.navView = navView;
        if (navView != null) {
            navView.setVisibility(View.GONE);
        }
    }

    public boolean isOpen() {
        return navView != null && navView.getVisibility() == View.VISIBLE;
    }

    public void close() {
        if (navView != null) {
            navView.setVisibility(View.GONE);
        }
    }

    public void refresh() {
        if (!noMeTab) {
            close();
        }
    }

    public void onResume() {
        refresh();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy() {
        navView = null;
    }
}
