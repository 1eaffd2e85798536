package com.galvonex.service

import android.app.Activity
import android.content.Context
import com.dornemex.eas.eclite.model.RecMessageItem
import services.ServiceLocator

/**
 * Where other modules send the person through the service locator ("INavigationService"): a light
 * app, a scheme link, a fresh home screen, a message sent into a chat, and the share-to-chat picker
 * for a web page.
 */
interface INavigationService {

    fun goToLightApp(context: Context, url: String?, appId: String?, title: String?)

    fun parseScheme(context: Context, scheme: String)

    fun restartHome()

    fun sendMessage(item: RecMessageItem)

    fun openH5ShareMsgDialog(
        activity: Activity,
        title: String?,
        appName: String?,
        shareTitle: String?,
        content: String?,
        url: String?,
        icon: String?
    )

    companion object {
        /** The service registered under "INavigationService". */
        @JvmStatic
        fun getInstance(): INavigationService = ServiceLocator.getInstance().get("INavigationService")
    }
}
