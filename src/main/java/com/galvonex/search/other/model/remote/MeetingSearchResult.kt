/*
 * Wraps one page of meeting search results, with a flag for further pages, and turns each meeting
 * into a SearchInfo tagged with the meeting search type.
 */
package com.galvonex.search.other.model.remote

import androidx.annotation.Keep
import com.galvonex.search.entity.MeetingSearchBean
import com.galvonex.search.entity.SearchInfo

@Keep
internal data class MeetingSearchResult(
        val hasMore: Boolean,
        val list: MutableList<MeetingSearchBean>
) {

    /**
     * Maps in list order, one SearchInfo per meeting, so an empty list gives an empty result.
     */
    fun getSearchInfoList(): List<SearchInfo> {
        return list.map { model->
            SearchInfo().apply {
                // search type of a meeting result
                searchType = 455
                meetingSearchBean = model
            }
        }
    }
}
