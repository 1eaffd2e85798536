/*
 * Backs a screen of one group's pinned messages: it loads pages of pins, runs debounced keyword
 * searches over them, and removes pins one at a time or in bulk. Each list or search response is
 * turned into PinModel items on the Default dispatcher under a shared lock, and while this runs
 * the sender and pinner of every message are looked up and kept in personDetails or robotModels
 * for the views. Results reach observers through ThreadMutableLiveData: pinDataLive for the list,
 * searchDataLive for search, removeResultLive and loadingLive for removals. The group and its
 * nicknames are fetched before the first list request, and loadNextPage picks search paging or
 * list paging by whether the last keyword was non-blank.
 */
package com.galvonex.im.pin

import android.app.Application
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import result.ApiResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import chathelper.GroupLoader
import app.chat.helper.MessageItemFactory
import com.HBIS.yzj.R
import com.melvenix.android.dao.PlatformChatbotDao
import com.melvenix.android.domain.RecMessageWrapper
import com.dornemex.eas.eclite.cache.Cache
import com.dornemex.eas.eclite.cache.GroupNicknameStore
import com.dornemex.eas.eclite.model.Group
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.livedata.ThreadMutableLiveData
import com.galvonex.meeting.common.request.StringRequest
import com.galvonex.robot.request.bean.RobotCtoModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.Logger
import pin.PinModel
import pinmodel.PinRemoveResult
import app.util.IntentLauncher
import app.util.ToastUtils
import util.StringUtils2
import workstatus.WorkStatusInfo
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import java.util.concurrent.TimeUnit

class PinViewModel(
    application: Application,
    private val groupId: String
) : AndroidViewModel(application) {

    companion object {
        private val logTag = PinViewModel::class.java.simpleName

        /**
         * Scopes the instance to the activity, so callers passing the same activity share it; the
         * factory exists only to hand groupId to the constructor, and once an instance exists a
         * later call with another groupId still gets the first one.
         */
        fun obtain(activity: FragmentActivity, groupId: String): PinViewModel {
            val application = activity.application
            val factory = PinViewModelFactory(application, groupId)
            return ViewModelProvider(activity, factory)[PinViewModel::class.java]
        }

        class PinViewModelFactory(
            private val application: Application, private val groupId: String
        ) : ViewModelProvider.AndroidViewModelFactory(application) {
            /**
             * Ignores modelClass and always builds a PinViewModel, so the unchecked cast holds
             * only when it is asked for that class.
             */
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return PinViewModel(application, groupId) as T
            }
        }
    }

    private var searchJob: Job? = null
    /**
     * Set on the first debounceSearch subscription; later keywords are pushed into this emitter
     * instead of building a new stream.
     */
    private var searchEmitter: ObservableEmitter<String>? = null
    private var searchDisposable: Disposable? = null

    private var lastKeyWord: String? = null
    /**
     * Pages are 1-based and change only when a request succeeds, so after a failure the next call
     * asks for the same page again.
     */
    private var searchPage = 1
    private var listPage = 1

    private val netServiceLazy = lazy { PinApi.create() }
    private val netService by netServiceLazy
    /**
     * Keyed by user id and never cleared, so entries pile up across pages and searches and are
     * shared by list and search results.
     */
    val personDetails = mutableMapOf<String, PersonDetail>()
    val robotModels = mutableMapOf<String, RobotCtoModel>()
    private val personCache = HashMap<String, WorkStatusInfo>()
    private val nicknames = HashMap<String, String>()
    /**
     * List and search mapping can run at the same time on Default threads, and both write the
     * plain maps above, so every mapping pass holds this lock.
     */
    private val mapLock = Any()

    /**
     * Mirrors the rows on screen: cleared on a refresh, extended on a next page, and pruned after
     * removals.
     */
    val pinnedList: MutableList<PinModel> = ArrayList()
    val pinDataLive = ThreadMutableLiveData<PinData>()
    val searchDataLive = ThreadMutableLiveData<PinData>()
    val groupLive = ThreadMutableLiveData<Group?>()
    val removeResultLive = ThreadMutableLiveData<PinRemoveResult?>()

    val loadingLive = ThreadMutableLiveData<Boolean>()

    var group: Group? = null

    /** Group managers may select several pins and unpin any of them. */
    val isMultiSelect: Boolean
        get() = group?.isGroupManagerIsMe == true

    /**
     * Runs on IO and does nothing once group is set; if the loader returns null, group stays null
     * and the next call tries again. Nicknames are stored before group is published so person
     * lookups during mapping see them.
     */
    private suspend fun checkAndLoadGroup() {
        withContext(Dispatchers.IO) {
            Logger.log(logTag, "checkAndLoadGroup : ${Thread.currentThread().name}")
            if (group == null) {
                val groupResult = GroupLoader.getOrFetchGroup(getApplication(), groupId)
                if (groupResult != null) {
                    val map = GroupNicknameStore.getNicknamesByGroupId(groupId)
                    if (map != null) {
                        nicknames.clear()
                        nicknames.putAll(map)
                    }
                    group = groupResult
                    groupLive.setValue(groupResult)
                }
            }
        }
    }

    /**
     * A blank msgId means a refresh, which replaces pinnedList, and a non-blank one marks an
     * append. For example, loadPinData() sends page 1 and posts REFRESH; loadNextPage("m9") then
     * sends page listPage+1 with msgId m9 and posts ADD. The index of targetMsgId in the new page
     * is passed on so the view can scroll to it.
     */
    fun loadPinData(msgId: String? = null, targetMsgId: String? = null, page: Int = 1) {
        viewModelScope.launch {
            checkAndLoadGroup()
            val param = mutableMapOf<String, Any>()
            param["groupId"] = groupId
            param["count"] = 100
            param["page"] = page
            StringUtils2.nullIfBlank(msgId)?.let {
                param["msgId"] = it
            }
            when (val result = netService.pinList(param)) {
                is ApiResult.Success -> {
                    val l = result.data
                    listPage = page
                    val data = withContext(Dispatchers.Default) {
                        synchronized(mapLock) {
                            mapListPinData(l, targetMsgId)
                        }
                    }
                    // Chooses ADD or REFRESH by msgId alone, not by the page number.
                    var isAdd = true
                    if (TextUtils.isEmpty(msgId)) {
                        pinnedList.clear()
                        isAdd = false
                    }
                    pinnedList.addAll(data.pinModels)
                    data.hasMore = l.more
                    data.updateType = if (isAdd) PinData.UpdateType.ADD else PinData.UpdateType.REFRESH
                    pinDataLive.setValue(data)
                }

                is ApiResult.Failure -> {
                    // On failure pinnedList and listPage stay as they were.
                    pinDataLive.setValue(PinData(updateType = PinData.UpdateType.FAIL))
                }
            }
        }
    }

    /**
     * targetMsgIndex stays -1 when no target is given or it is not in this page; for a target "b"
     * in messages [a, b, c] it is 1.
     */
    private fun mapListPinData(result: PinListWrapper, targetMsgId: String?): PinData {
        val list = result.list
        val messages = list.map { toPinModel(it) }.toMutableList()
        var targetMsgIndex = -1
        if (targetMsgId != null) {
            targetMsgIndex = messages.indexOfFirst { it.bizMsgInfo.msgId == targetMsgId }
        }
        return PinData(messages, targetMsgIndex)
    }

    /**
     * Sets direction to 0 on each message and resolves both the sender and, when pin info is
     * present, the user who pinned it.
     */
    private fun toPinModel(item: RecMessageWrapper): PinModel {
        val message = item.transMsg()
        message.direction = 0
        val pinModel = PinModel(message)
        loadPersonOrRobot(message.fromUserId)
        val info = message.msgPinInfo

        info?.let {
            loadPersonOrRobot(it.personId)
            pinModel.setMsgPinInfo(info)
        }
        return pinModel
    }

    /**
     * Robot ids are read from PlatformChatbotDao into robotModels; other ids are resolved through
     * MessageItemFactory with the status cache and group nicknames. Null, blank and already-stored
     * ids are skipped, and a lookup that returns null stores nothing, so that id is tried again on
     * the next message.
     */
    private fun loadPersonOrRobot(userId: String?) {
        if (userId == null) return
        val notNullUserId = StringUtils2.nullIfBlank(userId) ?: return
        if (MessageItemFactory.isRobotChatUser(notNullUserId)) {
            if (!robotModels.containsKey(notNullUserId)) {
                PlatformChatbotDao.getRobot(groupId, notNullUserId)?.let {
                    robotModels[notNullUserId] = it
                }
            }
        } else {
            if (!personDetails.containsKey(notNullUserId)) {
                val param = arrayOf("")
                // the person store fills on demand: one not in it yet is asked of the server for it
                if (Cache.getPersonDetail(notNullUserId) == null) {
                    // Skipped while the group is still unknown.
                    group?.let { IntentLauncher.fetchPersonsForGroup(it, listOf(notNullUserId)) }
                }
                MessageItemFactory.resolvePerson(
                    notNullUserId, personCache, nicknames, param
                )?.let {
                    personDetails[notNullUserId] = it
                }
            }
        }
    }

    /**
     * Asks for 8 results per page tagged "pin"; messages whose body is null are dropped. Only an
     * empty string is rejected, so a keyword of spaces is still sent. Page 1 posts REFRESH and any
     * later page ADD, and the job is kept so debounceSearch can cancel it.
     */
    private fun search(keyWord: String, page: Int) {
        if (TextUtils.isEmpty(keyWord)) return
        searchJob = viewModelScope.launch {
            val params = mutableMapOf<String, Any?>()
            params["groupId"] = groupId
            params["word"] = keyWord
            params["page"] = page
            params["count"] = 8
            params["tags"] = arrayOf("pin")
            when (val result = netService.searchInGroup(params)) {
                is ApiResult.Success -> {
                    val l = result.data
                    searchPage = page
                    val data = withContext(Dispatchers.Default) {
                        synchronized(mapLock) {
                            PinData(l.list.mapNotNull { info ->
                                info.message?.let { toPinModel(it) }
                            }.toMutableList())
                        }
                    }
                    data.keyWord = keyWord
                    data.updateType = if (searchPage == 1) {
                        PinData.UpdateType.REFRESH
                    } else {
                        PinData.UpdateType.ADD
                    }
                    data.hasMore = l.hasMore
                    searchDataLive.setValue(data)
                }

                is ApiResult.Failure -> {
                    searchDataLive.setValue(
                        PinData(
                            keyWord = keyWord, updateType = PinData.UpdateType.FAIL
                        )
                    )
                }
            }
        }
    }

    fun loadNextPage(msgId: String?) {
        // A blank keyword counts as none, so a keyword of "  " pages the plain list.
        val keyWord = lastKeyWord?.let {
            StringUtils2.nullIfBlank(it)
        }
        if (keyWord != null) {
            search(keyWord = keyWord, searchPage + 1)
        } else {
            loadPinData(msgId, page = listPage + 1)
        }
    }

    /**
     * Cancels a search still running, then feeds the keyword into a single stream built on the
     * first call. Because of the 500 ms debounce, only a keyword followed by 500 ms without
     * another one triggers search on page 1; an empty keyword still updates lastKeyWord but search
     * returns at once.
     */
    fun debounceSearch(keyWord: String) {
        if (searchJob?.isCompleted == false) {
            searchJob?.cancel()
        }
        lastKeyWord = keyWord
        searchEmitter?.let {
            it.onNext(keyWord)
            return
        }
        searchDisposable = Observable.create<String> {
            searchEmitter = it /*启动订阅时Emitter将被回调*/
            it.onNext(keyWord)
        }.subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
            .debounce(500, TimeUnit.MILLISECONDS).subscribe {
                search(it, 1)
            }
    }

    /**
     * The single-pin path goes through PinHelper's callback instead of the coroutine API. On
     * success it removes the model and posts its position so the list can drop that row; loading
     * is turned off in onFinish, not in onSuccess.
     */
    fun unpinMessage(position: Int, pinModel: PinModel) {
        loadingLive.setValue(true)
        val msgId = pinModel.bizMsgInfo.msgId
        PinHelper.removePinWithListener(groupId, msgId, object : StringRequest() {
            override fun onFinish() {
                super.onFinish()
                loadingLive.setValue(false)
            }

            override fun onSuccess(result: String?) {
                super.onSuccess(result)
                pinnedList.remove(pinModel)
                removeResultLive.setValue(PinRemoveResult(position, pinModel))
                ToastUtils.showToast(R.string.im_pin_remove_tip)
            }

        })
    }

    /**
     * Bulk path sends action "del" with every id in one request. On success matching models leave
     * pinnedList and the id set is posted; on failure the server message is shown and an empty
     * PinRemoveResult is posted. Both branches turn loading off.
     */
    fun deletePins(idsSet: Set<String>) {
        loadingLive.setValue(true)
        viewModelScope.launch {
            val params = mutableMapOf<String, Any?>()
            params["groupId"] = groupId
            params["action"] = "del"
            params["msgIds"] = idsSet
            when (val result = netService.setPins(params)) {
                is ApiResult.Success -> {

                    ToastUtils.showToast(R.string.im_pin_remove_tip)
                    pinnedList.removeAll { idsSet.contains(it.bizMsgInfo.msgId) }
                    removeResultLive.setValue(PinRemoveResult(msgIds = idsSet))
                    loadingLive.setValue(false)
                }

                is ApiResult.Failure -> {
                    ToastUtils.showTextToast(result.error.errorMessage)
                    removeResultLive.setValue(PinRemoveResult())
                    loadingLive.setValue(false)
                }
            }
        }
    }

    /**
     * Same test as isMultiSelect; false while the group has not loaded.
     */
    fun isGroupManager(): Boolean {
        return group?.isGroupManagerIsMe ?: false
    }


    /**
     * Only the debounce stream needs disposing here, since coroutines started in viewModelScope
     * are cancelled with the ViewModel.
     */
    override fun onCleared() {
        super.onCleared()
        searchDisposable?.dispose()
    }

}
