/*
 * A RecyclerView adapter over a mutable list of org tiles, drawn by one delegate whose click and
 * check events go to a listener that can be set or swapped after construction. Tiles are found by
 * org id with a linear scan. updateTile replaces the matching tile in place and then redraws the
 * whole list.
 */
package com.galvonex.contact.navorg.dispatchOrgs

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import com.galvonex.common.ui.adapter.recyclerview.MultiItemTypeAdapter
import app.util.ResourceUtils
import app.util.StringUtils3
import org.pelsaza.OrgTileDelegate
import org.pelsaza.OrgTileItem
import org.pelsaza.OrgTileListener

class OrgTileAdapter(context: Context?, private val list: MutableList<OrgTileItem>) :
    MultiItemTypeAdapter<OrgTileItem>(context, list) {

    private var listener: OrgTileListener? = null

    init {
        // The delegate holds this inner object, not the outer listener, so setListener can change
        // the target later; events are dropped while listener is null.
        addItemViewDelegate(OrgTileDelegate(object : OrgTileListener {
            override fun onItemClick(tileItem: OrgTileItem) {
                listener?.onItemClick(tileItem)
            }

            override fun onItemCheck(tileItem: OrgTileItem) {
                listener?.onItemCheck(tileItem)
            }
        }))
    }

    private fun findPositionById(orgId: String?): Int {
        if (ResourceUtils.isEmpty(this.list)) {
            return -1
        }

        for (i in list.indices) {
            // An empty orgId never matches, so the scan returns -1 rather than hitting a tile
            // whose id is also null or empty.
            if (!StringUtils3.isEmpty(orgId)) {
                val cell = list[i]
                if (TextUtils.equals(cell.orgInfo?.id, orgId)) {
                    return i
                }
            }
        }
        return -1
    }

    fun getTileById(orgId: String?): OrgTileItem? {
        val idx = findPositionById(orgId)
        if (idx > -1) if (!ResourceUtils.isEmpty(list)) {
            return list[idx]
        }
        return null
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateTile(cell: OrgTileItem) {
        val idx = findPositionById(cell.orgInfo?.id)
        if (idx > -1 && !ResourceUtils.isEmpty(list)) {
            list[idx] = cell
        }
        // This runs even when no tile matched, so an unknown cell is not added but the list still
        // refreshes.
        notifyDataSetChanged()
    }

    fun setListener(listener: OrgTileListener?) {
        this.listener = listener
    }
}
