/*
 * Builds a location report for the smartatt-sign assist endpoint. setParams stores coordinates,
 * time-zone offset and Wi-Fi identifiers. getParams turns them into a form map and saves that map
 * in mParams, which getHeaders then signs into the smartSign header. Because the signature reads
 * the saved map, getParams has to run before getHeaders, or null is passed to buildSmartSign.
 * parse turns the reply body into a JSONObject.
 */
package com.galvonex.attendance.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.attendance.util.AttendUtil;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.util.StringUtils3;

/**
 * SmartAttend的定位上报接口
 */

public class SALocReportRequest extends Request<JSONObject> {
    private double longitude, latitude;
    private long mRawOffset;
    private String mBssid, mSsid;
    /**
     * Holds the last map produced by getParams; it is null until getParams has run at least once.
     */
    private Map<String, String> mParams;

    public SALocReportRequest(Response.ResponseListener<JSONObject> listener) {
        super(1, UrlUtils.buildNormalUrl("/smartatt-sign/assist/report"), listener);
    }

    @Override
    public Map<String, String> getHeaders() {
        // 通用节点添加签名头参数
        Map<String, String> map = super.getHeaders();
        map.put("smartSign", AttendUtil.buildSmartSign(mParams));
        map.put("ua-sign", String.valueOf(0));
        return map;
    }

    @Override
    public Map<String, String> getParams() {
        // 根据smartSign文档组合参数,包括业务参数和通用节点参数
        Map<String, String> map = new HashMap<>();
        // A coordinate of exactly 0 is treated as unset and left out, so longitude 0.0 with
        // latitude 31.2 sends only latitude.
        if (longitude != 0) {
            map.put("longitude", String.valueOf(longitude));
        }

        if (latitude != 0) {
            map.put("latitude", String.valueOf(latitude));
        }


        map.put("rawOffset", String.valueOf(mRawOffset));
        if (!StringUtils3.isEmpty(mBssid)) {
            map.put("bssid", mBssid);
        }
        if (!StringUtils3.isEmpty(mSsid)) {
            map.put("ssid", mSsid);
        }

        mParams = map;

        return map;
    }

    public void setParams(double lng, double lat, long rawOffset, String bssid, String ssid) {
        this.longitude = lng;
        this.latitude = lat;
        this.mRawOffset = rawOffset;
        this.mBssid = bssid;
        this.mSsid = ssid;
    }


    @Override
    protected JSONObject parse(String s) throws ParseException {
        // Any parsing failure, including malformed JSON, surfaces as a ParseException wrapping the
        // cause.
        try {
            return new JSONObject(s);
        } catch (Exception ex) {
            throw new ParseException(ex);
        }
    }


    @Override
    protected boolean handleRawResultData() {
        return true;
    }
}
