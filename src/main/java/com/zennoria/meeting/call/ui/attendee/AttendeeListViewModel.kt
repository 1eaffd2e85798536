package com.zennoria.meeting.call.ui.attendee

import app.meeting.attendee.AttendeePageData
import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * A room's list of people, changed one task at a time on its own thread (post); each change
 * hands the listener a page (a copy of the list and whether the server holds more). Pages of
 * requestSize people are asked for; a page as long as that says more may follow.
 */
abstract class AttendeeListViewModel(
    val meetingCtoModel: MeetingCtoModel,
    val requestSize: Int,
    val tag: String
) {
    interface AttendeeListListener {
        fun onPageDataChanged(attendeePageData: AttendeePageData)
    }

    val attendees: MutableList<MeetingUserStatusModel> = ArrayList()

    private var pageListener: AttendeeListListener? = null

    val listener: AttendeeListListener?
        get() = pageListener

    var isHadMore = false

    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    fun setListener(listener: AttendeeListListener) {
        pageListener = listener
    }

    /** Runs task on the list's thread, handed tag. */
    fun post(tag: String, task: (String) -> Unit) {
        if (!executor.isShutdown) {
            executor.execute { task(tag) }
        }
    }

    /** A page of online people just fetched: more may follow when it is full. */
    protected fun prepareOnline(list: List<MeetingUserStatusModel>) {
        isHadMore = list.size >= requestSize
    }

    protected fun notifyPage() {
        listener?.onPageDataChanged(AttendeePageData(ArrayList(attendees), isHadMore))
    }

    open fun release() {
        executor.shutdownNow()
        pageListener = null
    }
}
