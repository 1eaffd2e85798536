/*
 * Holds one group-file record as Gson fills it from a server content array, and turns it into a
 * SearchInfo the search list can show. transformToSearchInfo builds a PersonDetail from the
 * uploader fields and a RecMessageItem whose paramJson carries the file details. It returns null
 * for directory entries so callers can drop them. Fields are plain data set through setters or by
 * reflection, and folderId is held but not read by the conversion.
 */
package com.galvonex.search.ingroup.model.entity;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.search.entity.SearchInfo;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import timeutil.TimeUtils;

public class SearchFileInfo implements Serializable {

    private String fileId;
    private String fileName;
    private int folderId;
    private int length;
    private String userName;
    private String userId;
    private String fileExt;
    private long createTime;
    private String messageId;

    /**
     * Public and read directly; when true the record is a directory and transformToSearchInfo
     * yields null.
     */
    public boolean isDir;

    public SearchInfo transformToSearchInfo() {
        if (isDir) {
            return null;
        }
        SearchInfo info = new SearchInfo();
        PersonDetail person = new PersonDetail();
        person.id = userId;
        person.name = userName;
        info.person = person;
        RecMessageItem recMessageItem = new RecMessageItem();
        recMessageItem.msgId = messageId;
        recMessageItem.content = fileName;
        recMessageItem.fromUserId = userId;
        // sendTime and uploadDate below both come from the same createTime through
        // TimeUtils.formatTime, so the two stay equal.
        recMessageItem.sendTime = TimeUtils.formatTime(createTime);
        // msgType 8 and ftype 9527 are fixed for every record, and the same 9527 is written into
        // the JSON below so the item and its params agree.
        recMessageItem.msgType = 8;
        recMessageItem.ftype = 9527;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ext", fileExt);
            jsonObject.put("name", fileName);
            jsonObject.put("size", length);
            jsonObject.put("file_id", fileId);
            jsonObject.put("isEncrypted", false);
            jsonObject.put("ftype", 9527);
            jsonObject.put("uploadDate", TimeUtils.formatTime(createTime));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        recMessageItem.paramJson = jsonObject.toString();
        recMessageItem.parseParam();
        info.message = recMessageItem;
        return info;

    }

    public long getCreateTime() {
        return createTime;
    }

    public String getFileExt() {
        return fileExt;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public int getFolderId() {
        return folderId;
    }

    public int getLength() {
        return length;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getUserId() {
        return userId;
    }
    public String getUserName() {
        return userName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFileExt(String fileExt) {
        this.fileExt = fileExt;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
