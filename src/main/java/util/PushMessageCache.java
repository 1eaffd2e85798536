package util;

/**
 * The push message a cold start was launched for (HuaWeiMessageReceiver puts it), until the main
 * screen takes it (StartActivity.gotoHomeMain).
 */
public final class PushMessageCache {
    private static final PushMessageCache INSTANCE = new PushMessageCache();

    private Object message;

    private PushMessageCache() {
    }

    public static PushMessageCache getInstance() {
        return INSTANCE;
    }

    public synchronized void put(Object pushMessage) {
        message = pushMessage;
    }

    public synchronized Object get() {
        return message;
    }

    public synchronized void clear() {
        message = null;
    }
}
