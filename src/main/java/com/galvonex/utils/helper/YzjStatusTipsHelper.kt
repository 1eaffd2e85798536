package com.galvonex.utils.helper

import network.service.RetrofitFactory as MessageMenuHelper
object YzjStatusTipsHelper {

    /**
     * Built on first access only; later reads reuse the same instance.
     */
    private val statusService: StatusService by lazy {
        return@lazy MessageMenuHelper.create(StatusService::class.java, baseUrl = "https://status.service.example")
    }

    @JvmStatic
    fun setTipsEnabled(enabled: Boolean) {
    }

}
