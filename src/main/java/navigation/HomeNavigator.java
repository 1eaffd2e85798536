package navigation;

import android.app.Activity;
import android.content.Context;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.search.home.SearchMainActivity;

import app.util.IntentLauncher;

/**
 * Screens the main screen's tabs open: the search and a person's profile.
 */
public final class HomeNavigator {

    private HomeNavigator() {
    }

    /** Opens the search; the flags are the search screen's own and are not passed on by it. */
    public static void openSearch(Activity activity, boolean fromTab, boolean showKeyboard) {
        SearchMainActivity.start(activity, null);
    }

    public static void navigate(Activity activity, boolean fromTab, boolean showKeyboard) {
        openSearch(activity, fromTab, showKeyboard);
    }

    public static void openPersonDetail(Context context, PersonDetail person) {
        if (context instanceof Activity) {
            IntentLauncher.openUserInfo((Activity) context, person);
        }
    }
}
