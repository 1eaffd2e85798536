package com.galvonex.portal.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import portal.collapse.CollapsePortalBean
import com.HBIS.yzj.R
import com.galvonex.common.ui.adapter.recyclerview.CommonAdapter
import com.galvonex.common.ui.adapter.recyclerview.MultiItemTypeAdapter
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.galvonex.portal.js.PortalBean
import common.DensityUtils

/**
 * Shows a tree of PortalBean as a flat list. Each row keeps its depth in location, and the visible
 * children of an expanded row follow it directly with a greater location.
 */
class CollapsePortalAdapter(
    context: Context, private val layoutManager: LinearLayoutManager,
    private val onChangedListener: CollapseListener
) : CommonAdapter<CollapsePortalBean>(
    context,
    R.layout.item_portal_collapse, ArrayList()
) {

    /**
     * finalIndex is the position of the selected bean inside results. It is meaningful only when
     * find is true.
     */
    private data class FindResult(
        val find: Boolean = false,
        val results: MutableList<CollapsePortalBean> = ArrayList(),
        val finalIndex: Int = 0
    )

    private var selectedId: String? = null
    private var fallbackId: String? = null
    private val portalBeans = ArrayList<PortalBean>()
    private var expandable = false

    init {
        setOnItemClickListener(object : MultiItemTypeAdapter.SimpleItemClickListener() {
            override fun onItemClick(view: View?, vh: RecyclerView.ViewHolder?, position: Int) {
                super.onItemClick(view, vh, position)
                // Selecting a row reports the first permitted bean down its first-child chain. If
                // no bean on that chain is permitted, nothing is reported.
                datas[position].portalBean.findPermittedBean()?.let {
                    onChangedListener.onItemSelected(
                        it
                    )
                }
            }
        })
    }

    private val TAG = CollapsePortalAdapter::class.java.simpleName

    override fun convert(holder: ViewHolder, t: CollapsePortalBean, position: Int) {
        val v1 = holder.getView<View>(R.id.v_first_self_portal_divider)
        v1.setVisibility(if (t.portalBean.isFirstSelfPortal) View.VISIBLE else View.GONE)
        val iv = holder.getView<ImageView>(R.id.item_portal_collapse_arrow)
        if (expandable) {
            if (t.portalBean.hasChild()) {
                iv.setVisibility(View.VISIBLE)
                iv.setRotation(if (t.isExpanded) 180f else 0f)
                // The holder is stored on the arrow so that the one shared arrowClickListener can
                // find the row's position.
                iv.setTag(holder)
                iv.setOnClickListener(arrowClickListener)
            } else {
                iv.setVisibility(View.INVISIBLE)
            }

            // Indent the arrow by the nesting level of the item
            val marginStart = DensityUtils.dip2px(
                context, -8f
            ) + DensityUtils.dip2px(context, 24f) * t.location
            // At location 2 the margin is -8dp + 2 × 24dp = 40dp. The layout params are reassigned
            // only when the value changes.
            val params = iv.layoutParams as? ViewGroup.MarginLayoutParams
            if (params != null && params.marginStart != marginStart) {
                params.marginStart = marginStart
                iv.layoutParams = params
            }
        } else {
            iv.setVisibility(View.GONE)
        }

        holder.setText(R.id.item_portal_collapse_name, t.portalBean.showTitle)
        if (TextUtils.equals(selectedId, t.portalBean.id)) {
            holder.setTextColorRes(R.id.item_portal_collapse_name, R.color.theme_fc18)
                .setVisible(R.id.item_portal_collapse_selected, true)
                .setTypeface(Typeface.defaultFromStyle(Typeface.BOLD), R.id.item_portal_collapse_name)
        } else {
            holder.setTextColorRes(R.id.item_portal_collapse_name, R.color.fc1)
                .setVisible(R.id.item_portal_collapse_selected, false)
                .setTypeface(
                    Typeface.defaultFromStyle(Typeface.NORMAL),
                    R.id.item_portal_collapse_name
                )
        }
    }

    // Follows the first child down until a bean with permission is found
    private fun PortalBean.findPermittedBean(): PortalBean? {
        if (isHasPermission) {
            return this
        }
        return items.getOrNull(0)?.findPermittedBean()
    }

    // Builds the flattened list in which every ancestor of the selected bean is expanded
    private fun findSelectedPath(list: List<PortalBean>, level: Int): FindResult {
        // When the selection equals the fallback, including both being null, no path is built. The
        // list then shows only top-level rows, scrolled to 0.
        if (TextUtils.equals(selectedId, fallbackId)) {
            return FindResult()
        }
        if (list.isEmpty()) {
            return FindResult()
        }
        // Only the first matching id on this level counts.
        val index = list.indexOfFirst { TextUtils.equals(it.id, selectedId) }
        if (index >= 0) {
            val result = ArrayList<CollapsePortalBean>(list.size)
            list.forEachIndexed { _, bean ->
                result.add(CollapsePortalBean(bean, level))
            }
            return FindResult(true, result, index)
        }
        // Depth-first search. The first subtree holding the selection wins, and every other
        // sibling stays collapsed.
        list.forEachIndexed { i, bean ->
            val r = findSelectedPath(bean.items, level + 1)
            if (r.find) {
                val items = ArrayList<CollapsePortalBean>(list.size)
                list.forEach { next -> items.add(CollapsePortalBean(next, level)) }
                items[i].isExpanded = true
                items.addAll(i + 1, r.results)

                // Example: the parent is at i = 1 and the selection is at index 2 of its child
                // rows, so the final index is 1 + 2 + 1 = 4.
                return FindResult(true, items, i + r.finalIndex + 1)
            }
        }
        return FindResult(false)
    }

    // Collapses the deeper items below the clicked one, or inserts its direct children
    private val arrowClickListener: View.OnClickListener = View.OnClickListener { v ->
        val holder = v.tag as? ViewHolder ?: return@OnClickListener
        val position = holder.adapterPosition
        val bean = datas[position]
        if (bean.isExpanded) {
            bean.isExpanded = false
            (holder.getView<ImageView>(R.id.item_portal_collapse_arrow)) .animate().rotation(0f).start()

            val deleteList = ArrayList<CollapsePortalBean>()
            // Collects every following row deeper than the clicked one, which includes nested
            // expanded rows. It stops at the first row of equal or lesser depth.
            var deleteIndex = position + 1
            while (deleteIndex < datas.size) {
                if (datas[deleteIndex].location <= bean.location) {
                    break
                }
                deleteList.add(datas[deleteIndex])
                deleteIndex++
            }
            datas.removeAll(deleteList)
            onChangedListener.onCountChanged(datas.size)
            notifyItemRangeRemoved(position + 1, deleteList.size)
        } else {
            bean.isExpanded = true
            (holder.getView<ImageView>(R.id.item_portal_collapse_arrow)).animate().rotation(180f).start()
            // Only direct children are added, one level deeper. Their own children appear only
            // when their arrows are clicked.
            val children = ArrayList<CollapsePortalBean>()
            bean.portalBean.items.forEachIndexed { _, next ->
                children.add(CollapsePortalBean(next, bean.location + 1))
            }
            this@CollapsePortalAdapter.datas.addAll(position + 1, children)
            onChangedListener.onCountChanged(datas.size)

            notifyItemRangeInserted(position + 1, children.size)
        }
    }

    /**
     * Only stores the beans. The rows change only after refreshAndScroll.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setPortalBeans(
        beans: List<PortalBean>,
        selectedId: String?,
        fallbackId: String?
    ): Boolean {
        this.selectedId = selectedId
        this.fallbackId = fallbackId
        portalBeans.clear()
        portalBeans.addAll(beans)
        // Only top-level beans decide whether arrows are shown at all.
        expandable = portalBeans.any { it.items.isNotEmpty() }
        return expandable
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refreshAndScroll() {
        val findResult = findSelectedPath(portalBeans, 0).let { if (it.find) it else null }
        // If no path to the selection is found, the rows fall back to the top level and the scroll
        // goes to 0.
        val result = findResult?.results ?: portalBeans.map { CollapsePortalBean(it, 0) }
        val index = findResult?.finalIndex ?: 0
        datas.clear()
        datas.addAll(result)
        notifyDataSetChanged()
        onChangedListener.onCountChanged(datas.size)
        layoutManager.scrollToPosition(index)
    }

    /**
     * Does not rebind any rows. The highlight follows on the next refresh or bind.
     */
    fun setSelectedId(selectedId: String?) {
        this.selectedId = selectedId
    }

    interface CollapseListener {
        fun onItemSelected(portalBean: PortalBean)
        fun onCountChanged(count: Int)
    }

}
