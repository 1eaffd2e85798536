/*
 * Shows groups of apps, each row holding a title, a hand-built strip of category chips and a
 * four-column grid of the apps in the chosen category. positionList keeps the chosen category
 * index for each group. setDatas resets it, bindCategoryItems and onBindData read it, and chip
 * clicks write it through updateCategorySelection, so a recycled row gets its selection back when
 * it is bound again. Taps on a grid cell look up the app in that row's nested AppSortAdapter and
 * pass it to the listener set with setOnAppClickListener.
 */
package com.galvonex.newappcenter.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.HBIS.yzj.R
import com.galvonex.newappcenter.data.AppSortedEntity
import com.galvonex.newappcenter.data.AppTypeGroupEntity
import com.galvonex.room.appcenter.AppEntity
import app.AppContext

class AppCategoryNewAdapter : BaseRecyclerAdapter<AppTypeGroupEntity>() {

    /**
     * One entry per group, holding the index of its selected category; it must have at least as
     * many entries as the data, or binding a position fails on the lookup.
     */
    private val positionList = ArrayList<Int>()

    class AppCategoryNewViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvTypeGroup: TextView = itemView.findViewById(R.id.tv_type_group)
        var llCategory: LinearLayout = itemView.findViewById(R.id.ll_category)
        var rvCategoryList: RecyclerView = itemView.findViewById(R.id.rv_category_list)
        var viewDivide: View = itemView.findViewById(R.id.view_divide)
    }

    /**
     * Each row gets its own AppSortAdapter and grid, built once here and reused on every bind. The
     * click handler reads onAppClickListener when the tap happens, so a listener set later still
     * receives clicks.
     */
    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.m_appcenter_app_category_new_item, null, false)
        val viewHolder = AppCategoryNewViewHolder(itemView)
        val appSortAdapter = AppSortAdapter()
        viewHolder.rvCategoryList.layoutManager = GridLayoutManager(AppContext.getApplication(), 4)
        viewHolder.rvCategoryList.itemAnimator = DefaultItemAnimator()
        viewHolder.rvCategoryList.adapter = appSortAdapter
        viewHolder.rvCategoryList.addOnItemTouchListener(object : OnRecyclerItemClickListener(viewHolder.rvCategoryList) {
            override fun onItemClick(viewHolder: RecyclerView.ViewHolder) {
                // layoutPosition indexes the nested adapter's current apps, which a chip click may
                // have swapped, so the app resolved is the one now shown in that cell.
                val app = appSortAdapter.apps[viewHolder.layoutPosition]
                onAppClickListener(app)
            }

            override fun onItemLongClick(viewHolder: RecyclerView.ViewHolder) {
            }
        })
        return AppCategoryNewViewHolder(itemView)
    }

    /**
     * Fills positionList with one zero per group before the base class gets the data, so every
     * group starts on its first category; three groups give [0, 0, 0].
     */
    override fun setDatas(datas: MutableList<AppTypeGroupEntity>) {
        positionList.clear()
        for (i in datas.indices) {
            positionList.add(0)
        }
        super.setDatas(datas)
    }

    override fun onBindData(viewHolder: RecyclerView.ViewHolder, position: Int, data: AppTypeGroupEntity) {
        if (viewHolder is AppCategoryNewViewHolder) {
            viewHolder.tvTypeGroup.text = data.name
            // Chips are rebuilt first, and their selection is restored from
            // positionList[position], before the grid is filled from the same index.
            bindCategoryItems(viewHolder, position, data.appEntities)
            val dragAdapter = viewHolder.rvCategoryList.adapter as AppSortAdapter
            val select = positionList[position]
            // With no categories, the grid keeps the apps this recycled holder showed before and
            // the divider visibility is left unchanged.
            if (data.appEntities.isNotEmpty()) {
                dragAdapter.apps = data.appEntities[select].apps
                viewHolder.viewDivide.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The default does nothing, so taps are ignored until a listener is set.
     */
    private var onAppClickListener: (AppEntity) -> Unit = {}
    fun setOnAppClickListener(onAppClickListener: (AppEntity) -> Unit) {
        this.onAppClickListener = onAppClickListener
    }

    /**
     * Removes every chip and inflates one per category on each bind. Each chip click records its
     * index and swaps the grid to that category's apps.
     */
    private fun bindCategoryItems(holder: AppCategoryNewViewHolder, position: Int, sortedList: MutableList<AppSortedEntity>) {
        val appSortAdapter = holder.rvCategoryList.adapter as AppSortAdapter
        val llCategory = holder.llCategory
        llCategory.removeAllViews()
        sortedList.forEachIndexed { index, item ->
            val itemView = LayoutInflater.from(llCategory.context)
                .inflate(R.layout.app_category_linear_item, llCategory, false)
            itemView.findViewById<TextView>(R.id.tv_category_name).text = item.categoryName
            itemView.setOnClickListener {
                updateCategorySelection(llCategory, position, index)
                appSortAdapter.apps = sortedList[index].apps
            }
            llCategory.addView(itemView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT).also {
                // LayoutParams margins are in pixels, so this gap is 16 px whatever the screen
                // density.
                it.rightMargin = 16
            })
        }
        // Reapplies the stored index so the highlight matches the grid that onBindData fills next.
        updateCategorySelection(llCategory, position, positionList[position])
    }

    /**
     * Stores the selection, then restyles every chip in the container. With three chips and
     * selected = 1, chip 1 gets the select background and theme_fc18 text, and chips 0 and 2 get
     * the normal background and nc5_fc3.
     */
    private fun updateCategorySelection(container: LinearLayout, position: Int, selected: Int) {
        positionList[position] = selected
        container.children.forEachIndexed { index, item ->
            item.setBackgroundResource(if (index == selected) R.drawable.bg_app_category_ll_item_corner_select else R.drawable.bg_app_category_ll_item_corner_normal)
            val tvCategoryName = item.findViewById<TextView>(R.id.tv_category_name)
            val select =
                if (index == selected) tvCategoryName.resources.getColor(R.color.theme_fc18) else tvCategoryName.resources.getColor(
                    R.color.nc5_fc3)
            tvCategoryName.setTextColor(select)
        }
    }
}
