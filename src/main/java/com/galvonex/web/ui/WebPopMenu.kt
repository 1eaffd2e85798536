/*
 * Models the top-right popup menu of an in-app web page, which holds an optional title, text
 * items, built-in menu keys, custom option menus with icons, and share data. The predicate methods
 * classify a menu only by whether its title and lists are null or empty. The companion builds
 * preset menus that are flagged default.
 */
package com.galvonex.web.ui

import android.text.TextUtils
import com.galvonex.request.IProguardKeeper
import java.io.Serializable

/**
 * @desc：网页外链 右上角弹框菜单对象
 */
data class WebPopMenu(
    val popTitle: String? = null,
    val popTitleCallBackId: String? = null,
    val collapseToItems: Boolean = false,
    val items: List<Item>? = null,
    val menuList: List<String>? = null,//内置浏览器默认菜单内容: ["forward", "refresh", "share", "openWithBrowser"]
    val optionMenu: List<OptionMenu>? = null,
    val shareData: ShareData? = null,
    val default: Boolean = false
) : IProguardKeeper, Serializable {
    data class Item(
        val text: String?,
        val callBackId: String?
    ) : IProguardKeeper, Serializable {}

    data class OptionMenu(
        val text: String?,
        val icon: String?,//图标
        val callBackId: String?
    ) : IProguardKeeper, Serializable {}

    data class ShareData(
        /** 是否支持第三方应用分享，默认：true */
        val isShowExt: Boolean? = true,
        val title: String?,
        val url: String?,
        val description: String?,
        val appLogo: String?,
        val appName: String?
    ) : IProguardKeeper, Serializable {}

    /**
     * 是否为非文本的自定义选项
     */
    fun isNotTextOptionMenu(): Boolean {
        // True when at least one option menu entry has null or empty text; a null or empty
        // optionMenu gives false.
        return optionMenu?.any { it.text.isNullOrEmpty() } ?: false
    }

    /**
     * 是否包含刷新按钮
     */
    fun containsRefresh(): Boolean {
        // The == true makes a null menuList yield false.
        return menuList?.contains(MENU_REFRESH) == true
    }

    fun isEmpty(): Boolean {
        // Requires a null or empty title and all three lists null or empty; shareData,
        // collapseToItems and default are not checked.
        return TextUtils.isEmpty(popTitle) && isEmptyMenu()
    }

    fun isEmptyMenu(): Boolean {
        return (items.isNullOrEmpty()
                && menuList.isNullOrEmpty()
                && optionMenu.isNullOrEmpty())
    }

    /**
     * 是否只有标题
     */
    fun isOnlyTitle(): Boolean {
        // e.g. popTitle "Help" with no lists and collapseToItems false gives true, while setting
        // collapseToItems to true makes it false.
        return TextUtils.isEmpty(popTitle).not() && isEmptyMenu() && !collapseToItems
    }

    /**
     * 是否有自定义菜单
     */
    fun isOptionMenu(): Boolean {
        return optionMenu.isNullOrEmpty().not()
    }

    companion object {

        const val MENU_REFRESH = "refresh"
        const val MENU_FORWARD = "forward"
        const val MENU_SHARE = "share"
        const val MENU_OPEN_WITH_BROWSER = "openWithBrowser"

        @JvmStatic
        @JvmOverloads
        fun createDefaultMenu(isClose: Boolean = true) = WebPopMenu(
            menuList = mutableListOf(MENU_FORWARD, MENU_REFRESH, MENU_SHARE).apply {
                // isClose true gives forward, refresh, share, openWithBrowser; false leaves only
                // the first three.
                if (isClose) add(MENU_OPEN_WITH_BROWSER)
            }, default = true
        )

        @JvmStatic
        fun createEmptyMenu() = WebPopMenu(default = true)
    }
}
