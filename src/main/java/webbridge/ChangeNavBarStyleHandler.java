/*
 * A bridge operation that passes the requested navigation bar style to the callback. It does
 * nothing when either the callback or the data is null.
 */
package webbridge;

import com.dornemex.xuntong.lightapp.runtime.bridge.operation.ParamsOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.ChangeNavBarStyleJsData;
import jscallback.NavBarStyleCallback;

public class ChangeNavBarStyleHandler extends ParamsOperation<ChangeNavBarStyleJsData, NavBarStyleCallback> {

	@Override
	protected void execute(final ChangeNavBarStyleJsData data, final NavBarStyleCallback callback) {
		if (callback == null || data == null) return;
		// The callback is deferred by posting it to the inherited handler instead of calling it
		// directly.
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onBarModeChanged(data.getStyle());
			}
		});
	}
}
