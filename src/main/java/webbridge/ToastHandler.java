/*
 * A bridge operation that shows the incoming message as a toast and ignores null data.
 */
package webbridge;

import com.dornemex.xuntong.lightapp.runtime.bridge.operation.BaseOperation2;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.ToastJsData;

import app.util.ToastUtils;

public class ToastHandler extends BaseOperation2<ToastJsData> {

    @Override
    protected void handleData(final ToastJsData data) {
        if (data == null) {
            return;
        }
        // The toast is shown from a Runnable posted to the inherited handler, not directly in this
        // method.
        handler.post(() -> showToast (data));
    }

    private static void showToast(ToastJsData data) {
        ToastUtils.show(data.getMessage());
    }
}
