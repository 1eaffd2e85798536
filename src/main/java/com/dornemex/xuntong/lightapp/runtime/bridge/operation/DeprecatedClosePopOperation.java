/*
 * Behaves the same as ClosePopOperation under a deprecated name. It looks up a
 * ClosePopOperation.Closer module, throws the runtime's IllegalArgumentException naming IClosePop
 * when none was supplied, and otherwise calls close on the UI thread. This operation sets no
 * response data.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

import com.HBIS.yzj.R;

import app.util.ResourceUtils;

import jsbridge.JsRequest;
import jsbridge.JsResponse;

@Deprecated
public class DeprecatedClosePopOperation extends BaseOperation {

    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {
        final ClosePopOperation.Closer closer = (ClosePopOperation.Closer) findModule(ClosePopOperation.Closer.class);
        if(closer == null) {
            throw new com.dornemex.xuntong.lightapp.runtime.sa.IllegalArgumentException(ResourceUtils.formatString(R.string.not_support_use, "IClosePop"));
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closer.close();
            }
        });
    }

    public DeprecatedClosePopOperation(Activity activity, Object... modules) {
        super(activity, modules);
    }
}
