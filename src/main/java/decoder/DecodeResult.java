/*
 * Holds one decoder hit in public final fields; toArray turns a list of hits into the array form
 * that QRDecoder's methods return.
 */
package decoder;

import com.galvonex.qrcode.QRCodeFormat;

import java.util.List;

/** One decoded code: its text, raw bytes, format and corner points. */
public class DecodeResult {
    public final ResultPoint[] points;
    public final String text;
    public final byte[] rawBytes;
    public final QRCodeFormat format;

    public DecodeResult(ResultPoint[] points, String text, byte[] rawBytes, QRCodeFormat format) {
        this.points = points;
        this.text = text;
        this.rawBytes = rawBytes;
        this.format = format;
    }

    /**
     * An empty list gives a zero-length array, not null.
     */
    public static DecodeResult[] toArray(List<DecodeResult> results) {
        return results.toArray(new DecodeResult[0]);
    }
}
