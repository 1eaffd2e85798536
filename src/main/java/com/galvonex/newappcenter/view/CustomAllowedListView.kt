/*
 * A settings panel that lets the user choose who may use an app: managers only, all members, or a
 * custom scope of people, organizations and roles. The parent hands in an AppPermissionEntity
 * through setData. This view writes the chosen openType and the trimmed id lists straight back
 * into that same object, so the caller reads the result from it. setData ticks the matching option
 * by simulating a click, and the clicked option both sets openType and shows or hides the custom
 * block. Call setEditMode before setData, because setData reads editMode to decide whether the
 * empty-list hints appear.
 */
package com.galvonex.newappcenter.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resource2.IdRes2
import app.resource2.LayoutRes
import com.galvonex.newappcenter.adapter.AppOrgSelectedAdapter
import com.galvonex.newappcenter.adapter.AppPersonSelectedAdapter
import com.galvonex.newappcenter.adapter.AppRoleSelectedAdapter
import com.galvonex.newappcenter.data.AppPermissionEntity
import app.AppContext

/**
 * Implements View.OnClickListener itself so the three option rows and their radio buttons all
 * share one onClick.
 */
class CustomAllowedListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {
    companion object {
    }

    private lateinit var tvCustomHint: TextView
    private lateinit var cbManager: RadioButton
    private lateinit var cbCustom: RadioButton
    private lateinit var cbAllMember: RadioButton

    private lateinit var llChoice: LinearLayout
    private lateinit var llManager: LinearLayout
    private lateinit var llAllMember: LinearLayout
    private lateinit var llCustom: LinearLayout
    private lateinit var llCustomContent: LinearLayout

    private lateinit var tvPersonNone: TextView
    private lateinit var ivAddPerson: ImageView
    private lateinit var rvPerson: RecyclerView
    private lateinit var expandPerson: ExpandView
    private lateinit var appPersonSelectedAdapter: AppPersonSelectedAdapter
    private lateinit var tvOrgNone: TextView
    private lateinit var ivAddOrg: ImageView
    private lateinit var rvOrg: RecyclerView
    private lateinit var expandOrg: ExpandView
    private lateinit var appOrgSelectedAdapter: AppOrgSelectedAdapter
    private lateinit var tvRoleNone: TextView
    private lateinit var ivAddRole: ImageView
    private lateinit var rvRole: RecyclerView
    private lateinit var expandRole: ExpandView
    private lateinit var appRoleSelectedAdapter: AppRoleSelectedAdapter
    private lateinit var tvScopeCustomChange: TextView

    /**
     * Starts as an empty entity so onClick and the remove callbacks have an object to write into
     * even before setData is called. After setData it is the caller's own instance.
     */
    private var permissionEntity: AppPermissionEntity = AppPermissionEntity()

    /**
     * Read by setData's empty-list branches. It only takes effect if setEditMode ran before
     * setData.
     */
    private var editMode = false

    /**
     * Inflating must come first so bindViews can find the child views. bindViews creates the
     * adapters, and initListeners then assigns their callbacks. Reordering these calls would hit
     * an uninitialized lateinit property.
     */
    init {
        LayoutInflater.from(context).inflate(LayoutRes.m_appcenter_layout_view_custom_allowed, this)
        bindViews()
        initListeners()
    }

    private fun initListeners() {
        llManager.setOnClickListener(this)
        cbManager.setOnClickListener(this)
        llAllMember.setOnClickListener(this)
        cbAllMember.setOnClickListener(this)
        llCustom.setOnClickListener(this)
        cbCustom.setOnClickListener(this)
        expandPerson.setOnClickListener {
            toggleExpandPerson(it)
        }
        // After the adapter removes a person, the badge total and personIds are rebuilt from
        // permissionEntity.persons, not from the adapter. Null ids are dropped, and a null list
        // gives 0 and an empty id list.
        appPersonSelectedAdapter.onItemRemovedListener = {
            expandPerson.totalNum = permissionEntity.persons?.size?:0
            permissionEntity.personIds = permissionEntity.persons?.mapNotNull {
                it.id
            }?: arrayListOf()
        }
        expandOrg.setOnClickListener {
            toggleExpandOrg(it)
        }
        // Same recount as for persons. The org adapter uses a setter-style API instead of a
        // property.
        appOrgSelectedAdapter.setOnRemoveListener {
            expandOrg.totalNum = permissionEntity.orgs?.size?:0
            permissionEntity.orgIds = permissionEntity.orgs?.mapNotNull {
                it.id
            }?: arrayListOf()
        }
        expandRole.setOnClickListener {
            toggleExpandRole(it)
        }
        // Role ids come from roleId rather than id.
        appRoleSelectedAdapter.onItemRemovedListener = {
            expandRole.totalNum = permissionEntity.roles?.size?:0
            permissionEntity.roleIds = permissionEntity.roles?.mapNotNull {
                it.roleId
            }?: arrayListOf()
        }
    }

    /**
     * Flips the expand badge and the adapter flag together. notifyDataSetChanged forces every row
     * to rebind, so the adapter can show or hide the rows beyond the collapsed limit. The view
     * argument is not used.
     */
    private fun toggleExpandPerson(view: View) {
        val newExpand = !expandPerson.isExpanded()
        expandPerson.setExpand(newExpand)
        appPersonSelectedAdapter.expanded = newExpand
        appPersonSelectedAdapter.notifyDataSetChanged()
    }

    private fun toggleExpandOrg(view: View) {
        val newExpand = !expandOrg.isExpanded()
        expandOrg.setExpand(newExpand)
        appOrgSelectedAdapter.setShowAll(newExpand)
        appOrgSelectedAdapter.notifyDataSetChanged()
    }

    private fun toggleExpandRole(view: View) {
        val newExpand = !expandRole.isExpanded()
        expandRole.setExpand(newExpand)
        appRoleSelectedAdapter.expanded = newExpand
        appRoleSelectedAdapter.notifyDataSetChanged()
    }

    /**
     * Views are looked up in the inflated layout, and each list gets its own adapter. The adapters
     * must exist here because initListeners attaches callbacks to them right after.
     */
    private fun bindViews() {
        llChoice = findViewById(IdRes2.ll_choice)
        llManager = findViewById(IdRes2.ll_manager)
        cbManager = findViewById(IdRes2.cb_manager)
        llAllMember = findViewById(IdRes2.ll_all_members)
        cbAllMember = findViewById(IdRes2.cb_all_members)
        llCustom = findViewById(IdRes2.ll_custom)
        cbCustom = findViewById(IdRes2.cb_custom)
        tvCustomHint = findViewById(IdRes2.tv_custom_hint)
        llCustomContent = findViewById(IdRes2.ll_custom_content)
        tvPersonNone = findViewById(IdRes2.tv_person_none)
        ivAddPerson = findViewById(IdRes2.iv_add_person)
        rvPerson = findViewById(IdRes2.rv_person)
        expandPerson = findViewById(IdRes2.expand_person)
        tvOrgNone = findViewById(IdRes2.tv_org_none)
        ivAddOrg = findViewById(IdRes2.iv_add_org)
        rvOrg = findViewById(IdRes2.rv_org)
        expandOrg = findViewById(IdRes2.expand_org)
        tvRoleNone = findViewById(IdRes2.tv_role_none)
        ivAddRole = findViewById(IdRes2.iv_add_role)
        rvRole = findViewById(IdRes2.rv_role)
        expandRole = findViewById(IdRes2.expand_role)
        tvScopeCustomChange = findViewById(IdRes2.tv_scope_custom_change)
        appPersonSelectedAdapter = AppPersonSelectedAdapter()
        // Persons show as a five-column grid, while orgs and roles use single-column lists.
        rvPerson.layoutManager = GridLayoutManager(AppContext.get(), 5)
        rvPerson.adapter = appPersonSelectedAdapter
        // Turning off nested scrolling lets the list move with its scrolling parent instead of
        // taking the scroll itself.
        rvPerson.setNestedScrollingEnabled(false)
        appOrgSelectedAdapter = AppOrgSelectedAdapter()
        rvOrg.layoutManager = LinearLayoutManager(AppContext.get())
        rvOrg.adapter = appOrgSelectedAdapter
        rvOrg.setNestedScrollingEnabled(false)
        appRoleSelectedAdapter = AppRoleSelectedAdapter()
        rvRole.layoutManager = LinearLayoutManager(AppContext.get())
        rvRole.adapter = appRoleSelectedAdapter
        rvRole.setNestedScrollingEnabled(false)
    }

    /**
     * Enforces the one-choice rule by hand. Each of the three buttons is checked only when its own
     * id matches, so any other id clears all three.
     */
    private fun setCheck(id: Int) {
        cbManager.isChecked = id == cbManager.id
        cbAllMember.isChecked = id == cbAllMember.id
        cbCustom.isChecked = id == cbCustom.id
    }

    /**
     * A row and its radio button map to the same choice. openType is written immediately: 0 for
     * managers, 1 for all members, 6 for custom. Only the custom choice reveals the person, org
     * and role block.
     */
    override fun onClick(v: View) {
        val id = v.id
        if (id == IdRes2.ll_manager || id == IdRes2.cb_manager) {
            //管理员
            permissionEntity.openType = 0
            setCheck(IdRes2.cb_manager)
            llCustomContent.visibility = View.GONE
        } else if (id == IdRes2.ll_all_members || id == IdRes2.cb_all_members) {
            //全体成员
            permissionEntity.openType = 1
            setCheck(IdRes2.cb_all_members)
            llCustomContent.visibility = View.GONE
        } else if (id == IdRes2.ll_custom || id == IdRes2.cb_custom) {
            //自定义范围
            permissionEntity.openType = 6
            setCheck(IdRes2.cb_custom)
            llCustomContent.visibility = View.VISIBLE
        }
    }

    /**
     * Keeps a reference to the caller's entity rather than a copy, so later clicks and removals
     * change the caller's object.
     */
    fun setData(appRangeEntity: AppPermissionEntity) {
        permissionEntity = appRangeEntity
        // The mapping goes through onClick, which overwrites openType. For example, openType 3
        // selects custom and is stored back as 6, and any value outside 1..6, such as 0 or 7,
        // selects managers and is stored as 0.
        when (appRangeEntity.openType) {
            1 -> llAllMember.performClick()
            in 2..6 -> llCustom.performClick()
            else -> llManager.performClick()
        }
        // Person lists of up to 10 start fully expanded. With 12 persons, expanded is false,
        // expandNum is 10 and totalNum is 12, so 10 are shown with a way to reveal the other 2.
        appRangeEntity.persons?.takeIf { it.isNotEmpty() }?.let {
            appPersonSelectedAdapter.persons = it
            appPersonSelectedAdapter.expanded = it.size <= 10
            expandPerson.setExpand(it.size <= 10)
            expandPerson.expandNum = 10
            expandPerson.totalNum = it.size
            rvPerson.visibility =  View.VISIBLE
            tvPersonNone.visibility = View.GONE
        } ?: kotlin.run {
            rvPerson.visibility = View.GONE
            expandPerson.visibility = View.GONE
            if (editMode) {
                tvPersonNone.visibility = View.GONE
            } else {
                tvPersonNone.visibility = View.VISIBLE
            }
        }
        // Orgs and roles collapse above 3 entries instead of 10. For example, 4 orgs start
        // collapsed with expandNum 3 and totalNum 4.
        appRangeEntity.orgs?.takeIf { it.isNotEmpty() }?.let {
            appOrgSelectedAdapter.setOrgList(it)
            appOrgSelectedAdapter.setShowAll(it.size <= 3)
            expandOrg.setExpand(it.size <= 3)
            expandOrg.expandNum = 3
            expandOrg.totalNum = it.size
            rvOrg.visibility =  View.VISIBLE
            tvOrgNone.visibility = View.GONE
        } ?: kotlin.run {
            rvOrg.visibility = View.GONE
            expandOrg.visibility = View.GONE
            if (editMode) {
                tvOrgNone.visibility = View.GONE
            } else {
                tvOrgNone.visibility = View.VISIBLE
            }
        }
        appRangeEntity.roles?.takeIf { it.isNotEmpty() }?.let {
            appRoleSelectedAdapter.roles = it
            appRoleSelectedAdapter.expanded = it.size <= 3
            expandRole.setExpand(it.size <= 3)
            expandRole.expandNum = 3
            expandRole.totalNum = it.size
            rvRole.visibility =  View.VISIBLE
            tvRoleNone.visibility = View.GONE
        } ?: kotlin.run {
            rvRole.visibility = View.GONE
            expandRole.visibility = View.GONE
            if (editMode) {
                tvRoleNone.visibility = View.GONE
            } else {
                tvRoleNone.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Switches removal in all three adapters and swaps the "none" hints for the add buttons.
     * Leaving edit mode shows every "none" hint even if a list has items. Calling setData
     * afterwards corrects the hints for non-empty lists.
     */
    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
        appPersonSelectedAdapter.deletable = editMode
        appOrgSelectedAdapter.setEditable(editMode)
        appRoleSelectedAdapter.deletable = editMode
        if (editMode) {
            llChoice.visibility = View.VISIBLE
            tvCustomHint.visibility = View.GONE
            tvPersonNone.visibility = View.GONE
            ivAddPerson.visibility = View.VISIBLE
            tvOrgNone.visibility = View.GONE
            ivAddOrg.visibility = View.VISIBLE
            tvRoleNone.visibility = View.GONE
            ivAddRole.visibility = View.VISIBLE
            tvScopeCustomChange.visibility = View.GONE
        } else {
            llChoice.visibility = View.GONE
            tvCustomHint.visibility = View.VISIBLE
            tvPersonNone.visibility = View.VISIBLE
            ivAddPerson.visibility = View.GONE
            tvOrgNone.visibility = View.VISIBLE
            ivAddOrg.visibility = View.GONE
            tvRoleNone.visibility = View.VISIBLE
            ivAddRole.visibility = View.GONE
            tvScopeCustomChange.visibility = View.VISIBLE
        }
    }

    /**
     * The three add-button setters pass the caller's listener straight to the icon. The icons are
     * visible only in edit mode.
     */
    fun setAddOrgClickListener(onClickListener: OnClickListener) {
        ivAddOrg.setOnClickListener(onClickListener)
    }

    fun setAddPersonClickListener(onClickListener: OnClickListener) {
        ivAddPerson.setOnClickListener(onClickListener)
    }

    fun setAddRoleClickListener(onClickListener: OnClickListener) {
        ivAddRole.setOnClickListener(onClickListener)
    }

    /**
     * Hides only the option row. The custom block and the edit controls keep their current state.
     */
    fun setNoAuthMode() {
        llChoice.visibility = View.GONE
    }

    /**
     * The change link is shown only outside edit mode.
     */
    fun setOnChangeClickListener(onClickListener: OnClickListener) {
        tvScopeCustomChange.setOnClickListener(onClickListener)
    }
}
