package com.galvonex.portal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.galvonex.portal.js.PortalBean
import log.Logger

/**
 * Links to a workbench portal: a link to the workbench app (101091520) that names a portal
 * (portalId) is not opened as a web page; the portal is kept as the one to show, and the main
 * screen comes back on its workbench tab, which loads it.
 */
object PortalLinkHelper {
    private val TAG = PortalLinkHelper::class.java.simpleName

    private const val WORKBENCH_APP_ID = "101091520"

    /** The portal a link asked for, until the workbench has shown it. */
    @Volatile
    private var forwardPortalId: String? = null

    /** True while a portal link waits for the workbench. */
    fun isForward(): Boolean = forwardPortalId != null

    /** The waiting portal's id, which is then no longer waiting. */
    fun takeForwardPortalId(): String? = forwardPortalId.also { forwardPortalId = null }

    fun handleUrl(activity: Activity?, url: String?): Boolean {
        return activity != null && handleLink(activity, url)
    }

    /** True when the url was a portal link and the workbench takes it. */
    fun handleLink(context: Context, url: String?): Boolean {
        val portalId = portalIdOf(url) ?: return false
        Logger.info(TAG, "handleLink : portal $portalId")
        forwardPortalId = portalId
        PortalConfigHelper.asyncSaveForwardPortal(PortalBean.createNormalBean(portalId)) {
            // The main screen by its class name, so this helper builds apart from it.
            context.startActivity(Intent().setClassName(context, "com.melvenix.android.ui.fragment.HomeMainFragmentActivity")
                .putExtra("INTENT_FROM_LINK", true)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        return true
    }

    private fun portalIdOf(url: String?): String? {
        if (url.isNullOrEmpty()) {
            return null
        }
        val uri = Uri.parse(url)
        if (uri.isOpaque) {
            return null
        }
        val appId = uri.getQueryParameter("appid") ?: uri.getQueryParameter("appId")
        if (appId != WORKBENCH_APP_ID && !url.contains(WORKBENCH_APP_ID)) {
            return null
        }
        return uri.getQueryParameter("portalId")?.takeIf { it.isNotEmpty() }
    }
}
