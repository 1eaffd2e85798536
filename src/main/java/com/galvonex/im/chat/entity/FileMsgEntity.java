package com.galvonex.im.chat.entity;

import com.dornemex.eas.eclite.model.RecMessageItem;

/**
 * File message (types 8, 10, 15): the file's id, name, extension, size in bytes (text), upload date
 * and whether it is encrypted, from paramJson. effectiveDuration is the seconds a traceless file
 * stays visible.
 */
public class FileMsgEntity extends RecMessageItem {
    public String fileId;
    public String name;
    public String ext;
    public String size;
    public String uploadDate;
    public String previewId;
    public boolean isEncrypted;
    public int effectiveDuration;

    public FileMsgEntity() {
    }

    public FileMsgEntity(RecMessageItem item) {
        super(item);
        if (this.paramJson != null) {
            parseParam();
        }
    }

    @Override
    public void parseParam() {
        super.parseParam();
        readParam(json -> {
            fileId = json.optString("file_id");
            name = json.optString("name");
            ext = json.optString("ext");
            size = json.optString("size");
            uploadDate = json.optString("uploadDate");
            previewId = json.optString("previewId");
            isEncrypted = json.optBoolean("isEncrypted");
            effectiveDuration = json.optInt("effectiveDuration");
        });
    }
}
