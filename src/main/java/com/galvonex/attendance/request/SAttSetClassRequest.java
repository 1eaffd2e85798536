/*
 * Sends a class configuration as a raw JSON body. setParams stores the wrapper, and getPureJSON
 * serializes it with the shared Gson instance or sends an empty object when nothing was set. parse
 * only logs the reply and yields null.
 */
package com.galvonex.attendance.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.attendance.data.SAWrapClassInfo;
import util.GsonHolder;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class SAttSetClassRequest extends PureJSONRequest<Void> {
    private SAWrapClassInfo mClassWrap;

    @Override
    public String getPureJSON() throws JSONException {
        if (mClassWrap != null) {
            return GsonHolder.getGson().toJson(mClassWrap);
        }
        return new JSONObject().toString();
    }

    public SAttSetClassRequest(Response.ResponseListener<Void> listener) {
        super(UrlUtils.buildNormalUrl("/smartatt-sign/config/setClass"), listener);
    }

    public void setParams(SAWrapClassInfo classInfo) {
        mClassWrap = classInfo;
    }

    @Override
    protected Void parse(String s) throws ParseException {
        Logger.d("smart-att", "设置班次获取返回:::" + s);
        // The result type is Void, so null is the only value this can return.
        return null;
    }
}
