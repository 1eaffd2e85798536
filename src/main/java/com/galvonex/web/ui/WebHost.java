/*
 * Lets a host expose its web container frame and whether X5 is on.
 */
package com.galvonex.web.ui;

import android.widget.FrameLayout;

public interface WebHost {

    FrameLayout getWebContainer();

    boolean isX5Enabled();

}
