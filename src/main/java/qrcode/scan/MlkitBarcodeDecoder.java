/*
 * Decodes barcodes synchronously with ML Kit from camera frames or bitmaps. Both entry points wrap
 * their input as an InputImage and share one decode path. That path builds a scanner limited to
 * the formats the process type asks for, blocks until recognition finishes, and turns each barcode
 * with text into a DecodeResult with its corner points and mapped format. A new scanner is made
 * and closed on every call, so nothing is shared between calls, and a failure, cancellation or
 * empty scan yields null.
 */
package qrcode.scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.Barcode;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.common.InputImage;
import com.galvonex.qrcode.ProcessType;
import com.galvonex.qrcode.QRCodeFormat;

import java.util.ArrayList;
import java.util.List;

import decoder.DecodeCallback;
import decoder.DecodeResult;
import decoder.QRDecoder;
import decoder.ResultPoint;

/**
 * 描述 mlkit barcode decoder
 */
public class MlkitBarcodeDecoder implements QRDecoder {

    @Override
    public DecodeResult[] decodeFrame(Context context, ProcessType type, byte[] data, int width, int height, DecodeCallback callback) {
        // The frame is read as NV21 bytes of the given width and height with rotation 0.
        return decode(type, InputImage.fromByteArray(data, width, height, 0, InputImage.IMAGE_FORMAT_NV21));
    }

    @Override
    public DecodeResult[] decodeBitmap(Context context, ProcessType type, Bitmap bitmap) {
        // Bitmaps are also taken with rotation 0.
        return decode(type, InputImage.fromBitmap(bitmap, 0));
    }

    private DecodeResult[] decode(ProcessType processType, InputImage inputImage) {
        BarcodeScanner barcodeScanner = getScanner(processType);
        if (barcodeScanner != null) {
            try {
                Task<List<Barcode>> result = barcodeScanner.process(inputImage);
                // 同步等待识别完成，被取消时直接返回
                do {
                    if (result.isCanceled()) {
                        return null;
                    }
                } while (!result.isComplete());
                // getResult throws if the task failed; the catch below turns that into a null
                // return.
                List<Barcode> barcodes = result.getResult();
                if (barcodes == null || barcodes.isEmpty()) {
                    return null;
                }
                List<DecodeResult> results = new ArrayList<>();
                for (Barcode barcode : barcodes) {
                    String text = getBarcodeText(barcode);
                    // Barcodes whose text is null or empty are dropped rather than added as blank
                    // results.
                    if (!TextUtils.isEmpty(text)) {
                        byte[] rawBytes = barcode.getRawBytes();
                        int barcodeFormat = barcode.getFormat();

                        ResultPoint[] points = null;
                        // Corner points are copied one for one into ResultPoints; with none
                        // reported, points stays null.
                        if (barcode.getCornerPoints() != null && barcode.getCornerPoints().length > 0) {
                            points = new ResultPoint[barcode.getCornerPoints().length];
                            for (int i = 0; i < barcode.getCornerPoints().length; i++) {
                                points[i] = new ResultPoint(barcode.getCornerPoints()[i].x, barcode.getCornerPoints()[i].y);
                            }
                        }
                        DecodeResult item = new DecodeResult(points, text, rawBytes, toQRCodeFormat(barcodeFormat));
                        results.add(item);
                    }
                }

                return DecodeResult.toArray(results);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on every path out of the try, including the early null returns, so each
                // per-call scanner is released.
                barcodeScanner.close();
            }
        }
        return null;
    }

    /**
     * Maps an ML Kit format constant to the matching QRCodeFormat, e.g. FORMAT_PDF417 gives
     * PDF_417; any format not listed gives UNKNOWN.
     */
    private QRCodeFormat toQRCodeFormat(int barcodeFormat) {
        switch (barcodeFormat) {
            case Barcode.FORMAT_CODE_128:
                return QRCodeFormat.CODE_128;
            case Barcode.FORMAT_CODE_39:
                return QRCodeFormat.CODE_39;
            case Barcode.FORMAT_CODE_93:
                return QRCodeFormat.CODE_93;
            case Barcode.FORMAT_CODABAR:
                return QRCodeFormat.CODABAR;
            case Barcode.FORMAT_DATA_MATRIX:
                return QRCodeFormat.DATA_MATRIX;
            case Barcode.FORMAT_EAN_13:
                return QRCodeFormat.EAN_13;
            case Barcode.FORMAT_EAN_8:
                return QRCodeFormat.EAN_8;
            case Barcode.FORMAT_ITF:
                return QRCodeFormat.ITF;
            case Barcode.FORMAT_QR_CODE:
                return QRCodeFormat.QR_CODE;
            case Barcode.FORMAT_UPC_A:
                return QRCodeFormat.UPC_A;
            case Barcode.FORMAT_UPC_E:
                return QRCodeFormat.UPC_E;
            case Barcode.FORMAT_PDF417:
                return QRCodeFormat.PDF_417;
            case Barcode.FORMAT_AZTEC:
                return QRCodeFormat.AZTEC;
            default:
                return QRCodeFormat.UNKNOWN;
        }

    }

    /**
     * Restricts the scan to seven one-dimensional formats; ITF and UPC_E are left out even though
     * the mapping handles them.
     */
    private BarcodeScanner createBarCodeScanner() {
        BarcodeScannerOptions options = new BarcodeScannerOptions.Builder()
                .setBarcodeFormats(Barcode.FORMAT_CODABAR,
                        Barcode.FORMAT_UPC_A,
                        Barcode.FORMAT_EAN_8,
                        Barcode.FORMAT_EAN_13,
                        Barcode.FORMAT_CODE_39,
                        Barcode.FORMAT_CODE_93,
                        Barcode.FORMAT_CODE_128).build();
        return BarcodeScanning.getClient(options);
    }

    private BarcodeScanner getScanner(ProcessType processType) {
        // BAR_CODE gets the one-dimensional list and QR_CODE gets QR plus Data Matrix. Any other
        // type, null included, gets all formats.
        if (processType == ProcessType.BAR_CODE) {
            return createBarCodeScanner();
        } else if (processType == ProcessType.QR_CODE) {
            return createQrScanner();
        } else {
            return createDefaultScanner();
        }
    }

    private BarcodeScanner createDefaultScanner() {
        BarcodeScannerOptions options = new BarcodeScannerOptions.Builder()
                .setBarcodeFormats(Barcode.FORMAT_ALL_FORMATS).build();
        // Get a barcode scanner instance from barcode scanning options
        // If multiple barcode formats are needed, use Barcode.FORMAT_ALL_FORMATS
        // Or, specify the barcode formats for best performance
        return BarcodeScanning.getClient(options);
    }

    private BarcodeScanner createQrScanner() {
        BarcodeScannerOptions options = new BarcodeScannerOptions.Builder()
                .setBarcodeFormats(Barcode.FORMAT_QR_CODE,
                        Barcode.FORMAT_DATA_MATRIX).build();
        return BarcodeScanning.getClient(options);
    }

    @Nullable
    private static String getBarcodeText(Barcode barcode) {
        String rawValue = barcode.getRawValue();
        // A CODE_128 raw value starting with "]C1" or "]c1" is replaced by the display value;
        // every other barcode returns its raw value, which may be null.
        if (Barcode.FORMAT_CODE_128 == barcode.getFormat() && rawValue != null && (rawValue.startsWith("]C1") || rawValue.startsWith("]c1"))) {
            return barcode.getDisplayValue();
        }
        return rawValue;
    }
}
