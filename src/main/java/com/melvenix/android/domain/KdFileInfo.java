/*
 * Holds one file's metadata for display, download and hand-off: a FileInfo record carries the core
 * fields, and an optional FileDetail, attached later through updateFileDetail, overrides some of
 * them. Instances come from a router JSON string, a Gson-parsed JSON object or string, a short
 * field list, or a key map, and toFlutterJSONObject writes back nearly the same keys the map
 * constructor reads. Each getter picks its own source: file name, extension, length and owner id
 * prefer the detail, while bizkey, preview name and download name prefer the info. Download URLs
 * resolve in a fixed order: a direct third-party URL, then a stored fetched URL, then one built
 * from a base host, the file id and the network id. When Gson parsing fails mFileInfo stays null,
 * so the null-checked getters return empty defaults and setters do nothing, while toJson needs it
 * non-null.
 */
package com.melvenix.android.domain;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.melvenix.android.data.prefs.UserPrefs;
import com.galvonex.android.service.IRuntimeService;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.AppContext;
import app.hybrid.FileUrlBuilder;
import services.ServiceLocator;
import app.util.ResourceUtils;
import app.util.StringUtils3;

/**
 * Marked Serializable, so every non-transient field, including mFileInfo, mFileDetail and
 * mYunFile, is part of its serialized form.
 */
public class KdFileInfo implements Serializable {

    //是否已读
    private boolean mIsRead = true;
    //该文件所在的网群的id
    private String mGroupId = "";
    //下载的url
    private String mDownloadUrl = "";
    //会话中无id文件的fileType
    private String mFileType = "";
    /**
     * Stored by setDownloadUrlFetchedFromGetDownloadFileUrl; when non-empty,
     * getReplaceHostDownloadUrl returns it in place of the URL it would otherwise build, though
     * the third-party URL check still comes first.
     */
    private String downloadUrlFetchedFromGetDownloadFileUrl;

    public String getCookie() {
        return mCookie;
    }

    public void setCookie(String cookie) {
        this.mCookie = cookie;
    }

    /**
     * Filled from the "cookie" map key and exported under the same key by toFlutterJSONObject; no
     * other logic in this class reads it.
     */
    private String mCookie = "";

    public String getInterceptDownloadReferer() {
        return mInterceptDownloadReferer;
    }

    public void setInterceptDownloadRefer(String refer) {
        this.mInterceptDownloadReferer = refer;
    }

    private String mInterceptDownloadReferer;

    /**
     * True only when both the file id and the third-party id are empty, so a file holding just a
     * tpFileId does not count; shouldUseThirdPartyDownloadUrl, by contrast, looks at the file id
     * alone.
     */
    public boolean isThirdPartFile() {
        return StringUtils3.isEmpty(getFileId()) && StringUtils3.isEmpty(getTpFileId());
    }

    /**
     * Core record; the default, field-list and map constructors always create it, but the
     * Gson-based constructors leave it null on a parse failure, which is why nearly every accessor
     * checks it first.
     */
    private FileInfo mFileInfo;
    /**
     * Null until updateFileDetail is called; once present it overrides the info for name,
     * extension, length and owner id.
     */
    private FileDetail mFileDetail;

    public String getFileType() {
        return mFileType;
    }

    public void setFileType(String type) {
        this.mFileType = type;
    }


    /**
     * 不用fileid下载的地址
     */
    public String getNoFileIdDownloadUrl() {
        return mDownloadUrl;
    }

    public void setNonFileIdDownloadUrl(String url) {
        this.mDownloadUrl = url;
    }

    public boolean isRead() {
        return mIsRead;
    }

    public void setIsRead(boolean mIsRead) {
        this.mIsRead = mIsRead;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public void setGroupId(String mGroupId) {
        this.mGroupId = mGroupId;
    }

    public String getSourceName() {
        return mSourceName;
    }

    public void setSourceName(String sourceName) {
        mSourceName = sourceName;
    }

    private String mSourceName;

    public int getFileNameRepeatValue() {
        return mNameRepeatValue;
    }

    public void setFileNameRepeatValue(int nameRepeatValue) {
        mNameRepeatValue = nameRepeatValue;
    }

    /**
     * Parsed as an int from the "nameRepeatValue" map key and exported under the same key.
     */
    private int mNameRepeatValue;

    /**
     * isYunFile reports only whether this is non-null; no other logic here reads it.
     */
    private YunFileBean mYunFile;

    public YunFileBean getYunFile() {
        return mYunFile;
    }

    public void setYunFile(YunFileBean yunFile) {
        mYunFile = yunFile;
    }

    public boolean isYunFile() {
        return mYunFile != null;
    }

    public boolean isThirdDemonPreview() {
        return mThirdDemonPreview;
    }

    public void setThirdDemonPreview(boolean thirdDemonPreview) {
        this.mThirdDemonPreview = thirdDemonPreview;
    }

    public String getThirdPreviewUrl() {
        return mThirdPreviewUrl;
    }

    public void setThirdPreviewUrl(String thirdPreviewUrl) {
        this.mThirdPreviewUrl = thirdPreviewUrl;
    }

    //是否支持第三方预览
    private boolean mThirdDemonPreview;

    public boolean isDisallowMove() {
        return mDisallowMove;
    }

    public void setDisallowMove(boolean disallowMove) {
        this.mDisallowMove = disallowMove;
    }

    public List<Integer> getDisableMoreFunc() {
        return mDisableMoreFunc;
    }

    public void setDisableMoreFunc(List<Integer> disableMoreFunc) {
        this.mDisableMoreFunc = disableMoreFunc;
    }

    public List<String> getHighLightSpan() {
        return mHighLightSpan;
    }

    public void setHighLightSpan(List<String> highLightSpan) {
        this.mHighLightSpan = highLightSpan;
    }

    private boolean mDisallowMove;
    private List<Integer> mDisableMoreFunc;
    private String mThirdPreviewUrl;
    private List<String> mHighLightSpan;//高亮区域

    public String getShowFileJsBridgeExtraParams() {
        return showFileJsBridgeExtraParams;
    }

    public void setShowFileJsBridgeExtraParams(String showFileJsBridgeExtraParams) {
        this.showFileJsBridgeExtraParams = showFileJsBridgeExtraParams;
    }

    private String showFileJsBridgeExtraParams;

    /**
     * Budget for the part of the name kept by toSystemEnableName; an extension kept after the cut
     * can make the result longer than this.
     */
    private static final int MAX_NAME_LENGTH = 50;

    /**
     * Returns null for empty input and also when the text is not a JSON object, because result is
     * only assigned after the JSONObject parses; missing keys become "" or 0 through optString and
     * optLong. The last three fields write mFileInfo directly, which the default constructor has
     * just created; if a later step threw, the partly filled object would still be returned.
     */
    public static KdFileInfo fromRouter(String routerFileInfoRaw) {

        if (TextUtils.isEmpty(routerFileInfoRaw)) return null;

        KdFileInfo result = null;
        try {
            JSONObject jsonObject = new JSONObject(routerFileInfoRaw);
            result = new KdFileInfo();
            result.setFileId(jsonObject.optString("fileId"));
            result.setTpFileId(jsonObject.optString("tpFileId"));
            result.setFileName(jsonObject.optString("fileName"));
            result.setFileLength(jsonObject.optLong("fileSize"));
            result.setFileExt(jsonObject.optString("fileExt"));
            result.setThirdPreviewUrl(jsonObject.optString("filePreviewUrl"));
            result.setBizKey(jsonObject.optString("bizkey"));
            result.setGroupId(jsonObject.optString("groupId"));
            result.mFileInfo.messageId = jsonObject.optString("msgId");
            result.mFileInfo.ownerId = jsonObject.optString("ownerId");
            result.mFileInfo.uploadTime = jsonObject.optString("fileTime");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Returns "" for null and leaves names of 50 characters or fewer unchanged; longer names are
     * cut to 50, keeping the extension only when the last dot lies beyond the cut.
     */
    private String toSystemEnableName(String name) {
        if (name == null) return "";

        if (name.length() <= MAX_NAME_LENGTH) return name;

        int index = name.lastIndexOf(".");
        // No dot at all, so a plain cut to the first 50 characters is the result.
        if (index < 0 || index >= name.length()) {
            return name.substring(0, MAX_NAME_LENGTH);
        }
        // The last dot sits within the first 50 characters, e.g. a 70-character name with its dot
        // at 40, so the name is cut to 50 and any part of the extension past the cut is lost.
        if (index <= MAX_NAME_LENGTH) {
            return name.substring(0, MAX_NAME_LENGTH);
        }
        // Example: 60 letters plus ".pdf" (dot at 60) gives the first 50 letters plus ".pdf", 54
        // characters in all.
        String newName = name.substring(0, MAX_NAME_LENGTH) +
                name.substring(index, name.length());
        return newName;
    }


    public KdFileInfo() {
        this.mFileInfo = new FileInfo();
    }

    public KdFileInfo(FileInfo fileInfo) {
        this.mFileInfo = fileInfo;
    }

    /**
     * Turns the JSONObject back into text and lets Gson map its keys onto FileInfo fields; on
     * failure mFileInfo is set to null and only this class's own field defaults remain.
     */
    public KdFileInfo(JSONObject jsonObject) {
        try {
            this.mFileInfo = new Gson().fromJson(jsonObject.toString(), FileInfo.class);
        } catch (Exception e) {
            mFileInfo = null;
            e.printStackTrace();
        }
    }

    /**
     * Same as the JSONObject constructor, but takes the JSON text directly.
     */
    public KdFileInfo(String strFileInfo) {
        try {
            this.mFileInfo = new Gson().fromJson(strFileInfo, FileInfo.class);
        } catch (Exception e) {
            mFileInfo = null;
            e.printStackTrace();
        }
    }

    /**
     * The size goes to FileInfo.length and updateTime is stored as uploadTime, so getUploadDate,
     * not getUpdateTime, returns it.
     */
    public KdFileInfo(String fileId, String fileName, String fileExt, long fileSize, String updateTime) {
        this.mFileInfo = new FileInfo();

        mFileInfo.fileId = fileId;
        mFileInfo.fileName = fileName;
        mFileInfo.fileExt = fileExt;
        mFileInfo.length = fileSize;
        mFileInfo.uploadTime = updateTime;
    }

    /**
     * Reads the keys toFlutterJSONObject writes plus fileDownloadUrl; a null map leaves an empty
     * FileInfo and all class fields at their defaults.
     */
    public KdFileInfo(Map<String, Object> map) {
        this.mFileInfo = new FileInfo();
        if (map != null) {
            mFileInfo.fileId = ResourceUtils.asString(map.get("fileId"));
            mFileInfo.tpFileId = ResourceUtils.asString(map.get("tpFileId"));
            mFileInfo.md5 = ResourceUtils.asString(map.get("md5"));
            mFileInfo.bizkey = ResourceUtils.asString(map.get("bizkey"));
            mFileInfo.fileName = ResourceUtils.asString(map.get("fileName"));
            mFileInfo.fileExt = ResourceUtils.asString(map.get("fileExt"));
            // The value is turned into text first, so a missing key reaches parseLong as the text
            // "null", and a numeric or string size arrives in the same form.
            mFileInfo.length = ResourceUtils.parseLong(String.valueOf(map.get("fileSize")));
            mFileInfo.uploadTime = ResourceUtils.asString(map.get("fileTime"));

            this.mCookie = ResourceUtils.asString(map.get("cookie"));
            this.mInterceptDownloadReferer = ResourceUtils.asString(map.get("originalUrl"));
            this.mNameRepeatValue = ResourceUtils.parseInt(String.valueOf(map.get("nameRepeatValue")));
            // Boolean.parseBoolean is true only for "true" in any letter case, so a missing key,
            // null or any other value gives false.
            mFileInfo.isReadOnly = Boolean.parseBoolean(String.valueOf(map.get("isReadOnly")));
            this.mThirdDemonPreview = Boolean.parseBoolean(String.valueOf(map.get("supportOnlinePreview")));
            this.mThirdPreviewUrl = ResourceUtils.asString(map.get("filePreviewUrl"));
            this.mSourceName = ResourceUtils.asString(map.get("sourceName"));
            this.mFileType = ResourceUtils.asString(map.get("typeDesc"));
            this.mFileInfo.messageId = ResourceUtils.asString(map.get("msgId"));
            this.mGroupId = ResourceUtils.asString(map.get("groupId"));
            this.mFileInfo.ownerId = ResourceUtils.asString(map.get("ownerId"));
            this.mDownloadUrl = ResourceUtils.asString(map.get("fileDownloadUrl"));
        }
    }

    /**
     * Delegates to FileInfo, so it ignores the detail and every field held on this class, and it
     * needs mFileInfo to be non-null.
     */
    public String toJson() {
        return mFileInfo.toJson();
    }

    /**
     * fileSize and ownerId go through getFileLength and getOwnerId and may come from the detail,
     * while the other info fields are written raw. JSONObject.put with a null value removes the
     * key, so null fields are left out, and a null mFileInfo yields an empty object.
     */
    public JSONObject toFlutterJSONObject() {
        JSONObject result = new JSONObject();
        try {
            if (mFileInfo != null) {
                result.put("fileId", mFileInfo.fileId);
                result.put("tpFileId", mFileInfo.tpFileId);
                result.put("md5", mFileInfo.md5);
                result.put("bizkey", mFileInfo.bizkey);
                result.put("fileName", mFileInfo.fileName);
                result.put("fileExt", mFileInfo.fileExt);
                result.put("fileSize", getFileLength());
                result.put("fileTime", mFileInfo.uploadTime);
                result.put("cookie", mCookie);
                result.put("originalUrl", mInterceptDownloadReferer);
                result.put("nameRepeatValue", mNameRepeatValue);
                result.put("isReadOnly", mFileInfo.isReadOnly);
                result.put("supportOnlinePreview", mThirdDemonPreview);
                result.put("filePreviewUrl", mThirdPreviewUrl);
                result.put("sourceName", mSourceName);
                result.put("typeDesc", mFileType);
                result.put("msgId", mFileInfo.messageId);
                result.put("groupId", mGroupId);
                result.put("ownerId", getOwnerId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String toString() {
        return "isread" + mIsRead + " groupid:" + mGroupId + " downloadurl:" + mDownloadUrl + " filetype:" + mFileType;
    }

    /**
     * Copying a non-empty detail fileId into the info keeps getFileId and the built download URL
     * in step with the detail. Passing null drops the detail, so the getters fall back to the
     * info, but an id copied earlier stays.
     */
    public void updateFileDetail(FileDetail fileDetail) {
        this.mFileDetail = fileDetail;
        if (this.mFileDetail != null && !StringUtils3.isEmpty(this.mFileDetail.fileId)) {
            setFileId(this.mFileDetail.fileId);
        }
    }

    public FileDetail getFileDetail() {
        return this.mFileDetail;
    }

    public FileInfo getFileInfo() {
        return this.mFileInfo;
    }

    public String getAppId() {
        if (this.mFileDetail != null) {
            return this.mFileDetail.appId;
        }
        return "";
    }

    /**
     * An empty info bizkey falls through to the detail's; if both are empty the result is "".
     */
    public String getBizKey() {
        String bizkey = "";
        if (this.mFileInfo != null && !TextUtils.isEmpty(this.mFileInfo.bizkey)) {
            bizkey = this.mFileInfo.bizkey;
        } else if (this.mFileDetail != null && !TextUtils.isEmpty(this.mFileDetail.bizkey)) {
            bizkey = this.mFileDetail.bizkey;
        }
        return bizkey;
    }

    //获取文件夹id
    public String getFatherId() {
        String value = "";
        if (this.mFileInfo != null) {
            value = this.mFileInfo.fatherId;
        }
        return value;
    }

    /**
     * The detail's extension wins unless it is blank or exactly "tmp"; e.g. detail "tmp" with info
     * "docx" gives "docx". The info value is returned without any blank check.
     */
    public String getFileExt() {
        String value = "";
        if (this.mFileDetail != null && !StringUtils3.isBlank(this.mFileDetail.fileExt) &&
                !"tmp".equals(this.mFileDetail.fileExt)) {
            value = this.mFileDetail.fileExt;
        } else if (this.mFileInfo != null) {
            value = this.mFileInfo.fileExt;
        }
        return value;
    }

    public String getFileId() {
        String value = "";
        if (this.mFileInfo != null) {
            value = this.mFileInfo.fileId;
        }
        return value;
    }

    /**
     * A detail length of 0 counts as unknown and falls through: detail 0 with info 2048 gives
     * 2048, while detail 4096 gives 4096.
     */
    public long getFileLength() {
        long value = 0;
        if (this.mFileDetail != null) {
            value = this.mFileDetail.fileLength;
            if (0 != value) {
                return value;
            }
        }
        if (this.mFileInfo != null) {
            value = this.mFileInfo.length;
        }
        return value;
    }

    /**
     * Both sources pass through toSystemEnableName, so the result is shortened as described there;
     * unlike getPreviewDisplayName, no extension is appended.
     */
    public String getFileName() {
        String value = "";
        if (this.mFileDetail != null && !StringUtils3.isBlank(this.mFileDetail.fileName)) {
            value = toSystemEnableName(this.mFileDetail.fileName);
        } else if (this.mFileInfo != null) {
            value = toSystemEnableName(this.mFileInfo.fileName);
        }
        return value;
    }

    public String getFileShareUrl() {
        String value = "";
        if (this.mFileDetail != null) {
            value = this.mFileDetail.shareURL;
        }
        return value;
    }

    //获取文件夹id
    public String getFolderId() {
        String value = "";
        if (this.mFileInfo != null) {
            value = this.mFileInfo.folderId;
        }
        return value;
    }

    public String getFolderName() {
        String value = "";
        if (this.mFileInfo != null) {
            value = this.mFileInfo.folderName;
        }
        return value;
    }

    public String getLappName() {
        String value = "";
        if (this.mFileDetail != null) {
            value = this.mFileDetail.lappName;
        }
        return value;
    }

    public String getMd5() {
        String value = "";
        if (this.mFileInfo != null) {
            value = this.mFileInfo.md5;
        }
        return value;
    }

    public String getMsgId() {
        String value = "";
        if (this.mFileInfo != null) {
            value = this.mFileInfo.messageId;
        }
        return value;
    }

    //获取文件拥有者的id
    public String getOwnerId() {
        String value = "";
        if (this.mFileDetail != null) {
            value = this.mFileDetail.ownerId;
        } else if (this.mFileInfo != null) {
            value = !StringUtils3.isBlank(this.mFileInfo.ownerId) ? this.mFileInfo.ownerId : mFileInfo.userId;
        }
        return value;
    }

    //获取文件拥有者的名字
    public String getOwnerName() {
        String value = "";
        if (this.mFileInfo != null) {
            value = !StringUtils3.isBlank(this.mFileInfo.ownerName) ? this.mFileInfo.ownerName : mFileInfo.userName;
        }
        return value;
    }

    /**
     * Prefers the info name over the detail name, does not shorten it, and appends the info
     * extension when it is missing: "report" with "pdf" gives "report.pdf", while "report.pdf"
     * stays as is. The endsWith test is case-sensitive.
     */
    public String getPreviewDisplayName() {
        String fileName = "";
        if (this.mFileInfo != null && !StringUtils3.isBlank(this.mFileInfo.fileName)) {
            fileName = this.mFileInfo.fileName;
        }

        if (TextUtils.isEmpty(fileName)) {
            if (this.mFileDetail != null && !StringUtils3.isBlank(this.mFileDetail.fileName)) {
                fileName = this.mFileDetail.fileName;
            }
        }

        if (this.mFileInfo != null && !TextUtils.isEmpty(this.mFileInfo.fileExt) &&
                !TextUtils.isEmpty(fileName) && !fileName.endsWith("." + this.mFileInfo.fileExt)) {
            fileName += ("." + this.mFileInfo.fileExt);
        }
        return TextUtils.isEmpty(fileName) ? "" : fileName;
    }

    public String getTpFileId() {
        String value = "";
        if (this.mFileInfo != null) {
            value = this.mFileInfo.tpFileId;
        }
        return value;
    }

    /**
     * 获得第三方id，如果没有第三方id则返回文件id
     */
    public String getTpOrFileId() {
        String value = "";
        if (this.mFileInfo != null) {
            value = !StringUtils3.isEmpty(this.mFileInfo.tpFileId) ? this.mFileInfo.tpFileId : mFileInfo.fileId;
        }
        return value;
    }

    //文件更新时间
    public String getUpdateTime() {
        String uploadTime = "";
        if (this.mFileInfo != null) {
            uploadTime = this.mFileInfo.updateTime;
        }
        return uploadTime;
    }

    //文件上传时间
    public String getUploadDate() {
        String uploadTime = "";
        if (this.mFileInfo != null) {
            uploadTime = this.mFileInfo.uploadTime;
        }
        return uploadTime;
    }

    public int getVideoDuration() {
        int duration = 0;
        if (this.mFileInfo != null) {
            duration = this.mFileInfo.timeLen;
        }
        return duration;
    }

    public String getVideoPreviewId() {
        String previewId = "";
        if (this.mFileInfo != null) {
            previewId = this.mFileInfo.previewId;
        }
        return previewId;
    }

    public String getYzjPreviewUrl() {
        String value = "";
        if (this.mFileDetail != null) {
            value = this.mFileDetail.previewURL;
        }
        return value;
    }

    public boolean isEncrypted() {
        // Either the explicit flag or a bizkey of "secretdoc" counts, so setEncrypted(false)
        // leaves a "secretdoc" file encrypted.
        return this.mFileInfo != null && (this.mFileInfo.isEncrypted || TextUtils.equals(mFileInfo.bizkey, "secretdoc"));
    }

    public boolean isFolder() {
        return this.mFileInfo != null && this.mFileInfo.isDir;
    }

    public boolean isReadOnly() {
        return this.mFileInfo != null && this.mFileInfo.isReadOnly;
    }

    /**
     * Checks only the info bizkey, not the detail fallback that getBizKey would use.
     */
    public boolean isSmartDoc() {
        return this.mFileInfo != null && TextUtils.equals(mFileInfo.bizkey, "smartdoc");
    }

    /**
     * Like the other info setters below, this does nothing when mFileInfo is null.
     */
    public void setBizKey(String bizKey) {
        if (this.mFileInfo != null) {
            this.mFileInfo.bizkey = bizKey;
        }
    }

    public void setEncrypted(boolean encrypted) {
        if (this.mFileInfo != null) {
            this.mFileInfo.isEncrypted = encrypted;
        }
    }

    public void setFileDir(Boolean isDir) {
        if (this.mFileInfo != null) {
            this.mFileInfo.isDir = isDir;
        }
    }

    public void setFileExt(String fileExt) {
        if (this.mFileInfo != null) {
            this.mFileInfo.fileExt = fileExt;
        }
    }

    public void setFileId(String fileId) {
        if (this.mFileInfo != null) {
            this.mFileInfo.fileId = fileId;
        }
    }

    /**
     * Writes both records, so getFileLength returns the new value even while a detail is attached.
     */
    public void setFileLength(long length) {
        if (this.mFileDetail != null) {
            this.mFileDetail.fileLength = length;
        }
        if (this.mFileInfo != null) {
            this.mFileInfo.length = length;
        }
    }

    public void setFileName(String fileName) {
        if (this.mFileInfo != null) {
            this.mFileInfo.fileName = fileName;
        }
    }

    public void setFileOnlyRead(boolean onlyRead) {
        if (this.mFileInfo != null) {
            this.mFileInfo.isReadOnly = onlyRead;
        }
    }

    //设置文件夹id
    public void setFolderId(String folderId) {
        if (this.mFileInfo != null) {
            this.mFileInfo.folderId = folderId;
        }
    }

    public void setFolderName(String folderName) {
        if (this.mFileInfo != null) {
            this.mFileInfo.folderName = folderName;
        }
    }

    public void setMd5(String md5) {
        if (this.mFileInfo != null) {
            this.mFileInfo.md5 = md5;
        }
    }

    public void setMsgId(String msgId) {
        if (this.mFileInfo != null) {
            this.mFileInfo.messageId = msgId;
        }
    }

    public void setOwnerId(String ownerId) {
        if (this.mFileInfo != null) {
            this.mFileInfo.ownerId = ownerId;
        }
    }

    public void setOwnerName(String ownerName) {
        if (this.mFileInfo != null) {
            this.mFileInfo.ownerName = ownerName;
        }
    }

    public void setTpFileId(String tpFileId) {
        if (this.mFileInfo != null) {
            this.mFileInfo.tpFileId = tpFileId;
        }
    }

    public void setUploadDate(String uploadTime) {
        if (this.mFileInfo != null) {
            this.mFileInfo.uploadTime = uploadTime;
        }
    }

    /**
     * Resolution order: the direct third-party URL when shouldUseThirdPartyDownloadUrl holds, then
     * a stored fetched URL, then a URL built from baseFileURL or, if that is empty, from
     * AppContext.getBaseUrl().
     */
    public String getReplaceHostDownloadUrl(String baseFileURL) {
        if (shouldUseThirdPartyDownloadUrl())  {
            return mDownloadUrl;
        }
        if (!TextUtils.isEmpty(downloadUrlFetchedFromGetDownloadFileUrl)) {
            return downloadUrlFetchedFromGetDownloadFileUrl;
        }
        String url;
        if (!TextUtils.isEmpty(baseFileURL)) {
            url = baseFileURL + "/docrest/doc/user/downloadfile?fileId=%s&networkId=%s";
        } else {
            url = AppContext.getBaseUrl() + "/docrest/doc/user/downloadfile?fileId=%s&networkId=%s";
        }

        // The two %s slots take the file id and the network id from UserPrefs, in that order.
        return String.format(url, getFileId(), UserPrefs.getNetworkId());
    }

   public void setDownloadUrlFetchedFromGetDownloadFileUrl(String downloadUrl) {
        this.downloadUrlFetchedFromGetDownloadFileUrl = downloadUrl;
   }

    /**
     * True when there is no file id, in which case mDownloadUrl is returned even if it is empty,
     * or when third-party preview is on and a direct URL exists.
     */
    public boolean shouldUseThirdPartyDownloadUrl() {
        return StringUtils3.isEmpty(getFileId()) || (mThirdDemonPreview && !TextUtils.isEmpty(mDownloadUrl));
    }


    /**
     * Compares derived values, so names are the shortened detail-first ones and lengths the
     * detail-first ones; otherFileInfo must be non-null, and under TextUtils.equals null and ""
     * differ.
     */
    public boolean equalGroupFileStatus(KdFileInfo otherFileInfo) {
        boolean isNameSame = TextUtils.equals(this.getFileName(), otherFileInfo.getFileName());
        boolean isFileIdSame = TextUtils.equals(this.getFileId(), otherFileInfo.getFileId());
        boolean isMsgIdSame = TextUtils.equals(this.getMsgId(), otherFileInfo.getMsgId());
        boolean isUpLoadDateSame = TextUtils.equals(this.getUploadDate(), otherFileInfo.getUploadDate());
        boolean isUpDateTimeSame = TextUtils.equals(this.getUpdateTime(), otherFileInfo.getUpdateTime());
        boolean isOwnerNameSame = TextUtils.equals(this.getOwnerName(), otherFileInfo.getOwnerName());
        boolean isFileLengthSame = this.getFileLength() == otherFileInfo.getFileLength();

        return isNameSame && isFileIdSame && isMsgIdSame && isUpLoadDateSame && isUpDateTimeSame && isOwnerNameSame && isFileLengthSame;
    }

    /**
     * Prefers the info name, shortens it with toSystemEnableName and appends the info extension if
     * missing: an info name of 60 letters without a dot, with extension "pdf", gives 50 letters
     * plus ".pdf".
     */
    public String getDownloadFileNameCompat() {
        String name = "";

        if (this.mFileInfo != null && !StringUtils3.isBlank(this.mFileInfo.fileName)) {
            name = toSystemEnableName(this.mFileInfo.fileName);
        }

        if (TextUtils.isEmpty(name)) {
            if (this.mFileDetail != null && !StringUtils3.isBlank(this.mFileDetail.fileName)) {
                name = toSystemEnableName(this.mFileDetail.fileName);
            }
        }

        // Reached only when both names are null or blank; a whitespace-only info name is kept at
        // this step, and a null one yields "".
        if (TextUtils.isEmpty(name)) {
            if (this.mFileInfo != null) {
                name = toSystemEnableName(this.mFileInfo.fileName);
            }
        }

        if (this.mFileInfo != null && !TextUtils.isEmpty(this.mFileInfo.fileExt) &&
                !TextUtils.isEmpty(name) && !name.endsWith("." + this.mFileInfo.fileExt)) {
            name += ("." + this.mFileInfo.fileExt);
        }

        return TextUtils.isEmpty(name) ? "" : name;
    }

    public int getWatermark() {
        return watermark;
    }

    public void setWatermark(int watermark) {
        this.watermark = watermark;
    }

    private int watermark = 0;

    /**
     * @Deprecated use {@link #getDownloadUrl(boolean isMixedCloud)}
     */
    @Deprecated
    public String getDownloadUrl() {
        IRuntimeService runtime = (IRuntimeService) ServiceLocator.getInstance().getService("runtime");
        boolean isMixedCloud = runtime != null && runtime.isMixedCloud();
        return getDownloadUrl(isMixedCloud);
    }
    /**
     * The base host comes from FileUrlBuilder for this file's bizkey, then
     * getReplaceHostDownloadUrl applies its order, falling back to AppContext.getBaseUrl() when
     * that base is empty.
     */
    public String getDownloadUrl(boolean isMixedCloud) {
        return getReplaceHostDownloadUrl(FileUrlBuilder.getBaseUrl(getBizKey()));
    }
}
