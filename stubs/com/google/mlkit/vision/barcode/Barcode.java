// Stand-in for ML Kit barcode scanning (com.google.mlkit:barcode-scanning is not served): a found barcode,
// with the library's format constants.
package com.google.mlkit.vision.barcode;

import android.graphics.Point;

/**
 * The format codes match ML Kit's bit values, but this stub has no FORMAT_UNKNOWN, bounding box or
 * value type.
 */
public class Barcode {
    public static final int FORMAT_ALL_FORMATS = 0;
    public static final int FORMAT_CODE_128 = 1;
    public static final int FORMAT_CODE_39 = 2;
    public static final int FORMAT_CODE_93 = 4;
    public static final int FORMAT_CODABAR = 8;
    public static final int FORMAT_DATA_MATRIX = 16;
    public static final int FORMAT_EAN_13 = 32;
    public static final int FORMAT_EAN_8 = 64;
    public static final int FORMAT_ITF = 128;
    public static final int FORMAT_QR_CODE = 256;
    public static final int FORMAT_UPC_A = 512;
    public static final int FORMAT_UPC_E = 1024;
    public static final int FORMAT_PDF417 = 2048;
    public static final int FORMAT_AZTEC = 4096;

    private final int format;
    private final String rawValue;
    private final String displayValue;
    private final byte[] rawBytes;
    private final Point[] cornerPoints;

    public Barcode(int format, String rawValue, String displayValue, byte[] rawBytes, Point[] cornerPoints) {
        this.format = format;
        this.rawValue = rawValue;
        this.displayValue = displayValue;
        this.rawBytes = rawBytes;
        this.cornerPoints = cornerPoints;
    }

    public int getFormat() { return format; }

    public String getRawValue() { return rawValue; }

    public String getDisplayValue() { return displayValue; }

    public byte[] getRawBytes() { return rawBytes; }

    public Point[] getCornerPoints() { return cornerPoints; }
}
