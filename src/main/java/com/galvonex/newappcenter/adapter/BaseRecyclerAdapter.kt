package com.galvonex.newappcenter.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter over a list of T, with optional header views above the items. Subclasses create
 * item holders (onCreate or onCreateItemHolder) and bind an item to its holder (onBindData or
 * onBindViewHolder with the item); positions given to them are item positions.
 */
abstract class BaseRecyclerAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val datas: MutableList<T> = ArrayList()
    private val headers: MutableList<View> = ArrayList()

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    open fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        onCreateItemHolder(parent, viewType)

    open fun onCreateItemHolder(parent: ViewGroup, pViewType: Int): RecyclerView.ViewHolder =
        throw UnsupportedOperationException("${javaClass.simpleName} creates no item holder")

    open fun onBindData(viewHolder: RecyclerView.ViewHolder, position: Int, data: T) =
        onBindViewHolder(viewHolder, position, data)

    open fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int, data: T) {
    }

    open fun setDatas(datas: MutableList<T>) {
        this.datas.clear()
        this.datas.addAll(datas)
        notifyDataSetChanged()
    }

    fun setData(list: List<T>) = setDatas(list.toMutableList())

    fun setDataList(list: List<T>) = setDatas(list.toMutableList())

    fun getDataList(): List<T> = datas

    fun addHeaderView(view: View) {
        headers.add(view)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = headers.size + datas.size

    /** Header rows have the view types -1, -2, ...; items the type 0. */
    override fun getItemViewType(position: Int): Int =
        if (position < headers.size) -(position + 1) else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType < 0) HeaderViewHolder(headers[-viewType - 1]) else onCreate(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position >= headers.size) {
            val index = position - headers.size
            onBindData(holder, index, datas[index])
        }
    }
}
