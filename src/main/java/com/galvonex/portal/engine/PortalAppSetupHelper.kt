package com.galvonex.portal.engine

import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.FragmentActivity
import appcenter.AppEntityLoader
import com.galvonex.web.ui.WebHelper
import com.galvonex.web.view.SampleWebView
import log.Logger

/**
 * Loads the workbench app (the portal page) into the engine's web view, through the web
 * container's WebHelper once an activity holds the view.
 */
class PortalAppSetupHelper {
    private val tag = PortalAppSetupHelper::class.java.simpleName

    companion object {
        const val PORTAL_APP_ID = "101091520"
    }

    private var webView: SampleWebView? = null
    private var webHelper: WebHelper? = null

    fun setWebView(webView: SampleWebView) {
        this.webView = webView
    }

    /** Refreshes the workbench app's stored info before its page is loaded. */
    fun preload() {
        AppEntityLoader.load(PORTAL_APP_ID, null)
    }

    fun loadPortal() {
        val view = webView ?: return
        val activity = findActivity(view.context)
        if (activity == null) {
            Logger.log(tag, "loadPortal : no activity yet")
            return
        }
        webHelper?.onDestroy()
        webHelper = WebHelper(activity, view, false, 0).apply {
            setAppId(PORTAL_APP_ID)
            loadUrlOrApp(PORTAL_APP_ID, null)
        }
    }

    fun reload() {
        webHelper?.reload() ?: loadPortal()
    }

    fun release() {
        webHelper?.onDestroy()
        webHelper = null
        webView = null
    }

    private fun findActivity(context: Context?): FragmentActivity? {
        var current = context
        while (current is ContextWrapper) {
            if (current is FragmentActivity) {
                return current
            }
            current = current.baseContext
        }
        return null
    }
}
