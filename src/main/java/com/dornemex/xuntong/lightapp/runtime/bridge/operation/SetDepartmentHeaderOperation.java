package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

import com.HBIS.yzj.R;

import org.json.JSONObject;

import app.util.ResourceUtils;
import jsbridge.JsRequest;
import jsbridge.JsResponse;

/**
 * setDepartmentHeader: the title the contacts' department header of the page shows (the page
 * embedded in the contacts tab); the container offering it handles the change.
 */
public class SetDepartmentHeaderOperation extends BaseOperation {

    /** A container showing a department header above its page. */
    public interface DepartmentHeader {
        void setHeader(String title);
    }

    public SetDepartmentHeaderOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {
        final DepartmentHeader header = (DepartmentHeader) getHandler(DepartmentHeader.class);
        if (header == null) {
            throw new com.dornemex.xuntong.lightapp.runtime.sa.IllegalArgumentException(
                    ResourceUtils.formatString(R.string.not_support_use, "IDepartmentHeader"));
        }
        JSONObject params = request.getParams();
        final String title = params == null ? "" : params.optString("title");
        runOnMainThread(() -> header.setHeader(title));
    }
}
