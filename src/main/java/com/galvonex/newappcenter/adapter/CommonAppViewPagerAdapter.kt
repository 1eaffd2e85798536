/*
 * Pager adapter for the older ViewPager. Each page is an inflated view holding a horizontal
 * two-row grid RecyclerView backed by its own CommonAppRecyclerItemAdapter. dataList and activity
 * are lateinit and must both be assigned before the pager asks for the count or a page, or access
 * throws. The page view is itself the key object: it is matched in isViewFromObject and removed in
 * destroyItem.
 */
package com.galvonex.newappcenter.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter

import app.resource2.IdRes2
import app.resource2.LayoutRes

import com.galvonex.newappcenter.data.CommonAppBean

/**
 * ViewPager的适配器，每一页是一个横向GridLayoutManager（2行）的RecyclerView。
 * GridLayoutManager重写了generateDefaultLayoutParams，子View默认使用wrap_content。
 */
class CommonAppViewPagerAdapter : PagerAdapter() {
    lateinit var dataList: List<List<CommonAppBean>>
    lateinit var activity: Activity

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view =
            LayoutInflater.from(container.context)
                .inflate(LayoutRes.common_app_pager_item, container, false)
        val recyclerView: RecyclerView = view.findViewById(IdRes2.rv_app_list)
        recyclerView.layoutManager =
            object : GridLayoutManager(view.context, 2, RecyclerView.HORIZONTAL, false) {
                override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                    return RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.WRAP_CONTENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                    )
                }
            }

        val data = dataList[position]
        val leftListAdapter = CommonAppRecyclerItemAdapter(activity)
        recyclerView.adapter = leftListAdapter
        leftListAdapter.setAppList(data)

        // ViewPager leaves it to instantiateItem to attach the page; the returned view is the same
        // object destroyItem later removes.
        container.addView(view)

        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getCount(): Int {
        return dataList.size
    }

    override fun getItemPosition(`object`: Any): Int {
        // Returning POSITION_NONE makes notifyDataSetChanged rebuild every page, so pages already
        // created pick up a new dataList.
        return POSITION_NONE
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }
}
