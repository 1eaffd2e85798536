/*
 * Room access to the web_task table. Insert and update replace on conflict, delete removes the
 * given row, and the queries load or clear the whole table.
 */
package webtask.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.galvonex.room.webTask.WebTaskEntity

@Dao
interface WebTaskDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(webTask: WebTaskEntity)

    @Delete
    fun delete(webTask: WebTaskEntity)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(webTask: WebTaskEntity)

    /**
     * This is a synchronous call with no filter or paging, so every row is loaded at once.
     */
    @Query("select * from web_task")
    fun getAll(): List<WebTaskEntity>

    @Query("DELETE FROM web_task")
    fun deleteAll()
}
