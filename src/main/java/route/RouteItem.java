package route;

import android.content.Context;
import android.os.Bundle;

/**
 * One entry of Router2's route table: it says which paths it serves and opens them.
 */
public interface RouteItem {

    boolean matches(String path);

    /**
     * callbackId is null when no callback waits; otherwise the target hands it back to
     * Router2.notifyResult... to answer the caller.
     */
    void navigate(Context context, String path, int flags, Bundle extras, String callbackId);
}
