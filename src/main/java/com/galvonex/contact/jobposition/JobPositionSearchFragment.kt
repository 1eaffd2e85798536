/*
 * Runs a job-title search screen. Each text change reported through DelayTextWatcher stores the
 * trimmed keyword in an activity-scoped JobPositionSelectViewModel and clears its tempPositions.
 * For a non-empty keyword it then sends SearchJobWithWordRequest. A successful reply is matched by
 * jobId against the positions the view model already holds, the matches fill tempPositions, and a
 * fresh JobPositionSearchResultFragment then replaces the child container. A generation counter
 * ties each callback to the text change that started it. onDestroy resets the keyword and
 * temporary results because the view model outlives this fragment.
 */
package com.galvonex.contact.jobposition

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.ViewModelProvider
import app.util.ToastUtils
import com.HBIS.yzj.R
import com.melvenix.android.ui.KDBaseFragment
import com.galvonex.contact.jobtitle.entity.JobTitleEntity
import com.galvonex.contact.jobtitle.reqeust.SearchJobWithWordRequest
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetManager
import com.galvonex.networksdk.network.Response
import com.galvonex.ui.titlebar.CommonSearchLayout
import util.StringUtils2
import widget.DelayTextWatcher

class JobPositionSearchFragment : KDBaseFragment() {

    private lateinit var viewModel: JobPositionSelectViewModel

    /**
     * Bumped once per text change. Each network callback compares the value it captured with the
     * current one and returns early when they differ. Typing "a" then "ab" gives generations 1 and
     * 2, so a late reply for "a" is ignored.
     */
    private var searchGeneration = 0

    companion object {
        fun createInstance(): JobPositionSearchFragment {
            return JobPositionSearchFragment()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.tempPositions.clear()
        viewModel.keyword = ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to the host activity, so the keyword and result lists are shared with other
        // fragments of that activity.
        viewModel = ViewModelProvider(getHostActivity()!!).get(JobPositionSelectViewModel::class.java)

        showResultFragment()

        val searchLayout = view.findViewById<CommonSearchLayout>(R.id.search_layout)
        searchLayout.setOnHandleCancelClickListener {
            handleCancelClick(it)
        }
        searchLayout.addTextWatcher(DelayTextWatcher(listener = object : DelayTextWatcher.OnTextChangedListener {
            override fun onTextChanged(s: CharSequence?) {
                val key = s?.trim()?.toString()?.let { StringUtils2.nullIfBlank(it) } ?: ""
                viewModel.keyword = key
                // Incremented even for an empty key, so clearing the box also discards any reply
                // still pending for the previous keyword.
                val generation = ++searchGeneration
                viewModel.tempPositions.clear()
                if (key != "") {
                    NetManager.getInstance().sendRequest(
                        SearchJobWithWordRequest(
                            key,
                            viewModel.nonEmptyStrings,
                            object : Response.ResponseListener<List<JobTitleEntity>>() {
                                override fun onFail(errorResult: NetworkException?) {
                                    if (generation != searchGeneration) return
                                    ToastUtils.showToast(errorResult?.errorMessage)
                                    showResultFragment()
                                }

                                override fun onSuccess(response: List<JobTitleEntity>?) {
                                    if (generation != searchGeneration) return
                                    // Entries without a jobId are dropped, and a null response
                                    // yields no ids and therefore an empty result.
                                    val ids = response?.map {
                                        it.jobId
                                    }?.filterNotNull() ?: emptyList()

                                    // Result order follows the local positions list rather than
                                    // the server's order. A server id with no matching local
                                    // position adds nothing.
                                    viewModel.tempPositions.addAll(viewModel.positions.value?.filter { jobPosition ->
                                        ids.contains(jobPosition.jobId)
                                    } ?: emptyList())
                                    showResultFragment()
                                }
                            }
                        )
                    )
                } else {
                    showResultFragment()
                }
            }
        }))
        // The keyboard request runs on the view's message queue about 100 ms later, not during
        // view creation.
        searchLayout.postDelayed({
                                     focusSearchInput(searchLayout)
                                 }, 100)
    }

    private fun focusSearchInput(searchLayout: CommonSearchLayout) {
        val inputMethodManager = searchLayout.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(searchLayout.editText, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun handleCancelClick(it: View?): Boolean {
        getHostActivity()!!.onBackPressed()
        return true
    }

    private fun showResultFragment() {
        // Network callbacks can arrive after the view is gone, and this guard keeps the child
        // fragment manager from being used then. commitAllowingStateLoss lets the replace go
        // through even after the state has been saved.
        if (!isAdded || view == null) return
        childFragmentManager.beginTransaction().also {
            it.replace(R.id.fl_fragment_container, JobPositionSearchResultFragment.create())
        }.commitAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(context).inflate(R.layout.fragment_job_position_search, container, false)
    }

}
