/*
 * Room data-access interface for offline_photo_records: inserts replace rows with a matching
 * primary key, the read returns rows ordered by earliest clockInTime first, and deletes and
 * updates match on the entity.
 */
package photo

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.galvonex.room.cloudATT.SAOfflinePhotoEntity

@Dao
interface OfflinePhotoDao {
    // 插入记录，如果已存在相同主键则替换
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertRecord(record: SAOfflinePhotoEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(records: List<SAOfflinePhotoEntity>)

    // 按打卡时间升序获取所有记录
    @Query("SELECT * FROM offline_photo_records order by clockInTime asc")
    fun getAllOrdered(): List<SAOfflinePhotoEntity>

    // 删除单条记录
    @Delete
    fun deleteRecord(record: SAOfflinePhotoEntity)

    // 批量删除
    @Delete
    fun deleteList(result: List<SAOfflinePhotoEntity>)

    /**
     * Rows with no matching primary key are left unchanged; a unique-constraint clash replaces the
     * conflicting row instead of aborting.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateRecord(record: SAOfflinePhotoEntity)

}
