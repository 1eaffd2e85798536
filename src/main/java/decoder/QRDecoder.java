package decoder;

import android.content.Context;
import android.graphics.Bitmap;

import com.galvonex.qrcode.ProcessType;

/**
 * A code decoder of the scan chain (scanregistry.ScanRegistry): null when it finds nothing.
 */
public interface QRDecoder {
    DecodeResult[] decodeFrame(Context context, ProcessType type, byte[] data, int width, int height, DecodeCallback callback);

    DecodeResult[] decodeBitmap(Context context, ProcessType type, Bitmap bitmap);
}
