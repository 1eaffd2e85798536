package com.galvonex.ui.fragment.app

import androidx.fragment.app.Fragment
import com.melvenix.android.ui.homemain.menu.MenuType
import modules.HomeModule

/**
 * The WORKBENCH tab of the main screen: the portal page of the workbench.
 */
class WorkBenchModule : HomeModule() {

    override fun getKey(): String = MenuType.WORKBENCH.getStaticKey()

    override fun newForeground(): Fragment = WorkBenchFragment()
}
