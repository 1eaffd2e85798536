/*
 * Handles setNavigationBarColor. It looks up the container's NavigationBar feature and throws when
 * there is none, then reads style and color from the params and applies them on the main thread.
 */
package app.jsbridge

import android.app.Activity
import com.HBIS.yzj.R
import com.dornemex.xuntong.lightapp.runtime.sa.IllegalArgumentException
import app.util.ResourceUtils
import jscallback.NavigationBar
import jsbridge.JsRequest
import jsbridge.JsResponse

/** setNavigationBarColor: the colour of a mini-app's navigation bar; style "white" takes white text. */
class SetBarColorHandler(activity: Activity?, vararg args: Any?) : BaseBridgeHandler(activity, *args) {

    override fun handle(req: JsRequest, resp: JsResponse) {
        super.handle(req, resp)
        // The feature check comes before the params check, so a container without a navigation bar
        // throws even on a well-formed call.
        val navigationBar = findFeature(NavigationBar::class.java) as NavigationBar?
            ?: throw IllegalArgumentException(
                ResourceUtils.formatString(R.string.not_support_use, NavigationBar::class.java.name))
        val params = req.params
        if (params == null) {
            resp.fail(ResourceUtils.getString(R.string.analyse_params_error))
            return
        }
        val style = params.optString("style")
        // optString gives "" for a missing key, so an absent style or color reaches the bar as an
        // empty string.
        val color = params.optString("color")
        runOnMainThread { navigationBar.onNavColorChanged(style, color) }
    }

    companion object
}
