package com.galvonex.qrcode;

/** What a scan looks for: bar codes, QR codes, or any code. */
public enum ProcessType {
    BAR_CODE, QR_CODE, ALL
}
