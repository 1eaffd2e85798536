// Stand-in for the Countly analytics SDK (ly.count.android:sdk is not served), with the obfuscated
// names its caller uses. There is no analytics server here: the settings, device id, user data and
// events are only kept in memory.
package ly.count.android.sdk;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Countly {
    private static final Countly INSTANCE = new Countly();
    /** the user data of the shared instance */
    public static final UserData G = new UserData();

    private String serverUrl, appKey, deviceId, userAgent;
    private final Map<String, Boolean> flags = new HashMap<>();
    private final Map<String, String> properties = new HashMap<>();
    private final List<String> events = new ArrayList<>();

    /** sharedInstance */
    public static Countly Q() {
        return INSTANCE;
    }

    /** init */
    public synchronized void n(Context context, String serverUrl, String appKey, String deviceId) {
        this.serverUrl = serverUrl;
        this.appKey = appKey;
        this.deviceId = deviceId;
    }

    /** the device id */
    public synchronized String l() {
        return deviceId;
    }

    /** changeDeviceId */
    public synchronized void c(String deviceId) {
        this.deviceId = deviceId;
    }

    /** a start-up call after init; nothing to start here */
    public void j() {
    }

    public synchronized void K(boolean on) { flags.put("K", on); }

    public synchronized void M(boolean on) { flags.put("M", on); }

    public synchronized void N(boolean on) { flags.put("N", on); }

    public synchronized void O(boolean on) { flags.put("O", on); }

    public synchronized void P(boolean on) { flags.put("P", on); }

    /** the user agent */
    public synchronized void L(String userAgent) {
        this.userAgent = userAgent;
    }

    /** recordEvent */
    public synchronized void C(String key, Map<String, String> segmentation, int count) {
        events.add(key + " x" + count + " " + segmentation);
    }

    /** recordView of a page */
    public synchronized void x(Activity activity, Map<String, String> segmentation) {
        events.add("view " + activity.getClass().getName() + " " + segmentation);
    }

    /** properties sent with every event */
    public synchronized void z(Map<String, String> properties) {
        if (properties != null) {
            this.properties.putAll(properties);
        }
    }

    public static class UserData {
        private final Map<String, String> data = new HashMap<>();
        private final Map<String, String> custom = new HashMap<>();

        /** setUserData */
        public synchronized void h(Map<String, String> data) {
            this.data.putAll(data);
        }

        /** setCustomUserData */
        public synchronized void f(Map<String, String> data) {
            custom.putAll(data);
        }

        /** save: nothing is sent here */
        public void d() {
        }
    }
}
