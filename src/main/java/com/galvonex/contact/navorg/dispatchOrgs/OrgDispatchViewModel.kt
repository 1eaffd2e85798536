/*
 * Loads the tiles for the dispatch screen. loadModels joins the requested org ids into one comma
 * string and queries GetOrgTileNetService on the IO dispatcher. It then registers each returned
 * child org with OrgTileUnity on the main thread and publishes the tiles through models. obtain
 * goes through ViewModelProvider, so calls from the same activity share one instance. A failed
 * query clears the current list in place and shows a toast.
 */
package com.galvonex.contact.navorg.dispatchOrgs

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import result.ApiResult
import app.AppContext
import com.dornemex.eas.eclite.model.OrgInfo
import com.galvonex.im.group.app.normal.GAppManagerViewModel
import com.galvonex.livedata.ThreadMutableLiveData
import app.util.ResourceUtils
import app.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.pelsaza.OrgTileItem

class OrgDispatchViewModel : ViewModel() {
    companion object {
        private val TAG = GAppManagerViewModel::class.java.simpleName

        fun obtain(activity: FragmentActivity): OrgDispatchViewModel {
            // Scoped to the activity, so a configuration change keeps this instance and its
            // models.
            return ViewModelProvider(activity).get(OrgDispatchViewModel::class.java)
        }
    }

    private val netService = GetOrgTileNetService.create()

    val models = ThreadMutableLiveData<MutableList<OrgTileItem>>()


    fun loadModels(m: OrgJsInputData?) {
        // Falls back to false here, whereas the activity's tile callbacks fall back to true.
        val includeSubOrg = m?.includeSubOrg ?: false
        val idString = m?.orgList
        val sb = StringBuffer()
        idString?.run {
            val size = this.size
            if (size > 0) {
                // For example, ids ["10","20","30"] become "10,20,30", with no comma after the
                // last one. A null or empty orgList leaves sb with nothing appended.
                this.forEachIndexed { index, s ->
                    sb.append(s)
                    if (index < (size - 1)) {
                        sb.append(",")
                    }
                }
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            val request = mapOf("includeSubOrg" to includeSubOrg,"orgIds" to sb)
            val queryOrgsResult = netService.queryOrgs(request)
            if (queryOrgsResult is ApiResult.Success) {
                val wrapper = queryOrgsResult.data
                val results = mutableListOf<OrgTileItem>()
                val children = wrapper.children
                if (!ResourceUtils.isEmpty(children)) {
                    val total = children!!.size
                    // OrgTileUnity registration and filling results happen on the main thread.
                    // Publishing then resumes on IO.
                    withContext(Dispatchers.Main) {
                    children.forEachIndexed { index: Int, orgInfo: OrgInfo ->
                        if (includeSubOrg)
                            OrgTileUnity.addVisibleOrg(orgInfo.id)
                        OrgTileUnity.addEntryOrgId(orgInfo.id)
                        // The third argument is true for every tile but the last, so with 3
                        // children indexes 0 and 1 get true and index 2 gets false. isMulti
                        // defaults to true here.
                        results.add(OrgTileItem(m?.isMulti ?: true, false, index < total - 1, orgInfo))
                    }
                    }
                }
                // This is also reached with no children, so observers receive an empty list.
                models.setValue(results)
            }
            if (queryOrgsResult is ApiResult.Failure) {
                val e = queryOrgsResult.exception
                // The existing list is cleared in place without setValue, so observers are not
                // re-notified.
                models.getValue()?.clear()
                ToastUtils.show(AppContext.get(), e.errorMessage)
            }
        }
    }

}
