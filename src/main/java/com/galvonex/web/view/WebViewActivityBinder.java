/*
 * Binds a web view to a FragmentActivity; ImageLongPressMenu uses it for the current activity and
 * change notifications.
 */
package com.galvonex.web.view;

import androidx.fragment.app.FragmentActivity;

import lifecycle.ActivityChangeHost;

public interface WebViewActivityBinder
        extends ActivityChangeHost {

    void bindActivity(FragmentActivity activity);

    interface BinderProvider {

        WebViewActivityBinder getBinder();
    }
}
