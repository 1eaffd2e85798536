package app.jsbridge

import android.app.Activity
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.BaseOperation

/**
 * Base of the mini-app bridge handlers: besides what every operation has, the features their
 * container offers by type, and the task the page runs in (for relaunching).
 */
abstract class BaseBridgeHandler(activity: Activity?, vararg args: Any?) : BaseOperation(activity, *args) {

    /** The container's object of the type, or null. */
    fun findFeature(type: Class<*>): Any? = getHandler(type)

    /** The task of the page; there is always one where relaunch is offered. */
    val taskCallback: TaskCallback
        get() = getHandler(TaskCallback::class.java) as TaskCallback
}
