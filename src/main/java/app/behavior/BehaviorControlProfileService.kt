/*
 * Fetches a profile string from a gateway endpoint and saves it in per-person preferences together
 * with the time of the save. A login always fetches. Attaching a context fetches only when
 * ExtGroupSwitch.isEnabled() is true and the stored timestamp is more than four hours old.
 */
package app.behavior

import android.content.Context
import app.prefs.PrefsRegistry
import com.didi.drouter.annotation.Service
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetManager
import com.galvonex.networksdk.network.Response
import com.galvonex.request.JSONRequest
import extgroup.ExtGroupSwitch
import app.service.api.ContextListener
import app.service.api.UserLoginListener

@Service(function = [UserLoginListener::class, ContextListener::class])
class BehaviorControlProfileService : UserLoginListener, ContextListener {

    private fun fetchProfile(context: Context, force: Boolean) {
        // 1000 * 60 * 60 * 4 = 14,400,000 ms, which is four hours; force skips this check.
        if ((force || System.currentTimeMillis() - lastUpdateTs > 1000 * 60 * 60 * 4)) {
            val listener = object : Response.ResponseListener<String?>() {
                // A failed request leaves lastUpdateTs unchanged, so the next non-forced call
                // tries again.
                override fun onFail(exception: NetworkException?) {
                }

                override fun onSuccess(response: String?) {
                    response?.let {
                        saveProfile(response)
                        // The timestamp is written only after a non-null response has been saved,
                        // so a null body does not reset the throttle.
                        lastUpdateTs = System.currentTimeMillis()
                    }
                }
            }

            val request = JSONRequest(0, "/gateway/openorg/api/userAccount/getActionProfile", null, listener)
            NetManager.getInstance().sendRequest(request)
        }

    }

    override fun parseUserLogin(context: Context) {
        fetchProfile(context, true)
    }

    override fun onContextAttached(context: Context) {
        if (ExtGroupSwitch.isEnabled()) {
            fetchProfile(context, false)
        }
    }

    /**
     * Has no backing field: each read and write goes to the person preferences under a fixed key.
     */
    private var lastUpdateTs: Long
        get() = PrefsRegistry.getPersonPrefs().getLong("BehaviorControlProfileUpdateTs")
        set(value) {
            PrefsRegistry.getPersonPrefs().putLong("BehaviorControlProfileUpdateTs", value)
        }

    private fun saveProfile(profile: String) {
        PrefsRegistry.getPersonPrefs().putString("BehaviorControlProfile", profile)
    }

    companion object {
    }
}
