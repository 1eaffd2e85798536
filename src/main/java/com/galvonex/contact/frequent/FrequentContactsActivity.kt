/*
 * Drives a RecyclerView from FrequentContactsViewModel's tree. Each time contactsLiveData emits,
 * the nodes are wrapped as group or person rows and the adapter is refreshed. Row taps come back
 * through callbacks: opening a group asks the ViewModel for its children, check toggles change
 * node selection, and saveSelection merges the open group's checks into the ViewModel's selection.
 * The mode is set before initActionBar, and initTitleBar reads it so that only SELECT mode adds
 * the confirm button. Back goes through refreshCurrentNode, and the screen closes when that
 * returns false.
 */
package com.galvonex.contact.frequent

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.GroupSelectCache
import com.HBIS.yzj.R
import com.didi.drouter.annotation.Router
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.contact.frequent.item.FrequentContactsAdapter
import com.melvenix.android.ui.SwipeBackActivity
import contact.tree.EmptyNode
import contact.tree.ExpandableTreeNode
import node.FrequentGroupItem
import node.FrequentPersonItem
import nodes.ContactNode
import nodes.GroupNode

/**
 * Frequent contacts: the user's contact groups and, a level down, the persons of one group
 * (FrequentContactsViewModel over the frequent-contacts service). Opened with is_edit_mode the
 * screen manages the groups; without it, it picks persons: the preselection comes in through
 * GroupSelectCache and the chosen persons go back the same way.
 */
@Router(uri = "gardavex://contact/frequentContacts")
class FrequentContactsActivity : SwipeBackActivity() {

    enum class Mode {
        SELECT, MANAGE_DEFAULT, MANAGE_SORT, MANAGE_GROUP_REMOVE, MANAGE_CONTACT_REMOVE
    }

    private lateinit var viewModel: FrequentContactsViewModel
    private lateinit var adapter: FrequentContactsAdapter
    /**
     * The adapter's backing list; the observer clears and refills it in place, so the adapter
     * keeps the same list object.
     */
    private val items = mutableListOf<Any>()
    private var mode = Mode.MANAGE_DEFAULT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_frequent_contacts)
        // A missing or false is_edit_mode extra gives SELECT.
        mode = if (intent.getBooleanExtra("is_edit_mode", false)) Mode.MANAGE_DEFAULT else Mode.SELECT
        initActionBar(this)

        viewModel = ViewModelProvider(this).get(FrequentContactsViewModel::class.java)
        // A group tap loads that group's children; a group check flips its node and redraws; the
        // select-all header flips its group and then saves the selection.
        adapter = FrequentContactsAdapter(items,
            onItemClick = { _, group -> viewModel.loadChildren(group.node) },
            onItemCheck = { _, group ->
                if (group.isSelected()) group.node.deselect() else group.node.select()
                adapter.notifyDataSetChanged()
            },
            onPersonCheck = { _, person -> togglePerson(person) },
            onSelectAllClick = { _, header ->
                header.getNode()?.let { group ->
                    if (group.isSelected()) group.node.deselect() else group.node.select()
                    // Saving right after the flip merges the open group's persons, as now checked,
                    // into the selection.
                    saveSelection()
                }
            },
            onBackClick = { _, _ -> back() })
        // The adapter gets the same mode, so rows draw their checks and tap actions to match.
        adapter.setMode(mode)

        val list = findViewById<RecyclerView>(R.id.rv_frequent_contacts)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        val emptyView = findViewById<View>(R.id.tv_frequent_empty)

        viewModel.contactsLiveData.observe(this) { nodes ->
            items.clear()
            // Group and contact nodes become row items; any other node is passed through
            // unwrapped.
            nodes.mapTo(items) {
                when (it) {
                    is GroupNode -> FrequentGroupItem(it)
                    is ContactNode -> FrequentPersonItem(it)
                    else -> it
                }
            }
            adapter.notifyDataSetChanged()
            // The empty view follows the node list, e.g. zero nodes shows it.
            emptyView.visibility = if (nodes.isEmpty()) View.VISIBLE else View.GONE
        }
        @Suppress("UNCHECKED_CAST")
        val preselected = if (mode == Mode.SELECT) GroupSelectCache.getInstance().data as? List<PersonDetail> else null
        // The cache is cleared in every mode, so preselected data is consumed once.
        GroupSelectCache.getInstance().clear()
        // The selection is seeded before loadChildren runs for the first time.
        viewModel.updateSelection(preselected, true)
        // Called with no node, unlike a group tap, which passes the group's node.
        viewModel.loadChildren()
    }

    override fun initTitleBar() {
        titleBar.setTopTitle(R.string.contact_frequent_title)
        if (mode == Mode.SELECT) {
            titleBar.setRightBtnText(R.string.contact_frequent_confirm)
            titleBar.setTopRightClickListener {
                // A new ArrayList of the selection goes back through the cache, the same channel
                // the preselection came in by.
                GroupSelectCache.getInstance().data = ArrayList(viewModel.selectedPersons)
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    /** A person row: checked or unchecked while picking; other modes leave it as it is. */
    private fun togglePerson(person: FrequentPersonItem) {
        // Only picking and contact-remove modes toggle persons; taps in other modes are ignored.
        if (mode != Mode.SELECT && mode != Mode.MANAGE_CONTACT_REMOVE) {
            return
        }
        // In SELECT mode a person that is not checkable cannot be toggled; contact-remove mode
        // ignores checkability.
        if (!person.isCheckable() && mode == Mode.SELECT) {
            return
        }
        if (person.isSelected()) person.node.deselect() else person.node.select()
        saveSelection()
    }

    /** The persons now checked in the open group join the selection; unchecked ones leave it. */
    private fun saveSelection() {
        // LinkedHashSet keeps the earlier order and drops duplicates; e.g. selection [A, B], with
        // B unchecked and C checked in the open group, becomes [A, C].
        val selected = LinkedHashSet(viewModel.selectedPersons)
        // Only the open node's direct children are merged, so persons picked in other groups stay
        // as they were.
        viewModel.currentNode.children?.forEach {
            if (it is ContactNode) {
                if (it.isSelected) selected.add(it.person) else selected.remove(it.person)
            }
        }
        // isAllowEdit is passed as the second argument, where onCreate passed true.
        viewModel.updateSelection(selected.toList(), viewModel.isAllowEdit)
        adapter.notifyDataSetChanged()
    }

    private fun back() {
        // The screen closes only when refreshCurrentNode returns false.
        if (!viewModel.refreshCurrentNode()) {
            finish()
        }
    }

    override fun onBackPressed() {
        // At an EmptyNode the system back runs; at any other node back() runs, which can move
        // within the tree instead of closing.
        if (viewModel.currentNode is EmptyNode) {
            super.onBackPressed()
        } else {
            back()
        }
    }
}
