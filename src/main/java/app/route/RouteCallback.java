/*
 * Routing result callback: a result Bundle on success, an error message on failure.
 */
package app.route;

import android.os.Bundle;

public interface RouteCallback {

    void onSuccess(Bundle resultBundle);

    void onFailure(String errorMsg);
}
