/*
 * Registers AutoSavePhotoOperation with the JS bridge under the action name autoSaveSignPhoto.
 * Options and the newer operation map are left untouched.
 */
package com.galvonex.attendance.provider

import android.content.Context
import com.dornemex.xuntong.lightapp.runtime.sa.common.IJsBridgeModule
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.BaseOperation
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.BaseOperation2

class SmartAttendanceBridgeModule:IJsBridgeModule {
    override fun applyOptions(context: Context?) {
    }

    override fun registerBaseOperation(map: MutableMap<String, Class<out BaseOperation2<*>>>?) {
    }

    override fun registerBaseJsOperation(oldJsOperation: MutableMap<String, Class<out BaseOperation>>) {
        // Pages must call this exact key to reach AutoSavePhotoOperation.
        oldJsOperation["autoSaveSignPhoto"] = AutoSavePhotoOperation::class.java
    }
}
