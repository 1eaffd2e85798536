package jsbridge;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Remembers which device-facing JS API groups ("bluetooth", "video", "storage", ...) pages have
 * used, so that a new page's bridge prepares them up front.
 */
public final class DeviceRecorder {
    private static volatile DeviceRecorder instance;

    private final SharedPreferences prefs;

    private DeviceRecorder(Context context) {
        prefs = context.getSharedPreferences("js_bridge_device_records", Context.MODE_PRIVATE);
    }

    public static DeviceRecorder getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceRecorder.class) {
                if (instance == null) {
                    instance = new DeviceRecorder(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void record(String type) {
        if (!prefs.contains(type)) {
            prefs.edit().putLong(type, System.currentTimeMillis()).apply();
        }
    }

    /** The recorded groups, each with the time of its first use. */
    public Map<String, ?> getRecords() {
        return prefs.getAll();
    }
}
