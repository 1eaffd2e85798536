/*
 * Pairs a key and mutable callbackId with int text, icon.
 */
package entity

import javax.annotation.Resource

data class OptionEntity(
        val key: String,
        var callbackId: String,
        @Resource val optionText: Int,
        @Resource val optionIcon: Int
)
