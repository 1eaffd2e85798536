package com.melvenix.android.domain;

/**
 * A group's join QR code: the url it encodes, a description and its expiry (timeline).
 */
public class QrCodeInfo {
    public String url;
    public String description;
    public String timeline;
}
