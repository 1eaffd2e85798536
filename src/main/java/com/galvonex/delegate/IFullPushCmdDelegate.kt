/*
 * Contract for handling a full push command given its name and string content.
 */
package com.galvonex.delegate

import com.galvonex.android.service.base.IProguard

/**
 * 类简述; 全量push的信令处理回调
 */
interface IFullPushCmdDelegate : IProguard {
    fun parseFullPushCmd(cmd : String, content : String) : Boolean
}
