/*
 * Encodes and decodes Base64 with the standard alphabet. encode passes the whole array to
 * encodeTo, which turns each full 3-byte group into 4 characters, adds CRLF after every 60
 * characters, and pads a 1- or 2-byte tail with '='. decode collects decodeTo output in memory;
 * decodeTo skips whitespace before each 4-character group, maps characters through decodeChar and
 * stops at the first padding character.
 */
package app.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Base64 编码与解码工具
 */
public class Base64Codec {

    /**
     * 解析Base64 数据至一个输出流
     */
    public static void decodeTo(String str, OutputStream os) throws IOException {

        // Any character up to ' ' (including the CRLF that encodeTo adds) is skipped, but only
        // between groups; the four characters of a group must be adjacent.
        int i = 0, len = str.length();
        while (true) {
            while (i < len && str.charAt(i) <= ' ')
                i++;
            if (i == len)
                break;
            // Each character gives 6 bits. For example "TWFu" is 19, 22, 5, 46, which gives
            // 5071214 = 0x4D616E, written as the bytes 77, 97, 110.
            int tri = (decodeChar(str.charAt(i)) << 18)
                    + (decodeChar(str.charAt(i + 1)) << 12)
                    + (decodeChar(str.charAt(i + 2)) << 6)
                    + (decodeChar(str.charAt(i + 3)));
            os.write((tri >> 16) & 255);
            // '=' in the third position means one byte, and in the fourth position two bytes.
            // Decoding stops there, so any text after padding is ignored.
            if (str.charAt(i + 2) == '=')
                break;
            os.write((tri >> 8) & 255);
            if (str.charAt(i + 3) == '=')
                break;
            os.write(tri & 255);

            i += 4;
        }
    }

    /**
     * 将字符串转化为byte数组
     */
    public static byte[] decode(String str) {

        // Only IOException becomes null here. The RuntimeException that decodeChar throws for an
        // invalid character reaches the caller.
        byte[] bytes;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            decodeTo(str, bos);
        } catch (IOException ex) {
            return null;
        }
        bytes = bos.toByteArray();
        return bytes;
    }

    /**
     * 编码 data 中从 off 开始的 len 个字节，每 60 个字符插入一次换行
     */
    public static StringBuffer encodeTo(byte[] data, int off, int len,
                                        StringBuffer str) {

        // Without a supplied buffer, one is created with a capacity of 1.5 times the whole array
        // length.
        if (str == null)
            str = new StringBuffer((data.length * 3) / 2);
        // end is the last index at which a full triple starts. For example, off 0 and len 5 give
        // end 2: the loop runs once, leaves i at 3 and a two-byte tail.
        int end = off + len - 3;
        int i = off;
        int n = 0;
        while (i <= end) {
            int d = (((((int) data[i++]) & 255) << 16)
                    + ((((int) data[i++]) & 255) << 8) + (((int) data[i++]) & 255));

            char el[] = alphabet;
            str.append(el[(d >> 18) & 63]);
            str.append(el[(d >> 12) & 63]);
            str.append(el[(d >> 6) & 63]);
            str.append(el[(d) & 63]);
            // n counts groups from 0. After the 15th group (60 characters) CRLF is appended and n
            // resets, so input that is an exact multiple of 45 bytes ends with CRLF.
            if (n++ >= 14) {
                n = 0;
                str.append("\r\n");
            }
        }
        // A two-byte tail gives three characters plus '=', and a one-byte tail gives two plus '='.
        // For example, "M" (0x4D) encodes to "TQ==".
        if (i == off + len - 2) {
            int d = (((((int) data[i++]) & 255) << 16) + ((((int) data[i++]) & 255) << 8));
            char el[] = alphabet;
            str.append(el[(d >> 18) & 63]);
            str.append(el[(d >> 12) & 63]);
            str.append(el[(d >> 6) & 63]);
            str.append("=");
        } else if (i == off + len - 1) {
            int d = ((((int) data[i++]) & 255) << 16);
            char el[] = alphabet;
            str.append(el[(d >> 18) & 63]);
            str.append(el[(d >> 12) & 63]);
            str.append("==");
        }
        return str;
    }

    /**
     * 将单个Base64字符转换为对应的6位数值
     */
    static int decodeChar(char x) {
        // A–Z map to 0–25, a–z to 26–51 and digits to 52–61. '=' maps to 0, so padding adds no
        // bits.
        if (x >= 'A' && x <= 'Z') {
            return x - 'A';
        } else if (x >= 'a' && x <= 'z') {
            return x - 'a' + 26;
        } else if (x >= '0' && x <= '9') {
            return x - '0' + 52;
        } else {
            switch (x) {
                case '+':
                    return 62;
                case '/':
                    return 63;
                case '=':
                    return 0;
                default:
                    throw new RuntimeException("unexpected code: " + x);
            }
        }
    }

    /**
     * The array index is the 6-bit value, so this is the inverse of decodeChar.
     */
    static final char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
            .toCharArray();

    /**
     * 将一个byte数据编码为字符串
     */
    public static String encode(byte data[]) {
        StringBuffer stringBuffer = encodeTo(data, 0, data.length, null);
        return stringBuffer.toString();
    }

}
