package com.galvonex.optimize.file.validity;

/**
 * Whether the server still holds one file (an entry of the file-exists query).
 */
public class FileValidData {
    private String fileId;
    private boolean exists;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public boolean isExists() {
        return exists;
    }

    public void setExists(boolean exists) {
        this.exists = exists;
    }
}
