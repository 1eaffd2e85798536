/*
 * Shows common apps as rows inflated from the sort-item layout, one row per CommonAppBean. Each
 * bind loads the logo with DrawableIds.app_img_app_normal passed as the default drawable, sets the
 * name through AppSortAdapter.bindAppName, and sets a click handler. On click the bean is copied
 * into an AppEntity and opened through AppEntityLoader with the activity given to the constructor.
 * setAppList replaces the whole list and redraws every row.
 */
package com.galvonex.newappcenter.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.resource2.DrawableIds
import app.resource2.IdRes2
import app.resource2.LayoutRes

import com.galvonex.newappcenter.data.CommonAppBean
import com.galvonex.room.appcenter.AppEntity

import image.ImageLoader

import appcenter.AppEntityLoader

import app.AppContext

/**
 * 常用应用每一项的RecyclerView适配器
 */
class CommonAppRecyclerItemAdapter(private val activity: Activity) :
    RecyclerView.Adapter<CommonAppRecyclerItemAdapter.ItemViewHolder>() {
    /**
     * Starts empty, so getItemCount returns 0 until setAppList is called; onBindViewHolder reads
     * it directly by position.
     */
    private var appList: List<CommonAppBean> = ArrayList()

    /**
     * Copies the bean into a fresh AppEntity, because AppEntityLoader.openApp takes an
     * AppEntity. Note that logoUrl maps to appLogo and appUrl maps to appAddress.
     */
    private fun onAppItemClick(appData: CommonAppBean, adapter: CommonAppRecyclerItemAdapter, view: View) {
        val appEntity = AppEntity().apply {
            appId = appData.appId
            pid = appData.pid
            appType = appData.appType
            appLogo = appData.logoUrl
            appName = appData.appName
            appAddress = appData.appUrl
            miniApp = appData.miniApp
        }

        AppEntityLoader.openApp(adapter.activity, appEntity, appData.urlParam, appData.appName)
    }

    inner class ItemViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        lateinit var appIcon: ImageView
        lateinit var appName: TextView

        init {
            appIcon = itemView.findViewById(IdRes2.iv_app_logo)
            appName = itemView.findViewById(IdRes2.tv_app_name)
            // The shared layout's show-control area is hidden for every row of this list, once per
            // holder, since recycled holders keep this state.
            itemView.findViewById<View>(IdRes2.fl_show_control).visibility = View.GONE
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val appData = appList[position]

        Log.i("appCenter", "onBindViewHolder: $appData")

        ImageLoader.loadImage(
            AppContext.getContext(),
            appData.logoUrl,
            holder.appIcon,
            DrawableIds.app_img_app_normal
        )
        AppSortAdapter.bindAppName(holder.appName, appData.appName)
        // Set again on each bind, replacing the previous data's listener, so a recycled row opens
        // the app it currently shows.
        holder.itemView.setOnClickListener {
            onAppItemClick(appData, this, it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(LayoutRes.m_appcenter_app_sort_item, parent, false)
        return ItemViewHolder(itemView)
    }

    @SuppressLint("NotifyDataSetChanged")
    public fun setAppList(value: List<CommonAppBean>) {
        appList = value
        // Refreshes the whole list with no diffing, so every visible row is bound again; the lint
        // warning is suppressed above for this reason.
        this.notifyDataSetChanged()
    }

    override fun getItemCount() = appList.size
}
