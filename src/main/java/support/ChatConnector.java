package support;

import android.content.Context;

import messaging.MessageService;

/**
 * Opens the IM long link for a login while it runs, so the chats are ready when the main screen
 * opens (see MessageService).
 */
public final class ChatConnector {
    private static Context context;

    private ChatConnector() {
    }

    public static void init(Context context) {
        ChatConnector.context = context.getApplicationContext();
    }

    public static void connect() {
        if (context != null) {
            MessageService.getInstance().onForeground();
        }
    }
}
