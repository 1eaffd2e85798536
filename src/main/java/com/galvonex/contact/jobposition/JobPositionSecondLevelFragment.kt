/*
 * Shows the organizations returned for one job as a checkable list and lets the user toggle them
 * into a selection held in a ViewModel scoped to the host activity. onViewCreated reads the job id
 * and name that newInstance stored, sets up the list, and sends a queryOrg request.
 * QueryOrgCallback parses the reply, stamps each entry with the job, filters it by the view
 * model's nonEmptyStrings and fills the adapter, swapping in the empty view when nothing is left.
 * Row taps call toggleSelection, and the selectedPositions observer redraws every row so the check
 * marks follow the shared selection.
 */
package com.galvonex.contact.jobposition

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.HBIS.yzj.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melvenix.android.ui.KDBaseFragment
import com.galvonex.contact.jobposition.dataclass.JobPosition
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetManager
import com.galvonex.networksdk.network.Response
import com.galvonex.request.JSONRequest
import org.json.JSONObject
import common.MessageUtils

@SuppressLint("NotifyDataSetChanged")
class JobPositionSecondLevelFragment : KDBaseFragment() {

    /**
     * Scoped to the host activity rather than this fragment, so the selection is shared with
     * whatever else uses that activity's JobPositionSelectViewModel.
     */
    private lateinit var viewModel: JobPositionSelectViewModel

    companion object Factory {
        /**
         * Either value may be null; they are stored under the same keys that onViewCreated reads
         * back.
         */
        fun newInstance(jobId: String?, jobName: String?): JobPositionSecondLevelFragment {
            val fragment = JobPositionSecondLevelFragment()
            fragment.arguments = Bundle().apply {
                putString("jobId", jobId)
                putString("jobName", jobName)
            }
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // hostActivity!! throws if the fragment is not attached when its view is created.
        viewModel = ViewModelProvider(hostActivity!!)[JobPositionSelectViewModel::class.java]
        val jobId = arguments?.getString("jobId")
        val jobName = arguments?.getString("jobName")
        view.findViewById<TextView>(R.id.tv_position).setOnClickListener(this::onBackClick)
        view.findViewById<TextView>(R.id.tv_job).text = jobName
        val adapter = RvAdapter()
        val rvItems = view.findViewById<RecyclerView>(R.id.recycler_view)
        rvItems.layoutManager = LinearLayoutManager(rvItems.context)
        rvItems.adapter = adapter
        val noData = view.findViewById<View>(R.id.ll_no_data)
        // Bound to the view lifecycle so updates stop once the view is destroyed; any change
        // redraws all rows because the adapter cannot tell which rows changed.
        viewModel.selectedPositions.observe(viewLifecycleOwner) { adapter.notifyDataSetChanged() }
        // With a null jobId, org.json drops the key, so the body becomes an empty object.
        val requestBody = JSONObject().apply {
            put("jobId", jobId)
        }.toString()

        // The response reaches the UI only through QueryOrgCallback, which holds the adapter, the
        // list and the empty view.
        NetManager.getInstance()
            .sendRequest(JSONRequest("/gateway/openorg/api/job/queryOrg", requestBody, QueryOrgCallback(adapter, rvItems, noData, jobId, jobName, this)))
    }

    private fun onBackClick(v: View) {
        hostActivity!!.onBackPressed()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_job_position_second_level, container, false)
    }

    inner class RvAdapter : RecyclerView.Adapter<RvAdapter.VH>() {

        /**
         * The adapter's own copy of the rows, replaced wholesale by setPositions.
         */
        private val positions = ArrayList<JobPosition>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.job_position_item_2, parent, false)
            return VH(view)
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            val position = positions[position]
            holder.setItem(position)
            holder.jobView.text = position.jobName
            holder.deptView.text = position.orgName
            // The check state comes from membership in the shared selection, so it depends on how
            // JobPosition defines equality.
            holder.checkView.setImageResource(
                if (viewModel.selectedPositions.value?.contains(position) == true) R.drawable.selector_common_check
                else R.drawable.selector_common_uncheck
            )

        }

        override fun getItemCount(): Int {
            return positions.size
        }

        /**
         * A null list clears the rows; every call triggers a full redraw.
         */
        fun setPositions(positions: List<JobPosition>?) {
            this.positions.clear()
            positions?.let {
                this.positions.addAll(it)
            }
            notifyDataSetChanged()
        }

        inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val jobView: TextView = itemView.findViewById(R.id.tv_job)
            val deptView: TextView = itemView.findViewById(R.id.tv_dept)
            val checkView: ImageView = itemView.findViewById(R.id.iv_check)
            /**
             * A one-element holder for the row's bound item; it starts as a blank JobPosition
             * until onBindViewHolder calls setItem.
             */
            private val currentItem: Array<JobPosition> = arrayOf(JobPosition())

            init {
                // Rows on this screen can only be toggled, so the delete icon is hidden.
                itemView.findViewById<View>(R.id.iv_delete).visibility = View.GONE
                itemView.setOnClickListener { view ->
                    onItemClick(this@JobPositionSecondLevelFragment, this, view)
                }
            }

            private fun onItemClick(
                fragment: JobPositionSecondLevelFragment,
                vh: VH,
                view: View
            ) {
                // Toggles the item last bound to this row; the selectedPositions observer then
                // refreshes the check icons.
                fragment.viewModel.toggleSelection(vh.currentItem[0])
            }

            fun setItem(position: JobPosition) {
                this.currentItem[0] = position
            }
        }
    }

    private class QueryOrgCallback(
        private val adapter: JobPositionSecondLevelFragment.RvAdapter,
        private val recyclerView: RecyclerView,
        private val noData: View,
        private val jobId: String?,
        private val jobName: String?,
        private val fragment: JobPositionSecondLevelFragment
    ) : Response.ResponseListener<String>() {

        /**
         * Subclassing TypeToken keeps the List<JobPosition> type argument available to Gson at
         * runtime.
         */
        class JobPositionListType : TypeToken<List<JobPosition>>()

        override fun onSuccess(result: String?) {
            /**
             * A null body yields null positions; otherwise each parsed entry has its jobId and
             * jobName overwritten with this screen's job.
             */
            var positions: List<JobPosition>? = Gson().fromJson<List<JobPosition>>(result, JobPositionListType().type)?.onEach {
                it.jobId = jobId
                it.jobName = jobName
            }
            if (positions != null) {
                // An empty org list lets every position through
                positions = positions.filter {
                    // For example, with nonEmptyStrings holding only "A", entries with orgId "A"
                    // and "B" reduce to just the "A" entry.
                    if (fragment.viewModel.nonEmptyStrings.isEmpty()) true
                    else fragment.viewModel.nonEmptyStrings.contains(it.orgId)
                }
            }
            adapter.setPositions(positions)
            /**
             * Zero rows, after a null reply or after filtering removes everything, shows the empty
             * view instead of the list.
             */
            if (adapter.itemCount == 0) {
                recyclerView.visibility = View.GONE
                noData.visibility = View.VISIBLE
            } else {
                recyclerView.visibility = View.VISIBLE
                noData.visibility = View.GONE
            }
        }

        override fun onFailure(error: NetworkException?) {
            // On failure only a message is shown; the list and its visibility stay as they were.
            MessageUtils.show(error?.getErrorMessage())
        }

    }
}
