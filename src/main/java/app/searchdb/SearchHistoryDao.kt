/*
 * Room data-access interface for the recent_searches table, read by searchInfoId or by a set of
 * search types sorted newest updateTime first, and written by insert, update, single, list or
 * whole-table delete.
 */
package app.searchdb

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.galvonex.room.search.SearchHistory

@Dao
internal interface SearchHistoryDao {
    /**
     * Returns null when no row has this searchInfoId.
     */
    @Query("select * from recent_searches where searchInfoId = :searchInfoId")
    fun findBySearchInfoId(searchInfoId: String): SearchHistory?

    @Query("select * from recent_searches where searchType in(:searchTypes) order by updateTime desc")
    fun findBySearchTypes(searchTypes: List<Int>): List<SearchHistory>

    /**
     * REPLACE overwrites an existing row with a clashing key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(searchHistory: SearchHistory)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(searchHistory: SearchHistory)

    @Delete
    fun delete(searchHistory: SearchHistory)

    @Query("DELETE FROM recent_searches")
    fun deleteAll()

    @Delete
    fun deleteList(searchHistoryList: List<SearchHistory>)
}
