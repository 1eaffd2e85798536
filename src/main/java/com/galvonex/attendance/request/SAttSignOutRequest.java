/*
 * Submits a sign-out as signed form parameters covering group, location, Wi-Fi, photos, remarks,
 * position text, face token, record id and exception data. setParams stores them. getParams builds
 * the form map, saves it in mParams and returns it. getHeaders signs that saved map into
 * smartSign, so it relies on getParams having run first. The reply is logged and decoded into
 * SAttendSign.
 */
package com.galvonex.attendance.request;

import android.text.TextUtils;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.attendance.data.SAExcData;
import com.galvonex.attendance.data.SAttendSign;
import com.galvonex.attendance.util.AttendUtil;
import util.GsonHolder;
import com.galvonex.attendance.util.SmartAttendUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import app.util.ResourceUtils;
import app.util.StringUtils3;
import log.Logger;

public class SAttSignOutRequest extends Request<SAttendSign> {
    /**
     * Last map from getParams; getHeaders reads it for the signature, and it is null until
     * getParams runs.
     */
    private Map<String, String> mParams;
    private String mGroupId, mBSsid, mSsid, mPositionName, mPositionDetail, mSimpleDetail,
            mRemarks, mFaceToken, mRecordId;
    /**
     * Sent as the string "true" or "false" on every request.
     */
    private boolean mHidePositionDetail;
    private int mGroupVersion, mRawOffset;
    private double mLat, mLng;
    private List<String> mPhotoIds;
    private SAExcData mExcData;

    public SAttSignOutRequest(Response.ResponseListener<SAttendSign> listener) {
        super(1, UrlUtils.buildNormalUrl("/smartatt-sign/sign/signOut"), listener);
    }

    @Override
    public Map<String, String> getHeaders() {
        // 通用节点添加签名头参数
        Map<String, String> map = super.getHeaders();
        map.put("smartSign", AttendUtil.buildSmartSign(mParams));
        map.put("ua-sign", String.valueOf(0));
        return map;
    }

    /**
     * Adds exception keys only for a non-null excData and only for non-empty fields; it runs after
     * all other keys are in place.
     */
    private void injectClockException(Map<String, String> map) {
        if (mExcData != null) {

            if (!StringUtils3.isEmpty(mExcData.excepInfo)) {
                map.put("excepInfo", mExcData.excepInfo);
            }

            if (!StringUtils3.isEmpty(mExcData.excepReason)) {
                map.put("excepReason", mExcData.excepReason);
            }

            if (!StringUtils3.isEmpty(mExcData.status)) {
                map.put("status", mExcData.status);
            }
        }
    }

    @Override
    public Map<String, String> getParams() {
        // 根据smartSign文档组合参数,包括业务参数和通用节点参数
        Map<String, String> map = new HashMap<>();
        if (!StringUtils3.isEmpty(mGroupId)) {
            map.put("groupId", mGroupId);
        }
        // groupVersion and hidePositionDetail are sent unconditionally, so version 0 still appears
        // as "0".
        map.put("groupVersion", String.valueOf(mGroupVersion));
        map.put("hidePositionDetail", String.valueOf(mHidePositionDetail));

        // A coordinate of exactly 0 counts as missing, so lat 0.0 with lng 8.5 sends only lng.
        if (mLat != 0) {
            map.put("lat", String.valueOf(mLat));
        }

        if (mLng != 0) {
            map.put("lng", String.valueOf(mLng));
        }

        if (!StringUtils3.isEmpty(mBSsid)) {
            // The BSSID is passed through without any case change here.
            map.put("bssid", mBSsid);
        }
        if (!StringUtils3.isEmpty(mSsid)) {
            map.put("ssid", mSsid);
        }

        // simpleDetail is always present: an empty value is sent as an empty string rather than
        // omitted, so the key appears in every signed map.
        if (!StringUtils3.isEmpty(mSimpleDetail)) {
            map.put("simpleDetail", mSimpleDetail);
        } else {
            map.put("simpleDetail", "");
        }

        map.put("rawOffset", String.valueOf(mRawOffset));

        if (!ResourceUtils.isListEmpty(mPhotoIds)) {
            map.put("photoIds", new JSONArray(mPhotoIds).toString());
        }

        if (!StringUtils3.isEmpty(mRemarks)) {
            map.put("remarks", mRemarks);
        }

        if (!StringUtils3.isEmpty(mPositionName)) {
            map.put("positionName", mPositionName);
        }

        if (!StringUtils3.isEmpty(mPositionDetail)) {
            map.put("positionDetail", mPositionDetail);
        }

        if (!StringUtils3.isEmpty(mFaceToken)) {
            map.put("faceToken", mFaceToken);
        }
        // closeAutoApproval comes from getSmartAttendMode at build time, not from setParams. Two
        // getParams calls can therefore give different values if that mode changes in between.
        map.put("closeAutoApproval", String.valueOf(SmartAttendUtils.getSmartAttendMode()));

        if (!StringUtils3.isEmpty(mRecordId)) {
            map.put("recordId", mRecordId);
        }

        injectClockException(map);

        mParams = map;

        return map;
    }


    /**
     * This only stores the values; filtering, defaults and the signature happen later in getParams
     * and getHeaders.
     */
    public void setParams(String groupId, int groupVersion, double lat, double lng, String ssid, String bssid, List<String> photoIds, String remarks,
                          String positionName, String positionDetail, String simpleDetail, boolean hidePositionDetail, String faceToken, int rawOffset, SAExcData excData, String recordId) {
        mBSsid = bssid;
        mSsid = ssid;

        mGroupId = groupId;
        mGroupVersion = groupVersion;
        mLat = lat;
        mLng = lng;
        mPhotoIds = photoIds;
        mRemarks = remarks;
        mPositionName = positionName;
        mPositionDetail = positionDetail;
        mSimpleDetail = simpleDetail;
        mFaceToken = faceToken;
        mHidePositionDetail = hidePositionDetail;
        mRawOffset = rawOffset;
        mExcData = excData;
        mRecordId = recordId;
    }


    @Override
    protected boolean handleErrorResponse(int errorCode, String msg, String data) {
        Logger.d("smart-att", "外勤打卡错误:::errorCode=" + errorCode + "，errorMsg=" + msg + ",dataJson=" + data);
        return super.handleErrorResponse(errorCode, msg, data);
    }


    @Override
    protected SAttendSign parse(String responseStr) throws ParseException {
        try {
            Logger.d("smart-att", "外勤打卡返回:::" + responseStr);
            SAttendSign data = null;
            // An empty or null reply yields null; Gson failures are wrapped in ParseException.
            if (!TextUtils.isEmpty(responseStr)) {
                data = GsonHolder.getGson().fromJson(responseStr, SAttendSign.class);
            }
            return data;
        } catch (Exception ex) {
            throw new ParseException(ex);
        }
    }
}
