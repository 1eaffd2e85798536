package scanregistry;

import java.util.ArrayList;
import java.util.List;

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
}
