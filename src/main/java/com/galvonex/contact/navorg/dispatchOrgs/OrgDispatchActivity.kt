/*
 * Shows the organization tiles that OrgDispatchViewModel loads from the intent's OrgJsInputData,
 * and keeps one shared person selection (selectPersons, mirrored into GroupSelectCache) in step
 * with them. Toggling a tile's checkbox sends the new state and selectPersons to OrgTileUnity. On
 * success it writes a copy back to the cache and updates SelectedOrgsHelper. Tapping a tile opens
 * an org structure screen, and its result makes refreshSelection reload the cache and recompute
 * tile checks. readIntentData must run before loadModels or any tile callback, since all of them
 * read jsInputData. The OrgTileUnity and SelectedOrgsHelper state is cleared around the screen's
 * life.
 */
package com.galvonex.contact.navorg.dispatchOrgs

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bottom.BottomSelectedView
import com.HBIS.yzj.R
import com.melvenix.android.ui.SwipeBackActivity
import com.dornemex.eas.eclite.model.PersonDetail
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.RequestCodes
import com.galvonex.contact.navorg.selectedOrgs.SelectedOrgsHelper
import app.util.GroupSelectCache
import app.util.LoadingDialogs
import app.util.ResourceUtils
import app.util.StringUtils3
import app.util.ToastUtils
import org.pelsaza.OrgTileItem
import org.pelsaza.OrgTileListener

class OrgDispatchActivity : SwipeBackActivity() {

    private lateinit var recyclerView: RecyclerView
    private var confirmButton: TextView? = null

    /**
     * Seeded once, on first access, from GroupSelectCache. The same instance is passed to
     * OrgTileUnity on every toggle and is rebuilt in place by refreshSelection, so it is never
     * reassigned.
     */
    private val selectPersons: MutableList<PersonDetail> by lazy {
        mutableListOf<PersonDetail>().also { result ->
            val list = GroupSelectCache.getInstance().getSelection() as? List<PersonDetail>
            // The !! below relies on ResourceUtils.isEmpty treating a null list as empty.
            if (!ResourceUtils.isEmpty(list)) {
                result.addAll(list!!)
            }
        }
    }

    companion object {
        const val EXTRA_INPUT_ORG_DISPATCH_DATA = "extra_input_org_dispatch_data"
    }

    private var jsInputData: OrgJsInputData? = null

    private fun readIntentData() {
        val intent = this.intent ?: return
        // If there is no intent, jsInputData stays null and each caller's fallback applies. Here
        // those are isMulti false, includeSubOrg true and showUnallotOrg true. The view model
        // instead falls back to false for includeSubOrg.
        this.jsInputData = intent.getSerializableExtra(EXTRA_INPUT_ORG_DISPATCH_DATA) as OrgJsInputData
    }

    private val items: MutableList<OrgTileItem> by lazy {
        mutableListOf()
    }

    private val viewModel: OrgDispatchViewModel by lazy {
        OrgDispatchViewModel.obtain(this)
    }

    private val tileCallBack = object : OrgTileListener {
        override fun onItemCheck(tileItem: OrgTileItem) {
            // The state is flipped and the tile redrawn before the remote call, so the value sent
            // below is the toggled one.
            tileItem.isCheck = !tileItem.isCheck
            this@OrgDispatchActivity.adapter.updateTile(tileItem)

            LoadingDialogs.getInstance().show(this@OrgDispatchActivity, "", true, true, 400)
            OrgTileUnity.getRemotePersonIdsByOrgIdOrSubOrgIds(
                tileItem.isCheck,
                true,
                jsInputData?.includeSubOrg ?: true,
                tileItem.orgInfo?.id,
                selectPersons
            ) { success, _, message ->
                LoadingDialogs.getInstance().dismiss()
                if (success) {
                    // A fresh copy goes into the cache, so the cache never holds the activity's
                    // own selectPersons instance.
                    GroupSelectCache.getInstance().setSelection(mutableListOf<PersonDetail>().apply {
                        this.addAll(selectPersons)
                    })
                    SelectedOrgsHelper.updateByOrgInfo(tileItem.orgInfo, tileItem.isCheck, true)
                } else {
                    ToastUtils.show(this@OrgDispatchActivity, message)
                }
                // Runs on both success and failure, so the bottom bar always reflects
                // selectPersons after the call.
                this@OrgDispatchActivity.updateConfirmButton()
            }
        }

        override fun onItemClick(tileItem: OrgTileItem) {
            val orgInfo = tileItem.orgInfo ?: return
            val ctx = this@OrgDispatchActivity
            //checkbox landOrg Branch
            val checkbox = jsInputData?.isMulti ?: false
            // Defaults to true when there is no input. The structure screen receives its inverse
            // (!land).
            val land = jsInputData?.includeSubOrg ?: true
            val branch = jsInputData?.showUnallotOrg ?: true

            OrgTileUnity.syncPersonIdsByOrgIdOrSubOrgIds(true, land, orgInfo.id)
            OrgTileUnity.startOrganStructureActivity(
                ctx,
                checkbox,
                !land,
                branch,
                true,
                orgInfo.id,
                tileItem.isCheck
            )
        }
    }

    /**
     * The adapter is built over the same items list that setItems refills, so it only needs a
     * notify and never a new list.
     */
    private val adapter: OrgTileAdapter by lazy {
        OrgTileAdapter(this, items)
    }

    private val bottomSelectedView: BottomSelectedView by lazy {
        BottomSelectedView(this)
    }

    override fun initTitleBar() {
        super.initTitleBar()
        titleBar.let {
            it.setLeftBtnStatus(View.GONE)
            it.setRightBtnStatus(View.VISIBLE)
            titleBar.setRightBtnText(getString(R.string.contact_close))
            it.setTopRightClickListener {
                finish()
            }
            it.setTopTitle(getString(R.string.checkin_group_add_and_modify_select_person_title))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_organstruct_dispatch)

        // Must come before initActionBar and loadModels, because both the tile callbacks and the
        // request read jsInputData.
        readIntentData()

        initActionBar(this)

        initView()

        viewModel.loadModels(jsInputData)
        viewModel.models.observe(this) {
            setItems(it)
        }

        // Runs after loading starts, so each visit to this screen begins with an empty
        // SelectedOrgsHelper.
        SelectedOrgsHelper.clearAll()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that were cancelled or carry no data leave the selection untouched.
        if (data != null && RESULT_OK == resultCode) {
            if (requestCode == RequestCodes.REQUEST_ORG_STRUCTURE) {
                // If the child screen asks to end the flow, the result is passed up tagged
                // "OrgStruct" instead of refreshing.
                if (data.getBooleanExtra("intent_is_confirm_to_end", false)) {
                    val result = Intent()
                    result.putExtra("confirm_finish_from", "OrgStruct")
                    setResultAndFinish(result)
                } else {
                    refreshSelection(data, false)
                }
            } else if (requestCode == 291) {
                // This request code re-evaluates every entry tile (first = true), not a single
                // org.
                refreshSelection(data, true)
            }
        }
    }

    override fun onDestroy() {
        // Caches are cleared before super.onDestroy.
        OrgTileUnity.clearCaches()
        SelectedOrgsHelper.clearAll()
        super.onDestroy()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun refreshSelection(data: Intent, first: Boolean) {
        selectPersons.run {
            // The cache contents are copied first, so clearing selectPersons cannot empty the
            // source even if the cache returns that same list.
            val result = GroupSelectCache.getInstance().getSelection() as? MutableList<PersonDetail>
            val list: MutableList<PersonDetail> = mutableListOf()
            if (!result.isNullOrEmpty()) {
                list.addAll(result)
            }
            //先清空，再全部添加
            selectPersons.clear()
            selectPersons.addAll(list)

            // With first, every non-empty entry org id gets its tile's check recomputed and the
            // whole list redrawn. Otherwise only the tile for the returned callbackOrgId is
            // updated.
            if (first) {
                val entryOrgIds = OrgTileUnity.entryOrgIdList
                for (i in entryOrgIds.indices) {
                    val orgId = entryOrgIds[i]
                    if (StringUtils3.isEmpty(orgId)) {
                        continue
                    }
                    adapter.getTileById(orgId)?.let { tileItem ->
                        tileItem.isCheck = OrgTileUnity.containsAllCachedPersons(orgId, selectPersons)
                    }
                }
                adapter.notifyDataSetChanged()
            } else {
                // A missing or empty callbackOrgId leaves all tiles as they are, though the bottom
                // bar is still refreshed.
                val orgId = data.getStringExtra("callbackOrgId")
                if (!StringUtils3.isEmpty(orgId)) {
                    val isChecked = OrgTileUnity.containsAllCachedPersons(orgId, selectPersons)
                    adapter.getTileById(orgId)?.let { tileItem ->
                        tileItem.isCheck = isChecked
                        adapter.updateTile(tileItem)
                    }
                }
            }

            updateConfirmButton()
        }
    }

    private fun initView() {
        confirmButton = findViewById(R.id.confirm_btn)
        recyclerView = findViewById(R.id.organListview)

        // The listener is attached before the adapter is set on the RecyclerView, so the first
        // bound tiles already report clicks.
        adapter.setListener(tileCallBack)

        val linearLayoutManager2 = LinearLayoutManager(this)
        linearLayoutManager2.orientation = LinearLayoutManager.VERTICAL

        recyclerView.layoutManager = linearLayoutManager2
        recyclerView.adapter = adapter

        val bottomLayout = findViewById<RelativeLayout>(R.id.layout_detail_bottom)
        bottomLayout.visibility = View.VISIBLE
        // Confirm finishes with RESULT_OK tagged "OrgDispatch", so the caller can tell it apart
        // from a finish forwarded from the structure screen.
        bottomLayout.addView(bottomSelectedView.createView(object : BottomSelectedView.Callback {
            override fun onConfirm() {
                val result = Intent()
                result.putExtra("confirm_finish_from", "OrgDispatch")
                setResultAndFinish(result)
            }

            override fun onSelectedClick() {
                bottomSelectedView.showSelected(this@OrgDispatchActivity)
            }
        }))
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setItems(items: MutableList<OrgTileItem>) {
        // Refills the list in place instead of reassigning it, since the adapter holds this exact
        // instance.
        this.items.clear()
        this.items.addAll(items)
        adapter.notifyDataSetChanged()
        updateConfirmButton()
    }

    private fun updateConfirmButton() {
        // Called after every selection change, with selectPersons as the source for the bottom
        // bar.
        bottomSelectedView.refresh(selectPersons, false, ResourceUtils.getString(R.string.confirm))
    }

    private fun setResultAndFinish(data: Intent) {
        this.setResult(RESULT_OK, data)

        finish()
    }

}
