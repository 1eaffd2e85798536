/*
 * Holds a mini-app's app.json settings as mutable, nullable properties, which
 * MiniAppPackage.loadConfig fills by parsing with Gson. Window and Entries are nested sections of
 * the same JSON.
 */
package com.galvonex.web.miniapp.data

import com.galvonex.request.IProguardKeeper

/**
 * app 的配置信息
 *
 */
class MiniAppConfig : IProguardKeeper {
    //app的id
    var appId: String? = null
    //app的名称
    var appName: String? = null
    //app的logo
    var logo: String? = null
    //窗口配置信息
    var window: Window? = null
    //入口地址
    var entries: Entries? = null
    //位置规则
    var locationRules: Map<String, String>? = null
    //路由
    var routes: Map<String, Map<String, String>>? = null

    override fun toString(): String {
        return "MiniAppConfig(appId=$appId, appName=$appName, logo=$logo, window=$window, entries=$entries, locationRules=$locationRules, routes=$routes)"
    }

    class Window : IProguardKeeper {
        //导航栏背景色
        var navigationBarBackgroundColor: String? = null
        //导航栏标题颜色
        var navigationBarTextStyle: String? = null
        //导航栏样式
        var navigationStyle: String? = null
        //窗口背景色
        var backgroundColor: String? = null
        //下拉loading的样式
        var backgroundTextStyle: String? = null
        //是否开启下拉刷新
        var isEnablePullDownRefresh: Boolean = false

        override fun toString(): String {
            return "Window(navigationBarBackgroundColor=$navigationBarBackgroundColor, navigationBarTextStyle=$navigationBarTextStyle, navigationStyle=$navigationStyle, backgroundColor=$backgroundColor, backgroundTextStyle=$backgroundTextStyle, isEnablePullDownRefresh=$isEnablePullDownRefresh)"
        }
    }

    class Entries : IProguardKeeper {
        /**
         * buildEntryUrl and resolveRealUrl use it as the encoded path of the entry URL.
         */
        var mobile: String? = null //手机端入口地址

        override fun toString(): String {
            return "Entries(mobile=$mobile)"
        }

    }

}
