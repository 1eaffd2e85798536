package com.galvonex.utils.helper

import network.service.RetrofitFactory
object YzjStatusTipsHelper {

    /**
     * Built on first access only; later reads reuse the same instance.
     */
    private val statusService: StatusService by lazy {
        return@lazy RetrofitFactory.create(StatusService::class.java, baseUrl = "https://status.service.example")
    }

    /** Whether the service-status tips may show: on once the main screen idles, off when the app comes back to the foreground. */
    private var tipsEnabled = false

    @JvmStatic
    fun setTipsEnabled(enabled: Boolean) {
        tipsEnabled = enabled
    }

}
