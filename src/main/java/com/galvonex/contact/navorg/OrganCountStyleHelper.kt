/*
 * Fetches how the organization wants person counts displayed and caches the returned "type" string
 * in preferences. The two style checks compare that cached value against fixed names and fall back
 * to "ALL" when nothing has been stored, so both return false until a fetch succeeds.
 */
package com.galvonex.contact.navorg

import app.contact.api.ContactStatusApi
import app.prefs.PrefsRegistry
import result.ApiResult
import network.service.RetrofitFactory as ServiceFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object OrganCountStyleHelper {

    /**
     * The service is created on first access and reused afterwards.
     */
    val contactService: ContactStatusApi by lazy {
        ServiceFactory.create(ContactStatusApi::class.java)
    }

    fun fetchOrgPersonCountStyle(consumer: () -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            when (val response = contactService.getOrgPersonCountStyle()) {
                is ApiResult.Success -> {
                    // Null data, like a failed call, leaves any previously stored style unchanged.
                    response.data?.let {
                        PrefsRegistry.getEidPrefs().putString("orgPersonCountStyle", it.optString("type"))
                    }
                }
                else -> {}
            }
            // The consumer runs on the main dispatcher after the request whether it succeeded or
            // not.
            consumer()
        }
    }

    fun isInAndOffStaffStyle(): Boolean {
        return PrefsRegistry.getEidPrefs().getString("orgPersonCountStyle", "ALL") == "IN_AND_OFF_STAFF"
    }

    fun isOnlyInStaffStyle(): Boolean {
        return PrefsRegistry.getEidPrefs().getString("orgPersonCountStyle", "ALL") == "ONLY_IN_STAFF"
    }
}
