package com.galvonex.livedata

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

/**
 * A MutableLiveData whose value may be set from any thread: off the main thread the value is
 * posted to it instead.
 */
class ThreadMutableLiveData<T> : MutableLiveData<T>() {

    override fun setValue(value: T?) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.setValue(value)
        } else {
            postValue(value)
        }
    }

    /** setValue from any thread (the name HomeFragmentDelegate calls). */
    fun safeSetValue(value: T?) {
        setValue(value)
    }

    /** Observes the values set, null ones aside. */
    fun observeNonNull(owner: LifecycleOwner, observer: (T) -> Unit) {
        observe(owner) { value -> value?.let(observer) }
    }

    /** observeNonNull, under the name the room fragments call. */
    fun addObserver(owner: LifecycleOwner, observer: (T) -> Unit) {
        observeNonNull(owner, observer)
    }

    /** Observes the values set from now on, each once (a value held already is not handed on). */
    fun observeEvent(owner: LifecycleOwner, observer: (T) -> Unit) {
        var held = value != null
        observe(owner) { value ->
            if (held) {
                held = false
            } else {
                value?.let(observer)
            }
        }
    }
}
