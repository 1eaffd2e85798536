/*
 * Plain holder for a hybrid app's offline package details, with one getter and setter per field.
 * AppEntity embeds it so each field becomes a column of the apps row, and AppEntity.fromJson fills
 * it from the answer's hybridInfo object.
 */
package com.galvonex.room.appcenter;

import java.io.Serializable;

/**
 * Offline package of a hybrid app, embedded in the apps row: channel, version, code version,
 * index page, package url, MD5 and size.
 */
public class HybridInfo implements Serializable {
    private int channel;
    private int ver;
    private String codeVer;
    private String appIndex;
    private String fileUrl;
    /**
     * MD5 and size are kept as the text the server sent. size is a string, not a number, and
     * nothing here parses either value.
     */
    private String MD5;
    private String size;

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getVer() {
        return ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    public String getCodeVer() {
        return codeVer;
    }

    public void setCodeVer(String codeVer) {
        this.codeVer = codeVer;
    }

    public String getAppIndex() {
        return appIndex;
    }

    public void setAppIndex(String appIndex) {
        this.appIndex = appIndex;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getMD5() {
        return MD5;
    }

    public void setMD5(String MD5) {
        this.MD5 = MD5;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
