package app.util;

import android.app.Activity;
import android.net.Uri;

import com.galvonex.framework.router.Router2;

/**
 * Opens a native (in-app) page named by a gardavex://nativeapp link through the route table.
 */
public class NativePageOpener {

    public void open(Activity activity, String appId, String appName, Uri uri) {
        if (activity == null || uri == null) {
            return;
        }
        Router2.build(activity, uri.toString()).navigate();
    }
}
