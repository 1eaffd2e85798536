/*
 * Closes the pop-up hosting the page through a Closer module found among the operation's modules.
 * If none was supplied, execute throws the runtime's IllegalArgumentException with a not-supported
 * message naming IClosePop; otherwise close runs on the UI thread.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

import com.HBIS.yzj.R;

import app.util.ResourceUtils;

import jsbridge.JsRequest;
import jsbridge.JsResponse;

public class ClosePopOperation extends BaseOperation {

    /**
     * Implemented by the host that can close the pop-up; DeprecatedClosePopOperation looks up this
     * same interface.
     */
    public interface Closer {
        void close();
    }

    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {
        final Closer closer = (Closer) findModule(Closer.class);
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

    public ClosePopOperation(Activity activity, Object... modules) {
        super(activity, modules);
    }
}
