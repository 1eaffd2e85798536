/*
 * Downloads the external contacts changed since a given update time and streams the raw reply
 * straight into a file, without parsing it as a string. Callers set the update time and the target
 * path, then run the request. parseNetworkResponse writes the body to that path and returns the
 * File, or returns an error Response if reading or writing fails. No listener is passed, so the
 * result is taken from the Response the network layer returns.
 */
package com.galvonex.contact.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.network.NetworkResponse;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.io.File;
import java.io.InputStream;
import java.util.Map;

import log.Logger;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

import settings.SettingsStore;

import app.video.config.ClientIdProvider;

/**
 * 下载外部联系人信息集
 */
public class DownloadContactExtPersonInfoRequest extends PureJSONRequest<File> {
    private static final String TAG = "DownloadPersonInfoRequest";
    /**
     * Has to be set through setTargetFilePath before the reply arrives. A null path makes new File
     * throw, and that becomes an error Response.
     */
    private String mTargetFilePath;
    private String mUpdateTime;

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("appkey", "eHVudG9uZw");
        headers.put("signature", ClientIdProvider.getSignature());
        return headers;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("token", SettingsStore.getInstance().getToken());
        json.put("updateTime", mUpdateTime);
        return json.toString();
    }

    @Override
    protected File parse(String response) throws ParseException {
        // The reply is handled by parseNetworkResponse below, which does not call this method.
        return null;
    }

    @Override
    public Response<File> parseNetworkResponse(NetworkResponse response) {
        InputStream inputStream = null;
        try {
            inputStream = response.getInputStream();
            File file = new File(mTargetFilePath);
            // copyInputStreamToFile creates missing parent folders and overwrites an existing file
            // at the path.
            FileUtils.copyInputStreamToFile(inputStream, file);
            return Response.success(file);
        } catch (Exception e) {
            Logger.error(TAG, "写文件失败：", e);
            return Response.error(new NetworkException(e));
        } finally {
            // Runs on both success and failure. closeQuietly accepts null, so a failed
            // getInputStream is also covered.
            IOUtils.closeQuietly(inputStream);
        }
    }

    public DownloadContactExtPersonInfoRequest() {
        super(UrlUtils.buildDefaultUrl("/openaccess/extcontact/getContactExtUsers"), null);
    }

    public void setParams(String updateTime) {
        this.mUpdateTime = updateTime;
    }

    public void setTargetFilePath(String path) {
        this.mTargetFilePath = path;
    }
}
