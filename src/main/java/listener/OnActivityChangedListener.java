package listener;

import android.app.Activity;

/** Told when the activity hosting a web page changes (a page moved to another screen, or its screen ended). */
public interface OnActivityChangedListener {
    void notifyActivityChanged(Activity activity);
}
