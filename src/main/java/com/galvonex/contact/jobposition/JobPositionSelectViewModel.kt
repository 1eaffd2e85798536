/*
 * Holds the shared selection state for a job-position picker and converts between per-job records
 * (a job with its org list) and flat job-plus-org entries. Each show method adds a page to the
 * activity's fragment container and puts it on the back stack, so Back returns to the page
 * beneath. toggleSelection always replaces selectedPositions with a new list, and selectedCount
 * follows it. opParams is lateinit and must be set before toggleSelection or nonEmptyStrings runs.
 * groupByJob and parseJobPositions convert in opposite directions.
 */
package com.galvonex.contact.jobposition

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.HBIS.yzj.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galvonex.contact.jobposition.dataclass.JobPosWithOrgIdList
import com.galvonex.contact.jobposition.dataclass.JobPosition
import com.galvonex.contact.jobposition.dataclass.Org
import jsbridge.SelJobPosJsOpParam as Params

class JobPositionSelectViewModel : ViewModel() {

    /** 所有岗位列表  */
    val positions = MutableLiveData<List<JobPosition>?>(null)

    /** 选中的岗位列表  */
    val selectedPositions = MutableLiveData<List<JobPosition>?>(null)

    /**
     * A null selection counts as 0, so observers never receive null.
     */
    val selectedCount: LiveData<Int> = selectedPositions.map { it?.size ?: 0 }

    val tempPositions = mutableListOf<JobPosition>()

    val title = MutableLiveData<String?>(null)

    var keyword: String = ""
    lateinit var opParams: Params

    fun showSearch(activity: FragmentActivity) {
        activity.supportFragmentManager.beginTransaction()
            .add(R.id.fl_fragment_container, JobPositionSearchFragment.createInstance())
            .addToBackStack("searchFragment")
            .commit()
    }

    fun showJobOrgs(activity: FragmentActivity, jobId: String?, jobName: String?) {
        activity.supportFragmentManager.beginTransaction()
            .add(
                R.id.fl_fragment_container,
                JobPositionSecondLevelFragment.newInstance(jobId, jobName)
            )
            .addToBackStack("jobOrgsFragment")
            .commit()
    }

    fun showSelected(activity: FragmentActivity) {
        activity.supportFragmentManager.beginTransaction()
            .add(R.id.fl_fragment_container, JobPositionSelectedFragment.newInstance())
            .addToBackStack("selectedFragment")
            .commit()
    }

    fun toggleSelection(jobPosition: JobPosition) {
        // Edits a copy and then assigns it, so the list previously handed to observers is not
        // changed in place.
        val lst = selectedPositions.value?.toMutableList() ?: mutableListOf()
        // Tapping an item that is already selected removes it, so a second tap deselects.
        if (lst.contains(jobPosition)) {
            lst.remove(jobPosition)
        } else {
            // Single-select example: with [A] selected, tapping B gives [B], and tapping B again
            // gives [].
            if (!opParams.isMultiSelect) {
                // 单选情况下, 先清除已经选中的条目
                lst.clear()
            }
            lst.add(jobPosition)
        }
        selectedPositions.value = lst
    }

    companion object {
        /**
         * Groups by jobId in order of first appearance, and each group takes its jobId and jobName
         * from its first entry. If any entry in a group has a null orgId, both orgIds and orgList
         * are empty. For example, (j1,o1),(j1,o2) gives j1 with [o1,o2], but (j1,o1),(j1,null)
         * gives j1 with []. Null input returns null.
         */
        fun groupByJob(positions: List<JobPosition>?): List<JobPosWithOrgIdList>? {
            // 该 group 结果相当于以 jobId 为 key 重构数据
            val group = positions?.groupBy { it.jobId }
            return group?.values?.map { lst ->
                val hasAnyNullOrg = lst.any { it.orgId == null }
                val orgIds =
                    if (hasAnyNullOrg) emptyList() else lst.mapNotNull { it.orgId }
                val orgList = if (hasAnyNullOrg) emptyList() else lst.map {
                    Org(
                        it.orgId,
                        it.orgName,
                        it.orgLongName
                    )
                }
                JobPosWithOrgIdList(lst[0].jobId, lst[0].jobName, orgIds, orgList)
            }

        }

        /**
         * Each job with a non-empty orgList becomes one entry per org. A null or empty orgList
         * becomes a single entry with only jobId and jobName set. Null input returns null.
         */
        private fun flattenToPositions(data: List<JobPosWithOrgIdList>?): List<JobPosition>? {
            return data?.flatMap { item ->
                item.orgList?.takeIf { it.isNotEmpty() }?.map { org ->
                    JobPosition().apply {
                        jobId = item.jobId
                        jobName = item.jobName
                        orgId = org?.orgId
                        orgName = org?.orgName
                        orgLongName = org?.orgLongName
                    }
                } ?: listOf(JobPosition().apply {
                    jobId = item.jobId
                    jobName = item.jobName
                })
            }
        }

        /**
         * A null json makes Gson return null, so the result is also null.
         */
        fun parseJobPositions(json: String?): List<JobPosition>? {
            val jobPosWithOrgIdList: List<JobPosWithOrgIdList>? = Gson().fromJson(
                json,
                object : TypeToken<List<JobPosWithOrgIdList>>() {}.type
            )
            return flattenToPositions(jobPosWithOrgIdList)
        }


    }

    /**
     * Re-parses opParams.stringListJson on every access and drops null and empty strings. Returns
     * an empty list when the JSON parses to null.
     */
    val nonEmptyStrings: List<String> get() {
        return Gson().fromJson<List<String>?>(
            opParams.stringListJson,
            (object : TypeToken<List<String>>() {}).type
        )?.filter {
            it != null && it.isNotEmpty()
        } ?: emptyList()
    }
}
