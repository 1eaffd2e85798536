/*
 * Sends Flutter-related messages to Logger under the fixed tag app_flutter_log.
 */
package flutter

import log.Logger

/**
 * Flutter 相关日志
 *
 */
object FlutterLogger {
    fun log(msg: String) {
        Logger.log("app_flutter_log", msg)
    }
}
