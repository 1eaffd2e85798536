/*
 * Searches for persons inside one job title and lets the user pick some of them. Each change to
 * the input text starts a new paged search through `JobTitleSearchPersonsViewModel`. The results
 * observer replaces the list on the first page and appends later pages. The chosen people live in
 * `viewModel.selectedPersons` and move to and from other screens through `GroupSelectCache`. The
 * cache is read at start, written before opening the selected-list screen, read back in
 * `SelectedResultCallback` and written again in `finish`.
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
import jk.PickLimit
import com.didi.drouter.annotation.Router
import com.melvenix.android.ui.SwipeBackActivity
import com.dornemex.eas.eclite.model.PersonDetail
import com.HBIS.yzj.R
import com.galvonex.biz.contact.databinding.ActJobtitlePersonSearchBinding
import com.galvonex.contact.item.LoadMoreViewDelegate
import com.galvonex.contact.item.PersonViewDelegate
import com.galvonex.contact.jobtitle.entity.JobTitleEntity
import com.galvonex.contact.view.ContactSelectedBottomView
import com.galvonex.framework.router.Router2
import log.Logger
import contact.tree.LoadMoreNode
import contact.tree.PersonNode
import app.util.GroupSelectCache
import yzj.multitype.MultiTypeAdapter

@Router(uri = "gardavex://person/select/jobtitle/searchPerson")
class JobTitleSearchPersonsActivity : SwipeBackActivity() {
    private lateinit var viewBinding: ActJobtitlePersonSearchBinding
    private lateinit var jobTitleEntity: JobTitleEntity
    /**
     * Holds the trimmed input text. While it is empty the results observer drops any incoming
     * page.
     */
    private var searchWord = ""
    private var isMultipleChoice = true
    /**
     * A value of -1 is what gets passed to `PickLimit` when the intent gives no limit.
     */
    private var maxSelectCount = -1

    private val viewModel: JobTitleSearchPersonsViewModel by lazy {
        ViewModelProvider(this).get(JobTitleSearchPersonsViewModel::class.java)
    }

    /**
     * The adapter holds this same list, so every change here must be followed by a notify call.
     */
    private val dataList = mutableListOf<Any>()
    private val adapter = MultiTypeAdapter(dataList)
    private val personDelegate = PersonViewDelegate()
    private val loadMoreDelegate = LoadMoreViewDelegate()

    private lateinit var mEditInput: EditText

    /**
     * Each state sets the visibility of the list, empty and loading views. NORMAL hides all three,
     * and each other state shows exactly one.
     */
    enum class State {
        NORMAL,
        LOADING,
        SUCCESS,
        EMPTY
    }


    private fun initListeners() {
        mEditInput.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable) {
                // There is no debounce here, so every edit with text starts a fresh search.
                // Clearing the text only hides the views and leaves `dataList` as it was.
                searchWord = s.toString().trim()
                if (searchWord.isNotEmpty()) {
                    doSearch()
                } else {
                    updateState(State.NORMAL)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })
        personDelegate.setListener(object : PersonViewDelegate.ItemClickListener {
            override fun onItemClick(
                viewHolder: RecyclerView.ViewHolder,
                personNode: PersonNode
            ) {
                if (personNode.isSelected) {
                    personNode.deselect()
                    viewModel.selectedPersons.remove(personNode.value)
                } else {
                    // In single-choice mode the old selection is cleared before the limit check,
                    // so the check sees an empty list.
                    if (!isMultipleChoice) {
                        viewModel.selectedPersons.clear()
                        viewModel.findPersonUseCase.clearResult()
                    }
                    val t = PickLimit.getInstance().exceedsSelectLimit(
                        this@JobTitleSearchPersonsActivity, maxSelectCount,
                        viewModel.selectedPersons.toList()
                    )
                    // If the limit is exceeded the row stays unselected and no refresh or count
                    // update happens.
                    if (t) {
                        return
                    }
                    personNode.select()
                    viewModel.selectedPersons.add(personNode.value)
                }
                Logger.log("jobselection", "check person. isChecked=${personNode.isSelected}")
                // In single-choice mode other rows may be affected, so the whole list is rebound
                // instead of a single row.
                if (isMultipleChoice)
                    adapter.notifyItemChanged(viewHolder.adapterPosition)
                else adapter.notifyDataSetChanged()
                updateSelectedCount()
            }
        })

        // The `isLoading` flag stops repeated page requests from the same placeholder. The
        // observer resets it when a page comes back empty.
        loadMoreDelegate.setListener {
            if (!it.isLoading) {
                it.isLoading = true
                viewModel.loadNextPage()
            }
        }

        viewBinding.bottomView.setOnBottomClickListener(object :
            ContactSelectedBottomView.BottomClickListener {
            override fun onLeftClick() {
                // The selected-list screen receives a copy of the selection through the cache, and
                // its answer is handled by `SelectedResultCallback`.
                GroupSelectCache.getInstance().put(viewModel.selectedPersons.toMutableList())
                val bundle = Bundle.EMPTY
                Router2.openForResult(
                    this@JobTitleSearchPersonsActivity,
                    "gardavex://person/select/selected",
                    bundle,
                    SelectedResultCallback(this@JobTitleSearchPersonsActivity)
                )
            }

            override fun onRightClick() {
                finish()
            }
        })
    }

    private fun initData() {
        (GroupSelectCache.getInstance().get() as? List<PersonDetail>)?.let {
            viewModel.selectedPersons.clear()
            viewModel.selectedPersons.addAll(it)
            GroupSelectCache.getInstance().clear()
        }
        updateSelectedCount()

        viewModel.result().observe(this) {
            if (searchWord.isEmpty()) { // 忽略非法搜索结果
                return@observe
            }
            // A level of 1 replaces the whole list and picks SUCCESS or EMPTY. Any other level is
            // treated as a later page.
            if (it.level == 1) {
                dataList.clear()
                dataList.addAll(it.items)
                adapter.notifyDataSetChanged()
                if (it.items.isNotEmpty()) {
                    updateState(State.SUCCESS)
                } else {
                    updateState(State.EMPTY)
                }
            } else {
                if (it.items.isNotEmpty()) {
                    // 因为最后一个是placeholder（LoadMoreNode），需要先移除再追加集合
                    dataList.removeLast()
                    dataList.addAll(it.items)
                } else {
                    (dataList.lastOrNull() as? LoadMoreNode)?.isLoading = false
                }
                adapter.notifyDataSetChanged()
            }
        }
        updateState(State.NORMAL)
    }

    private fun initViews() {

        mEditInput = viewBinding.root.findViewById(R.id.yzj_search_editext)

        // `dataList` holds both `PersonNode` and `LoadMoreNode` items, and each type is drawn by
        // its own delegate.
        adapter.register(PersonNode::class.java, personDelegate)
        adapter.register(LoadMoreNode::class.java, loadMoreDelegate)
        viewBinding.recyclerView.adapter = adapter
    }

    private fun doSearch() {
        personDelegate.keyword = searchWord
        // Every search restarts paging for the new word before asking for a page, so earlier
        // paging state is not reused.
        viewModel.setupUseCase(jobTitleEntity, searchWord)
        viewModel.loadNextPage()
        updateState(State.LOADING)
    }

    private fun updateState(state: State) {
        when (state) {
            State.NORMAL -> {
                viewBinding.recyclerView.visibility = View.GONE
                viewBinding.emptyView.visibility = View.GONE
                viewBinding.loadingView.visibility = View.GONE
            }

            State.LOADING -> {
                viewBinding.recyclerView.visibility = View.GONE
                viewBinding.emptyView.visibility = View.GONE
                viewBinding.loadingView.visibility = View.VISIBLE
            }

            State.SUCCESS -> {
                viewBinding.recyclerView.visibility = View.VISIBLE
                viewBinding.emptyView.visibility = View.GONE
                viewBinding.loadingView.visibility = View.GONE
            }

            State.EMPTY -> {
                viewBinding.recyclerView.visibility = View.GONE
                viewBinding.emptyView.visibility = View.VISIBLE
                viewBinding.loadingView.visibility = View.GONE
            }
        }
    }

    private fun parseIntent() {
        // The non-null cast throws if the extra is missing or is not a `JobTitleEntity`.
        jobTitleEntity = intent.getSerializableExtra("extra_protocol") as JobTitleEntity
        isMultipleChoice = intent.getBooleanExtra("is_multiple_choice", true)
        maxSelectCount = intent.getIntExtra("intent_maxselect_person_count", -1)
    }

    /**
     * Every exit path, the right button included, writes the selection back to the cache and
     * returns RESULT_OK. The `(0, 0)` transition turns off the closing animation.
     */
    override fun finish() {
        GroupSelectCache.getInstance().put(viewModel.selectedPersons.toMutableList())
        setResult(Activity.RESULT_OK)
        overridePendingTransition(0, 0)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActJobtitlePersonSearchBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        // The order matters here. `jobTitleEntity` must be set before any search, and
        // `initListeners` uses `mEditInput`, which `initViews` assigns.
        parseIntent()
        initActionBar(this)
        initViews()
        initListeners()
        initData()
    }

    fun updateSelectedCount() {
        viewBinding.bottomView.setSelectedCount(viewModel.selectedPersons.size)
    }

    /**
     * Runs when the selected-list screen returns. It rebuilds the selection only from the cache,
     * so a missing or empty cache clears the selection, and it then makes each shown person node
     * match the new selection.
     */
    class SelectedResultCallback(
        private val activity: JobTitleSearchPersonsActivity,
    ) : Router2.ResultCallback() {
        override fun onActivityResult(resultCode: Int, intent: Intent?) {

            val list = mutableListOf<PersonDetail>()

            (GroupSelectCache.getInstance().get() as? List<PersonDetail>)?.let {
                if (it.isNotEmpty())
                    list.addAll(it)
            }
            activity.viewModel.selectedPersons.clear()

            if (list.isNotEmpty()) {
                activity.viewModel.selectedPersons.addAll(list)
            }
            GroupSelectCache.getInstance().clear()

            activity.updateSelectedCount()

            for (item in activity.dataList) {
                (item as? PersonNode)?.let { node ->
                    val mSelected = activity.viewModel.selectedPersons.contains(node.value)
                    // Only nodes whose state differs are changed. The whole list is then rebound
                    // once at the end.
                    if (node.isSelected != mSelected) {
                        if (mSelected) {
                            node.select()
                        } else {
                            node.deselect()
                        }
                    }
                }
            }
            activity.adapter.notifyDataSetChanged()
        }
    }
}
