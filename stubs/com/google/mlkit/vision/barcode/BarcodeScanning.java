// Stand-in for ML Kit barcode scanning (com.google.mlkit:barcode-scanning is not served): the scanner factory.
package com.google.mlkit.vision.barcode;

public class BarcodeScanning {
    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        return new BarcodeScanner(options);
    }
}
