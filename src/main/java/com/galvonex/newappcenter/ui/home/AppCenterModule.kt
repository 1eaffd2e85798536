package com.galvonex.newappcenter.ui.home

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.melvenix.android.ui.homemain.menu.MenuType
import modules.HomeModule

/**
 * The APPLICATION tab of the main screen: the app center, with the main screen's title bar.
 */
class AppCenterModule : HomeModule() {

    override fun getKey(): String = MenuType.APPLICATION.getStaticKey()

    override fun newForeground(): Fragment = AppCenterNewFragment().apply {
        arguments = Bundle().apply { putBoolean("isHomeMain", true) }
    }
}
