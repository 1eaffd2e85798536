/*
 * Gives one short vibration of ONCE_MILLIS when the device has a vibrator, and does nothing
 * otherwise.
 */
package util;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

/** A short vibration to confirm a gesture. */
public final class VibrationUtils {
    private static final long ONCE_MILLIS = 30;

    private VibrationUtils() {
    }

    @SuppressWarnings("deprecation")
    public static void vibrateOnce(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        // From Android O a one-shot effect at the default strength is used; older versions take
        // the plain duration overload, which is deprecated, hence the suppression on the method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(ONCE_MILLIS, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(ONCE_MILLIS);
        }
    }
}
