package notice;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Removes the app's notifications (the main screen does on its way out).
 */
public final class NotificationCleaner {
    private final Context context;

    private NotificationCleaner(Context context) {
        this.context = context;
    }

    public static NotificationCleaner with(Context context) {
        return new NotificationCleaner(context);
    }

    public void cancelAll() {
        NotificationManagerCompat.from(context).cancelAll();
    }
}
