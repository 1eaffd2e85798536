/*
 * Shows the job positions held by a view model shared with the host activity as one scrolling
 * list. Adapter position 0 is a search row, letter headers group the rows, and a side alphabet
 * index lets the user jump between letters. Each time the positions change, the fragment maps
 * every first pinyin letter to its first list index, gives the sorted letters to the side layout
 * and the map to the adapter, then redraws. Changes to the selection only rebind rows. Tapping a
 * row either toggles its selection or opens its organisations, depending on the view model's op
 * params.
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
import com.melvenix.android.ui.KDBaseFragment
import com.galvonex.contact.jobposition.dataclass.JobPosition
import com.galvonex.ui.side.SideLayout
import decoration.SectionDecorations
import sideindex.SectionIndexAdapter

/**
 * 顶级列表
 */
@SuppressLint("NotifyDataSetChanged")
class JobPositionTopLevelFragment : KDBaseFragment() {
    companion object {
        fun newInstance() = JobPositionTopLevelFragment()
    }

    private lateinit var rvAdapter: RvAdapter
    /**
     * Both fields are set in onViewCreated, and the adapter reads viewModel in every method, so
     * nothing may touch them before that.
     */
    private lateinit var viewModel: JobPositionSelectViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_job_position_top_level, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoping to the host activity lets this fragment share positions and selection with the
        // rest of that activity; getHostActivity()!! throws if the fragment is detached.
        viewModel = ViewModelProvider(getHostActivity()!!).get(JobPositionSelectViewModel::class.java)
        rvAdapter = RvAdapter()

        // rv列表
        val rvJobs = view.findViewById<RecyclerView>(R.id.rv_jobs)
        rvJobs.layoutManager = LinearLayoutManager(rvJobs.context)
        // The offset of 1 makes getSectionLetter turn an adapter position into a list index,
        // because the search row takes position 0.
        rvJobs.addItemDecoration(SectionDecorations.create(rvJobs.context, 1) { section ->
            getSectionLetter(1, section)
        })
        rvJobs.adapter = rvAdapter

        //侧边字母表
        val sideLayout = view.findViewById<SideLayout>(R.id.side_layout)
        // The side layout jumps through rvAdapter's getPositionForSection, so the adapter has to
        // implement SectionIndexAdapter.
        sideLayout.attachRecyclerView(rvJobs, rvAdapter)

        viewModel.positions.observe(this@JobPositionTopLevelFragment) {

            val map = HashMap<String, Int>()
            val list = it ?: emptyList()
            // Walking the list backwards lets a later write overwrite an earlier one, so each
            // letter ends up with its smallest index. For example, with pinyin an, bo, ai the
            // reversed pass writes A=2, then B=1, then A=0, leaving A=0 and B=1. Entries with
            // blank pinyin get no key.
            list.asReversed().forEachIndexed { index, jobPosition ->
                if (!jobPosition.jobNameFullPinyin.isNullOrBlank()) {
                    //反向遍历，得到的是第一个出现的位置，也就是最小的index
                    map[jobPosition.jobNameFullPinyin!!.substring(0, 1).uppercase()] = list.size - 1 - index
                }
            }
            // 更新侧边字母表
            sideLayout.setDataResource(
                map.keys.toList()
                    .sortedWith { s1, s2 -> compareValues(s1, s2) }
                    .toTypedArray()
            )
            // 更新section索引
            rvAdapter.updateSectionIndex(map)
            // 列表数量变化，刷新
            rvAdapter.notifyDataSetChanged()
        }

        // 监听数据选中情况
        viewModel.selectedPositions.observe(this) {
            // A change in selection leaves the item count the same, but every visible check icon
            // and alpha still has to be rebound.
            rvAdapter.notifyDataSetChanged()
        }
    }

    /**
     * The index is an adapter position. Position 0 (the search row) gets no header. For index 3
     * with offset 1 the letter comes from list item 2, and empty pinyin yields null.
     */
    private fun getSectionLetter(offset: Int, index: Int): String? {
        return if (index != 0) {
            rvAdapter.getJobPosition(index - offset)?.jobNameFullPinyin?.firstOrNull()?.toString()?.uppercase()
        } else null
    }

    inner class RvAdapter : RecyclerView.Adapter<RvAdapter.VH>(), SectionIndexAdapter {
        private var normViewType = 0
        private val searchViewType = 100
        /**
         * Maps an uppercase letter to the list index of its first item, without the search-row
         * shift.
         */
        private val sectionIndexMap = mutableMapOf<String, Int>()

        fun updateSectionIndex(map: Map<String, Int>) {
            sectionIndexMap.clear()
            sectionIndexMap.putAll(map)
        }

        /**
         * The result is an adapter position. A letter whose list index is 0 returns 1, and an
         * empty map or an unknown letter returns -1.
         */
        override fun getPositionForSection(offset: Int, sectionLetter: String?): Int {
            if (sectionIndexMap.isEmpty()) {
                return -1
            }
            val index = sectionIndexMap[sectionLetter]
            // +1 跳过顶部搜索项
            return if (index == null || index < 0) -1 else index + 1
        }

        fun getJobPosition(index: Int) = viewModel.positions.value?.get(index)

        override fun getItemCount(): Int {
            val size = viewModel.positions.value?.size ?: 0
            // An empty or null list shows no rows at all, not even the search row; otherwise one
            // extra slot is added for that row.
            return if (size == 0) 0 else size + 1
        }

        override fun getItemViewType(position: Int): Int {
            return if (position == 0) searchViewType else normViewType
        }

        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): VH {
            return if (viewType == searchViewType) {
                val local = LayoutInflater.from(context).inflate(R.layout.job_position_item_search, parent, false)
                SearchVH(local)
            } else {
                val local = LayoutInflater.from(context).inflate(R.layout.job_position_item, parent, false)
                NormVH(local)
            }
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            when (holder) {
                is SearchVH -> {
                }
                is NormVH -> {
                    // Subtracting 1 skips the search row. The !! holds because getItemCount is 0
                    // whenever positions is null.
                    viewModel.positions.value!![position - 1].also(holder::bind)
                }
            }
        }

        open inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView)

        inner class NormVH(itemView: View) : VH(itemView) {
            private val nameView = itemView.findViewById<TextView>(R.id.tv_job_position)
            private val checkView = itemView.findViewById<ImageView>(R.id.iv_check)
            private val arrowView = itemView.findViewById<ImageView>(R.id.iv_arrow)
            /**
             * A one-element holder is updated in bind, so the listeners attached once in init
             * always act on the item currently bound to this recycled view.
             */
            private val positionHolder = arrayOf(JobPosition())
            /**
             * When true, a tap on the name toggles selection and the arrow is hidden; otherwise a
             * tap opens the job's organisations, but only if the job is not selected.
             */
            private val showOrgs = viewModel.opParams.canSelect && !viewModel.opParams.noCheck

            private val toggleSelection = Runnable {
                viewModel.toggleSelection(positionHolder[0])
            }

            init {
                // 点击区域
                nameView.setOnClickListener {
                    if (showOrgs) {
                        toggleSelection.run()
                    } else if (viewModel.selectedPositions.value?.contains(positionHolder[0]) != true) {
                        viewModel.showJobOrgs(getHostActivity()!!, positionHolder[0].jobId, positionHolder[0].jobName)
                    }
                }

                // 选中区域
                checkView.visibility = if (viewModel.opParams.noCheck) View.GONE else View.VISIBLE
                checkView.setOnClickListener {
                    toggleSelection.run()
                }

                // 跳转箭头
                arrowView.visibility = if (showOrgs) View.GONE else View.VISIBLE
                arrowView.setOnClickListener {
                    // The arrow reuses the name's click logic so the two cannot drift apart.
                    nameView.performClick()
                }
            }

            fun bind(jobPosition: JobPosition) {
                positionHolder[0] = jobPosition
                nameView.text = jobPosition.jobName

                // Being checked relies on how selectedPositions checks containment of JobPosition
                // values; a null selection counts as unchecked.
                val isChecked = viewModel.selectedPositions.value?.contains(jobPosition) == true
                checkView.setImageResource(
                    if (isChecked) {
                        R.drawable.selector_common_check
                    } else {
                        R.drawable.selector_common_uncheck
                    }
                )
                // Checked rows are drawn at half opacity.
                val alphaValue = if (isChecked) 0.5f else 1f
                nameView.alpha = alphaValue
                arrowView.alpha = alphaValue
            }
        }

        inner class SearchVH(itemView: View) : VH(itemView) {
            init {
                val hint = itemView.findViewById<TextView>(R.id.txtSearchedit)
                hint.setHint(R.string.search_common_hint)

                // The whole row, not just the hint text, opens search through the view model.
                itemView.setOnClickListener {
                    viewModel.showSearch(getHostActivity()!!)
                }
            }
        }


    }
}
