/*
 * Splits the POI search listener into success and failure hooks for subclasses. A null result, a
 * null list or any other result code goes to onSearchFailed, and a returned list goes to
 * onSearchSuccess. The location, radius and source are used only in the log line.
 */
package app.location.search

import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.galvonex.location.data.YZJLocation
import log.Logger

abstract class PoiSearchCallback(private val location: YZJLocation?, private val radius: Int, private val source: String?) : PoiSearch.OnPoiSearchListener {
    override fun onPoiSearched(result: PoiResult?, resultCode: Int) {
        // Result codes 0 and 1000 count as success
        val pois = if (result == null) null else when (resultCode) {
            0, 1000 -> result.pois
            else -> null
        }

        if (pois == null) {
            onSearchFailed(resultCode)
            logSearchError(resultCode)
        } else {
            onSearchSuccess(pois)
            // An empty list still counts as success but is also logged, e.g. code 1000 with no
            // POIs logs errorCode=1000.
            if (pois.isEmpty()) logSearchError(resultCode)
        }
    }

    override fun onPoiItemSearched(item: PoiItem?, resultCode: Int) {

    }

    abstract fun onSearchFailed(errorCode: Int)

    abstract fun onSearchSuccess(pois: ArrayList<PoiItem>)

    private fun logSearchError(errorCode: Int) {
        Logger.log("SearchLocation", "searchNearbyPoi error.errorCode=$errorCode lat=${location?.latitude} lon=${location?.longitude} radius=$radius source=$source")
    }
}
