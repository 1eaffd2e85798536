/*
 * Shows one page of apps as a four-column grid and opens the tapped app. createFragment keeps the
 * given CommonAppBean list in both the constructor field and the arguments. onCreateView inflates
 * the page and finds the inner list. onViewCreated prefers the list from the arguments, converts
 * each bean to an AppEntity in the same order and hands them to an AppSortAdapter. A tap resolves
 * the entity back to its bean by position to get urlParam for AppEntityLoader.
 */
package com.galvonex.newappcenter.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvonex.newappcenter.adapter.AppSortAdapter
import com.galvonex.newappcenter.adapter.OnRecyclerItemClickListener
import com.galvonex.newappcenter.data.CommonAppBean
import com.galvonex.newappcenter.view.InnerRecyclerView
import com.galvonex.room.appcenter.AppEntity
import app.appcenter.convert.toAppEntity
import appcenter.AppEntityLoader
import app.resource2.IdRes2
import app.resource2.LayoutRes

/**
 * The list passed here (kept in the arguments, so a recreated page has it too) is read only in
 * onViewCreated. It is converted to AppEntity items there and is also used to look up urlParam on
 * click.
 */
class CommonAppFragment(dataList: List<CommonAppBean> = emptyList()) : Fragment() {
    private lateinit var recyclerView: InnerRecyclerView
    private lateinit var adapter: AppSortAdapter
    private var commonAppBeans: List<CommonAppBean> = dataList
    /**
     * Kept parallel to commonAppBeans: entry i is built from bean i, and the click handler relies
     * on that order to find urlParam.
     */
    private val appEntities: ArrayList<AppEntity> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(LayoutRes.common_app_pager_item, container, false)
        recyclerView = view.findViewById(IdRes2.rv_common_app_inner)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        (arguments?.getSerializable(ARG_DATA_LIST) as? List<CommonAppBean>)?.let { commonAppBeans = it }
        // onViewCreated runs again whenever the view is recreated on the same instance, so without
        // this clear the entities would be appended twice.
        appEntities.clear()
        commonAppBeans.forEach {
            appEntities.add(it.toAppEntity())
        }
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 4)
        recyclerView.itemAnimator = DefaultItemAnimator()
        adapter = AppSortAdapter()
        recyclerView.adapter = adapter
        adapter.apps = appEntities
        recyclerView.addOnItemTouchListener(object : OnRecyclerItemClickListener(recyclerView) {
            override fun onItemClick(viewHolder: RecyclerView.ViewHolder) {
                // indexOf compares with equals, so if two entities are equal the urlParam of the
                // first matching bean is used.
                val entity = adapter.apps[viewHolder.layoutPosition]
                AppEntityLoader.load(
                    requireActivity(), entity,
                    commonAppBeans[appEntities.indexOf(entity)].urlParam,
                    entity.appName
                )
            }

            override fun onItemLongClick(holder: RecyclerView.ViewHolder?) {

            }

        })
    }

    companion object {
        private const val ARG_DATA_LIST = "dataList"

        fun createFragment(dataList: List<CommonAppBean>): CommonAppFragment {
            return CommonAppFragment(dataList).apply {
                // Copied into an ArrayList because putSerializable needs a Serializable value and
                // the List interface is not one.
                arguments = Bundle().apply { putSerializable(ARG_DATA_LIST, ArrayList(dataList)) }
            }
        }
    }
}
