/*
 * Router handler for setting/api calls. It starts an update check, uploads logs or returns a fixed
 * test map, and answers onApiNotFound for other names.
 */
package router

import android.app.Activity
import android.util.ArrayMap
import com.didi.drouter.annotation.Router
import com.galvonex.log.LogUploader
import bridge.RouteApiResult
import bridge.ApiHandlerBase
import bridge.RouteApiCall
import update.UpdateChecker

/**
 * desc   : 设置Api处理
 */
@Router(uri = "gardavex://setting/api/<api>", hold = true, thread = 1)
class SettingApiHandler : ApiHandlerBase() {
    override fun dispatch(operation: RouteApiCall, callback: RouteApiResult) {
        when (operation.getApiName()) {
            "checkUpdate" -> {
                // The handler context must be an Activity; otherwise the cast throws
                // ClassCastException before onSuccess is reached.
                UpdateChecker((getContext() as Activity)).checkUpdate(true)
                callback.onSuccess()
            }
            "uploadLog" -> {
                // Success is reported once uploadLog returns, with no result value.
                LogUploader.getInstance().uploadLog(getContext())
                callback.onSuccess()
            }
            "testResult" -> {
                // A two-entry map mixing a string value and an integer value.
                val result = ArrayMap<String, Any>()
                result["原生resultKey"] = "原生resultValue"
                result["原生resultKey2"] = 666
                callback.onSuccess(result)
            }
            else -> callback.onApiNotFound()
        }
    }
}
