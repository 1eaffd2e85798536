/*
 * One tab of the scope editor, showing either the authorized or the not-authorized permission
 * entity, chosen by the "AUTH" argument, in an editable list. Adding persons, departments or roles
 * opens a picker. Each pick is turned into ids plus display info, passed with isAuth to the
 * matching viewModel set…Scope call, and the entity that call returns is rendered again. Person
 * picks come back through onActivityResult with request code 1 and are read from GroupSelectCache,
 * while department and role picks arrive in Router2 callbacks. The binding exists only between
 * onCreateView and onDestroyView.
 */
package com.galvonex.newappcenter.ui.detail.modify

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dornemex.eas.eclite.model.Me
import com.dornemex.eas.eclite.model.OrgInfo
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.appcenter.databinding.MAppcenterActAppModifyPermissionsBinding
import com.galvonex.newappcenter.data.AppPermissionEntity
import com.galvonex.newappcenter.data.RoleData
import com.galvonex.framework.router.Router2
import app.util.GroupSelectCache
import app.appcenter.router.AppCenterFacade

class AppModifyScopeFragment : Fragment() {

    private var binding: MAppcenterActAppModifyPermissionsBinding? = null
    /**
     * activity!! throws if the fragment is not attached the first time this is read. The key is
     * the host activity, the same argument the activity itself passes to obtain.
     */
    private val viewModel by lazy { AppModifyScopeViewModel.obtain(activity!!) }
    /**
     * Missing arguments give false, which makes this the not-authorized tab.
     */
    private val isAuth by lazy { arguments?.getBoolean("AUTH") == true }

    companion object {
        fun newInstance(auth: Boolean): AppModifyScopeFragment {
            val args = Bundle()
            args.putBoolean("AUTH", auth)
            val fragment = AppModifyScopeFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Throws if called before onCreateView or after onDestroyView.
     */
    private fun getBinding(): MAppcenterActAppModifyPermissionsBinding = binding!!

    /**
     * Runs on every emission of multiPermissionLiveData. The click listeners are registered again
     * each time, so they capture the newest entity and its ids.
     */
    private fun initAllowedList(entity: AppPermissionEntity) {
        getBinding().allowedList.setEditMode(true)
        if (!isAuth) getBinding().allowedList.setNoAuthMode()
        getBinding().allowedList.setAddPersonClickListener { onAddPersonClick(entity, it) }
        getBinding().allowedList.setAddOrgClickListener { onAddOrgClick(entity, it) }
        getBinding().allowedList.setAddRoleClickListener { onAddRoleClick(entity, it) }
        getBinding().allowedList.setData(entity)
    }

    private fun onAddPersonClick(
        entity: AppPermissionEntity,
        v: View
    ) {
        // Copies the ids so that adding the current user does not change entity.personIds.
        val ids = mutableListOf<String>()
        ids.addAll(entity.personIds)
        // In the authorized list the current user is always preselected
        if (isAuth && !entity.personIds.contains(Me.get().id)) {
            ids.add(Me.get().id)
        }
        // Passing this fragment sends the result to onActivityResult below. Request code 1 must
        // match the check made there.
        AppCenterFacade.getAppDataService().selectPersons(this, ids, 1)
    }

    private fun onAddOrgClick(
        entity: AppPermissionEntity,
        v: View
    ) {
        val data = Bundle()
        // The department ids already in scope go to the picker under extra_whitelist_lightapp.
        data.putStringArrayList("extra_whitelist_lightapp", ArrayList(entity.orgIds))
        data.putBoolean("is_multiple_choice", true)
        activity?.let {
            Router2
                .startForResult(it, "gardavex://department/select", data, object : Router2.ResultCallback() {
                    override fun onResult(resultCode: Int, intent: Intent?) {
                        // Unlike the role picker, the result code is not checked here: any
                        // returned intent that carries a list is applied.
                        intent ?: return
                        val orgList =
                            intent.getSerializableExtra("department_names_list") as? List<*>
                        orgList ?: return
                        val ids = mutableListOf<String>()
                        val oldList = mutableListOf<AppPermissionEntity.OrgInfo>()
                        orgList.forEach {
                            // Entries that are not OrgInfo are skipped. For example, three
                            // returned items with one of another type give two ids.
                            if (it is OrgInfo) {
                                ids.add(it.id)
                                oldList.add(AppPermissionEntity.OrgInfo(it.id, it.name))
                            }
                        }
                        // !! throws if setOrgScope returns null. The returned entity is rendered
                        // straight away rather than waiting for the LiveData.
                        val entity = viewModel.setOrgScope(isAuth, ids, oldList)!!
                        getBinding().allowedList.setData(entity)
                    }
                })
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun onAddRoleClick(
        permissions: AppPermissionEntity,
        v: View
    ) {
        val ids = mutableListOf<String>()
        val data = Bundle()
        ids.addAll(permissions.roleIds)
        data.putStringArrayList("extra_whitelist_lightapp", ArrayList(ids))
        activity?.let {
            Router2.startForResult(it, "gardavex://dredgeApp/selectRole", data, object : Router2.ResultCallback() {
                override fun onResult(resultCode: Int, intent: Intent?) {
                    // Only RESULT_OK is applied. The unchecked cast assumes every element is
                    // RoleData; any other element type throws ClassCastException inside the loop.
                    if (resultCode == Activity.RESULT_OK) {
                        val roleList =
                            intent?.getSerializableExtra("roleDataList") as List<RoleData>?
                        roleList ?: return
                        val ids = mutableListOf<String>()
                        val oldList = mutableListOf<AppPermissionEntity.RoleInfo>()
                        roleList.forEach {
                            ids.add(it.mRoleId)
                            oldList.add(AppPermissionEntity.RoleInfo(it.mRoleId, it.mRoleName))
                        }
                        val entity = viewModel.setRoleScope(isAuth, ids, oldList)!!
                        getBinding().allowedList.setData(entity)
                    }
                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores canceled results and any request other than the person picker's code 1.
        if (resultCode != Activity.RESULT_OK || requestCode != 1) return
        val selectList = GroupSelectCache.getInstance().getData() as? List<*>
        selectList ?: return
        // The cache is cleared only after a non-null list has been read, so a later pick does not
        // pick up this selection again.
        GroupSelectCache.getInstance().clear()
        val ids = mutableListOf<String>()
        val perList = mutableListOf<AppPermissionEntity.PersonInfo>()
        selectList.forEach {
            // Items that are not PersonDetail are dropped, both from the ids and from the display
            // list.
            if (it is PersonDetail) {
                ids.add(it.id)
                perList.add(AppPermissionEntity.PersonInfo(it.id, it.name, it.photoUrl))
            }
        }
        val entity = viewModel.setPersonScope(isAuth, ids, perList)!!
        getBinding().allowedList.setData(entity)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = MAppcenterActAppModifyPermissionsBinding.inflate(inflater, container, false)

        initView()
        // Hidden because the host activity supplies the title bar and the save button.
        getBinding().titlebar.visibility = View.GONE

        // Each emission rebuilds the list from the entity for this tab only: authEntity when
        // isAuth is true, otherwise noAuthEntity.
        viewModel.multiPermissionLiveData.observe(this) { data ->
            if (isAuth) initAllowedList(data.authEntity)
            else initAllowedList(data.noAuthEntity)
        }

        return getBinding().root
    }

    private fun initView() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy. Any getBinding() call after this point throws.
        binding = null
    }
}
