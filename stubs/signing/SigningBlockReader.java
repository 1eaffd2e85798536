// Stand-in for the APK signing-block reader of the packer-ng library (not served), which the app's
// app.packer.channel.ChannelReader calls: finds the value stored under an id in the APK Signing
// Block (the id-value pairs just before the zip's central directory, all little-endian).
package signing;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class SigningBlockReader {
    private static final int EOCD_SIZE = 22;
    private static final int EOCD_MAGIC = 0x06054b50;
    private static final byte[] BLOCK_MAGIC = "APK Sig Block 42".getBytes(StandardCharsets.US_ASCII);

    private SigningBlockReader() {
    }

    /** The value of the pair with this id, positioned at its start; null when the file has no such pair. */
    public static ByteBuffer findBlock(File file, int id) throws IOException {
        try (RandomAccessFile apk = new RandomAccessFile(file, "r")) {
            long centralDir = centralDirectoryOffset(apk);
            if (centralDir < 24) {
                return null;
            }
            ByteBuffer footer = read(apk, centralDir - 24, 24);
            long blockSize = footer.getLong();
            byte[] magic = new byte[16];
            footer.get(magic);
            if (!java.util.Arrays.equals(magic, BLOCK_MAGIC) || blockSize < 24 || blockSize > centralDir - 8) {
                return null;
            }
            // size (8) + pairs + size (8) + magic (16); the pairs follow the leading size.
            ByteBuffer pairs = read(apk, centralDir - blockSize, (int) blockSize - 24);
            while (pairs.remaining() >= 12) {
                long length = pairs.getLong();
                if (length < 4 || length > pairs.remaining()) {
                    return null;
                }
                int pairId = pairs.getInt();
                int valueEnd = pairs.position() + (int) length - 4;
                if (pairId == id) {
                    ByteBuffer value = pairs.duplicate().order(ByteOrder.LITTLE_ENDIAN);
                    value.limit(valueEnd);
                    return value.slice().order(ByteOrder.LITTLE_ENDIAN);
                }
                pairs.position(valueEnd);
            }
            return null;
        }
    }

    /** The central directory's offset from the End of Central Directory record (searched from the end, past a comment). */
    private static long centralDirectoryOffset(RandomAccessFile apk) throws IOException {
        long length = apk.length();
        if (length < EOCD_SIZE) {
            return -1;
        }
        int tail = (int) Math.min(length, EOCD_SIZE + 0xffff);
        ByteBuffer end = read(apk, length - tail, tail);
        for (int i = tail - EOCD_SIZE; i >= 0; i--) {
            if (end.getInt(i) == EOCD_MAGIC && (end.getShort(i + 20) & 0xffff) + i + EOCD_SIZE == tail) {
                return end.getInt(i + 16) & 0xffffffffL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile apk, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        apk.seek(offset);
        apk.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
