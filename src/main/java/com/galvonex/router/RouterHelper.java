package com.galvonex.router;

import android.content.Context;
import android.os.Bundle;

import com.galvonex.framework.router.Router2;

/**
 * Opens a page of the route table with extras.
 */
public final class RouterHelper {

    private RouterHelper() {
    }

    public static boolean open(Context context, String path, Bundle extras) {
        return Router2.open(context, path, extras);
    }
}
