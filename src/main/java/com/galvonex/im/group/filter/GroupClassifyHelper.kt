/*
 * Counts rows per group classification and returns them as an id-to-count map. countAsync launches
 * getCountMap in the activity's lifecycleScope, and getCountMap runs one loader per eligible id in
 * turn. Each loader is run on the IO dispatcher by loadCount, which writes into the shared map.
 */
package com.galvonex.im.group.filter

import android.database.Cursor
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.loader.content.CursorLoader
import com.melvenix.android.dao.XTMessageDataHelper
import com.galvonex.domain.GroupClassifyEntity
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import app.util.StringUtils3 as TextChecks

class GroupClassifyHelper(private val activity: FragmentActivity) {
    private val className = GroupClassifyHelper::class.java.simpleName

    val dataHelper by lazy {
        XTMessageDataHelper(activity, 0, "")
    }

    suspend fun getCountMap(classifyEntities: List<GroupClassifyEntity>): Map<String, Int> {
        // Classifications with id "0" or "3" are not counted
        val ids = classifyEntities.filter {
            // Blank ids are dropped too; a repeated id is loaded again and overwrites its earlier
            // count.
            TextChecks.hasText(it.id) && it.id != "0" && it.id != "3"
        }
        return mutableMapOf<String, Int>().apply {
            ids.forEach {
                loadCount(dataHelper.createCursorLoader(it.id), it.id, this)
            }
        }
    }

    // Stores the cursor's row count under classifyId; returns the closed cursor, or null if none was loaded
    private suspend fun loadCount(loader: CursorLoader, classifyId: String, map: MutableMap<String, Int>): Cursor? =
        withContext(Dispatchers.IO) {
            loader.loadInBackground()?.apply {
                // An id whose loader returns null gets no key, so callers see a missing entry
                // rather than zero.
                map[classifyId] = count
                close()
            }
        }

    fun countAsync(classifyEntities: List<GroupClassifyEntity>, callback: (Map<String, Int>) -> Unit) {
        activity.lifecycleScope.launch {
            val countMap = getCountMap(classifyEntities)
            // Runs on lifecycleScope's main dispatcher once every count has loaded; it never runs
            // if the lifecycle is destroyed first.
            callback(countMap)
        }
    }
}
