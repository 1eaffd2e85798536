package homeui;

import android.app.Activity;

/**
 * A main-screen tab fragment that reacts to its tab being tapped again and to the back key.
 */
public interface HomeTabFragment {
    void onTabReselected(Activity activity);

    void onMessageTabReselected(Activity activity);

    /** True when the fragment used the back key. */
    boolean handleBack();
}
