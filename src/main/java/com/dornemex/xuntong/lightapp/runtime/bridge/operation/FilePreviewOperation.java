/*
 * Opens the file preview screen for a file described by the page's request parameters. After the
 * base activity operation's execute runs, the params are parsed into a JSFileInfo. That is
 * converted to the preview document model and passed in an intent, along with the calling app's
 * display name and a marker that the request came from JS.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.content.Intent;

import com.HBIS.yzj.R;
import com.melvenix.android.domain.JSFileInfo;
import com.dornemex.eas.eclite.ui.FilePreviewActivity;
import app.links.AppNameResolver;
import app.util.ResourceUtils;
import jsbridge.JsRequest;
import jsbridge.JsResponse;

import org.json.JSONObject;

public class FilePreviewOperation extends BaseActivityOperation {

    FilePreviewOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {
        super.execute(request, response);
        JSONObject params = request.getParams();
        if (params == null){
            response.setSuccess(false);
            response.setMessage(ResourceUtils.getString(R.string.js_bridge_2));
            return;
        }

        // If parsing returns null, the call is handled like missing params: the response fails
        // with js_bridge_2 and no screen starts.
        JSFileInfo jsFileInfo = JSFileInfo.constructFromJson(params);
        if (jsFileInfo != null) {
            Intent fileIntent = new Intent(mActivity, FilePreviewActivity.class);
            fileIntent.putExtra("previewfile", jsFileInfo.toKdDocInfo());
            fileIntent.putExtra("extra_source_name", AppNameResolver.getDisplayName(getSourceInfo()));
            fileIntent.putExtra("fromwherekey", "fromjs");
            JSONObject exParams = params.optJSONObject("extraParams");
            // extraParams is forwarded as a JSON string only when it exists and has at least one
            // key; an empty object is dropped.
            if(exParams != null && exParams.length() > 0){
                fileIntent.putExtra("showFileJsBridgeExtraParams",exParams.toString());
            }
            mActivity.startActivity(fileIntent);
        } else {
            response.setSuccess(false);
            response.setMessage(ResourceUtils.getString(R.string.js_bridge_2));
        }
    }
}
