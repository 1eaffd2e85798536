package extgroup;

import com.dornemex.eas.eclite.model.Group;
import com.galvonex.group.request.model.CreateGroupCtoModel;
import com.galvonex.networksdk.exception.NetworkException;
import com.tencent.mmkv.MMKV;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import grouprequest.GroupCreateCallback;
import grouprequest.GroupRequests;

/**
 * Whether the external-group features (ext groups, ext persons, their background sync) may run.
 * They need a signed-in account, so each check reads the login flag that AppPrefs keeps under
 * "is_login" in the MMKV store "melvenix_app"; a fresh install is logged out. createExtGroup makes the
 * external group that a group becomes when outside persons join it.
 */
public class ExtGroupRequests {

    /** The outcome of createExtGroup. */
    public interface ExtGroupListener {
        void onExtGroupCreated(Group group);

        void onExtGroupFailed(String errorMsg);
    }

    /** Creates an external group of the group's members and the persons personIds. */
    public static void createExtGroup(Group group, String[] personIds, final ExtGroupListener listener) {
        Set<String> ids = new LinkedHashSet<>(group.paticipantIds);
        ids.addAll(Arrays.asList(personIds));
        GroupRequests.createGroup(ids, true, new GroupCreateCallback(ids) {
            @Override
            protected void onSuccess(CreateGroupCtoModel model) {
                super.onSuccess(model);
                listener.onExtGroupCreated(getGroup());
            }

            @Override
            protected void onError(NetworkException e) {
                listener.onExtGroupFailed(e.getErrorMessage());
            }
        });
    }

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
