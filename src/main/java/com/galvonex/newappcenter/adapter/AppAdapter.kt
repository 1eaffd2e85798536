/*
 * Drives a RecyclerView that always shows exactly two rows: a common-apps row at position 0, fed
 * by setSections, and a categorized-apps row at position 1, fed by setAppNewEntity. Each setter
 * stores its data and refreshes only its own row. The click listeners are stored here and handed
 * to the second row's holder when it binds, so setting them only reaches the screen on that row's
 * next bind.
 */
package com.galvonex.newappcenter.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import callback.Action
import com.galvonex.newappcenter.data.AppNewEntity
import com.galvonex.newappcenter.data.CommonAppBean
import com.galvonex.room.appcenter.AppEntity

class AppAdapter(private val context: FragmentActivity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /** item一使用的类型 */
        private const val COMMON_APP = 0

        /** item二使用的类型 */
        private const val NORMAL_APP = 2
    }
    private val inflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    private var appNewEntity: AppNewEntity? = null
    private var tabItemClickListener: Action? = null
    private var sections: List<List<CommonAppBean>> = emptyList()

    /**
     * 设置app新的实体数据，然后刷新item2
     */
    fun setAppNewEntity(appNewEntity: AppNewEntity) {
        // The comparison uses equals, so passing an equal entity again skips the rebind of
        // position 1.
        if (this.appNewEntity != appNewEntity) {
            this.appNewEntity = appNewEntity
            notifyItemChanged(1)
        }
    }

    /**
     * 设置常用数据，然后刷新item1
     */
    fun setSections(sections: List<List<CommonAppBean>>) {
        this.sections = sections
        notifyItemChanged(0)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CommonAppViewHolder -> holder.bindData(context, sections)
            is NormalAppViewHolder -> {
                // Until setAppNewEntity has run, position 1 binds nothing and keeps whatever its
                // holder showed.
                appNewEntity?.let {
                    Log.i("CommonApp", "onBindViewHolder: normal")
                    holder.setOnAppClickListener(onAppClickListener)
                    holder.bindExtra(tabItemClickListener)
                    holder.bindTypes(it.typeGroup)
                }
            }
        }
    }

    /**
     * Any viewType other than COMMON_APP, which here means NORMAL_APP, gets the second-row holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == COMMON_APP) {
            val view = inflater.inflate(CommonAppViewHolder.getLayoutId(), parent, false)
            CommonAppViewHolder(view)
        } else {
            val view = inflater.inflate(NormalAppViewHolder.getLayoutId(), parent, false)
            NormalAppViewHolder(view)
        }

    /**
     * This does not notify, so the listener reaches the holder at the next bind of position 1.
     */
    fun setTabItemClickListener(onTabItemClickListener: Action) {
        this.tabItemClickListener = onTabItemClickListener
    }

    /**
     * 获取少样式
     */
    override fun getItemCount(): Int {
        // Fixed at two, matching the positions that setSections and setAppNewEntity refresh.
        return 2
    }

    /**
     * 当position为0时 item1的type，否则就是item2
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) COMMON_APP else NORMAL_APP
    }

    /**
     * item点击事件
     */
    private var onAppClickListener: (AppEntity) -> Unit = {}

    /**
     * 设置条目点击事件
     */
    fun setOnAppClickListener(listener: (AppEntity) -> Unit) {
        this.onAppClickListener = listener
    }
}
