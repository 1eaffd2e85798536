package extgroup;

import com.tencent.mmkv.MMKV;

/**
 * Whether the external-group features (ext groups, ext persons, their background sync) may run.
 * They need a signed-in account, so each check reads the login flag that AppPrefs keeps under
 * "is_login" in the MMKV store "melvenix_app"; a fresh install is logged out.
 */
public class ExtGroupRequests {

    public static boolean isLoggedIn() {
        return MMKV.mmkvWithID("melvenix_app", MMKV.MULTI_PROCESS_MODE).decodeBool("is_login", false);
    }

    public static boolean isEnabled() {
        return isLoggedIn();
    }

    public static boolean isExtGroupEnabled() {
        return isLoggedIn();
    }

    public static boolean isExtGroupSupported() {
        return isLoggedIn();
    }

    public static boolean isReady() {
        return isLoggedIn();
    }

    public static boolean isAlreadyLoggedIn() {
        return isLoggedIn();
    }

    /** The account is signed in (asked by the Flutter pages). */
    public static boolean isAccountAuthed() {
        return isLoggedIn();
    }

    /** Push tokens are registered for a signed-in account only. */
    public static boolean shouldRegisterPush() {
        return isLoggedIn();
    }
}
