// Stand-in for the callback type of wei FingerprintIdentify under its renamed name
// "fingerprint.FingerprintHelper" (com.wei.android.lib:fingerprintidentify is not served).
package fingerprint;

public class FingerprintHelper {
    public interface IdentifyCallback {
        void onSucceed();

        /** a finger that doesn't match; availableTimes tries are left */
        void onNotMatch(int availableTimes);

        void onFailed(boolean isDeviceLocked);

        void onStartFailed();
    }
}
