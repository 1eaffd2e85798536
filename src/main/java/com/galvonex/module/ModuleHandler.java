package com.galvonex.module;

import com.galvonex.framework.router.Router2;

/**
 * A home module's access to the app's services (the DRouter @Service table).
 */
public class ModuleHandler {

    public <T> T getService(Class<T> function) {
        return Router2.getService(function);
    }
}
