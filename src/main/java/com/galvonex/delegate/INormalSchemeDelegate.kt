/*
 * Contract for handling a scheme URI opened from a fragment activity, answering with a Boolean
 * result.
 */
package com.galvonex.delegate

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.galvonex.android.service.base.IProguard

/**
 * 类简述; scheme跳转回调
 */
interface INormalSchemeDelegate : IProguard {
    fun parseNormalScheme(activity: FragmentActivity, uri: Uri): Boolean
}
