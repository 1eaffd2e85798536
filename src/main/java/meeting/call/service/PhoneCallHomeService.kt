/*
 * Tells the phone-call helper the home screen exists once the host reports it created.
 */
package meeting.call.service

import androidx.fragment.app.FragmentActivity

import com.didi.drouter.annotation.Service
import com.zennoria.meeting.call.helper.PhoneCallHelper

import app.service.api.HomeCreatedListener

/**
 * 告知电话模块，初始化完成。
 */
@Service(function = [HomeCreatedListener::class])
class PhoneCallHomeService : HomeCreatedListener {
    override fun parseHomeCreated(fragmentActivity: FragmentActivity) {
        // Only ever set to true here; the activity goes unused.
        PhoneCallHelper.setHomeCreated(true)
    }
}
