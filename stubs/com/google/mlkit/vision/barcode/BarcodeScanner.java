// Stand-in for ML Kit barcode scanning (com.google.mlkit:barcode-scanning is not served). There is no detection model
// here: ZXing (com.google.zxing:core) reads the codes of the options' formats from the image, each with its corners.
package com.google.mlkit.vision.barcode;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.google.android.gms.tasks.Task;
import android.app.Activity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Decodes on the calling thread and returns an already finished task, where ML Kit detects in the
 * background and completes later; the image's rotation is not applied, and ZXing errors other than
 * not-found propagate instead of failing the task.
 */
public class BarcodeScanner {
    final BarcodeScannerOptions options;

    BarcodeScanner(BarcodeScannerOptions options) {
        this.options = options;
    }

    public Task<List<Barcode>> process(InputImage image) {
        List<Barcode> found = new ArrayList<>();
        try {
            Result[] results = new GenericMultipleBarcodeReader(new MultiFormatReader())
                    .decodeMultiple(new BinaryBitmap(new HybridBinarizer(source(image))));
            for (Result result : results) {
                // A ZXing format with no ML Kit match gives 0 rather than ML Kit's FORMAT_UNKNOWN
                // (-1), and such codes are kept when the options ask for all formats.
                int format = format(result.getBarcodeFormat());
                if (options.formats != Barcode.FORMAT_ALL_FORMATS && (options.formats & format) == 0) {
                    continue;
                }
                // The corners are ZXing's result points, for a QR code its finder pattern centres,
                // not the four corners of the code as in ML Kit.
                ResultPoint[] points = result.getResultPoints();
                Point[] corners = new Point[points == null ? 0 : points.length];
                for (int i = 0; i < corners.length; i++) {
                    corners[i] = new Point((int) points[i].getX(), (int) points[i].getY());
                }
                found.add(new Barcode(format, result.getText(), result.getText(), result.getRawBytes(), corners));
            }
        } catch (NotFoundException e) {
            // no code in the image
        }
        return new Done(found);
    }

    /** The stand-in holds no native detector, so there is nothing to release. */
    public void close() {
    }

    private static LuminanceSource source(InputImage image) {
        Bitmap bitmap = image.getBitmapInternal();
        if (bitmap == null) {
            return new PlanarYUVLuminanceSource(image.getByteArray(), image.getWidth(), image.getHeight(), 0, 0,
                    image.getWidth(), image.getHeight(), false);
        }
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
    }

    private static int format(BarcodeFormat format) {
        switch (format) {
            case QR_CODE: return Barcode.FORMAT_QR_CODE;
            case CODE_128: return Barcode.FORMAT_CODE_128;
            case CODE_39: return Barcode.FORMAT_CODE_39;
            case CODE_93: return Barcode.FORMAT_CODE_93;
            case CODABAR: return Barcode.FORMAT_CODABAR;
            case DATA_MATRIX: return Barcode.FORMAT_DATA_MATRIX;
            case EAN_13: return Barcode.FORMAT_EAN_13;
            case EAN_8: return Barcode.FORMAT_EAN_8;
            case ITF: return Barcode.FORMAT_ITF;
            case UPC_A: return Barcode.FORMAT_UPC_A;
            case UPC_E: return Barcode.FORMAT_UPC_E;
            case PDF_417: return Barcode.FORMAT_PDF417;
            case AZTEC: return Barcode.FORMAT_AZTEC;
            default: return 0;
        }
    }

    /** A scan that is already done (play-services' own Tasks need its basement library, which is not here). */
    private static final class Done extends Task<List<Barcode>> {
        private final List<Barcode> found;

        Done(List<Barcode> found) {
            this.found = found;
        }

        @Override public Task<List<Barcode>> addOnFailureListener(OnFailureListener listener) { return this; }

        @Override public Task<List<Barcode>> addOnFailureListener(Activity activity, OnFailureListener listener) { return this; }

        @Override public Task<List<Barcode>> addOnFailureListener(Executor executor, OnFailureListener listener) { return this; }

        @Override public Task<List<Barcode>> addOnSuccessListener(OnSuccessListener<? super List<Barcode>> listener) {
            listener.onSuccess(found);
            return this;
        }

        @Override public Task<List<Barcode>> addOnSuccessListener(Activity activity, OnSuccessListener<? super List<Barcode>> listener) {
            return addOnSuccessListener(listener);
        }

        @Override public Task<List<Barcode>> addOnSuccessListener(Executor executor, OnSuccessListener<? super List<Barcode>> listener) {
            executor.execute(() -> listener.onSuccess(found));
            return this;
        }

        @Override public Exception getException() { return null; }

        @Override public List<Barcode> getResult() { return found; }

        @Override public <X extends Throwable> List<Barcode> getResult(Class<X> type) { return found; }

        @Override public boolean isCanceled() { return false; }

        @Override public boolean isComplete() { return true; }

        @Override public boolean isSuccessful() { return true; }
    }
}
