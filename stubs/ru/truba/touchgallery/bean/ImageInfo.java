// Stand-in for the image-viewer bean ImageInfo that the app keeps in the touchgallery package
// (ru.truba.touchgallery is not served): one image of a gallery, local or on the server.
package ru.truba.touchgallery.bean;

import java.io.Serializable;

public class ImageInfo implements Serializable {
    /** file id of the image on the server */
    public String idOnServer;
    /** 1 when the image is on the server */
    public int fromServer;
    public String ext;
    public String fileId;
    public String msgId;
    public long mSize;
    /** the file is kept encrypted on the server */
    public boolean encrypted;
    public String groupId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
