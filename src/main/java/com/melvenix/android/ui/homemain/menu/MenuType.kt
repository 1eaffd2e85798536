/*
 * Maps each bottom-menu type name from the menu config to a constant. of looks a name up by exact,
 * case-sensitive match. isModule tells native module tabs from the rest by declaration order.
 */
package com.melvenix.android.ui.homemain.menu

/**
 * 首页底部菜单类型。staticKey 是菜单配置里的类型名，也是原生模块在 ModuleRegistry 中的 key 和其 Fragment 的 tag。
 */
enum class MenuType(private val staticKey: String) {
    /**
     * Counts the first six constants, MESSAGE to ME, as module tabs in isModule because of their
     * position; inserting a constant among them changes that.
     */
    MESSAGE("message"),
    CONTACTS("contacts"),
    WORKBENCH("workbench"),
    APPLICATION("application"),
    FEED("feed"),
    ME("me"),
    WORKFLOW("workflow"),
    SCHEDULE("schedule"),
    KNOWLEDGE("knowledge"),
    ECOSYSTEM("ecosystem"),
    CLOUDDISK("clouddisk"),
    STANDALONE_WORK_BENCH("standalone_workbench"),
    CUSTOM("custom"),
    MODULE("module");

    fun getStaticKey(): String = staticKey

    /** 原生模块的菜单（由 ModuleRegistry 中的模块提供 Fragment）。 */
    fun isModule(): Boolean = ordinal <= ME.ordinal || this == MODULE

    /**
     * Compares names exactly, with case; a null type matches no constant and gives null.
     */
    companion object {
        /** 菜单配置中的类型名对应的类型；不认识的类型为 null。 */
        @JvmStatic
        fun of(type: String?): MenuType? = values().firstOrNull { it.staticKey == type }
    }
}
