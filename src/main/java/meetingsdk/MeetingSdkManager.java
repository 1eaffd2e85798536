package meetingsdk;

import android.content.Context;

/**
 * The audio/video engine behind meetings. This build has no media engine: init only keeps the
 * application context, and no media is ever sent or received.
 */
public final class MeetingSdkManager {
    private static final MeetingSdkManager INSTANCE = new MeetingSdkManager();

    private Context context;

    private MeetingSdkManager() {
    }

    public static MeetingSdkManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }
}
