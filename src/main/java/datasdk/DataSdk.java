package datasdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the data (analytics) SDK the main process starts on an io thread: it only
 * remembers that it was started; nothing is collected or sent.
 */
public final class DataSdk {

    private static volatile boolean initialized;

    private DataSdk() {
    }

    public static void init(Context context) {
        initialized = true;
        Log.i("DataSdk", "init " + context.getPackageName());
    }

}
