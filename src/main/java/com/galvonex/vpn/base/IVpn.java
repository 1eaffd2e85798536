/*
 * Declares the single login entry point a VPN implementation exposes, answering through a
 * callback.
 */
package com.galvonex.vpn.base;

import android.content.Context;

import app.vpn.VpnLoginCallback;

public interface IVpn {
    void onLogin(Context context, String url, String userId, VpnLoginCallback callback);
}
