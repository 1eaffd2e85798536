/*
 * Holds the editable access scope of one app for a screen and sends it to the server.
 * initFromIntent reads the app id and takes the scope either from a serialized entity in the
 * extras or from asyncAppRange. postPermission normalizes the scope, publishes it and keeps a
 * copied baseline beside the live editing entity. The scope setters change that live entity in
 * place, and isChanged compares it with the baseline. save sends both sides to updateAppAuth, can
 * follow with openApp, and reports the outcome through saveResult.
 */
package com.galvonex.newappcenter.ui.detail.modify

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.resource2.StringResourceIds
import app.util.BusProvider
import app.util.ToastUtils
import com.galvonex.livedata.ThreadMutableLiveData
import com.galvonex.newappcenter.data.AppPermissionEntity
import com.galvonex.newappcenter.data.UpdateAppAuthData
import com.galvonex.newappcenter.request.AppCenterApi
import com.galvonex.newappcenter.ui.detail.scope.AppScopeViewModel
import com.galvonex.newappcenter.ui.detail.scope.MultiPermissionEntity
import result.ApiResult
import kotlinx.coroutines.launch
import event.AppEvent
import settings.SettingsStore

class AppModifyScopeViewModel : AppScopeViewModel() {
    companion object Companion {
        /**
         * The instance is scoped to the activity, so every fragment that calls obtain with the
         * same activity shares the same editing state.
         */
        fun obtain(activity: FragmentActivity): AppModifyScopeViewModel =
            ViewModelProvider(activity).get(AppModifyScopeViewModel::class.java)
    }

    private val className = AppModifyScopeViewModel::class.java.simpleName

    private var appId: String? = null
    private var openApp: Boolean = false
    private var originalEntity: MultiPermissionEntity? = null
    private var editingEntity: MultiPermissionEntity? = null

    private val saveResult = ThreadMutableLiveData<Boolean>()

    fun initFromIntent(intent: Intent): Boolean {
        val extras = intent.extras ?: return false

        openApp = extras.getBoolean("extra_app_open_app", false)
        // A missing id falls back to "", so the check below rejects a missing id as well as an
        // empty one.
        appId = extras.getString("extra_appId", "")

        if (appId.isNullOrEmpty()) {
            return false
        }

        (extras.getSerializable("extra_app_permission_detail") as? MultiPermissionEntity)?.let {
            postPermission(it)
        } ?: let {
            // This runs only when the extras carry no MultiPermissionEntity, and appId is known to
            // be non-empty by this point, so the !! holds.
            asyncAppRange(appId!!)
        }

        return true
    }

    fun setOrgScope(
        isAuthScope: Boolean,
        orgIds: MutableList<String>,
        orgs: MutableList<AppPermissionEntity.OrgInfo>
    ): AppPermissionEntity? {
        // Returns null and changes nothing until an entity has been posted. Otherwise it replaces
        // the lists on the object that editingEntity holds, so isChanged sees the edit.
        return getPermissionEntity(isAuthScope)?.also {
            it.orgIds = orgIds
            it.orgs = orgs
        }
    }

    fun setPersonScope(
        isAuthScope: Boolean,
        personIds: MutableList<String>,
        persons: MutableList<AppPermissionEntity.PersonInfo>
    ): AppPermissionEntity? {
        return getPermissionEntity(isAuthScope)?.also {
            it.personIds = personIds
            it.persons = persons
        }
    }

    fun setRoleScope(
        isAuthScope: Boolean,
        roleIds: MutableList<String>,
        roles: MutableList<AppPermissionEntity.RoleInfo>
    ): AppPermissionEntity? {
        return getPermissionEntity(isAuthScope)?.also {
            it.roleIds = roleIds
            it.roles = roles
        }
    }

    fun save() {
        val entity = editingEntity ?: run {
            saveResult.value = false
            return
        }

        // An empty custom selection is blocked only when the auth side differs from the baseline,
        // compared with equals. A scope that was empty on arrival and was left untouched can still
        // be saved.
        if (entity.authEntity != originalEntity?.authEntity && entity.authEntity.isEmptySelect()) {
            ToastUtils.showRes(StringResourceIds.m_appcenter_manage_scope_custom_empty_hint)
            saveResult.value = false
            return
        }

        viewModelScope.launch {
            // When no person is selected on the non-auth side, only emptyUser = true is sent, with
            // no id lists.
            val nonAuthData = if (entity.noAuthEntity.isEmptySelectPerson()) {
                UpdateAppAuthData.AuthData(emptyUser = true)
            } else {
                UpdateAppAuthData.AuthData(
                    orgIds = entity.noAuthEntity.orgIds,
                    personIds = entity.noAuthEntity.personIds,
                    roleIds = entity.noAuthEntity.roleIds,
                    emptyUser = false
                )
            }

            val authData = UpdateAppAuthData.AuthData(
                orgIds = entity.authEntity.orgIds,
                personIds = entity.authEntity.personIds,
                roleIds = entity.authEntity.roleIds,
                openType = entity.authEntity.openType
            )

            val updateResult = AppCenterApi.getApi()
                .updateAppAuth(UpdateAppAuthData(appId!!, nonAuthData, authData))
            if (updateResult is ApiResult.Success) {
                // With openApp set, success is reported only after the openApp request also
                // succeeds.
                if (openApp) {
                    requestOpenApp()
                } else {
                    saveResult.value = true
                }
            } else {
                // A result that is neither Success nor Failure shows an empty message.
                ToastUtils.show((updateResult as? ApiResult.Failure)?.value?.errorMessage ?: "")
                saveResult.value = false
            }
        }
    }

    override fun postPermission(multiPermissionEntity: MultiPermissionEntity) {
        multiPermissionEntity.authEntity.apply {
            // Open types 2..5 fall back to type 6
            if (openType in 2..5) {
                openType = 6
            }
        }
        super.postPermission(multiPermissionEntity)
        // The baseline is built after the openType rewrite, so a change from 3 to 6 sits in both
        // entities and does not count as an edit. The baseline holds copies, so later in-place
        // edits to editingEntity do not reach it.
        this.originalEntity = MultiPermissionEntity(
            multiPermissionEntity.authEntity.copy(),
            multiPermissionEntity.noAuthEntity.copy()
        )
        this.editingEntity = multiPermissionEntity
    }

    private suspend fun requestOpenApp() {
        AppCenterApi.getApi().openApp(
            mapOf(
                "appId" to appId,
                "token" to SettingsStore.getInstance().token
            )
        ).also {
            // On success, AppEvent(1) is posted on the bus before saveResult is set to true. A
            // result that is neither Success nor Failure leaves saveResult unset.
            if (it is ApiResult.Success) {
                BusProvider.getBus().post(AppEvent(1))
                saveResult.value = true
            }
            if (it is ApiResult.Failure) {
                ToastUtils.show(it.value.errorMessage)
                saveResult.value = false
            }
        }
    }

    private fun getPermissionEntity(isAuthScope: Boolean): AppPermissionEntity? {
        // true selects the auth side and false the non-auth side. Both give null before
        // postPermission has run.
        return if (isAuthScope) editingEntity?.authEntity else editingEntity?.noAuthEntity
    }

    fun getSaveResult(): ThreadMutableLiveData<Boolean> = saveResult

    /**
     * Reports false when no entity has been posted.
     */
    fun isChanged() = editingEntity?.isChanged(originalEntity) ?: false

    fun isOpenApp() = openApp

    fun getAppId() = appId
}
