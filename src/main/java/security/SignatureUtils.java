package security;

import app.video.config.ClientIdProvider;

/**
 * The "signature" header of the role requests: the client-id signature.
 */
public final class SignatureUtils {

    private SignatureUtils() {
    }

    public static String getSignature() {
        return ClientIdProvider.getSignature();
    }
}
