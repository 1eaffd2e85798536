package tracking

import com.galvonex.room.base.AppCenterDatabase
import com.galvonex.room.search.SearchHistory
import com.galvonex.search.entity.SearchInfo
import io.reactivex.Completable

/**
 * Keeps the search hits the user opened as recent searches: the keyword, the hit's kind and id
 * (a person's id, a chat's group id, a message's id) and the hit itself; opening it again moves it up.
 */
object RecentSearchHits {

    fun record(keyword: String, info: SearchInfo): Completable = Completable.fromAction {
        val id = info.person?.id ?: info.message?.msgId ?: info.group?.groupId ?: return@fromAction
        val dao = AppCenterDatabase.searchHistoryDao()
        val old = dao.findBySearchInfoId(id)
        dao.insert(SearchHistory(old?.id, keyword, System.currentTimeMillis(), info.searchType, id, info, null))
    }
}
