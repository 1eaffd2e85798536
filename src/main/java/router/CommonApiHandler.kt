/*
 * Router handler for common/api calls. It dispatches on the API name to CastManager: one call
 * starts casting and the other reports whether casting is on. Any other name gets onApiNotFound.
 */
package router

import cast.CastManager
import com.didi.drouter.annotation.Router
import bridge.RouteApiResult
import bridge.ApiHandlerBase
import bridge.RouteApiCall

/**
 * desc   : Gardavex Common类
 */
@Router(uri = "gardavex://common/api/<api>", hold = true, thread = 1)
class CommonApiHandler : ApiHandlerBase() {
    override fun dispatch(operation: RouteApiCall, callback: RouteApiResult) {
        when (operation.getApiName()) {
            "startToCast" -> {
                //连接投屏设备
                CastManager.getInstance().startCast(getContext());
                // Success is reported once startCast returns, with no result value.
                callback.onSuccess()
            }
            "checkCastOn" -> {
                //判断当前是否有投屏链接
                callback.onSuccess(CastManager.getInstance().isCastOn())
            }
            else -> callback.onApiNotFound()
        }
    }
}
