/*
 * Passes a request's parameters to the page's NavigationBar feature, which handles them and writes
 * the reply to the same response.
 */
package app.jsbridge

import android.app.Activity
import jsbridge.JsRequest
import jsbridge.JsResponse
import com.HBIS.yzj.R
import com.dornemex.xuntong.lightapp.runtime.sa.IllegalArgumentException
import app.util.ResourceUtils
import jscallback.NavigationBar

class DelegatingOperation(activity: Activity, vararg args: Any) : BaseBridgeHandler(activity, *args) {

	override fun handle(req: JsRequest, resp: JsResponse) {
		resp.setAsync(true)
		super.handle(req, resp)
		// A page without a NavigationBar counts as unsupported and throws, instead of failing the
		// response.
		var navigationBar = findFeature(NavigationBar::class.java)
				as NavigationBar?
		if (navigationBar == null) {
			throw IllegalArgumentException(ResourceUtils.formatString(
				R.string.not_support_use,
				NavigationBar::class.java.name
			))
		}
		val param = req.params
		// Null params fail the response with a parse error and never reach the navigation bar.
		if (param == null) {
			resp.setSuccess(false)
			resp.setError(ResourceUtils.getString(R.string.analyse_params_error))
			return
		}
		navigationBar.onPageDataReceived(param, resp)
	}

	companion object
}
