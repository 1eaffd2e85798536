package digest;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The fingerprint of a chat's members: the MD5 (hex) of the sorted person ids, so two chats with
 * the same members get the same value whatever the order.
 */
public final class ParticipantMd5Utils {

    private ParticipantMd5Utils() {
    }

    public static String md5(List<String> personIds) {
        List<String> sorted = new ArrayList<>(personIds);
        Collections.sort(sorted);
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(String.join(",", sorted).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
