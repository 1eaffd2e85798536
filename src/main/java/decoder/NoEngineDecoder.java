package decoder;

import android.content.Context;
import android.graphics.Bitmap;

import com.galvonex.qrcode.ProcessType;

/**
 * A step of the scan chain whose engine this build does not carry: it finds no code.
 */
public abstract class NoEngineDecoder implements QRDecoder {

    @Override
    public DecodeResult[] decodeFrame(Context context, ProcessType type, byte[] data, int width, int height, DecodeCallback callback) {
        return null;
    }

    @Override
    public DecodeResult[] decodeBitmap(Context context, ProcessType type, Bitmap bitmap) {
        return null;
    }
}
