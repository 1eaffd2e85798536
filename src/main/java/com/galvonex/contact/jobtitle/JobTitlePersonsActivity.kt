/*
 * Lets the user pick people from the members of one job title, either one at a time or all at
 * once, and returns the picks to the caller. onCreate reads the intent into fields and the view
 * model, registers three row delegates, wires the listeners, then loads the list. The current
 * picks live in viewModel.selectedPersons. GroupSelectCache carries them between screens: they are
 * saved before opening the search or selected-list screen and on finish, and each result callback
 * reads them back and then clears the cache. After any change, updateRightButton,
 * updateSelectedCount and notifyDataSetChanged bring the UI in line with the picks.
 */
package com.galvonex.contact.jobtitle

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.didi.drouter.annotation.Router
import com.melvenix.android.ui.SwipeBackActivity
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.biz.contact.databinding.ActJobtitleSelectionBinding
import com.galvonex.contact.item.JobTitleViewDelegate
import com.galvonex.contact.item.LoadMoreViewDelegate
import com.galvonex.contact.item.PersonViewDelegate
import com.galvonex.contact.jobtitle.entity.JobTitleEntity
import com.galvonex.contact.view.ContactSelectedBottomView
import com.galvonex.framework.router.Router2
import jk.PickLimit
import log.Logger
import contact.tree.JobTitleNode
import contact.tree.LoadMoreNode
import contact.tree.PersonNode
import app.util.GroupSelectCache
import app.util.LoadingDialogs
import app.resource4.StringIds
import yzj.multitype.MultiTypeAdapter

/**
 * 职务下所有人员选择列表
 */
@Router(uri = "gardavex://person/select/jobtitle/allPerson")
class JobTitlePersonsActivity : SwipeBackActivity() {
    /**
     * Inflated in onCreate before any other setup step, since every later step reads its views.
     */
    private lateinit var viewBinding: ActJobtitleSelectionBinding
    /**
     * Read from the "extra_protocol" extra, so callers must supply it; the title, search screen
     * and finish result all depend on it.
     */
    private lateinit var jobTitleEntity: JobTitleEntity
    /**
     * Defaults to true; when false, the select-all button is hidden, the job title row does
     * nothing, and picking a person first drops earlier picks.
     */
    private var isMultipleChoice = true
    /**
     * Defaults to -1 when the caller omits it, and is passed unchanged to both PickLimit checks.
     */
    private var maxSelectPersonCount = -1

    private val viewModel by lazy {
        ViewModelProvider(this)[JobTitlePersonsViewModel::class.java]
    }

    /**
     * Backing list shared with the adapter, so it must be changed in place and then followed by a
     * notify call; the node objects in it are the ones select and deselect mutate.
     */
    private val items: MutableList<Any> = mutableListOf()
    private val adapter =
        MultiTypeAdapter(items)
    private val jobTitleDelegate =
        JobTitleViewDelegate()
    private val personDelegate =
        PersonViewDelegate()
    private val loadMoreDelegate =
        LoadMoreViewDelegate()

    private fun initData() {
        // Seeds the picks from whatever list the caller left in the cache, then clears the cache
        // so a later reader does not see this stale copy; element types are not checked by the
        // cast.
        GroupSelectCache.getInstance().get()?.let {
            if (it is List<*>) {
                viewModel.selectedPersons.clear()
                viewModel.selectedPersons.addAll(it as List<PersonDetail>)
                GroupSelectCache.getInstance().clear()
            }
        }

        updateSelectedCount()

        // Runs on every emission; a non-empty list replaces all rows, and each emission closes the
        // loading dialog opened just before loadPersons.
        viewModel.listData.observe(this, {
            if (it.isNullOrEmpty()) {
                viewBinding.emptyLayout.root.visibility = View.VISIBLE
            } else {
                items.clear()
                items.addAll(it as List<Any>)
                adapter.notifyDataSetChanged()
                viewBinding.emptyLayout.root.visibility = View.GONE
            }

            updateRightButton()

            if (LoadingDialogs.getInstance().isShowing())
                LoadingDialogs.getInstance().dismiss()
        })

        // Shown before loading starts so the observer above has a dialog to close when data
        // arrives.
        LoadingDialogs.getInstance().show(this)
        viewModel.loadPersons()
    }

    private fun loadIntentData() {
        jobTitleEntity = intent.getSerializableExtra("extra_protocol") as JobTitleEntity
        isMultipleChoice = intent.getBooleanExtra("is_multiple_choice", true)
        maxSelectPersonCount = intent.getIntExtra("intent_maxselect_person_count", -1)
        viewModel.setJobTitleEntity(jobTitleEntity)
        viewModel.setMultipleChoice(isMultipleChoice)
    }

    private fun setupRecyclerView() {
        // A no-op listener so taps on the empty layout do nothing.
        viewBinding.emptyLayout.root.setOnClickListener(::onNoOpClick)

        // The adapter picks the delegate by the class of each item, so listData may hold only
        // these three node types.
        adapter.register(JobTitleNode::class.java, jobTitleDelegate)
        adapter.register(PersonNode::class.java, personDelegate)
        adapter.register(LoadMoreNode::class.java, loadMoreDelegate)
        viewBinding.recyclerView.adapter = adapter
    }

    private fun setupListeners() {
        viewBinding.searchLayout.setOnClickListener(::onSearchClick)
        // Clicking the job title row or its checkbox both toggle "all members" in multiple choice
        // and are ignored otherwise.
        jobTitleDelegate.setListener(object : JobTitleViewDelegate.ItemListener {
            override fun onClick(holder: RecyclerView.ViewHolder, item: JobTitleNode) {
                if (isMultipleChoice)
                    selectPersons()
            }

            override fun onCheck(holder: RecyclerView.ViewHolder, item: JobTitleNode) {
                if (isMultipleChoice)
                    selectPersons()
            }
        })
        personDelegate.setListener(object : PersonViewDelegate.ItemClickListener {
            override fun onItemClick(holder: RecyclerView.ViewHolder, item: PersonNode) {
                // Tapping a checked person unchecks and drops them. Tapping an unchecked one first
                // clears the picks and the job title mark in single choice. For example, with A
                // picked in single choice, tapping B empties the list, so the limit check sees
                // zero picks, and then B is added.
                if (item.isChecked) {
                    item.deselect()
                    viewModel.selectedPersons.remove(item.value)
                } else {
                    if (!isMultipleChoice) {
                        viewModel.selectedPersons.clear()
                        viewModel.jobTitleNode.deselect()
                    }
                    // The check gets the picks before this person is added; if it returns true the
                    // tap is dropped and no refresh or log happens.
                    if (PickLimit.getInstance()
                            .exceedsMaxSelect(
                                this@JobTitlePersonsActivity,
                                maxSelectPersonCount,
                                viewModel.selectedPersons.toList()
                            )
                    )
                        return
                    item.select()
                    viewModel.selectedPersons.add(item.value)
                }

                Logger.info("jobselection", "check person. isChecked=${item.isChecked}")

                adapter.notifyDataSetChanged()
                updateRightButton()
                updateSelectedCount()
            }
        })
        // Ignores taps while the row is already loading, so one page is not requested twice.
        loadMoreDelegate.setListener { loadMoreViewData ->
            if (!loadMoreViewData.isLoading)
                viewModel.loadMore(loadMoreViewData)
        }

        viewBinding.bottomView.setOnBottomClickListener(object : ContactSelectedBottomView.BottomClickListener{
            override fun onLeftClick() {
                // The bundle is empty, so the picks travel only through the cache; the
                // selected-list screen may edit them there.
                GroupSelectCache.getInstance().save(ArrayList(viewModel.selectedPersons))
                val bundle = Bundle.EMPTY
                Router2.navigateForResult(
                    this@JobTitlePersonsActivity,
                    "gardavex://person/select/selected", bundle,
                    object : Router2.ResultCallback() {
                        // Unlike the search callback, this one applies the cached list whatever
                        // the result code. An empty or missing list leaves no picks, and
                        // refreshCheckState then syncs the row checks to the new picks.
                        override fun onResult(i: Int, intent: Intent?) {
                            val tempList = ArrayList<PersonDetail>()
                            GroupSelectCache.getInstance().get()?.let {
                                if (it is List<*>) {
                                    tempList.addAll((it as List<PersonDetail>))
                                }
                            }
                            viewModel.selectedPersons.clear()
                            if (tempList.isNotEmpty()) viewModel.selectedPersons.addAll(tempList)
                            GroupSelectCache.getInstance().clear()

                            viewModel.refreshCheckState()

                            updateRightButton()

                            updateSelectedCount()
                            adapter.notifyDataSetChanged()
                        }
                    }
                )
            }

            // Confirms and leaves; finish saves the picks again and sets the result.
            override fun onRightClick() {
                GroupSelectCache.getInstance().save(ArrayList(viewModel.selectedPersons))
                finish()
            }
        })
    }

    private fun onNoOpClick(v: View) {
        // do nothing
    }

    /**
     * The picks are cached first so the search screen starts from them; its result is applied only
     * on RESULT_OK.
     */
    private fun onSearchClick(v: View) {
        GroupSelectCache.getInstance().save(ArrayList(viewModel.selectedPersons))
        val bundle = Bundle()
        bundle.putBoolean("is_multiple_choice", isMultipleChoice)
        bundle.putSerializable("extra_protocol", jobTitleEntity)
        Router2.navigateForResult(this, "gardavex://person/select/jobtitle/searchPerson", bundle,
            object : Router2.ResultCallback() {
                override fun onResult(resultCode: Int, data: Intent?) {
                    if (resultCode == RESULT_OK) {
                        val tempList = ArrayList<PersonDetail>()
                        GroupSelectCache.getInstance().get()?.let {
                            if (it is List<*>) {
                                tempList.addAll((it as List<PersonDetail>))
                            }
                        }
                        viewModel.selectedPersons.clear()
                        if (tempList.isNotEmpty()) viewModel.selectedPersons.addAll(tempList)
                        GroupSelectCache.getInstance().clear()

                        viewModel.refreshCheckState()

                        updateRightButton()

                        updateSelectedCount()
                        adapter.notifyDataSetChanged()
                    }
                }
            })

        // Zero animation ids, so the switch to search has no transition.
        overridePendingTransition(0, 0)
    }

    override fun initTitleBar() {
        super.initTitleBar()

        // Reads jobTitleEntity and isMultipleChoice, so loadIntentData must have run first.
        titleBar.setTopTitle(jobTitleEntity.jobName)
        titleBar.setTopLeftClickListener(::onTopLeftClick)
        if (isMultipleChoice) {
            titleBar.setRightBtnStatus(View.VISIBLE)
            titleBar.setRightBtnText(StringIds.contact_select_all)
            titleBar.setTopRightClickListener(::onTopRightClick)
        }
    }

    private fun onTopLeftClick(v: View) {
        finish()
    }

    private fun onTopRightClick(v: View) {
        selectPersons()
    }

    /**
     * Shows the pick count in the bottom bar; call it after every change to selectedPersons.
     */
    fun updateSelectedCount() {
        viewBinding.bottomView.setSelectedCount(viewModel.selectedPersons.size)
    }

    private fun updateRightButton() {
        viewModel.jobTitleNode.let {
            // The button is hidden when the job title has no loaded children or in single choice.
            // Otherwise its text follows the job title mark: "delete all" when it is set, "select
            // all" when not.
            if (it.children.isNullOrEmpty() || !isMultipleChoice) {
                titleBar.setRightBtnStatus(View.GONE)
            } else {
                titleBar.setRightBtnStatus(View.VISIBLE)
                if (it.isSelected)
                    titleBar.setRightBtnText(StringIds.contact_delete_all)
                else
                    titleBar.setRightBtnText(StringIds.contact_select_all)
            }
        }
    }

    /**
     * Every exit through finish() stores the picks in the cache for the caller and returns the job
     * title mark and jobId as RESULT_OK extras.
     */
    override fun finish() {
        GroupSelectCache.getInstance().save(ArrayList(viewModel.selectedPersons))
        val data = Intent()
        data.putExtra("isCheck", viewModel.jobTitleNode.isSelected)
        data.putExtra("jobId", jobTitleEntity.jobId)
        setResult(RESULT_OK, data)
        super.finish()
    }

    /**
     * Intent data is loaded before the title bar and listeners are set up, because both read its
     * fields.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding = ActJobtitleSelectionBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        loadIntentData()
        initActionBar(this)
        setupRecyclerView()
        setupListeners()
        initData()
    }

    /**
     * Fetches every member of the job title and toggles them as a group. If the job title is
     * marked, it is unmarked and those members are removed. Otherwise the limit check sees the
     * current picks and the fetched list, and a true result aborts with nothing changed. Example:
     * with 4 picks and 8 members, both lists go to the check before any are added.
     */
    private fun selectPersons() {
        LoadingDialogs.getInstance().show(this)
        viewModel.fetchJobPersons { success, list ->
            if (LoadingDialogs.getInstance().isShowing())
                LoadingDialogs.getInstance().dismiss()

            // On failure or a null list, the dialog is closed and nothing else changes.
            if (list != null && success) {
                if (viewModel.jobTitleNode.isSelected) {
                    viewModel.jobTitleNode.deselect()
                    viewModel.selectedPersons.removeAll(list)
                } else {
                    if (PickLimit.getInstance()
                            .checkMaxCountWithSelected(
                                this@JobTitlePersonsActivity,
                                maxSelectPersonCount,
                                viewModel.selectedPersons.toList(),
                                list.toList()
                            )
                    )
                        return@fetchJobPersons
                    viewModel.jobTitleNode.select()
                    viewModel.selectedPersons.addAll(list)
                }

                updateRightButton()
                updateSelectedCount()
                adapter.notifyDataSetChanged()
            }
        }
    }
}
