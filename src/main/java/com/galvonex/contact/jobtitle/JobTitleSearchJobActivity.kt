/*
 * Searches job titles by a typed word and lists them as JobTitleNode rows; the view model's
 * results LiveData drives both the list and the empty view. Each text change hands the trimmed
 * word to searchDebounced. A tap on a row or on its box opens that job's persons screen through
 * Router2, passing on this screen's multiple-choice and maximum-count extras. When that screen
 * answers RESULT_OK, this one returns the same Intent with RESULT_OK and closes, so the pick
 * reaches the original caller.
 */
package com.galvonex.contact.jobtitle

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.HBIS.yzj.R
import com.didi.drouter.annotation.Router
import com.galvonex.biz.contact.databinding.ActJobtitlePersonSearchBinding
import com.galvonex.contact.item.JobTitleViewDelegate
import com.galvonex.framework.router.Router2
import com.melvenix.android.ui.SwipeBackActivity
import contact.tree.JobTitleNode
import yzj.multitype.MultiTypeAdapter

/**
 * The job titles whose name holds the typed word (gardavex://person/select/jobtitle/search, the job
 * title picker's search at its root): a tap opens that job title's persons, and what is picked there
 * goes back to the caller through GroupSelectCache with RESULT_OK.
 */
@Router(uri = "gardavex://person/select/jobtitle/search")
class JobTitleSearchJobActivity : SwipeBackActivity() {
    private lateinit var viewBinding: ActJobtitlePersonSearchBinding
    private val viewModel by lazy { ViewModelProvider(this)[JobTitleSearchJobViewModel::class.java] }
    /**
     * The adapter holds this same list, so the observer refills it in place and then calls
     * notifyDataSetChanged.
     */
    private val items = mutableListOf<Any>()
    private val adapter = MultiTypeAdapter(items)
    private val jobTitleDelegate = JobTitleViewDelegate()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActJobtitlePersonSearchBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        initActionBar(this)
        titleBar.setTopTitle(R.string.search_common_hint)
        // The bottom bar and loading view stay hidden for good; the empty view is shown only once
        // a result arrives and is empty.
        viewBinding.bottomView.visibility = View.GONE
        viewBinding.loadingView.visibility = View.GONE
        viewBinding.emptyView.visibility = View.GONE
        // Only JobTitleNode has a delegate here, so the results list is filled with job-title
        // nodes only.
        adapter.register(JobTitleNode::class.java, jobTitleDelegate)
        viewBinding.recyclerView.adapter = adapter
        jobTitleDelegate.setListener(object : JobTitleViewDelegate.ItemListener {
            override fun onClick(holder: RecyclerView.ViewHolder, item: JobTitleNode) = openPersons(item)

            // Checking a job title here selects nothing; it opens the persons screen just like a
            // row tap.
            override fun onCheck(holder: RecyclerView.ViewHolder, item: JobTitleNode) = openPersons(item)
        })
        viewModel.results.observe(this) {
            items.clear()
            items.addAll(it)
            adapter.notifyDataSetChanged()
            viewBinding.emptyView.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
        }
        viewBinding.root.findViewById<EditText>(R.id.yzj_search_editext).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                val word = s.toString().trim()
                // An empty or all-blank field sends no search, so the last results stay on screen
                // when the field is cleared.
                if (word.isNotEmpty()) viewModel.searchDebounced(word)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
    }

    private fun openPersons(node: JobTitleNode) {
        val bundle = Bundle()
        // Without these extras from the caller, multiple choice stays on and the count passed on
        // is -1.
        bundle.putBoolean("is_multiple_choice", intent.getBooleanExtra("is_multiple_choice", true))
        bundle.putInt("intent_maxselect_person_count", intent.getIntExtra("intent_maxselect_person_count", -1))
        // node.value, the job title the row shows, tells the persons screen which job to load.
        bundle.putSerializable("extra_protocol", node.value)
        Router2.navigateForResult(this, "gardavex://person/select/jobtitle/allPerson", bundle,
            object : Router2.ResultCallback() {
                override fun onResult(resultCode: Int, data: Intent?) {
                    // the persons page leaves its picks in GroupSelectCache for the caller
                    if (resultCode == Activity.RESULT_OK) {
                        // Any other result code leaves this search open, so the user can try
                        // another job title.
                        setResult(Activity.RESULT_OK, data)
                        finish()
                    }
                }
            })
    }
}
