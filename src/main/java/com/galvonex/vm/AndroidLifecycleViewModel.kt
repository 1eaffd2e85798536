/*
 * Base view model that also observes a host's lifecycle and turns its ON_PAUSE and ON_RESUME
 * events into overridable hooks. The companion factories fetch the instance from ViewModelProvider
 * for a Fragment or FragmentActivity and then register it as an observer on that same host's
 * lifecycle, so subclasses only override onLifecyclePause or onLifecycleResume. Every other
 * lifecycle event is only logged.
 */
package com.galvonex.vm

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import log.Logger

abstract class AndroidLifecycleViewModel(application: Application) :
    AndroidViewModel(application), LifecycleEventObserver {

    /**
     * Built from the base class, so log lines from every subclass share this one tag.
     */
    private val tag = AndroidLifecycleViewModel::class.java.simpleName

    init {
        Logger.log(tag, "init : ")
    }

    override fun onCleared() {
        super.onCleared()
        Logger.log(tag, "onCleared : ")
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        Logger.log(tag, "onStateChanged : ${event.name}")
        when (event) {
            Lifecycle.Event.ON_PAUSE -> {
                Logger.log(tag, "onStateChanged : onLifecyclePause")
                onLifecyclePause()
            }
            Lifecycle.Event.ON_RESUME -> {
                Logger.log(tag, "onStateChanged : onLifecycleResume")
                onLifecycleResume()
            }
            else -> {
            }
        }
    }

    /**
     * Empty by default; subclasses override only the hooks they need.
     */
    open fun onLifecyclePause() {}
    open fun onLifecycleResume() {}

    companion object {
        //获取持有宿主Fragment生命周期的ViewModel
        fun <T : AndroidLifecycleViewModel> getViewModelForFragment(fragment: Fragment, modelClass: Class<T>): T {
            return (fragment.let { ViewModelProvider(it) }.get(modelClass)).apply {
                // The observer is added on every call, including when ViewModelProvider hands back
                // an instance it already stores for this fragment.
                fragment.lifecycle.addObserver(this)
            }
        }

        //获取持有宿主Activity生命周期的ViewModel
        fun <T : AndroidLifecycleViewModel> getViewModelForActivity(activity: FragmentActivity, modelClass: Class<T>): T {
            // Scoped to the activity, so each call with the same activity and class returns the
            // same stored instance.
            return (activity.let { ViewModelProvider(it) }.get(modelClass)).apply {
                activity.lifecycle.addObserver(this)
            }
        }

        /** getViewModelForActivity, under the name the room's view models call. */
        fun <T : AndroidLifecycleViewModel> of(activity: FragmentActivity, modelClass: Class<T>): T =
            getViewModelForActivity(activity, modelClass)
    }
}
