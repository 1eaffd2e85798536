package org.pelsaza

/**
 * Callbacks for a tile's check icon and for its row.
 */
interface OrgTileListener {
    fun onItemCheck(orgTileItem: OrgTileItem)

    fun onItemClick(orgTileItem: OrgTileItem)
}
