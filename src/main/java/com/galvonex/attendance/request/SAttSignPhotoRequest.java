/*
 * Builds the photo clock-in request for the attendance sign endpoint. A caller fills the fields
 * through setParams or setUploadSource. The network layer then calls getParams and getHeaders, and
 * parse turns the returned JSON into an SAttendSign. getParams stores the map it builds in mParams
 * and getHeaders signs that stored map, so the signature only matches the sent parameters once
 * getParams has run for this request. Exception details held in an SAExcData are merged into the
 * same parameter map.
 */
package com.galvonex.attendance.request;

import android.text.TextUtils;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.attendance.data.SAExcData;
import com.galvonex.attendance.data.SAOfflinePhotoData;
import com.galvonex.attendance.data.SAttendSign;
import com.galvonex.attendance.util.AttendUtil;
import util.GsonHolder;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import log.Logger;

import app.util.ResourceUtils;
import app.util.StringUtils3;

public class SAttSignPhotoRequest extends Request<SAttendSign> {

    private String mGroupId;
    private int mGroupVersion;
    private long mClockTime;
    private String mSignType;
    private List<String> mPhotoIds;
    private int mRawOffset;
    private String mRemark;
    /**
     * The last map built by getParams, kept so that getHeaders signs exactly the parameters that
     * were sent.
     */
    private Map<String, String> mParams;

    @Override
    public Map<String, String> getHeaders() {
        // Adds a signature computed over mParams and a fixed ua-sign value of 0 on top of the base
        // headers.
        Map<String, String> headers = super.getHeaders();
        headers.put("smartSign", AttendUtil.buildSmartSign(mParams));
        headers.put("ua-sign", String.valueOf(0));
        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        // groupVersion and rawOffset are always sent, even when they are 0. The string and list
        // fields are added only when non-empty.
        HashMap<String, String> params = new HashMap<>();
        if (!StringUtils3.isEmpty(mGroupId)) {
            params.put("groupId", mGroupId);
        }
        params.put("groupVersion", String.valueOf(mGroupVersion));
        if (!ResourceUtils.isEmpty(mPhotoIds)) {
            // The photo ids travel as one JSON array string; for example, ids a and b become
            // ["a","b"].
            JSONArray jsonArray = new JSONArray(mPhotoIds);
            params.put("photoIds", jsonArray.toString());
        }
        // A value of -1 marks an unset clock time, and in that case the key is left out.
        if (mClockTime != -1) {
            params.put("clockTime", String.valueOf(mClockTime));
        }
        if (!StringUtils3.isEmpty(mRemark)) {
            params.put("remarks", mRemark);
        }
        if (!StringUtils3.isEmpty(mSignType)) {
            params.put("signType", mSignType);
        }
        params.put("rawOffset", String.valueOf(mRawOffset));
        injectClockException(params);
        mParams = params;
        return params;
    }

    /**
     * Copies only the non-empty exception fields into the map; a null mExcData adds nothing.
     */
    private void injectClockException(HashMap<String, String> params) {
        if (mExcData != null) {
            if (!StringUtils3.isEmpty(mExcData.excepInfo)) {
                params.put("excepInfo", mExcData.excepInfo);
            }
            if (!StringUtils3.isEmpty(mExcData.excepReason)) {
                params.put("excepReason", mExcData.excepReason);
            }
            if (!StringUtils3.isEmpty(mExcData.status)) {
                params.put("status", mExcData.status);
            }
        }
    }

    @Override
    protected boolean handleErrorResponse(int errorCode, String errorMsg, String dataJson) {
        Logger.info("smart-att", "拍照打卡错误:::errorCode=" + errorCode + "，errorMsg=" + errorMsg + ",dataJson=" + dataJson);
        return super.handleErrorResponse(errorCode, errorMsg, dataJson);
    }


    public SAttSignPhotoRequest(Response.ResponseListener<SAttendSign> listener) {
        super(1, UrlUtils.buildNormalUrl("/smartatt-sign/sign/signPhoto"), listener);
    }

    public void setParams(String gid, int gv, long ct, String st, List<String> pids,
                          String rmk, int rawOffset, SAExcData excData) {
        mGroupId = gid;
        mGroupVersion = gv;
        mPhotoIds = pids;
        mRemark = rmk;
        mSignType = st;
        mClockTime = ct;
        mRawOffset = rawOffset;
        mExcData = excData;
    }

    public void setUploadSource(SAOfflinePhotoData source) {
        mGroupId = source.getGroupId();
        mGroupVersion = source.getGroupVersion();
        mPhotoIds = source.getPhotoIds();
        mRemark = source.getRemark();
        mSignType = source.getActionType();
        mClockTime = source.getClockTime();
        mRawOffset = source.getRawOffset();
        // Offline records keep the exception data as three separate getters, so a new SAExcData is
        // built from them here.
        mExcData = new SAExcData(source.getFakeSignature(), source.getFakeReason(), source.getFakeJson());
    }

    private SAExcData mExcData;

    @Override
    protected SAttendSign parse(String dataJson) throws ParseException {
        try {
            Logger.info("smart-att", "拍照打卡返回:::" + dataJson);
            // An empty body returns null rather than failing. Any Gson error, or any other error
            // raised in this block, is rethrown as ParseException.
            if (!TextUtils.isEmpty(dataJson)) {
                return GsonHolder.getGson().fromJson(dataJson, SAttendSign.class);
            }
        } catch (Exception e) {
            throw new ParseException(e);
        }
        return null;
    }
}
