/*
 * Handles setNavigationBarTitle. With a title param, it sets the title on the container's
 * NavigationBar if there is one, else on its TitleBarView, on the main thread; with neither
 * feature it throws.
 */
package app.jsbridge

import android.app.Activity
import com.HBIS.yzj.R
import com.dornemex.xuntong.lightapp.runtime.sa.IllegalArgumentException
import app.util.ResourceUtils
import jscallback.NavigationBar
import jsbridge.JsRequest
import jsbridge.JsResponse
import webhost.TitleBarView

/** setNavigationBarTitle: the title of a mini-app's navigation bar, or of a web page's title bar. */
class SetTitleHandler(activity: Activity?, vararg args: Any?) : BaseBridgeHandler(activity, *args) {

    override fun handle(req: JsRequest, resp: JsResponse) {
        super.handle(req, resp)
        // Null only when params are missing. A params object without "title" yields "" from
        // optString, which still goes through as an empty title.
        val title = req.params?.optString("title")
        if (title == null) {
            resp.fail(ResourceUtils.getString(R.string.analyse_params_error))
            return
        }
        val navigationBar = findFeature(NavigationBar::class.java) as NavigationBar?
        val titleBar = findFeature(TitleBarView::class.java) as TitleBarView?
        when {
            // The navigation bar wins when the container offers both.
            navigationBar != null -> runOnMainThread { navigationBar.onTitleChanged(title) }
            titleBar != null -> runOnMainThread { titleBar.setTitle(title) }
            else -> throw IllegalArgumentException(
                ResourceUtils.formatString(R.string.not_support_use, NavigationBar::class.java.name))
        }
    }

    companion object
}
