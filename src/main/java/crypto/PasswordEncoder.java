package crypto;

import codec.EncodeUtils;

/**
 * Encodes a secret (password or SMS code) before it is sent: the digest of the secret keyed by the
 * account it belongs to, so the plain text never leaves the device and the same secret gives a
 * different value for another account.
 */
public final class PasswordEncoder {

    private PasswordEncoder() {
    }

    public static String encode(String key, String secret) {
        return EncodeUtils.md5((key == null ? "" : key) + ":" + (secret == null ? "" : secret));
    }
}
