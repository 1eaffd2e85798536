/*
 * Implements IVpn with no real tunnel work. onLogin ignores the context, username and password,
 * shows a toast with the class name and calls the callback's onSuccess at once. onActivityResult
 * has an empty body, so its callback is not called.
 */
package com.galvonex.account.login;

import android.content.Context;
import android.content.Intent;

import com.galvonex.vpn.base.IVpn;

import app.util.ToastUtils;

import app.vpn.VpnLoginCallback;

public class ATrustSecureTunnelImpl implements IVpn {

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data, VpnLoginCallback callback) {

    }

    @Override
    public void onLogin(Context context, String username, String password, VpnLoginCallback callback) {
        ToastUtils.show("ATrustSecureTunnelImpl onLogin");
        callback.onSuccess();
    }

}
