package com.galvonex.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Tells a callback each lifecycle change of an activity (or other lifecycle owner); which is the
 * Lifecycle.Event's ordinal. The callback is dropped when the owner is destroyed.
 */
class ActivityWatcher(private val owner: LifecycleOwner) {

    abstract class Callback {
        abstract fun onChanged(which: Int)
    }

    fun register(callback: Callback) {
        owner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                callback.onChanged(event.ordinal)
                if (event == Lifecycle.Event.ON_DESTROY) {
                    owner.lifecycle.removeObserver(this)
                }
            }
        })
    }
}
