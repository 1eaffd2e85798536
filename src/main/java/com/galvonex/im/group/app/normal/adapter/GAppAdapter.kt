package com.galvonex.im.group.app.normal.adapter

import android.app.Activity
import app.chatapp.GroupAppItem
import com.galvonex.common.ui.adapter.recyclerview.MultiItemTypeAdapter
import com.galvonex.im.group.app.normal.GAppManagerViewModel
import groupapp.AddAppDelegate
import groupapp.AddedGuideDelegate
import groupapp.MarketTitleDelegate

/**
 * The rows of the group-apps screen: the top apps, the added apps under their title (with the
 * sorting guide until it is closed) and the market's apps; adding and removing go to the
 * ViewModel.
 */
class GAppAdapter(
    activity: Activity,
    items: MutableList<GroupAppItem>,
    private val viewModel: GAppManagerViewModel
) : MultiItemTypeAdapter<GroupAppItem>(activity, items) {

    init {
        addItemViewDelegate(GAppTopDelegate())
        addItemViewDelegate(GAppAddedTitleDelegate())
        addItemViewDelegate(AddedGuideDelegate { position -> items.removeAt(position); notifyItemRemoved(position) })
        addItemViewDelegate(GAppAddedDelegate(activity) { viewModel.moveToMarket(it) })
        addItemViewDelegate(MarketTitleDelegate())
        addItemViewDelegate(AddAppDelegate(activity) { viewModel.addFromMarket(it) })
    }

    /** Two added apps trade places (a drag); the ViewModel keeps the new order for saving. */
    fun swapAdded(from: GAppAddedDelegate.AddedAppItem, to: GAppAddedDelegate.AddedAppItem) {
        viewModel.swapAddedItems(from, to)
    }
}
