package agenda;

import com.tencent.mmkv.MMKV;

/**
 * The user's privacy consent and the start-up permission step, kept in the MMKV store
 * "melvenix_privacy" so they hold across launches. A fresh install has neither: the start screen
 * then shows the privacy page, and code that touches device data (device id, running tasks)
 * waits until consent is given.
 */
public class PrivacyConsentStore {

    private static MMKV store() {
        return MMKV.mmkvWithID("melvenix_privacy", MMKV.MULTI_PROCESS_MODE);
    }

    public static boolean isPrivacyAgreed() {
        return store().decodeBool("privacy_agreed", false);
    }

    public static void setPrivacyAgreed() {
        store().encode("privacy_agreed", true);
    }

    /**
     * Device-data features are enabled once the user has agreed to the privacy terms.
     */
    public static boolean isEnabled() {
        return isPrivacyAgreed();
    }

    public static boolean isPermissionGranted() {
        return store().decodeBool("permission_granted", false);
    }

    public static void markPermissionGranted() {
        store().encode("permission_granted", true);
    }

    /**
     * Whether messages are pre-fetched and marked read in the background; off until switched on.
     */
    public static boolean isPreFetchEnabled() {
        return store().decodeBool("pre_fetch_enabled", false);
    }
}
