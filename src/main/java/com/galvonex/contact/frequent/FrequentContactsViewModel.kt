/*
 * ViewModel behind a two-level browser of frequent-contact groups: the root EmptyNode lists the
 * groups, and a GroupNode lists an ExtraNode followed by that group's contacts. loadChildren makes
 * the given node current, then either reuses its cached children or fetches them from the
 * repository, caches them on the node and publishes them through contactsLiveData. Selection state
 * set by updateSelection decides which contact nodes are marked selected, and until it has run,
 * nothing is reused from the cache. The remaining methods each launch one repository call and
 * report a Boolean to the caller's callback, showing a toast on failure.
 */
package com.galvonex.contact.frequent

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.contact.api.GroupContactsApi
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.contact.services.FrequentContactsGroup
import com.galvonex.contact.services.model.Flag
import com.galvonex.networksdk.exception.NetworkException
import app.util.ToastUtils
import contact.tree.EmptyNode
import contact.tree.ExpandableTreeNode
import result.ApiResult
import result.unwrap
import kotlinx.coroutines.launch
import nodes.ContactNode
import node.ExtraNode
import nodes.GroupNode
import org.json.JSONObject
import app.AppContext

class FrequentContactsViewModel: ViewModel() {

    /**
     * Shared by every load and mutation below; all calls are made inside viewModelScope, so they
     * are cancelled when the ViewModel is cleared.
     */
    val repository = GroupContactsApi.get()

    /**
     * Set only by updateSelection. While false, loadChildren refetches on every call instead of
     * reusing node.children, contact nodes stay non-expandable, and no selection marking is
     * applied.
     */
    var isLoaded = false
        private set

    // 空结点表示根结点
    val emptyNode: ExpandableTreeNode<*> = EmptyNode()

    // 当前结点
    var currentNode = emptyNode

    /**
     * Receives the child list of whichever node was loaded last, either group nodes or ExtraNode
     * plus contact nodes.
     */
    val contactsLiveData = MutableLiveData<List<Any>>()

    private val selectedPersonSet = mutableSetOf<PersonDetail>()

    /**
     * Exposes the same backing set object read-only, so later updateSelection calls are visible
     * through it; membership depends on PersonDetail equality.
     */
    val selectedPersons: Set<PersonDetail> get() = selectedPersonSet

    /**
     * 人员选择时是否允许编辑
     * 默认允许
     */
    var isAllowEdit = true
        private set

    /**
     * A null list keeps the previous selection, but isLoaded and isAllowEdit are still updated.
     */
    fun updateSelection(list: List<PersonDetail>?, allowEdit: Boolean) {
        isLoaded = true
        if (list != null) {
            selectedPersonSet.clear()
            selectedPersonSet.addAll(list)
        }
        isAllowEdit = allowEdit
    }

     /**
     * true：刷新列表；
     * false：不应该刷新列表
     */
    fun refreshCurrentNode(): Boolean {
        // At the root nothing is reloaded. Otherwise the parent of the current node is loaded,
        // which also makes the parent current; the cast throws if the parent is null or not an
        // ExpandableTreeNode.
        return when (currentNode) {
            is EmptyNode -> false
            else -> {
                val parent = currentNode.parent as ExpandableTreeNode<*>
                loadChildren(parent)
                true
            }
        }
    }

    fun loadChildren(node: ExpandableTreeNode<*> = emptyNode) {
        viewModelScope.launch {
            // Assigned inside the coroutine, so currentNode changes only when the launched block
            // starts, before any network call.
            this@FrequentContactsViewModel.currentNode = node

            val childrenList = node.children
            // Cached children are reused only after initialization; before that, every visit
            // triggers a fresh query.
            if (isLoaded && childrenList != null) {
                // Only contact lists need re-marking, because the selection may have changed since
                // they were cached; group lists are published unchanged.
                if (currentNode is GroupNode) {
                    childrenList.forEach { child ->
                        if (selectedPersons.contains(child.value)) {
                            child.select()
                        } else {
                            child.deselect()
                        }
                    }
                }
                contactsLiveData.value = childrenList
            } else {
                when (node) {
                    // 空结点，显示所有组
                    !is GroupNode -> {
                        // A null unwrapped result is treated as an empty group list.
                        val result = repository.queryGroups().unwrap()
                        val nodeList = mutableListOf<ExpandableTreeNode<*>>()
                        (result ?: listOf()).forEach {
                            nodeList.add(GroupNode(it, node).apply {
                                // 自定义的联系人分组不可点击选择
                                isExpandable = false
                            })
                        }
                        // Caching on the node is what lets later visits take the reuse branch
                        // above.
                        node.children = nodeList
                        contactsLiveData.value = nodeList
                    }
                    // group结点，显示联系人
                    else -> {
                        // Non-root nodes reach this branch only as GroupNode, so node.group is
                        // available here.
                        val result = repository.queryGroupContacts(node.group.id).unwrap()
                        val nodeList = mutableListOf<ExpandableTreeNode<*>>()
                        (result ?: listOf()).forEach {
                            nodeList.add(ContactNode(it, node).apply {
                                // 仅在初始化完成后才设置
                                isExpandable = isLoaded
                            })
                        }
                        // The emptiness check runs before insertion, so it reflects only the
                        // contacts. For example, with 3 contacts, isLoaded true and isAllowEdit
                        // false, the ExtraNode is not expandable and the list holds 4 nodes.
                        nodeList.add(0, ExtraNode(node.group.id, node.group.groupName, node).apply {
                            // 控件尚未初始化或列表为空时，都设置为不可点击
                            isExpandable = if (nodeList.isEmpty() || !isLoaded) false else isAllowEdit
                        })
                        node.children = nodeList
                        // The ExtraNode at index 0 is skipped by the type check, so only contacts
                        // get selection marks.
                        if (isLoaded) {
                            nodeList.forEach {
                                if (it is ContactNode) {
                                    if (selectedPersons.contains(it.person)) {
                                        it.select()
                                    } else {
                                        it.deselect()
                                    }
                                }
                            }
                        }
                        contactsLiveData.value = nodeList
                    }
                }
            }
        }
    }

    /**
     * Bypasses the tree and the cache; a null result reaches the callback as an empty list, and no
     * toast is shown.
     */
    fun queryGroupContacts(groupId: String, callback: (contacts: List<PersonDetail>) -> Unit) {
        viewModelScope.launch {
            val result = repository.queryGroupContacts(groupId)
            val list = result.unwrap() ?: listOf()
            callback(list)
        }
    }

    /**
     * 移除分组中人员
     */
    fun removeGroupContacts(groupId: String, contactsPersonIds: String, callback: (success: Boolean) -> Unit) {
        viewModelScope.launch {
            // The returned Flag is not inspected; any Success counts as success. On Failure the
            // callback runs before the error toast is shown.
            when (val result = repository.removeGroupContacts(groupId, contactsPersonIds)) {
                is ApiResult.Success -> {
                    val data: Flag = result.value
                    callback(true)
                }
                is ApiResult.Failure -> {
                    val exception: NetworkException = result.exception
                    callback(false)
                    ToastUtils.show(AppContext.get(), exception.errorMessage)
                }
            }
        }
    }

    fun removeGroups(groups: List<FrequentContactsGroup>, callback: (success: Boolean) -> Unit) {
        viewModelScope.launch {
            // Group ids are sent as one comma-separated string, for example ids a and b become
            // "a,b".
            val groupIds = groups.joinToString(",") { it.id }
            when (val result = repository.removeGroup(groupIds)) {
                is ApiResult.Success -> {
                    val data: Flag = result.value
                    callback(true)
                }
                is ApiResult.Failure -> {
                    val exception: NetworkException = result.exception
                    callback(false)
                    ToastUtils.show(AppContext.get(), exception.errorMessage)
                }
            }
        }
    }

    fun renameGroup(groupId: String, groupName: String, callback: (success: Boolean) -> Unit) {
        viewModelScope.launch {
            // Same success and failure handling as the removal calls above.
            when (val result = repository.renameGroup(groupId, groupName)) {
                is ApiResult.Success -> {
                    val data: Flag = result.value
                    callback(true)
                }
                is ApiResult.Failure -> {
                    val exception: NetworkException = result.exception
                    callback(false)
                    ToastUtils.show(AppContext.get(), exception.errorMessage)
                }
            }
        }
    }

    fun sortGroups(groups: List<FrequentContactsGroup>, callback: (success: Boolean) -> Unit) {
        viewModelScope.launch {
            // The order of the groups list becomes the order of ids in the string, for example a
            // list of c then a gives "c,a".
            val groupIds = groups.joinToString(",") { it.id }
            when (val result = repository.sortGroups(groupIds)) {
                is ApiResult.Success -> {
                    val data: Flag = result.value
                    callback(true)
                }
                is ApiResult.Failure -> {
                    val exception: NetworkException = result.exception
                    callback(false)
                    ToastUtils.show(AppContext.get(), exception.errorMessage)
                }
            }
        }
    }

    fun addContactsInGroup(groupId: String, contactsPersonIds: String, callback: (success: Boolean) -> Unit) {
        viewModelScope.launch {
            // contactsPersonIds is passed through as given, with no splitting or validation here.
            when (val result = repository.addInGroup(groupId, contactsPersonIds)) {
                is ApiResult.Success -> {
                    val data: Flag = result.value
                    callback(true)
                }
                is ApiResult.Failure -> {
                    val exception: NetworkException = result.exception
                    callback(false)
                    ToastUtils.show(AppContext.get(), exception.errorMessage)
                }
            }
        }
    }

    fun createGroup(groupName: String, callback: (success: Boolean) -> Unit) {
        viewModelScope.launch {
            when (val result = repository.createGroup(groupName)) {
                is ApiResult.Success -> {
                    val data: JSONObject = result.value
                    // A Success is treated as success only if the returned JSON carries a
                    // non-empty "id"; optString yields an empty string when the key is missing,
                    // which leads to the failure toast.
                    if (!TextUtils.isEmpty(data.optString("id"))) {
                        callback(true)
                    } else {
                        callback(false)
                        ToastUtils.show(AppContext.get(), "创建失败！")
                    }
                }
                is ApiResult.Failure -> {
                    val exception: NetworkException = result.exception
                    callback(false)
                    ToastUtils.show(AppContext.get(), exception.errorMessage)
                }
            }
        }
    }

}
