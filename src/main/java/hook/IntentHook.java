/*
 * Static entry points called before an activity starts, one for each way of starting. The context
 * forms add FLAG_ACTIVITY_NEW_TASK for a caller that is not an activity and then log. The activity
 * and fragment forms only log. Null intents are skipped, and nothing here starts the activity
 * itself.
 */
package hook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import log.Logger;

/**
 * Sees every activity start of the app (YzjApplication and BaseFragmentActivity) before the
 * platform does: logs it, and gives a start from a non-activity context its own task, which the
 * platform requires there.
 */
public final class IntentHook {
    private static final String TAG = "yzj-intent";

    private IntentHook() {
    }

    public static void hookStartActivity(Context context, Intent intent) {
        // Same as the three-argument form with no options.
        hookStartActivity(context, intent, null);
    }

    public static void hookStartActivity(Context context, Intent intent, Bundle options) {
        if (intent == null) {
            return;
        }
        // An activity context keeps its task; any other context gets a new task. addFlags keeps
        // the intent's other flags.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        log(context, intent);
    }

    public static void hookStartActivity(Activity activity, Intent intent, int requestCode, Bundle options) {
        if (intent != null) {
            log(activity, intent);
        }
    }

    public static void hookStartActivities(Context context, Intent[] intents, Bundle options) {
        if (intents == null) {
            return;
        }
        // Each intent gets the single-start rule, so null entries are skipped one by one.
        for (Intent intent : intents) {
            hookStartActivity(context, intent, options);
        }
    }

    public static void hookStartActivityFromFragment(Activity activity, Intent intent, int requestCode,
                                                     Bundle options, Fragment fragment) {
        if (intent != null) {
            log(activity, intent);
        }
    }

    /**
     * from must not be null. The line holds the caller's simple class name and the intent in its
     * toUri(0) form.
     */
    private static void log(Context from, Intent intent) {
        Logger.info(TAG, from.getClass().getSimpleName() + " starts " + intent.toUri(0));
    }
}
