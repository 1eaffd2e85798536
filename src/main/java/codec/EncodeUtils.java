/*
 * encode, toId and digest all return md5 of the text, the MD5 of its UTF-8 bytes as 32 lower-case
 * hex characters; encryptMD5File2String digests a file's bytes the same way.
 */
package codec;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex, used for ids, file names, signatures and file checks.
 */
public final class EncodeUtils {

    private EncodeUtils() {
    }

    public static String encode(String text) {
        return md5(text);
    }

    /** A stable id made from text. */
    public static String toId(String text) {
        return md5(text);
    }

    public static String digest(String text) {
        return md5(text);
    }

    public static String md5(String text) {
        // Null text gives "" instead of throwing.
        if (text == null) {
            return "";
        }
        MessageDigest md = newMd5();
        return toHex(md.digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** MD5 of a file's content; "" when the file can't be read. */
    public static String encryptMD5File2String(File file) {
        MessageDigest md = newMd5();
        // The file is read in 8 KB chunks, so large files are never held in memory whole.
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                md.update(buffer, 0, n);
            }
        } catch (IOException e) {
            return "";
        }
        return toHex(md.digest());
    }

    private static MessageDigest newMd5() {
        // A new digest per call, since a MessageDigest keeps state and would mix data if shared
        // between threads.
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xf undoes sign extension; e.g. byte -85 (0xAB) gives 0xa then 0xb,
            // written "ab".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
