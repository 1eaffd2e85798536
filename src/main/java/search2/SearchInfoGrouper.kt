/*
 * Groups search results by fusionCustomer.modelName. The map keeps insertion order, so groups come
 * out in first-seen order with input order inside each group. An empty list gives an empty
 * collection.
 */
package search2

import com.galvonex.search.entity.SearchInfo

object SearchInfoGrouper {

    @JvmStatic
    fun groupByModelName(searchInfoList: List<SearchInfo>): Collection<List<SearchInfo>> {
        val groupedMap = mutableMapOf<String, MutableList<SearchInfo>>()
        for (searchInfo in searchInfoList) {
            val modelName = searchInfo.fusionCustomer.modelName
            val list = groupedMap.getOrPut(modelName) { mutableListOf() }
            list.add(searchInfo)
        }
        return groupedMap.values
    }
}
