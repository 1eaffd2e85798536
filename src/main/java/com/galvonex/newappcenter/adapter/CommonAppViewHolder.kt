/*
 * Holds a row whose content is a ViewPager2, where each page is a CommonAppFragment built from one
 * inner list of CommonAppBean. The outer list's size is the page count. Callers inflate the
 * matching layout through getLayoutId.
 */
package com.galvonex.newappcenter.adapter

import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import app.resource2.IdRes2
import app.resource2.LayoutRes

import com.galvonex.newappcenter.data.CommonAppBean
import com.galvonex.newappcenter.ui.home.CommonAppFragment

/**
 * 常用应用ViewHolder，底层是一个ViewPager2，每一页是一个fragment
 */
class CommonAppViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    companion object {
        private val layoutId = LayoutRes.holder_common_app_item_layout
        fun getLayoutId() = this.layoutId
    }

    private var viewPager: ViewPager2 = itemView.findViewById(IdRes2.common_app_vp2)

    class CommonViewPagerAdapter(
        activity: FragmentActivity,
        private val dataList: List<List<CommonAppBean>>
    ) :
        FragmentStateAdapter(activity) {
        override fun createFragment(position: Int): Fragment =
            CommonAppFragment.createFragment(dataList[position])

        override fun getItemCount() = dataList.size
    }

    fun bindData(activity: FragmentActivity, dataList: List<List<CommonAppBean>>) {
        // A new adapter is created on every bind, so the old pages are replaced rather than
        // updated.
        viewPager.adapter = CommonViewPagerAdapter(activity, dataList)
    }
}
