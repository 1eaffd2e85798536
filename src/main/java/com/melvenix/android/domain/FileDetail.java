package com.melvenix.android.domain;

import com.dornemex.eas.eclite.model.PersonDetail;

import java.io.Serializable;
import java.util.List;

/**
 * The details of a shared file: where it lives, its preview and share urls and who has read it
 * (users are wbUserIds).
 */
public class FileDetail implements Serializable {
    public String fileId;
    public String appId;
    public String bizkey;
    public String fileName;
    public String fileExt;
    public long fileLength;
    public String ownerId;
    public String lappName;
    public String shareURL;
    public String previewURL;
    public int uploadCount;
    public int readCount;
    public List<String> users;
    public List<PersonDetail> personDetailList;
}
