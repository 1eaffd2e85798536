/*
 * Answers whether a feature key is switched off, using a comma-separated list read from the
 * feature config.
 */
package com.galvonex.config

/**
 * 功能配置禁用工具类
 *
 */
object FeatureConfigsDisableHelper {
    /**
     * Read once on first use, so later config changes are not seen; blank gives an empty set, and
     * entries are not trimmed.
     */
    private val disabledFeatures: Set<String> by lazy {
        FeatureConfigsManager.getInstance().getString("disableFeatures", "")
            .let { if (it.isNullOrBlank()) mutableSetOf() else it.split(",").toSet() }
    }

    /**
     * 判断功能是否被禁用
     *
     * @param feature 功能唯一标识
     * @return true 表示功能被禁用，false 表示未禁用
     */
    fun isFeatureDisabled(feature: String): Boolean {
        return disabledFeatures.contains(feature)
    }
}
