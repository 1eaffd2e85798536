/*
 * Lets a JS page pick persons from a given set of organizations. handle checks the params and
 * collects the non-empty org ids and preselected person oids. It seeds GroupSelectCache with the
 * cached PersonDetail records of the preselected persons, then starts OrgDispatchActivity with an
 * OrgJsInputData under RequestCodes.ORG_DISPATCH. The picker and this class share the selection
 * through GroupSelectCache. On OK, onActivityResult reads the persons from the cache and returns
 * them as JSON; on any other result it fails with the cancel text. Both branches clear the cache
 * afterward.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.util.GroupSelectCache
import app.util.IntentLauncher
import app.util.ResourceUtils
import app.util.StringUtils3
import com.HBIS.yzj.R
import com.melvenix.android.dao.PersonCacheDao
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.contact.navorg.dispatchOrgs.OrgDispatchActivity
import com.galvonex.contact.navorg.dispatchOrgs.OrgJsInputData
import util.CollectionUtil
import jsbridge.JsRequest
import jsbridge.JsResponse
import org.json.JSONObject
import ui.web.ActivityResultListener
import util.toJsonArray

class SelectPersonsByOrgsOperation(activity: Activity?, vararg callbacks: Any) :
    BaseOperation(activity, *callbacks), ActivityResultListener {
    companion object {
    }

    override fun handle(req: JsRequest?, resp: JsResponse) {
        resp.isAsync = true
        val params = req?.params
        // With no params, the response is failed with the parse-error text before any key is read.
        if (params == null) {
            resp.setSuccess(false)
            resp.setMessage(ResourceUtils.getString(R.string.analyse_params_error))
            resp.finish()
            return
        }
        val isMulti = params.optBoolean("isMulti", true)
        // optBoolean without a default makes includeSubOrg false when the key is absent.
        val includeSubOrg = params.optBoolean("includeSubOrg")
        val showUnallotOrg = params.optBoolean("showUnallotOrg", false)

        val orgOids = arrayListOf<String>()
        // Empty entries are dropped, so orgs ["o1","","o2"] yields [o1, o2]. A key that is not an
        // array adds nothing.
        if (params.has("orgs")) {
            params.optJSONArray("orgs")?.let {
                for (i in 0 until it.length()) {
                    val orgOid = it.optString(i)
                    if (!StringUtils3.isEmpty(orgOid)) orgOids.add(orgOid)
                }
            }
        }

        val selected = arrayListOf<String>()
        if (params.has("selected")) {
            params.optJSONArray("selected")?.let {
                for (i in 0 until it.length()) {
                    val oid = it.optString(i)
                    if (!StringUtils3.isEmpty(oid)) selected.add(oid)
                }
            }
        }
        // Without any org id, the request fails before launch; preselected persons alone are not
        // enough.
        if (ResourceUtils.isEmpty(orgOids)) {
            jsResponse.setError("原始数据为空！")
            jsResponse.finish()
            return
        }

        val extras = Bundle()
        // Preselected persons are handed to the org picker through the shared cache
        val persons = PersonCacheDao.getInstance().getPersonsByOids(selected)
        // The cache is set only when the lookup finds persons; an empty lookup leaves the cache as
        // it was.
        if (!CollectionUtil.isEmpty(persons)) GroupSelectCache.getInstance().setData(persons)
        extras.putSerializable(
            "extra_input_org_dispatch_data",
            OrgJsInputData(isMulti, includeSubOrg, showUnallotOrg, selected, orgOids)
        )
        // Started directly from handle rather than through runOnUi.
        IntentLauncher.startActivityForResultWithExtras(mActivity, OrgDispatchActivity::class.java, extras, RequestCodes.ORG_DISPATCH)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        when (requestCode) {
            RequestCodes.ORG_DISPATCH -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The safe cast turns a missing or differently typed cache value into an empty
                    // list, so the reply carries "persons": [].
                    val persons = GroupSelectCache.getInstance().data as? List<PersonDetail> ?: emptyList()
                    // Cleared after reading so a later pick does not start from this selection.
                    GroupSelectCache.getInstance().data = null
                    val json = persons.toJsonArray {
                        JSONObject().apply {
                            // Each person maps oid to openId, id to personId, name to personName
                            // and photoUrl to avatarUrl.
                            put("openId", it.oid)
                            put("personId", it.id)
                            put("personName", it.name)
                            put("avatarUrl", it.photoUrl)
                        }
                    }
                    val result = JSONObject()
                    result.put("persons", json)
                    jsResponse.success(result)
                } else {
                    GroupSelectCache.getInstance().data = null
                    jsResponse.fail(ResourceUtils.getString(R.string.user_cancel))
                }
            }
        }

        // Returns false for every request code, including ORG_DISPATCH after it has been answered.
        return false
    }
}
