/*
 * A local-scheme handler that DRouter's @Service registers as an ILocalSchemeDelegate.
 */
package com.galvonex.cast.delegate

import android.app.Activity
import android.text.TextUtils
import cast.CastManager as ProjectRouter
import com.didi.drouter.annotation.Service
import com.galvonex.delegate.ILocalSchemeDelegate
import org.json.JSONObject

@Service(function = [ILocalSchemeDelegate::class])
class CastLocalSchemeDelegate : ILocalSchemeDelegate {
    /**
     * Only the host "project" is handled: it calls openProject on the router singleton with the
     * activity and returns true. Any other host returns false, and the JSON object is never read.
     */
    override fun parseLocalScheme(activity: Activity, host: String, `object`: JSONObject?): Boolean {
        var handle = false
        when {
            TextUtils.equals(host, "project") -> {
                ProjectRouter.getInstance().openProject(activity)
                handle = true
            }
        }
        return handle
    }
}
