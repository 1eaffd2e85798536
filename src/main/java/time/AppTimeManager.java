package time;

import android.os.SystemClock;

/**
 * The app's clock, corrected to the server's time. setServerTime records a server timestamp
 * together with the elapsed-realtime at that moment, so later readings follow the server and do
 * not change when the user moves the device clock. Before the first server time the device clock
 * is used.
 */
public final class AppTimeManager {

    private static final AppTimeManager INSTANCE = new AppTimeManager();

    private long serverTime;
    private long serverTimeElapsed;
    private boolean synced;
    private long loginTime;

    private AppTimeManager() {
    }

    public static AppTimeManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setServerTime(long serverTime) {
        this.serverTime = serverTime;
        this.serverTimeElapsed = SystemClock.elapsedRealtime();
        this.synced = true;
    }

    public synchronized long getCurrentTime() {
        if (!synced) {
            return System.currentTimeMillis();
        }
        return serverTime + (SystemClock.elapsedRealtime() - serverTimeElapsed);
    }

    public long getCurrentTimeMillis() {
        return getCurrentTime();
    }

    public long getServerTime() {
        return getCurrentTime();
    }

    public long currentTime() {
        return getCurrentTime();
    }

    public long now() {
        return getCurrentTime();
    }

    /** Remembers when the user last pressed login, in corrected time. */
    public void markLoginTime() {
        loginTime = getCurrentTime();
    }

    /** Forgets the server time, so the device clock is used until the next server answer. */
    public synchronized void clearCache() {
        synced = false;
        serverTime = 0;
        serverTimeElapsed = 0;
    }
}
