/*
 * Asks for the hybrid-app data of an enterprise and app. It sends eid and appId, set through
 * setEId and setAppId, and maps the reply onto ResponseData with the shared Gson from GsonHolder.
 * ResponseData holds the reply fields behind plain getters and setters. No headers are added
 * beyond the parent's.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

import util.GsonHolder;

public class GetEnableHybridAppReq extends PureJSONRequest<GetEnableHybridAppReq.ResponseData> {
    /**
     * Both ids stay null until their setters run, and a null value drops its key from the body.
     */
    private String mEId;
    private String mAppId;

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("eid", mEId);
        jsonObject.put("appId", mAppId);
        return jsonObject.toString();
    }

    @Override
    protected ResponseData parse(String json) throws ParseException {
        // Gson matches JSON keys to the private field names exactly, including the case of "MD5".
        // Keys with no field are ignored, missing keys leave null or 0, and an empty reply makes
        // fromJson return null.
        return GsonHolder.gson().fromJson(json, ResponseData.class);
    }

    public GetEnableHybridAppReq(Response.ResponseListener<ResponseData> responseListener) {
        super(UrlUtils.buildDefaultUrl("openaccess/hybrid/getEnableHybridApp"), responseListener);
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public void setEId(String EId) {
        mEId = EId;
    }


    /**
     * Gson fills the fields by reflection, not through the setters, so the setters only matter to
     * code that builds or edits a ResponseData itself.
     */
    public class ResponseData implements IProguardKeeper {

        private String codeVer;
        private String MD5;
        /**
         * ver and channel are ints, so absent keys read as 0, while size is kept as a string.
         */
        private int ver;
        private int channel;
        private String appIndex;
        private String fileUrl;
        private String size;
        private String titlePbColor;
        private String titleBgColor;

        public String getAppIndex() {
            return appIndex;
        }

        public int getChannel() {
            return channel;
        }

        public String getCodeVer() {
            return codeVer;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public String getMD5() {
            return MD5;
        }

        public String getSize() {
            return size;
        }

        public String getTitleBgColor() {
            return titleBgColor;
        }

        public String getTitlePbColor() {
            return titlePbColor;
        }

        public int getVer() {
            return ver;
        }

        public void setAppIndex(String appIndex) {
            this.appIndex = appIndex;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public void setCodeVer(String codeVer) {
            this.codeVer = codeVer;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public void setMD5(String MD5) {
            this.MD5 = MD5;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public void setTitleBgColor(String titleBgColor) {
            this.titleBgColor = titleBgColor;
        }

        public void setTitlePbColor(String titlePbColor) {
            this.titlePbColor = titlePbColor;
        }

        public void setVer(int ver) {
            this.ver = ver;
        }

        /**
         * Lists every field, including fileUrl and MD5, which helps when logging or debugging a
         * reply.
         */
        @Override
        public String toString() {
            return "ResponseData{" +
                    "codeVer='" + codeVer + '\'' +
                    ", MD5='" + MD5 + '\'' +
                    ", ver=" + ver +
                    ", channel=" + channel +
                    ", appIndex='" + appIndex + '\'' +
                    ", fileUrl='" + fileUrl + '\'' +
                    ", size='" + size + '\'' +
                    ", titlePbColor='" + titlePbColor + '\'' +
                    ", titleBgColor='" + titleBgColor + '\'' +
                    '}';
        }
    }
}
