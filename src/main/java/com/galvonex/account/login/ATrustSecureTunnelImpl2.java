/*
 * Provides an ISandbox implementation that the AutoService annotation registers as a service
 * provider, so a ServiceLoader lookup of ISandbox can find it. Both application hooks run
 * FeatureBuildSwitches.init(). setAppBadge and requestAuth have empty bodies, so the badge count
 * is dropped and the AuthCallback given to requestAuth is not called.
 */
package com.galvonex.account.login;

import android.app.Application;
import android.content.Context;

import com.google.auto.service.AutoService;
import com.galvonex.sandbox.auth.ISandbox;

import auth.AuthCallback;

import context.FeatureBuildSwitches;

@AutoService({ISandbox.class})
public class ATrustSecureTunnelImpl2 implements ISandbox {
    @Override
    public boolean onAttachBaseContext(Application application) {
        FeatureBuildSwitches.init();
        return true;
    }

    // Calls FeatureBuildSwitches.init() again but returns false, while onAttachBaseContext returns true.
    @Override
    public boolean onCreate(Application application) {
        FeatureBuildSwitches.init();
        return false;
    }

    @Override
    public void setAppBadge(Context context, int count) {
    }

    @Override
    public void requestAuth(Context context, AuthCallback callback) {
    }

}
