package docscan;

import android.content.Context;
import android.graphics.Bitmap;

import com.galvonex.qrcode.ProcessType;

import decoder.DecodeCallback;
import decoder.DecodeResult;
import decoder.QRDecoder;

/**
 * Document scanning step of the scan chain (no scanning engine in this build): it finds no code.
 */
public class DocumentScanner implements QRDecoder {

    @Override
    public DecodeResult[] decodeFrame(Context context, ProcessType type, byte[] data, int width, int height, DecodeCallback callback) {
        return null;
    }

    @Override
    public DecodeResult[] decodeBitmap(Context context, ProcessType type, Bitmap bitmap) {
        return null;
    }
}
