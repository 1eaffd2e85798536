/*
 * Passes a list of AppTypeGroupEntity to a TabLinearLayout, which gets the same list as both its
 * tabs and its app list. setOnAppClickListener must run before bindTypes, because bindTypes hands
 * over whatever listener is stored at that moment. The default listener does nothing.
 */
package com.galvonex.newappcenter.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.resource2.IdRes2
import app.resource2.LayoutRes

import callback.Action

import com.galvonex.newappcenter.data.AppTypeGroupEntity
import com.galvonex.newappcenter.view.TabLinearLayout
import com.galvonex.room.appcenter.AppEntity

class NormalAppViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    companion object {
        private val layoutId = LayoutRes.holder_normal_item_layout
        fun getLayoutId() = this.layoutId
    }

    private val container = itemView.findViewById<TabLinearLayout>(IdRes2.fl_container)
    private var onAppClickListener: (AppEntity) -> Unit = {}

    fun bindTypes(typeList: List<AppTypeGroupEntity>) {
        container.setTabs(typeList)
        container.setAppList(typeList)

        container.setOnAppClickListener(onAppClickListener)
    }

    /**
     * A null action is forwarded unchanged as the tab-selection listener.
     */
    fun bindExtra(action: Action?) {
        container.setOnTabSelectedListener(action)
    }

    fun setOnAppClickListener(onAppClickListener: (AppEntity) -> Unit) {
        this.onAppClickListener = onAppClickListener
    }
}
