/*
 * Registered through DRouter as a HomeCreatedListener, it reacts to home screen creation by
 * notifying WebTaskHelper first and then refreshing ConfigManager.
 */
package com.galvonex.web.task

import androidx.fragment.app.FragmentActivity
import app.event.ConfigManager
import app.service.api.HomeCreatedListener
import com.didi.drouter.annotation.Service

@Service(function = [HomeCreatedListener::class])
class WebTaskHomeService : HomeCreatedListener {
    override fun parseHomeCreated(fragmentActivity: FragmentActivity) {
        WebTaskHelper.onHomeCreated()
        ConfigManager.getInstance().refresh()
    }
}
