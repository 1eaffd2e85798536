package com.galvonex.request;

import android.net.Uri;
import android.text.TextUtils;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.MultipartRequest;
import com.melvenix.android.domain.KdFileInfo;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.hybrid.FileUrlBuilder;

/**
 * Uploads local files (one "file" part each) to the upload address it is given; the answer is the
 * stored files' infos. The business type, the original file's md5 and name, whether to open the
 * file to others and the light app it belongs to go along as form fields.
 */
public class SendShareLocalFileRequest extends MultipartRequest<List<KdFileInfo>> {
    private List<String> filePaths;
    private final Map<String, String> params = new HashMap<>();

    public SendShareLocalFileRequest(Response.ResponseListener<List<KdFileInfo>> listener, String url) {
        super(1, url, listener);
    }

    public void setFilePaths(List<String> filePaths) {
        this.filePaths = filePaths;
    }

    public void setBizType(String bizType) {
        params.put("bizType", bizType);
    }

    public void setParams(String md5, String fileName) {
        params.put("md5", md5);
        params.put("fileName", fileName);
    }

    public void setOpenFile(boolean openFile) {
        params.put("openFile", String.valueOf(openFile));
    }

    public void setApplicationId(String applicationId) {
        params.put("appId", applicationId);
    }

    /** A bare server address gets the upload path of the request's business type. */
    @Override
    public String getUrl() {
        String url = super.getUrl();
        String path = url == null ? null : Uri.parse(url).getPath();
        if (url == null || !TextUtils.isEmpty(path) && !"/".equals(path)) {
            return url;
        }
        return FileUrlBuilder.getUploadUrl(url.replaceAll("/$", ""), params.get("bizType"));
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public Map<String, List<String>> getFilePaths() {
        return Collections.singletonMap("file", filePaths == null ? Collections.<String>emptyList() : filePaths);
    }

    @Override
    protected List<KdFileInfo> parse(String data) throws ParseException {
        try {
            List<KdFileInfo> files = new ArrayList<>();
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                files.add(new KdFileInfo(array.getJSONObject(i)));
            }
            return files;
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }
}
