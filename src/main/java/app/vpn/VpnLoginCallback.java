package app.vpn;

/**
 * Told when the VPN login that precedes the app login is over. onSuccess is what a VPN
 * implementation reports; the login screen continues in onFinished.
 */
public abstract class VpnLoginCallback {

    public abstract void onFinished();

    public void onSuccess() {
        onFinished();
    }
}
