/*
 * Copies a raw PCM file to wavPath after a 44-byte WAV header built from the fixed format
 * constants. The header sizes come from the PCM file's length, read before copying.
 */
package wav;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Wraps the raw audio the speech recognizer saves (PCM, 16 kHz, 16 bit, mono) in a WAV header.
 */
public final class PcmToWavConverter {
    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNELS = 1;
    private static final int BITS = 16;

    private PcmToWavConverter() {
    }

    /** True when wavPath holds the converted audio; false when the PCM file can't be read or written. */
    public static boolean convert(String pcmPath, String wavPath) {
        File pcm = new File(pcmPath);
        // A missing path or a directory returns false before any output file is created.
        if (!pcm.isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(pcm); OutputStream out = new FileOutputStream(wavPath)) {
            out.write(header(pcm.length()));
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static byte[] header(long dataLength) {
        // 16000 × 1 × 16 / 8 = 32000 bytes per second.
        int byteRate = SAMPLE_RATE * CHANNELS * BITS / 8;
        byte[] h = new byte[44];
        put(h, 0, "RIFF");
        // The RIFF size counts everything after its own field: the data plus the 36 remaining
        // header bytes. For one second of audio, 32000 bytes of data give 32036.
        putInt(h, 4, (int) (dataLength + 36));
        put(h, 8, "WAVE");
        put(h, 12, "fmt ");
        putInt(h, 16, 16);
        // Format 1 means uncompressed PCM. These two-byte fields fit in their low byte, so bytes
        // 21, 23, 33 and 35 stay zero.
        h[20] = 1;
        h[22] = CHANNELS;
        putInt(h, 24, SAMPLE_RATE);
        putInt(h, 28, byteRate);
        // Block align is 2: the bytes in one sample frame.
        h[32] = (byte) (CHANNELS * BITS / 8);
        h[34] = BITS;
        put(h, 36, "data");
        putInt(h, 40, (int) dataLength);
        return h;
    }

    private static void put(byte[] h, int at, String text) {
        for (int i = 0; i < text.length(); i++) {
            h[at + i] = (byte) text.charAt(i);
        }
    }

    /**
     * Writes the value little-endian, low byte first: 16000 (0x3E80) becomes 80 3E 00 00.
     */
    private static void putInt(byte[] h, int at, int value) {
        for (int i = 0; i < 4; i++) {
            h[at + i] = (byte) (value >> (8 * i));
        }
    }
}
