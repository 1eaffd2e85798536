package app.video.config;

/**
 * The app's client id. The openaccess requests send it as their "signature" header.
 */
public final class ClientIdProvider {

    private static final String CLIENT_ID = "YOUR_APP_CLIENT_ID";

    private ClientIdProvider() {
    }

    public static String getClientId() {
        return CLIENT_ID;
    }

    public static String getSignature() {
        return CLIENT_ID;
    }

    public static String signature() {
        return CLIENT_ID;
    }
}
