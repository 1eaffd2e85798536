package com.galvonex.service

import com.dornemex.eas.eclite.model.PersonDetail
import services.ServiceLocator

/**
 * Persons for other modules, through the service locator ("person"): by user id or open id, from
 * the local store or, when missing there, from the server; enqueue* answer on the main thread,
 * execute* block.
 */
interface IPersonService {

    fun enqueueUserIdsByOpenIds(openIds: String, callback: (List<String>) -> Unit)

    fun enqueueDetails(userIds: List<String>, localOnly: Boolean, callback: (List<PersonDetail>) -> Unit)

    fun enqueueDetail(userId: String, callback: (PersonDetail) -> Unit)

    fun enqueuePublicAccount(id: String, callback: (PersonDetail) -> Unit)

    fun executeDetail(userId: String, localOnly: Boolean): PersonDetail?

    fun executeDetails(userIds: List<String>, localOnly: Boolean): List<PersonDetail>

    fun executePersonDetailsByOpenIds(openIds: List<String>): List<PersonDetail>

    companion object {
        /** The service registered under "person". */
        @JvmStatic
        fun getInstance(): IPersonService = ServiceLocator.getInstance().get("person")
    }
}
