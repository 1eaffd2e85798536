/*
 * Lets a page switch the container's screenshot recording on or off. execute finds the handler
 * that implements Callback, reads the recordScreenshotsInfo flag and hands it to that handler on
 * the main thread.
 */
package screenshot;

import android.app.Activity;

import com.HBIS.yzj.R;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.BaseOperation;

import org.json.JSONObject;

import app.util.ResourceUtils;
import jsbridge.JsRequest;
import jsbridge.JsResponse;

/** recordScreenshotsInfo: whether the container records the screenshots users take of the page. */
public class RecordScreenshotsInfoOperation extends BaseOperation {

    /** A container that can record screenshots of its page. */
    public interface Callback {
        void onScreenShotEnabled(boolean recordScreenshotsInfo);
    }

    public RecordScreenshotsInfoOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {
        // Without such a handler the call fails with a not-supported error that names
        // IRecordScreenshotsInfo.
        final Callback callback = (Callback) getHandler(Callback.class);
        if (callback == null) {
            throw new com.dornemex.xuntong.lightapp.runtime.sa.IllegalArgumentException(
                    ResourceUtils.formatString(R.string.not_support_use, "IRecordScreenshotsInfo"));
        }
        JSONObject params = request.getParams();
        // A missing params object or a missing flag counts as false, so such a call turns
        // recording off.
        final boolean enabled = params != null && params.optBoolean("recordScreenshotsInfo");
        runOnMainThread(() -> callback.onScreenShotEnabled(enabled));
    }
}
