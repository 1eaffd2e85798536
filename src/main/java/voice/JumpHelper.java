package voice;

import android.app.Activity;

/**
 * After the assistant followed an answer's link: the page closes unless the answer asked to be kept.
 */
public class JumpHelper {
    private final Activity activity;
    private boolean keepAlive;

    public JumpHelper(Activity activity) {
        this.activity = activity;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    public void complete(boolean jumped) {
        if (jumped && !keepAlive) {
            activity.finish();
        }
    }
}
