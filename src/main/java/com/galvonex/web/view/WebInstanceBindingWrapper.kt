/*
 * Holds weak references to the bound FragmentActivity and an IUpdateWebApp, forwards updateWebApp
 * and getAppVersion to the latter, and passes activity changes on to weakly held listeners.
 * bindActivity stores a new activity, observes its lifecycle and notifies listeners. When that
 * activity is destroyed, listeners receive the shared mutableActivity instead. Listeners only hear
 * of changes made after they register.
 */
package com.galvonex.web.view

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.galvonex.web.task.MutableActivity
import listener.OnActivityChangedListener
import webapp.IUpdateWebApp
import log.Logger
import java.lang.ref.WeakReference

class WebInstanceBindingWrapper : WebViewActivityBinder, OnActivityChangedListener,
    IUpdateWebApp {

    private var iUpdateWebAppRef: WeakReference<IUpdateWebApp>? = null

    private var activityRef: WeakReference<FragmentActivity>? = null

    /**
     *监听activity更新状态的列表
     */
    private val onActivityChangedListeners = mutableListOf<WeakReference<OnActivityChangedListener>>()

    override fun bindActivity(activity: FragmentActivity) {

        val equals = activity == activityRef?.get()

        // Rebinding the activity already held returns here, so that activity never gets a second
        // lifecycle observer.
        if (equals) return

        Logger.log(TAG, "绑定activity: activity=${activity}")

        activityRef = WeakReference(activity)

        //添加生命周期监听
        activity.lifecycle.addObserver(object : LifecycleEventObserver {
            // When the bound activity is destroyed, finishing or not, listeners get
            // mutableActivity. When an older activity is destroyed after a newer one was bound,
            // the lifecycles differ and the event is only logged.
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                Logger.log(TAG, "onStateChanged: $event")
                if (event == Lifecycle.Event.ON_DESTROY) {
                    Logger.log(TAG, "onStateChanged : ON_DESTROY")
                    if (isActivityDetached()) {
                        Logger.log(TAG, "onStateChanged : isNotActivity,当前已经没有绑定activity")
                        notifyActivityChanged(mutableActivity)
                    } else {
                        //判断的是同一个activity
                        if (activityRef?.get()?.lifecycle == source.lifecycle) {
                            notifyActivityChanged(mutableActivity)
                            Logger.log(TAG, "onStateChanged : lifecycle equal,当前绑定的activity执行了destroy")
                        } else {
                            Logger.log(TAG, "onStateChanged : different new=${activityRef?.get()}")
                        }
                    }
                }
            }
        })
        notifyActivityChanged(activity)
    }

    /**
     * 通知Activity发生了改变
     */
    override fun notifyActivityChanged(activity: Activity?) {
        Logger.log(TAG, "onActivityChanged : size=${onActivityChangedListeners.size}")
        if (onActivityChangedListeners.isNotEmpty())
            // Loops over a copy, so a listener that registers another listener mid-callback cannot
            // disturb the loop. Cleared references are skipped but stay in the list.
            onActivityChangedListeners.toList().forEach {
                Logger.log(TAG, "onActivityChanged : ${it.get()}")
                it.get()?.notifyActivityChanged(activity ?: mutableActivity)
            }
    }

    override fun addOnActivityChangedListener(onActivityChangedListener: OnActivityChangedListener) {
        // There is no duplicate check, and only a weak reference is kept. The caller must hold the
        // listener strongly, or it stops being called.
        onActivityChangedListeners.add(WeakReference(onActivityChangedListener))
        Logger.log(TAG, "addOnActivityChangedListener : size=${onActivityChangedListeners.size}")
    }

    override fun updateWebApp() {
        iUpdateWebAppRef?.get()?.updateWebApp()
    }

    override fun getActivity(): FragmentActivity? {
        return activityRef?.get()
    }

    /**
     * True when nothing is bound, the activity was collected, or it is finishing. The let maps a
     * finishing activity to null, so all three cases end in the null check.
     */
    override fun isActivityDetached(): Boolean =
        activityRef?.get()?.let {
            if (it.isFinishing) null
            else it
        } == null

    override fun getAppVersion(): Int {
        // Returns -1 when no updater was set or it has been collected.
        return iUpdateWebAppRef?.get()?.getAppVersion() ?: -1
    }

    fun setIUpdateWebApp(iUpdateWebApp: IUpdateWebApp?) {
        iUpdateWebAppRef = WeakReference(iUpdateWebApp)
    }

    companion object {
        private val TAG: String = WebInstanceBindingWrapper::class.java.simpleName

        val mutableActivity: MutableActivity by lazy { MutableActivity() }
    }
}
