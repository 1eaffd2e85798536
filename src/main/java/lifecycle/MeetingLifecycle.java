package lifecycle;

import android.app.Activity;

/**
 * The meeting that is going on, as the rest of the app sees it: whether one is, leaving it, and
 * going back to its screen.
 */
public interface MeetingLifecycle {

    interface Callback {
        /** The meeting is left. */
        void onExit();
    }

    boolean isInMeeting();

    void exit(Callback callback);

    void resume(Activity activity);
}
