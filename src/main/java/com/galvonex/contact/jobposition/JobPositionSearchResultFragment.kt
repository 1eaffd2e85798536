/*
 * Shows job position search results: for each job in the activity-scoped view model's
 * tempPositions, a background pool fetches that job's org positions unless skipped. It filters
 * them and appends the job row and its org rows to a RecyclerView adapter on the UI thread.
 * Selection state lives in the view model: the adapter rebinds whenever selectedPositions changes,
 * and a row click calls toggleSelection. onViewCreated creates the executor, first shutting down
 * any previous one, and onDestroy shuts it down.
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
import com.galvonex.networksdk.network.NetManager
import com.galvonex.networksdk.network.Response
import com.galvonex.request.JSONRequest
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import log.Logger
import app.util.StringUtils3

@SuppressLint("NotifyDataSetChanged")
class JobPositionSearchResultFragment : KDBaseFragment() {
    private lateinit var viewModel: JobPositionSelectViewModel
    private lateinit var executor: ThreadPoolExecutor

    companion object {
        fun create(): JobPositionSearchResultFragment {
            return JobPositionSearchResultFragment()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The executor is lateinit, so onDestroy returns early if onViewCreated never ran;
        // shutdownNow interrupts running loads and returns queued ones, whose count is logged.
        if (!::executor.isInitialized) return
        val unFinishList = executor.shutdownNow()
        Logger.log("shutdownNow return list count: ${unFinishList?.size}")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel =
            ViewModelProvider(getFragmentActivity()!!).get(JobPositionSelectViewModel::class.java)
        if (::executor.isInitialized) executor.shutdownNow()
        // Three fixed threads over an unbounded queue, so at most three org queries run at once
        // and the rest wait.
        executor = ThreadPoolExecutor(3, 3, 0, TimeUnit.MILLISECONDS, LinkedBlockingQueue())
        val rvAdapter = RvAdapter()
        // A non-empty keyword with no matching jobs means an empty search, e.g. keyword "a" with
        // tempPositions empty hides the list and shows ll_no_data; with an empty keyword the list
        // stays visible even if empty.
        val skipLoadData = viewModel.keyword.isNotEmpty() && viewModel.tempPositions.isEmpty()
        view.findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = rvAdapter
            visibility = if (skipLoadData) View.GONE else View.VISIBLE
        }
        view.findViewById<View>(R.id.ll_no_data).visibility =
            if (skipLoadData) View.VISIBLE else View.GONE

        // Rebinding redraws check marks and the enabled state of org rows whose parent job is
        // selected.
        viewModel.selectedPositions.observe(viewLifecycleOwner) {
            rvAdapter.notifyDataSetChanged()
        }
        // The list starts empty on each view creation; the tasks below fill it.
        rvAdapter.replaceItems(listOf())

        // One task per job; with three threads, groups may be appended in an order different from
        // tempPositions.
        for (job in viewModel.tempPositions) {
            executor.execute {
                loadOrgPositions(job, rvAdapter)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_job_position_search_result, container, false)
    }

    // Runs on the executor: loads the org positions of a job and appends them to the list
    private fun loadOrgPositions(j: JobPosition, rvAdapter: RvAdapter) {
        // When skipOrgQuery is set, a successful response with a null result is used, so Gson
        // yields null and only the job row itself can be appended.
        val response = if (!viewModel.opParams.skipOrgQuery) {
            NetManager.getInstance().performRequest(
                JSONRequest(
                    "/gateway/openorg/api/job/queryOrg",
                    JSONObject().apply {
                        put("jobId", j.jobId)
                    }.toString()
                )
            )
        } else {
            Response.success<Any?>(null)
        }
        if (response.isSuccess) {
            // Each org row copies its parent's jobId and jobName so it displays the job name and
            // can be matched to its root job when bound; an empty nonEmptyStrings keeps every org,
            // otherwise only listed orgIds survive.
            val orgPositions = Gson().fromJson<List<JobPosition>>(
                response.result as String?,
                JobPositionTypeToken().type
            )?.onEach {
                it.jobId = j.jobId
                it.jobName = j.jobName
            }?.filter {
                viewModel.nonEmptyStrings.isEmpty() || viewModel.nonEmptyStrings.contains(it.orgId)
            }
            val appendItems = mutableListOf<JobPosition>()
            // With excludeJob only the org rows appear; a failed response appends nothing for this
            // job.
            if (!viewModel.opParams.excludeJob) {
                appendItems.add(j)
            }
            if (orgPositions != null) {
                appendItems.addAll(orgPositions)
            }
            // The append is posted only while the activity is alive, keeping all changes to the
            // adapter's list on the main thread.
            getFragmentActivity()
                ?.takeIf { !it.isDestroyed && !it.isFinishing }
                ?.runOnUiThread {
                    rvAdapter.appendItems(appendItems)
                }
        }
    }

    /**
     * The subclass captures the List<JobPosition> generic type for Gson.
     */
    private class JobPositionTypeToken : TypeToken<List<JobPosition>>()

    inner class RvAdapter : RecyclerView.Adapter<RvAdapter.VH>() {
        private val items = mutableListOf<JobPosition>()

        fun replaceItems(newItems: List<JobPosition>?) {
            items.clear()
            appendItems(newItems)
        }

        /**
         * A null list still triggers a full refresh.
         */
        fun appendItems(appendItems: List<JobPosition>?) {
            if (appendItems != null) {
                items.addAll(appendItems)
            }
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val itemView = LayoutInflater.from(context)
                .inflate(R.layout.job_position_item_2, parent, false)
            return VH(itemView)
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            val itemData = items[position]
            holder.setBoundItem(itemData)
            // With a keyword set, matching text in the job name is highlighted in the theme_fc18
            // colour.
            val jobName: CharSequence? = if (viewModel.keyword.isNotEmpty()) {
                StringUtils3.highlight(
                    itemData.jobName,
                    viewModel.keyword,
                    context!!.resources!!.getColor(R.color.theme_fc18),
                )
            } else {
                itemData.jobName
            }
            holder.jobView.text = jobName
            holder.deptView.apply {
                text = itemData.orgName
                visibility = if (itemData.orgName.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
            val selectedPositions = viewModel.selectedPositions.value
            holder.checkView.setImageResource(
                if (selectedPositions != null && selectedPositions.contains(itemData)) {
                    R.drawable.selector_common_check
                } else {
                    R.drawable.selector_common_uncheck
                }
            )
            // A position carrying only this row's jobId probes whether the whole job is selected;
            // an org row under such a job gets a disabled check.
            val rootJob = JobPosition().apply { jobId = itemData.jobId }
            val hasChildren =
                !itemData.orgId.isNullOrEmpty() && (selectedPositions?.contains(rootJob) == true)
            holder.checkView.isEnabled = !hasChildren
        }

        inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Single-slot array holding the row currently bound, replaced on every bind so the
             * click listener set once in init toggles the right item.
             */
            private val boundItem = arrayOf<JobPosition>(JobPosition())
            val jobView: TextView = itemView.findViewById(R.id.tv_job)
            val deptView: TextView = itemView.findViewById(R.id.tv_dept)
            val checkView: ImageView = itemView.findViewById(R.id.iv_check)

            init {
                itemView.findViewById<View>(R.id.iv_delete).visibility = View.GONE
                itemView.setOnClickListener {
                    onItemClick(it)
                }
            }

            private fun onItemClick(v: View) {
                // Disabled rows ignore clicks, so an org row cannot be toggled while its whole job
                // is selected.
                if (!checkView.isEnabled) {
                    return
                }
                val job = boundItem[0]
                viewModel.toggleSelection(job)
            }

            fun setBoundItem(itemData: JobPosition) {
                boundItem[0] = itemData
            }
        }
    }
}
