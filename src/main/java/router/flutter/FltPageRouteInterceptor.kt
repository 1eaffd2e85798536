/*
 * Builds a Flutter route string from a routing request's parameters and passes it to the request
 * under the key "route".
 */
package router.flutter

import android.text.TextUtils
import util.toMap
import com.didi.drouter.router.c
import com.didi.drouter.router.j_2
import flutter.FlutterRouteQuery

class FltPageRouteInterceptor : c {


    override fun a(request: j_2) {
        // 设置路由参数
        val b = request.b
        val bGmap = b.toMap().toMutableMap()

        // The route starts with yzj_flt_page, or with "/" when that entry is missing or empty; a
        // non-String value there makes the cast throw.
        val s = StringBuilder()
        // 拿flutter route
        val fltPage = bGmap["yzj_flt_page"] as String?
        if (TextUtils.isEmpty(fltPage)) {
            s.append("/")
        } else {
            s.append(fltPage)
        }

        // These keys are removed from the mutable copy so only the remaining entries go into
        // buildParams. For example, page "/home" with id=5 gives "/home" followed by buildParams
        // of {id=5}.
        bGmap.remove("router_request_build_uri")
        bGmap.remove("router_start_activity_request_code")
        bGmap.remove("yzj_flt_page")

        val paramsStr = FlutterRouteQuery.buildParams(bGmap)

        //追加参数
        if (!TextUtils.isEmpty(paramsStr)) {
            s.append(paramsStr)
        }

        request.g("route", s.toString())

        request.l().a()
    }

}
