/*
 * Contract for handling a scheme URI that reports whether navigation happened through a listener,
 * besides returning a Boolean directly.
 */
package com.galvonex.delegate

import android.net.Uri
import androidx.fragment.app.FragmentActivity

interface SchemeCallbackDelegate {

    /**
     * A bean created without arguments reports that a jump took place.
     */
    data class SchemeCallbackBean(
            // 是否进行了跳转
            val jumped: Boolean = true
    )

    interface SchemeResultListener {
        fun onResult(bean: SchemeCallbackBean)
    }


    /**
     * 跳转结果通过listener回调
     */
    fun parseCallbackNormalScheme(activity: FragmentActivity, uri: Uri, listener: SchemeResultListener): Boolean

}
