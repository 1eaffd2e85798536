package com.galvonex.sandbox.auth;

import android.app.Application;
import android.content.Context;

import auth.AuthCallback;

/**
 * A secure-sandbox module, found through com.galvonex.module.ModuleLocator (ServiceLoader).
 */
public interface ISandbox {

    boolean onAttachBaseContext(Application application);

    /** True when the sandbox takes over the start: the app then skips its own start-up. */
    boolean onCreate(Application application);

    void setAppBadge(Context context, int count);

    void requestAuth(Context context, AuthCallback callback);
}
