package extgroup;

import com.dornemex.eas.eclite.model.Group;
import com.melvenix.android.domain.QrCodeInfo;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.group.request.model.CreateGroupCtoModel;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.tencent.mmkv.MMKV;

import org.json.JSONException;
import org.json.JSONObject;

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
public class ExtGroupSwitch {

    private static final ExtGroupSwitch INSTANCE = new ExtGroupSwitch();

    public static ExtGroupSwitch getInstance() {
        return INSTANCE;
    }

    /** The outcome of getQrCode: the code, none (the server's message and day), or the failure. */
    public interface QrCodeCallback {
        void onSuccess(QrCodeInfo qrCodeInfo);

        void onEmpty(String msg, String day);

        void onFailure(String errorMsg);
    }

    /** The network's QR code of the given type ("4": the partner invite). */
    public void getQrCode(String networkId, String type, final QrCodeCallback callback) {
        NetManager.getInstance().sendRequest(new PureJSONRequest<JSONObject>(UrlUtils.buildDefaultUrl("/openaccess/qrcode/getQrCode"),
                new Response.ResponseListener<JSONObject>() {
                    @Override
                    protected void onSuccess(JSONObject data) {
                        QrCodeInfo info = new QrCodeInfo();
                        info.url = data.optString("url");
                        info.description = data.optString("description");
                        info.timeline = data.optString("timeline");
                        if (info.url.isEmpty()) {
                            callback.onEmpty(data.optString("msg"), data.optString("day"));
                        } else {
                            callback.onSuccess(info);
                        }
                    }

                    @Override
                    protected void onFailure(NetworkException exception) {
                        callback.onFailure(exception.getErrorMessage());
                    }
                }) {
            @Override
            public String getPureJSON() throws JSONException {
                return new JSONObject().put("networkId", networkId).put("type", type).toString();
            }

            @Override
            protected JSONObject parse(String data) throws ParseException {
                try {
                    return new JSONObject(data);
                } catch (JSONException e) {
                    throw new ParseException(e);
                }
            }
        });
    }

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
