/*
 * Shows one row per AppSortedEntity: a category title, a divider and a nested grid of that
 * category's apps served by an AppSortAdapter. Each row's grid gets its adapter, layout manager,
 * click listener and, when dragEnabled is set, drag support once at creation. Binding only swaps
 * in the category name and the app list. Taps on a grid cell report the AppEntity to the listener
 * set through setOnAppClickListener, and long presses start a drag when reordering is enabled.
 */
package com.galvonex.newappcenter.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.resource2.IdRes2
import app.resource2.LayoutRes
import app.AppContext
import com.galvonex.newappcenter.data.AppSortedEntity
import com.galvonex.room.appcenter.AppEntity
import com.galvonex.utils.CareHelper
import util.vibrate

/**
 * 分类下应用适配器
 */
class AppCategoryAdapter(
    private val dragEnabled: Boolean = false
) : BaseRecyclerAdapter<AppSortedEntity>() {

    class AppCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val categoryView: TextView
        val appList: RecyclerView
        val dividerView: View
        private var touchHelper: ItemTouchHelper? = null

        init {
            categoryView = itemView.findViewById(IdRes2.tv_category)
            appList = itemView.findViewById(IdRes2.rv_category_list)
            dividerView = itemView.findViewById(IdRes2.view_divide)
        }

        fun setTouchHelper(touchHelper: ItemTouchHelper?) {
            this.touchHelper = touchHelper
        }

    }

    override fun onCreateItemHolder(parent: ViewGroup, pViewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutRes.m_appcenter_app_category_item, null, false)
        val vhCategory = AppCategoryViewHolder(view)
        val appSortAdapter = AppSortAdapter(editMode = dragEnabled)
        vhCategory.appList.layoutManager =
            GridLayoutManager(AppContext.getApplication(), CareHelper.getCareLevel())
        vhCategory.appList.itemAnimator = DefaultItemAnimator()
        vhCategory.appList.adapter = appSortAdapter
        val callback = AppItemTouchHelperCallback(appSortAdapter)
        val touchHelper = ItemTouchHelper(callback)
        // The helper is always built but is attached only when dragEnabled is set, so without it
        // no drag gestures reach the grid.
        if (dragEnabled) {
            touchHelper.attachToRecyclerView(vhCategory.appList)
            vhCategory.setTouchHelper(touchHelper)
        }
        vhCategory.appList.addOnItemTouchListener(object : OnRecyclerItemClickListener(vhCategory
            .appList) {
            override fun onItemClick(viewHolder: RecyclerView.ViewHolder) {
                // layoutPosition indexes the adapter's current apps list, and each entry must be
                // an AppEntity or the cast throws.
                val entity = appSortAdapter.apps[viewHolder.layoutPosition] as AppEntity
                onAppClickListener.invoke(entity)
            }

            override fun onItemLongPress(viewHolder: RecyclerView.ViewHolder) {
                //应用是否被隐藏
                if (dragEnabled) {
                    val entity = appSortAdapter.apps[viewHolder
                        .layoutPosition] as AppEntity
                    // Hidden apps cannot be dragged, so a long press on one does nothing.
                    if (!entity.hidden) {
                        parent.context.vibrate(longArrayOf(0,20))
                        touchHelper.startDrag(viewHolder)
                    }
                }
            }
        })
        // The returned holder wraps the same inflated view, so its appList already carries the
        // adapter and listeners set above.
        return AppCategoryViewHolder(view)
    }


    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int,
        data: AppSortedEntity
    ) {
        if (viewHolder is AppCategoryViewHolder) {
            viewHolder.categoryView.text = data.categoryName
            // Reuses the AppSortAdapter created for this row rather than making a new one on each
            // bind.
            val sortAdapter = viewHolder.appList.adapter as AppSortAdapter
            sortAdapter.apps = data.apps
            viewHolder.dividerView.visibility = View.VISIBLE
        }
    }

    private var onAppClickListener: (AppEntity) -> Unit = {}

    /**
     * 设置应用点击监听器
     */
    fun setOnAppClickListener(listener: (AppEntity) -> Unit) {
        this.onAppClickListener = listener
    }

}
