/*
 * Empty Room DAO interface with no queries of its own.
 */
package photo

import androidx.room.Dao

@Dao
interface PhotoDaoMarker
