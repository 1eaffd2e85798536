/*
 * Requests the sign list for an attendance group as a raw JSON body. setConfig supplies the group
 * settings and setOpType supplies an operation code. getPureJSON reads the config when the body is
 * built. parse decodes the reply into SAShiftListData and stamps the stored operation code on it,
 * so the result carries the code it was requested with.
 */
package com.galvonex.attendance.request;

import android.text.TextUtils;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.attendance.data.SAShiftListData;
import com.galvonex.attendance.data.SAttendConfig;
import com.galvonex.attendance.util.AttendanceHelper;
import util.GsonHolder;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SAttShiftSignListRequest extends PureJSONRequest<SAShiftListData> {
    private SAttendConfig mConfig;
    private int mOperateType;

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject object = new JSONObject();
        // Without a valid config the body is just {}, with none of these keys.
        if (mConfig != null && mConfig.isValid()) {
            object.put("groupId", mConfig.getGroupId());
            object.put("version", mConfig.getGroupVersion());
            object.put("hoursCalcType",mConfig.getHoursCalcType());
            // The offset is read when the body is built, not stored with the config.
            object.put("rawOffset", AttendanceHelper.getTimeZoneRawOffset());
            object.put("statusCalcType", mConfig.getStatusCalcType());
            object.put("vv", 2);
        }
        return object.toString();
    }

    @Override
    protected SAShiftListData parse(String responseStr) throws ParseException {
        try {
            // A null or empty body yields null, and setOpType is then skipped; Gson errors are
            // rethrown as ParseException. If setOpType was never called, the stamped value is 0.
            SAShiftListData shiftListData = null;
            if (!TextUtils.isEmpty(responseStr)) {
                shiftListData = GsonHolder.getGson().fromJson(responseStr, SAShiftListData.class);
            }
            if (shiftListData != null) {
                shiftListData.setOpType(mOperateType);
            }
            return shiftListData;
        } catch (Exception ex) {
            throw new ParseException(ex);
        }
    }


    public SAttShiftSignListRequest(Response.ResponseListener<SAShiftListData> listener) {
        super(UrlUtils.buildNormalUrl("/smartatt-sign/data/newlist"), listener);
    }

    public void setConfig(SAttendConfig config) {
        mConfig = config;
    }

    public void setOpType(int operateType) {
        mOperateType = operateType;
    }
}
