/*
 * Activity-scoped view model that holds the two home badge flags written by
 * HomeFragmentDelegate.updateMenuStates.
 */
package com.melvenix.android.ui.homemain

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProvider
import com.galvonex.livedata.ThreadMutableLiveData

class HomeFragmentDelegateViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        /**
         * Every call with the same activity returns the same instance.
         */
        @JvmStatic
        fun get(fragmentActivity: FragmentActivity): HomeFragmentDelegateViewModel = ViewModelProvider(fragmentActivity)[HomeFragmentDelegateViewModel::class.java]
    }

    val messageBadge = ThreadMutableLiveData<Boolean>()
    val workbenchBadge = ThreadMutableLiveData<Boolean>()

    /**
     * Reports false while messageBadge has never been set.
     */
    fun isMessageBadgeShown() = messageBadge.value ?: false
}
