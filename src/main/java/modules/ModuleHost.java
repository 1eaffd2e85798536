package modules;

import android.view.View;

/**
 * The activity hosting the home modules (HomeMainFragmentActivity).
 */
public interface ModuleHost {
    /** Sends the app's task to the background; true when it moved. */
    boolean moveToBack();

    /** The bottom tab bar. */
    View getTabMenuView();
}
