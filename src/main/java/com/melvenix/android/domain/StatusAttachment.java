/*
 * Describes one local picture or video chosen for upload. Only the original path is fixed at
 * construction; the thumbnail, size, rotation, media kind and the server file id are set
 * afterwards through setters.
 */
package com.melvenix.android.domain;

import java.io.Serializable;

/**
 * A local picture or video picked for upload: its file, thumbnail, size and, once uploaded, the
 * file id.
 */
public class StatusAttachment implements Serializable {
    public enum AttachmentType {
        UNKNOWN, IMAGE, VIDEO
    }

    /**
     * Final, so this is the one value that cannot change after construction.
     */
    private final String originalUrl;
    private String thumbUrl;
    /**
     * Stays null until setFileId stores the id that the upload produced.
     */
    private String fileId;
    private long size;
    private int rotateDegree;
    /**
     * Starts as UNKNOWN, so getType returns null only if null is passed to setType.
     */
    private AttachmentType type = AttachmentType.UNKNOWN;

    public StatusAttachment(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setRotateDegree(int rotateDegree) {
        this.rotateDegree = rotateDegree;
    }

    public AttachmentType getType() {
        return type;
    }

    public void setType(AttachmentType type) {
        this.type = type;
    }
}
