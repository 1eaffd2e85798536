/*
 * Copies a CommonAppBean into a fresh AppEntity; fields not set here keep their defaults.
 */
package app.appcenter.convert

import com.galvonex.newappcenter.data.CommonAppBean
import com.galvonex.room.appcenter.AppEntity

/**
 * 将CommonAppBean转化为AppEntity
 */
fun CommonAppBean.toAppEntity(): AppEntity {
    return AppEntity().also {
        it.appId = this.appId
        it.pid = this.pid
        it.appType = this.appType
        // Two fields change names: logoUrl becomes appLogo and appUrl becomes appAddress.
        it.appLogo = this.logoUrl
        it.appName = this.appName
        it.appAddress = this.appUrl
        it.miniApp = this.miniApp
    }
}
