package com.galvonex.service.provider

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.audio.SendMsgManager
import app.util.IntentLauncher
import app.util.SchemeRouter
import com.dornemex.eas.eclite.model.RecMessageItem
import com.dornemex.eas.eclite.model.SendMessageItem
import com.galvonex.android.service.base.IYzjProvider
import com.galvonex.service.INavigationService
import com.galvonex.web.ui.LightAppUIHelper
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity
import config.AppContextHolder

/** The "INavigationService" service, over the app's own launchers; the provider hands itself out. */
class NavigationProvider : IYzjProvider<INavigationService>, INavigationService {

    override fun getServiceName(): String = "INavigationService"

    override fun newService(context: Context?): INavigationService = this

    override fun applyOptions(context: Context?) {
    }

    override fun goToLightApp(context: Context, url: String?, appId: String?, title: String?) {
        LightAppUIHelper.goToApp(context, appId, title, url)
    }

    override fun parseScheme(context: Context, scheme: String) {
        SchemeRouter.route(context, scheme)
    }

    /** The screens are closed and the home screen is built again, reading the settings anew. */
    override fun restartHome() {
        val context = AppContextHolder.getContext()
        val intent = Intent(context, HomeMainFragmentActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
    }

    override fun sendMessage(item: RecMessageItem) {
        SendMsgManager.getInstance().sendMessage(SendMessageItem.changeFromRecMessageItem(item))
    }

    override fun openH5ShareMsgDialog(
        activity: Activity,
        title: String?,
        appName: String?,
        shareTitle: String?,
        content: String?,
        url: String?,
        icon: String?
    ) {
        val item = SendMessageItem.fromWebForShare(url, shareTitle ?: title, content, icon, appName)
        IntentLauncher.forwardSingleShare(activity, item, true, false)
    }
}
