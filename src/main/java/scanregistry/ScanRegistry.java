package scanregistry;

import android.content.Context;
import android.graphics.Bitmap;

import com.galvonex.qrcode.ProcessType;

import java.util.ArrayList;
import java.util.List;

import decoder.DecodeResult;
import decoder.QRDecoder;

/**
 * The scan chain: the decoders in the order registered, the one registered last after all others.
 */
public final class ScanRegistry {

    private static final ScanRegistry INSTANCE = new ScanRegistry();

    private final List<QRDecoder> decoders = new ArrayList<>();
    private QRDecoder last;

    private ScanRegistry() {
    }

    public static ScanRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(QRDecoder decoder) {
        decoders.add(decoder);
    }

    public synchronized void registerLast(QRDecoder decoder) {
        last = decoder;
    }

    public synchronized boolean isEmpty() {
        return decoders.isEmpty() && last == null;
    }

    /** Runs the chain on a bitmap: the codes of the first decoder that finds any, or null. */
    public DecodeResult[] decodeBitmap(Context context, ProcessType type, Bitmap bitmap) {
        for (QRDecoder decoder : chain()) {
            DecodeResult[] results = decoder.decodeBitmap(context, type, bitmap);
            if (results != null && results.length > 0) {
                return results;
            }
        }
        return null;
    }

    /** Runs the chain on a camera frame (NV21 bytes, width x height), as on a bitmap. */
    public DecodeResult[] decodeFrame(Context context, ProcessType type, byte[] data, int width, int height) {
        for (QRDecoder decoder : chain()) {
            DecodeResult[] results = decoder.decodeFrame(context, type, data, width, height, null);
            if (results != null && results.length > 0) {
                return results;
            }
        }
        return null;
    }

    private synchronized List<QRDecoder> chain() {
        List<QRDecoder> chain = new ArrayList<>(decoders);
        if (last != null) {
            chain.add(last);
        }
        return chain;
    }
}
