package update;

import android.app.Activity;

import log.Logger;

/**
 * App update check against the release channel; no update server in this build, so a check finds
 * no newer version and tells the listener so.
 */
public final class UpdateChecker {

    /** Told when a check ends: whether an update exists. */
    public interface Listener {
        void onChecked(boolean hasUpdate);
    }

    private static final UpdateChecker INSTANCE = new UpdateChecker();

    private String channel;
    private Listener listener;

    private Activity activity;

    private UpdateChecker() {
    }

    /** A check started from the given page (settings, a web page). */
    public UpdateChecker(Activity activity) {
        this.activity = activity;
    }

    /** showResult: the user asked, so the outcome is told even when nothing is found. */
    public void checkUpdate(boolean showResult) {
        check(activity, !showResult, 0);
    }

    public static UpdateChecker getInstance() {
        return INSTANCE;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** silent: no message when nothing is found; type: what started the check. */
    public void check(Activity activity, boolean silent, int type) {
        Logger.info("yzj-update", "update check on channel " + channel + ": no newer version");
        if (listener != null) {
            listener.onChecked(false);
        }
    }
}
