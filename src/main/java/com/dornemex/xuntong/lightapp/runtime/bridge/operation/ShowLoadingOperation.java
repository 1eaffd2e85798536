/*
 * Shows or hides the shared loading dialog for a JS request on the UI thread. A show request is
 * answered only when the dialog is dismissed, so the JS callback fires on close rather than on
 * open.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.content.DialogInterface;

import com.HBIS.yzj.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.LoadingDialogs;
import app.util.ResourceUtils;
import jsbridge.JsRequest;
import jsbridge.JsResponse;

public class ShowLoadingOperation extends BaseOperation{
    public ShowLoadingOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void handle(final JsRequest request, final JsResponse response) throws Exception {
        response.setAsync(true);
        // Missing params, or a show flag that is false or absent, dismiss any open dialog and
        // return; nothing is sent from this path.
        if (request.getParams() == null ? true : !request.getParams().optBoolean("show")) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingDialogs.getInstance().dismiss();
                }
            });
            return;
        }
        // With params present, the title defaults to the empty string and both cancel flags
        // default to false when they are absent.
        final String title = request.getParams() == null ?
                ResourceUtils.getString(R.string.loading_wait) : request.getParams().optString("title");
        final boolean isCancelable = request.getParams() == null ? true :
                request.getParams().optBoolean("isCancelable");
        final boolean isCanceledOnTouchOutside = request.getParams() == null ? true :
                request.getParams().optBoolean("isCanceledOnTouchOutside");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialogs.getInstance().show(activity, title, isCancelable,
                        isCanceledOnTouchOutside, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // The reply sends onFlashPopDismiss as the string "true", not as a
                                // JSON boolean.
                                JSONObject result = new JSONObject();
                                try {
                                    result.put("onFlashPopDismiss", String.valueOf(true));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                response.success(result);
                            }
                        });
            }
        });

    }
}
