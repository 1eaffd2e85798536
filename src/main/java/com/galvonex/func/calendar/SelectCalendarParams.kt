/*
 * Carries the allowed date range and the first selection for a calendar picker, with every date as
 * a yyyy-MM-dd string. Because it is Serializable, it can be put into an Intent or a Bundle.
 */
package com.galvonex.func.calendar

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * desc   : 年历选择参数数据
 */
data class SelectCalendarParams constructor(
    val rangeStart: String,// 范围开始 yyyy-MM-dd
    val rangeEnd: String, // 范围结束 yyyy-MM-dd
    val maxDateLimit: Int = 0, // 日期跨度限制
    val selectStart: String? = null,  // 选择的起始时间 yyyy-MM-dd
    val selectEnd: String? = null, // 选择的结束时间 yyyy-MM-dd
    val toastOutOfRange: Boolean = false, // 超出范围toast提示
): Serializable {

    companion object {
        const val FORMAT_PATTERN = "yyyy-MM-dd"

        @JvmStatic
        fun createChatRecordParams(): SelectCalendarParams {
            // The same pattern formats both ends of the range, so they compare in the same form.
            val dateFormat = SimpleDateFormat(FORMAT_PATTERN, Locale.getDefault())
            val calendar: Calendar = Calendar.getInstance()
            val rangeEnd = dateFormat.format(calendar.time)
            // Only the year changes. A current day of year Y, month M and day D gives a range
            // start of year Y-5 with the same month and day.
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 5) // 5年前
            val rangeStart = dateFormat.format(calendar.time)
            // Only selectStart defaults to today. selectEnd stays null and maxDateLimit stays 0.
            return SelectCalendarParams(
                rangeStart = rangeStart,
                rangeEnd = rangeEnd,
                selectStart = rangeEnd ,// 起始默认当前天
            )
        }


    }
}
