/*
 * A bridge operation that reports the bar's top padding and whether radius spacing is shown, as
 * JSON passed to success. It never reads the data argument.
 */
package webbridge;

import com.dornemex.xuntong.lightapp.runtime.bridge.operation.ParamsOperation;
import com.galvonex.android.service.base.IProguard;

import titlebar.NavBarStyle;

import org.json.JSONException;
import org.json.JSONObject;

public class NavBarInfoHandler extends ParamsOperation<IProguard, NavBarStyle> {

	@Override
	protected void execute(IProguard data, NavBarStyle callback) {
		if (callback == null) {
			return;
		}
		JSONObject json = new JSONObject();
		try {
			json.put("paddingTop", callback.getPaddingTop());
			json.put("showRadiusSpacing", callback.isShowRadiusSpacing());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// success still runs if a put threw; the object then holds only the keys added before the
		// error.
		success(json);
	}
}
