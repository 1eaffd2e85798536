/*
 * Manages the home screen's tab fragments inside one container of the host activity.
 * preLoadFragment, preLoadTabFragment and showTabFragment all go through showFragmentByTag. It
 * reuses a fragment already in the FragmentManager or in fragmentMap under the same tag; otherwise
 * it creates and adds one and hides the previously current fragment. currentFragmentInfo records
 * the shown fragment, and forwardActivityResult and the getters read it. Badge flags are written
 * to an activity-scoped view model. removeCallbacks drops any queued cache-removal messages.
 */
package com.melvenix.android.ui.homemain

import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.event.AppLogger
import com.melvenix.android.ui.homemain.menu.MenuType
import com.melvenix.android.ui.homemain.menu.data.TabMenuItem
import com.galvonex.ui.fragment.app.WorkBenchFragment
import java.lang.ref.WeakReference
import log.Logger
import modules.ModuleRegistry

/**
 * 该类用来管理主页的节点Fragment
 */
class HomeFragmentDelegate(private val fragmentActivity: FragmentActivity, private val containerId: Int) {

    /**
     * Obtained through HomeFragmentDelegateViewModel.get with the activity, so the badge LiveData
     * is shared with anything else that reads it from the same activity.
     */
    private val viewModel by lazy { HomeFragmentDelegateViewModel.get(fragmentActivity) }

    /**
     * Holds the current fragment only weakly, so the tag can outlive the fragment and
     * getCurrentFragment can return null while getCurrentFragmentTag still returns a tag.
     */
    private var currentFragmentInfo: CurrentFragmentInfo? = null

    /**
     * Bridges the gap after an add commit, because commitAllowingStateLoss is asynchronous and
     * findFragmentByTag does not see the new fragment until the transaction executes. A second
     * show of the same tag in that window would otherwise create a duplicate.
     */
    private val fragmentMap = LinkedHashMap<String, Fragment>()

    // what == 1：事务提交后，从缓存中移除该tag对应的Fragment
    private val handler = Handler(Looper.getMainLooper(), Handler.Callback {
        if (it.what == 1) {
            val tag = it.obj as? String
            if (tag != null) {
                Logger.info(TAG, "Handler : remove $tag and fragment is ${fragmentActivity.supportFragmentManager.findFragmentByTag(tag)}")
                fragmentMap.remove(tag)
            }
            true
        } else {
            // Returning false lets messages with other what codes fall through to the Handler's
            // own handling.
            false
        }
    })

    data class CurrentFragmentInfo(val fragmentTag: String, val referenceFragment: WeakReference<Fragment>)

    data class FragmentInfo(val isFirstAdded: Boolean, val fragment: Fragment)

    /**
     * For each MESSAGE item, messageBadge becomes true only if the list also holds a CONTACTS
     * item, and likewise workbenchBadge depends on an APPLICATION item. For example, [MESSAGE,
     * CONTACTS] sets messageBadge true, while [WORKBENCH] sets workbenchBadge false. A badge whose
     * item type is absent is left unchanged.
     */
    fun updateMenuStates(tabMenuItems: List<TabMenuItem>) {
        tabMenuItems.forEach {
            when (it.menuType) {
                MenuType.MESSAGE -> {
                    viewModel.messageBadge.safeSetValue(tabMenuItems.any { it.menuType == MenuType.CONTACTS })
                }
                MenuType.WORKBENCH -> {
                    viewModel.workbenchBadge.safeSetValue(tabMenuItems.any { it.menuType == MenuType.APPLICATION })
                }
                else -> {
                }
            }
        }

    }

    fun forwardActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.info(TAG, "onActivityResult : ${currentFragmentInfo?.referenceFragment?.get()}")
        // The fragment is looked up by tag in the FragmentManager rather than through the weak
        // reference. A fragment that exists only in fragmentMap (not yet committed), or one with
        // no view, receives nothing.
        currentFragmentInfo?.let { info ->
            val fragment = fragmentActivity.supportFragmentManager.findFragmentByTag(info.fragmentTag)
            fragment?.takeIf { it.view != null }?.onActivityResult(requestCode, resultCode, data)
        }
    }


    /**
     * Removes the WORKBENCH and FEED fragments, found by their static keys, in one transaction,
     * and commits nothing if neither exists. fragmentMap and currentFragmentInfo are not touched
     * here.
     */
    fun removeInvalidFragments() {
        try {
            val invalidFragments = arrayListOf<Fragment>()
            val workbenchFragment = fragmentActivity.supportFragmentManager.findFragmentByTag(MenuType.WORKBENCH.getStaticKey())
            workbenchFragment?.run { invalidFragments.add(this) }
            val feedFragment = fragmentActivity.supportFragmentManager.findFragmentByTag(MenuType.FEED.getStaticKey())
            feedFragment?.run { invalidFragments.add(this) }
            if (invalidFragments.isNotEmpty()) {
                fragmentActivity.supportFragmentManager.beginTransaction().apply {
                    invalidFragments.forEach { remove(it) }
                    commitAllowingStateLoss()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            AppLogger.log("removeInvalidFragments error = ${e.message}")
        }

    }

    fun removeCallbacks() {
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Null both when no fragment has the WORKBENCH tag and when the fragment under that tag is not
     * a WorkBenchFragment.
     */
    fun getWorkBenchFragment(): WorkBenchFragment? {
        val fragment = fragmentActivity.supportFragmentManager.findFragmentByTag(MenuType.WORKBENCH.getStaticKey())
        return if (fragment is WorkBenchFragment) fragment else null
    }

    fun getCurrentFragment(): Fragment? {
        return currentFragmentInfo?.referenceFragment?.get()
    }

    fun getCurrentFragmentTag(): String? {
        return currentFragmentInfo?.fragmentTag
    }

    /**
     * Built-in tabs come from ModuleRegistry by the menu type's static key. Light-app tabs are
     * built from appId and position. MODULE looks up the module by the item's own key, and any
     * other type falls back to a plain WorkBenchFragment.
     */
    private fun createFragment(tabMenuItem: TabMenuItem, position: Int): Fragment {
        val fragmentType = tabMenuItem.menuType
        return when (fragmentType) {
            MenuType.MESSAGE,
            MenuType.CONTACTS,
            MenuType.WORKBENCH,
            MenuType.APPLICATION,
            MenuType.FEED,
            MenuType.ME,
            -> {
                createModuleFragment(fragmentType)
            }
            MenuType.WORKFLOW,
            MenuType.SCHEDULE,
            MenuType.KNOWLEDGE,
            MenuType.ECOSYSTEM,
            MenuType.CLOUDDISK,
            MenuType.STANDALONE_WORK_BENCH,
            MenuType.CUSTOM,
            -> CustomLightAppFragment.newInstance(tabMenuItem.appId, position)
            MenuType.MODULE -> {
                ModuleRegistry.getInstance().getModule(tabMenuItem.key).newForeground()
            }
            else -> {
                WorkBenchFragment()
            }
        }
    }

    private fun createModuleFragment(fragmentType: MenuType): Fragment =
            ModuleRegistry.getInstance().getModule(fragmentType.getStaticKey()).newForeground()

    /**
     * Hides the previous current fragment only when it is a different instance, always shows the
     * target, and then records the target as current, even if it already was.
     */
    private fun hideAndShowFragment(tag: String, showFragment: Fragment) {
        val tr = fragmentActivity.supportFragmentManager.beginTransaction()
        currentFragmentInfo?.referenceFragment?.get()?.let {
            if (it != showFragment) {
                Logger.info(TAG, "hideAndShowFragment : hide $it show $showFragment")
                tr.hide(it).show(showFragment).commitAllowingStateLoss()
            } else {
                Logger.info(TAG, "hideAndShowFragment : show $showFragment but is")
                tr.show(showFragment).commitAllowingStateLoss()
            }
        } ?: run {
            Logger.info(TAG, "hideAndShowFragment : show $showFragment")
            tr.show(showFragment).commitAllowingStateLoss()
        }
        setCurrentFragment(tag, showFragment)
    }

    private fun setCurrentFragment(tag: String, currentFragment: Fragment) {
        currentFragmentInfo = CurrentFragmentInfo(tag, WeakReference(currentFragment))
    }

    /**
     * 先preLoad
     */
    fun preLoadFragment(menuType: MenuType): FragmentInfo {
        val tag = menuType.getStaticKey()
        return showFragmentByTag(tag, true) { createModuleFragment(menuType) }
    }

    fun preLoadTabFragment(tabMenuItem: TabMenuItem, position: Int): FragmentInfo {
        val tag = tabMenuItem.getFragmentTag()
        return showFragmentByTag(tag, true) { createFragment(tabMenuItem, position) }
    }

    fun showTabFragment(tabMenuItem: TabMenuItem, position: Int): FragmentInfo {
        val tag = tabMenuItem.getFragmentTag()
        return showFragmentByTag(tag, false) { createFragment(tabMenuItem, position) }
    }

    /**
     * Lookup order is FragmentManager, then fragmentMap, then createFragment. With isPreLoad true,
     * an existing fragment is returned untouched, and a new one is added hidden without becoming
     * current. The returned isFirstAdded is true only when a new fragment was created here.
     */
    private fun showFragmentByTag(tag: String, isPreLoad: Boolean,
                                  createFragment: (Unit) -> Fragment): FragmentInfo {
        var fragment = fragmentActivity.supportFragmentManager.findFragmentByTag(tag)
        fragment?.takeIf { true }?.run {
            Logger.info(TAG, "showFragment $tag: done,isPreLoad=${isPreLoad}")
            if (!isPreLoad) {
                Logger.info(TAG, "showFragment $tag: done,ready hide and show fragment")
                hideAndShowFragment(tag, this)
            }
            return FragmentInfo(false, this)
        }
        fragment = fragmentMap.get(tag)
        fragment?.takeIf { true }?.run {
            Logger.info(TAG, "showFragment $tag: in map")
            if (!isPreLoad) {
                hideAndShowFragment(tag, this)
            }
            return FragmentInfo(false, this)
        }
        Logger.info(TAG, "showFragment $tag: no")
        fragment = createFragment.invoke(Unit)
        val tr = fragmentActivity.supportFragmentManager.beginTransaction().add(containerId, fragment, tag)
        // A preloaded fragment is added hidden and leaves currentFragmentInfo unchanged, so it
        // does not disturb the visible tab.
        if (isPreLoad) {
            tr.hide(fragment).commitAllowingStateLoss()
        } else {
            currentFragmentInfo?.referenceFragment?.get()?.let {
                tr.hide(it)
            }
            tr.show(fragment).commitAllowingStateLoss()
            setCurrentFragment(tag, fragment)
        }
        // The message is queued after the commit has been scheduled on the main thread, so the map
        // entry normally lasts until the add transaction has run and findFragmentByTag can find
        // it.
        fragmentMap.put(tag, fragment)
        handler.obtainMessage(1, tag).sendToTarget()
        Logger.info(TAG, "showFragment $tag: no then commitAllowingStateLoss")
        return FragmentInfo(true, fragment)
    }

    companion object {
        private val TAG = HomeFragmentDelegate::class.java.simpleName
    }
}
