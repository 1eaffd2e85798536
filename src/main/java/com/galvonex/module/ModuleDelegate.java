package com.galvonex.module;

import android.content.Context;
import android.os.Bundle;

import com.galvonex.framework.router.Router2;

/**
 * A home module's way out to the app's pages: routes through Router2's table.
 */
public class ModuleDelegate {

    public boolean navigate(Context context, String path, Bundle extras) {
        return Router2.navigate(context, path, extras);
    }
}
