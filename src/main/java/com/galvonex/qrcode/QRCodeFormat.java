package com.galvonex.qrcode;

/** Format of a decoded code. */
public enum QRCodeFormat {
    CODE_128, CODE_39, CODE_93, CODABAR, DATA_MATRIX, EAN_13, EAN_8, ITF, QR_CODE, UPC_A, UPC_E, PDF_417, AZTEC, UNKNOWN
}
