/*
 * Lists the currently selected positions and lets the user delete them. The view model is taken
 * from the host activity, so this page shares selectedPositions with the other picker pages. A
 * deletion writes a new list back, which fires both observers: the count switches between the list
 * and the empty placeholder, and the adapter redraws. The adapter reads the LiveData value
 * directly and keeps no copy of its own.
 */
package com.galvonex.contact.jobposition

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.HBIS.yzj.R
import com.melvenix.android.ui.KDBaseFragment
import com.galvonex.contact.jobposition.dataclass.JobPosition

class JobPositionSelectedFragment : KDBaseFragment() {

    companion object {
        fun newInstance(): JobPositionSelectedFragment {
            return JobPositionSelectedFragment()
        }
    }

    private lateinit var viewModel: JobPositionSelectViewModel
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_job_position_selected, container, false)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoping to the activity gives the same instance the other fragments use. getHostActivity
        // must not be null here, or this line throws.
        viewModel = ViewModelProvider(getHostActivity()!!).get(JobPositionSelectViewModel::class.java)

        val rvAdapter = RvAdapter()
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = rvAdapter

        val llNoData = view.findViewById<View>(R.id.ll_no_data)

        // 隐藏 noData UI 或显示列表 UI
        viewModel.selectedCount.observe(this) {
            recyclerView.visibility = if (it > 0) View.VISIBLE else View.GONE
            llNoData.visibility = if (it > 0) View.GONE else View.VISIBLE
        }

        // 响应数据
        viewModel.selectedPositions.observe(this) {
            // Every change arrives as a new list and no diff is computed, so the whole list is
            // redrawn.
            rvAdapter.notifyDataSetChanged()
        }
    }

    inner class RvAdapter : RecyclerView.Adapter<RvAdapter.VH>() {
        inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val jobView = itemView.findViewById<TextView>(R.id.tv_job)!!
            val deptView = itemView.findViewById<TextView>(R.id.tv_dept)!!
            /**
             * A one-element slot holds the item last bound, so the listener created once in init
             * removes whatever this holder shows now.
             */
            private val boundPosition = arrayOf(JobPosition())

            init {
                // The check mark is hidden because this page only deletes.
                itemView.findViewById<View>(R.id.iv_check).visibility = View.GONE

                // 删除按钮
                itemView.findViewById<View>(R.id.iv_delete).visibility = View.VISIBLE
                val vh = this
                itemView.findViewById<View>(R.id.iv_delete).setOnClickListener { view ->
                    // 响应点击事件
                    val lst = viewModel.selectedPositions.value?.toMutableList()
                    // With no selection the value is null and a tap does nothing; otherwise the
                    // shortened copy is assigned, which refreshes the count and the list.
                    if (lst != null) {
                        lst.remove(vh.boundPosition[0])
                        viewModel.selectedPositions.value = lst
                    }
                }
            }

            fun bindData(itemData: JobPosition) {
                boundPosition[0] = itemData
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): VH {
            return VH(
                LayoutInflater.from(this@JobPositionSelectedFragment.context)
                    .inflate(R.layout.job_position_item_2, parent, false)
            )
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            // The !! holds because getItemCount returns 0 while the value is null, so no bind
            // happens then.
            val jobPos = viewModel.selectedPositions.value!![position]
            holder.bindData(jobPos)
            // 显示岗位
            holder.jobView.text = jobPos.jobName
            // A null or empty orgName marks a job not tied to an org, such as the entries
            // flattenToPositions builds without org fields, and it shows the whole-company label.
            holder.deptView.text = if (jobPos.orgName.isNullOrEmpty())
                getString(R.string.job_position_select_whole_company)
            else jobPos.orgName

        }

        override fun getItemCount() = viewModel.selectedPositions.value?.size ?: 0

    }
}
