/*
 * Lets the user pick people by browsing a tree of job titles and their organisations. The user can
 * select whole job titles, job-title organisations or single persons, and the picks are returned
 * through GroupSelectCache. Selections enter from the cache in initData and live in
 * viewModel.selectedPersons while the screen is open. They are written back to the cache before
 * each sub-screen opens, read back when it returns, and written out once more in finish. The view
 * model publishes the rows of the current tree level through itemsLiveData, whose observer copies
 * them into the adapter's list. Check actions on job and org rows, and the select-all button,
 * fetch the full person list for a job/org pair through checkItem and toggle it as one block,
 * subject to PickLimit.
 */
package com.galvonex.contact.jobtitle

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.resource4.ContactSelectBottomViewIds
import app.resource4.StringIds
import app.util.GroupSelectCache
import app.util.LoadingDialogs
import com.didi.drouter.annotation.Router
import com.melvenix.android.ui.SwipeBackActivity
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.biz.contact.databinding.ActJobtitleSelectionBinding
import com.galvonex.contact.item.HeadViewDelegate
import com.galvonex.contact.item.JobTitleOrgViewDelegate
import com.galvonex.contact.item.JobTitleViewDelegate
import com.galvonex.contact.item.LoadMoreViewDelegate
import com.galvonex.contact.item.PersonViewDelegate
import com.galvonex.contact.view.ContactSelectedBottomView
import com.galvonex.framework.router.Router2
import contact.tree.EmptyNode
import contact.tree.JobTitleNode
import contact.tree.JobTitleOrgNode
import contact.tree.LoadMoreNode
import contact.tree.PersonNode
import contact.tree.TitleContentNode
import jk.PickLimit
import java.io.Serializable
import log.Logger
import yzj.multitype.MultiTypeAdapter

@Router(uri = "gardavex://person/select/jobtitle")
class JobTitleSelectionActivity : SwipeBackActivity() {

    /**
     * Resolved on first access, which in onCreate is initData; the view model is scoped to this
     * activity.
     */
    private val viewModel by lazy {
        ViewModelProvider(this)[JobTitleSelectionViewModel::class.java]
    }
    /**
     * The adapter wraps this same list, so rows change by mutating it in place and then notifying
     * the adapter; it is never reassigned.
     */
    private val items = mutableListOf<Any>()
    private val adapter = MultiTypeAdapter(items)

    private val jobTitleDelegate = JobTitleViewDelegate()
    private val jobTitleOrgDelegate = JobTitleOrgViewDelegate()
    private val headDelegate = HeadViewDelegate()
    private val personDelegate = PersonViewDelegate()
    private val loadMoreDelegate = LoadMoreViewDelegate()
    /**
     * Stays -1 when the intent omits the extra; it is forwarded unchanged to every PickLimit check
     * and to the search screens.
     */
    private var maxSelectCount = -1
    private var isMultipleChoice = true
    private lateinit var viewBinding: ActJobtitleSelectionBinding
    private lateinit var searchEditText: EditText
    /**
     * Shared by both search screens. On RESULT_OK the search screen's selection, read from
     * GroupSelectCache, replaces the local one wholesale; any other result code leaves everything
     * untouched, including the cache.
     */
    private val searchResultCallback = object : Router2.ResultCallback() {
        override fun onActivityResult(resultCode: Int, data: Intent?) {
            if (resultCode == Activity.RESULT_OK) {
                //先重置所有已选中数据数据
                val selectList = mutableListOf<PersonDetail>()
                val cacheList = GroupSelectCache.getInstance().selectedList as? List<PersonDetail>
                if (!cacheList.isNullOrEmpty()) {
                    selectList.addAll(cacheList)
                }
                viewModel.selectedPersons.clear()
                if (selectList.isNotEmpty()) {
                    viewModel.selectedPersons.addAll(selectList)
                }
                // The result may also report one job title toggled by key: each child of the
                // current node whose key equals jobId gets isCheck. For example, jobId "j1" with
                // isCheck true marks child "j1" selected without touching selectedPersons, which
                // were already taken from the cache.
                data?.let {
                    val jobId = it.getStringExtra("jobId")
                    val isCheck = it.getBooleanExtra("isCheck", false)
                    val currentNodeT = viewModel.currentNode
                    currentNodeT?.children?.forEach { personData ->
                        if (TextUtils.equals(jobId, personData.key)) {
                            personData.isSelected = isCheck
                        }
                    }
                }
                // The cache is emptied after use so a later read cannot pick up this list again;
                // refreshList then rebuilds the rows from the updated selection.
                GroupSelectCache.getInstance().clearSelected()
                viewModel.refreshList()
                updateRightButton()
                updateSelectedCount()
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Reads the mode and limit from the launching intent and seeds the view model with the
     * caller's preselection, which arrives through GroupSelectCache rather than the intent; the
     * cache is emptied straight after.
     */
    private fun initData() {
        isMultipleChoice = intent.getBooleanExtra("is_multiple_choice", true)
        maxSelectCount =
            intent.getIntExtra("intent_maxselect_person_count", -1)
        val cacheList = GroupSelectCache.getInstance().selectedList
        viewModel.initSelection(
            cacheList as? List<PersonDetail>,
            isMultipleChoice
        )
        GroupSelectCache.getInstance().clearSelected()
    }

    private fun initViews() {
        //空白页面,不做任何反应
        viewBinding.emptyLayout.root.setOnClickListener {
        }
        // Looked up by id on the root view rather than through a binding property.
        searchEditText =
            viewBinding.root.findViewById(ContactSelectBottomViewIds.yzj_search_editext)

        // Each node class the view model can emit is mapped to the delegate that draws it.
        adapter.register(JobTitleNode::class.java, jobTitleDelegate)
        adapter.register(JobTitleOrgNode::class.java, jobTitleOrgDelegate)
        adapter.register(TitleContentNode::class.java, headDelegate)
        adapter.register(PersonNode::class.java, personDelegate)
        adapter.register(LoadMoreNode::class.java, loadMoreDelegate)
        viewBinding.recyclerView.adapter = adapter
        updateSelectedCount()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun observeItems() {
        // A null list means the request failed and an empty list means no rows; both show the
        // empty layout and differ only in the log line. On either, items is not cleared, so the
        // previous rows stay in the list.
        viewModel.itemsLiveData.observe(this) {
            if (!it.isNullOrEmpty()) {
                //如果有数据，加入数据
                items.clear()
                items.addAll(it)
                adapter.notifyDataSetChanged()
                Logger.d("jobselection", "itemsLiveData notify. 成功 size= ${items.size}")
                viewBinding.emptyLayout.root.visibility = View.GONE
                titleBar.setTopTitle(StringIds.contact_jobtitle)
            } else {
                //展示空白页面
                viewBinding.emptyLayout.root.visibility = View.VISIBLE
                // With no rows, the title falls back to the node being viewed, for example the job
                // name of an opened JobTitleNode, so the user still sees where they are.
                when (val currentNodeT = viewModel.currentNode) {
                    is JobTitleNode -> {
                        titleBar.setTopTitle(currentNodeT.value.jobName)
                    }

                    is JobTitleOrgNode -> {
                        titleBar.setTopTitle(currentNodeT.value.orgName)
                    }

                    else -> {
                        titleBar.setTopTitle(StringIds.contact_jobtitle)
                    }
                }
                if (it == null) {
                    Logger.d("jobselection", "itemsLiveData notify. 请求失败")
                } else {
                    Logger.d("jobselection", "itemsLiveData notify. 空数据")
                }
            }
            // Runs on every emission, so the dialog shown by the initial load or by opening a row
            // is closed here whatever the outcome.
            updateRightButton()
            if (LoadingDialogs.getInstance().isShowing()) {
                LoadingDialogs.getInstance().dismiss()
            }
        }
        // The observer is registered before the first load starts, and the dialog shown here is
        // dismissed by it.
        LoadingDialogs.getInstance().show(this)
        viewModel.loadItems()
    }

    private fun initListeners() {
        // Checking a job title row toggles all persons under it. checkItem delivers the full
        // person list in a callback; the row's own isSelected decides the direction, so the list
        // is removed if the row was selected and added otherwise.
        jobTitleDelegate.setListener(object : JobTitleViewDelegate.ItemListener {
            override fun onCheck(holder: RecyclerView.ViewHolder, item: JobTitleNode) {
                LoadingDialogs.getInstance().show(this@JobTitleSelectionActivity)
                Logger.d("jobselection", "check job. jobId=${item.key}")
                viewModel.checkItem(item.key, null) { isSuccess, fullPersonList ->
                    if (LoadingDialogs.getInstance().isShowing) {
                        LoadingDialogs.getInstance().dismiss()
                    }
                    if (fullPersonList != null && isSuccess) {
                        if (item.isSelected) {
                            viewModel.selectedPersons.removeAll(fullPersonList)
                            item.deselect()
                        } else {
                            // PickLimit is given the current selection and the incoming block
                            // together; when it returns true the block is not added, the row stays
                            // unchecked and the dialog is already gone.
                            if (PickLimit.getInstance()
                                    .checkMaxCountWithSelected(
                                        this@JobTitleSelectionActivity,
                                        maxSelectCount,
                                        viewModel.selectedPersons.toList(),
                                        fullPersonList.toList()
                                    )
                            ) {
                                return@checkItem
                            }
                            viewModel.selectedPersons.addAll(fullPersonList)
                            item.select()
                        }
                        Logger.d("jobselection", "check job. list size= ${fullPersonList.size}")
                        updateSelectedCount()
                        // Only this row is redrawn, at the holder's current adapter position.
                        adapter.notifyItemChanged(holder.adapterPosition)
                    }
                }
            }

            // Opening a job title drills into it; the view model publishes the new level through
            // itemsLiveData, whose observer dismisses this dialog.
            override fun onClick(holder: RecyclerView.ViewHolder, item: JobTitleNode) {
                LoadingDialogs.getInstance().show(this@JobTitleSelectionActivity)
                viewModel.openItem(item)
            }
        })
        // Same toggle as job title rows, but checkItem is called with the parent job's key plus
        // this org's key, and the right button is refreshed too, since its label follows the
        // current node's selection.
        jobTitleOrgDelegate.setListener(object : JobTitleOrgViewDelegate.ItemListener {
            override fun onCheck(
                holder: RecyclerView.ViewHolder,
                item: JobTitleOrgNode
            ) {
                LoadingDialogs.getInstance().show(this@JobTitleSelectionActivity)
                Logger.d(
                    "jobselection",
                    "check org. jobId=${item.parent?.key}; orgId=${item.key};"
                )
                viewModel.checkItem(item.parent?.key, item.key) { isSuccess, fullPersonList ->
                    if (LoadingDialogs.getInstance().isShowing) {
                        LoadingDialogs.getInstance().dismiss()
                    }
                    if (fullPersonList != null && isSuccess) {
                        if (item.isSelected) {
                            viewModel.selectedPersons.removeAll(fullPersonList)
                            item.deselect()
                        } else {
                            if (PickLimit.getInstance()
                                    .checkMaxCountWithSelected(
                                        this@JobTitleSelectionActivity,
                                        maxSelectCount,
                                        viewModel.selectedPersons.toList(),
                                        fullPersonList.toList()
                                    )
                            ) {
                                return@checkItem
                            }
                            viewModel.selectedPersons.addAll(fullPersonList)
                            item.select()
                        }
                        Logger.d(
                            "jobselection",
                            "check org. isChecked=${item.isSelected}. list size= ${fullPersonList.size}"
                        )
                        updateSelectedCount()
                        updateRightButton()
                        adapter.notifyItemChanged(holder.adapterPosition)
                    }
                }
            }

            override fun onClick(
                holder: RecyclerView.ViewHolder,
                item: JobTitleOrgNode
            ) {
                LoadingDialogs.getInstance().show(this@JobTitleSelectionActivity)
                viewModel.openItem(item)
            }
        })
        personDelegate.setListener(object : PersonViewDelegate.ItemClickListener {
            // A person row toggles just that person. In single-choice mode, any earlier selection
            // is cleared before the new pick is added: both the list and the tree marks, through
            // rootNode.deselect.
            override fun onItemClick(holder: RecyclerView.ViewHolder, item: PersonNode) {
                if (item.isSelected) {
                    item.deselect()
                    viewModel.selectedPersons.remove(item.value)
                } else {
                    if (!isMultipleChoice) {
                        viewModel.selectedPersons.clear()
                        viewModel.rootNode.deselect()
                    }
                    // Only the current selection is checked here, since one person is being added;
                    // a true result cancels the pick.
                    if (PickLimit.getInstance()
                            .checkMaxCount(
                                this@JobTitleSelectionActivity,
                                maxSelectCount,
                                viewModel.selectedPersons.toList()
                            )
                    ) {
                        return
                    }
                    item.select()
                    viewModel.selectedPersons.add(item.value)
                }
                Logger.d(
                    "jobselection",
                    "check person. isChecked=${item.isSelected}"
                )
                // In single choice, rows anywhere in the level may have been unchecked, so all
                // rows are redrawn; in multiple choice only this row changed.
                if (isMultipleChoice) {
                    adapter.notifyItemChanged(holder.adapterPosition)
                } else {
                    adapter.notifyDataSetChanged()
                }
                updateSelectedCount()
                updateRightButton()
            }
        })
        // Taps on a load-more row are ignored while it is still loading, so the next page is not
        // requested twice.
        loadMoreDelegate.setListener {
            if (!it.isLoading) {
                viewModel.openItem(it)
            }
        }
        viewBinding.searchLayout.setOnClickListener {
            navigateToSearch(it)
        }
        titleBar.setTopRightClickListener {
            onSelectAllClick(it)
        }
        // The left button opens the list of picked persons for review; the current selection is
        // handed over through GroupSelectCache.
        viewBinding.bottomView.setOnBottomClickListener(object : ContactSelectedBottomView.BottomClickListener {
            override fun onLeftClick() {
                GroupSelectCache.getInstance().selectedList =
                    ArrayList(viewModel.selectedPersons)
                Router2.open(this@JobTitleSelectionActivity, "gardavex://person/select/selected", Bundle.EMPTY, object : Router2.ResultCallback() {
                    // Runs for any result code. The returned cache list becomes the new selection.
                    override fun onActivityResult(resultCode: Int, data: Intent?) {
                        val selectList = mutableListOf<PersonDetail>()
                        val cacheList = GroupSelectCache.getInstance().selectedList as? List<PersonDetail>
                        if (!cacheList.isNullOrEmpty()) {
                            selectList.addAll(cacheList)
                        }
                        // At the root or inside a job title, persons that were selected before but
                        // are missing from the returned list are collected and passed to
                        // addSelected before the selection is replaced. Example: if A, B and C
                        // were selected and the screen returns A and C, then B is passed. At an
                        // org level nothing is passed.
                        when (viewModel.currentNode) {
                            is EmptyNode, is JobTitleNode -> {
                                val list = mutableListOf<PersonDetail>()
                                viewModel.selectedPersons.forEach {
                                    if (!selectList.contains(it)) {
                                        list.add(it)
                                    }
                                }
                                if (list.isNotEmpty()) {
                                    viewModel.addSelected(list)
                                }
                            }
                            else -> {
                                //啥都不做
                            }
                        }
                        viewModel.selectedPersons.clear()
                        if (selectList.isNotEmpty()) {
                            viewModel.selectedPersons.addAll(selectList)
                        }
                        GroupSelectCache.getInstance().clearSelected()
                        viewModel.refreshList()
                        updateRightButton()
                        updateSelectedCount()
                        adapter.notifyDataSetChanged()
                    }
                })
            }

            // Confirms the pick: finish writes the selection into GroupSelectCache, which is how
            // the caller receives it.
            override fun onRightClick() {
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
    }

    /**
     * At the root, the job title search is opened. Below it, the person search is opened for the
     * job title that owns the current level, passed as its value in extra_protocol. Both routes
     * hand over the selection through the cache and report back to searchResultCallback.
     */
    private fun navigateToSearch(it: View) {
        when (val currentNodeT = viewModel.currentNode) {
            is EmptyNode -> {
                GroupSelectCache.getInstance().selectedList =
                    ArrayList(viewModel.selectedPersons)
                val bundle =
                    Bundle()
                //单选多选标志
                bundle.putBoolean(
                    "is_multiple_choice",
                    isMultipleChoice
                )
                //人数
                bundle.putInt(
                    "intent_maxselect_person_count",
                    maxSelectCount
                )
                Router2.open(this, "gardavex://person/select/jobtitle/search", bundle, searchResultCallback)
            }

            else -> {
                GroupSelectCache.getInstance().selectedList =
                    ArrayList(viewModel.selectedPersons)
                // An org level searches within its parent job title, so the parent is cast to
                // JobTitleNode; any other non-root node is expected to be a JobTitleNode itself.
                val currentT = when (currentNodeT) {
                    is JobTitleOrgNode -> {
                        currentNodeT.parent as JobTitleNode
                    }

                    else -> {
                        currentNodeT as JobTitleNode
                    }
                }
                val bundle =
                    Bundle()
                //单选多选标志
                bundle.putBoolean(
                    "is_multiple_choice",
                    isMultipleChoice
                )
                //人数
                bundle.putInt(
                    "intent_maxselect_person_count",
                    maxSelectCount
                )
                bundle.putSerializable("extra_protocol", currentT.value as Serializable)
                bundle.putIntArray("router_start_activity_animation", intArrayOf(0, 0))
                Router2.open(this, "gardavex://person/select/jobtitle/searchPerson", bundle, searchResultCallback)

            }
        }
    }

    /**
     * The title bar's select-all button toggles the whole current level. A job title level sends
     * its own key with no org; an org level sends its parent's key and its own key; any other
     * level, or none, does nothing. Example: inside org "o7" of job "j3" the call is
     * checkItem("j3", "o7").
     */
    private fun onSelectAllClick(it: View) {
        val currentNodeT = viewModel.currentNode ?: return
        var orgId: String? = null
        val jobId = when (currentNodeT) {
            is JobTitleNode -> {
                currentNodeT.key
            }

            is JobTitleOrgNode -> {
                orgId = currentNodeT.key
                currentNodeT.parent?.key
            }

            else -> {
                return
            }
        }
        LoadingDialogs.getInstance().show(this)
        Logger.d(
            "jobselection",
            "selectAll. jobId${jobId} orgId${orgId}"
        )
        viewModel.checkItem(jobId, orgId) { isSuccess, fullPersonList ->
            if (LoadingDialogs.getInstance().isShowing) {
                LoadingDialogs.getInstance().dismiss()
            }
            // As with row checks, the current node's isSelected picks the direction and PickLimit
            // can veto adding; all rows are redrawn because the whole level was toggled.
            if (fullPersonList != null && isSuccess) {
                if (currentNodeT.isSelected) {
                    currentNodeT.deselect()
                    viewModel.selectedPersons.removeAll(fullPersonList)
                } else {
                    if (PickLimit.getInstance()
                            .checkMaxCountWithSelected(
                                this@JobTitleSelectionActivity,
                                maxSelectCount,
                                viewModel.selectedPersons.toList(),
                                fullPersonList.toList()
                            )
                    ) {
                        return@checkItem
                    }
                    currentNodeT.select()
                    viewModel.selectedPersons.addAll(fullPersonList)
                }
                updateRightButton()
                updateSelectedCount()
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * The bottom bar count is the raw size of selectedPersons.
     */
    private fun updateSelectedCount() {
        viewBinding.bottomView.setSelectedCount(viewModel.selectedPersons.size)
    }

    /**
     * Select-all is offered only on a job or org level that has children, and only in multiple
     * choice; its label reads delete-all when the node is already selected.
     */
    private fun updateRightButton() {
        when (val currentNodeT = viewModel.currentNode) {
            is JobTitleNode, is JobTitleOrgNode -> {
                if (currentNodeT.children.isNullOrEmpty() || !isMultipleChoice) {
                    titleBar.setRightBtnStatus(View.GONE)
                } else {
                    titleBar.setRightBtnStatus(View.VISIBLE)
                    if (currentNodeT.isSelected) {
                        titleBar.setRightBtnText(StringIds.contact_delete_all)
                    } else {
                        titleBar.setRightBtnText(StringIds.contact_select_all)
                    }
                }
            }

            else -> {
                titleBar.setRightBtnStatus(View.GONE)
            }
        }
    }

    /**
     * The left title button goes through onBackPressed, so it follows the same level-by-level back
     * handling as the system back key.
     */
    override fun initTitleBar() {
        super.initTitleBar()
        titleBar.setTopTitle(StringIds.contact_jobtitle)
        titleBar.setTopLeftClickListener {
            onBackClick(it)
        }
    }

    private fun onBackClick(it: View) {
        onBackPressed()
    }

    /**
     * Every exit, confirmed or cancelled, leaves the current selection in GroupSelectCache for the
     * caller.
     */
    override fun finish() {
        GroupSelectCache.getInstance().selectedList = viewModel.selectedPersons.toList()
        super.finish()
    }

    /**
     * The screen closes with RESULT_CANCELED only when handleBack returns false; a true result
     * means the view model handled the back step itself.
     */
    override fun onBackPressed() {
        if (!viewModel.handleBack()) {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    /**
     * Order matters: the binding must exist before anything touches viewBinding, initData seeds
     * the selection before observeItems starts the first load, and the delegates are registered in
     * initViews before rows can arrive.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActJobtitleSelectionBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        initActionBar(this)
        initData()
        initViews()
        observeItems()
        initListeners()
    }

}
