/*
 * Shows a to-do screen in two parts. The first is a text block of four counts, each with its
 * newest item, filled from the cache at once and again when the server's summary arrives. The
 * second is a list of the asked kind's items, loaded from the server. The two requests run side by
 * side, and each answer is dropped if the screen is already finishing.
 */
package com.galvonex.todonoticenew

import android.os.Bundle
import android.widget.ListView
import android.widget.TextView
import com.HBIS.yzj.R
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetManager
import com.galvonex.networksdk.network.Response
import com.galvonex.todonoticenew.data.TodoNotice
import com.galvonex.todonoticenew.data.TodoNoticeCache
import com.galvonex.todonoticenew.info.TodoContentInfoActivity
import com.galvonex.todonoticenew.request.TodoNoticeListRequest
import com.galvonex.todonoticenew.request.TodoNoticeSelectInfoRequest
import com.melvenix.android.ui.SwipeBackActivity
import locale.LocaleUtils
import model.TodoItem
import todo.list.ItemActionListener
import todo.list.TodoListAdapter
import todo.shortcut.TodoShortcutCache

/**
 * The to-do notices (the light app's todoList call): per kind its count and newest item, shown
 * from the cache at once and again when the server's newest counts come in; below, the server's
 * items of the kind asked ("intent_key_todo_type", named in the title; with "intent_key_todo_tag_id"
 * only those of that tag), whose rows open the item.
 */
class TodoNoticeActivity : SwipeBackActivity(), ItemActionListener {

    /**
     * Despite its name, this is the one text view that holds the four summary lines.
     */
    private lateinit var listView: TextView
    private lateinit var adapter: TodoListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_todo_notice)
        initActionBar(this)
        val todoType = intent.getIntExtra("intent_key_todo_type", 0)
        val kind = TodoShortcutCache.getInstance().shortcuts.firstOrNull { it.todoType == todoType }
        titleBar.setTopTitle((if (LocaleUtils.isChinese()) kind?.name else kind?.nameEn) ?: getString(R.string.todo_notice_title))
        listView = findViewById(R.id.todo_notice_list)
        // Showing the cached notice first keeps the summary filled while the request runs. It must
        // come after the findViewById above, since show writes to listView.
        show(TodoNoticeCache.getCachedNotice())
        NetManager.getInstance().sendRequest(TodoNoticeSelectInfoRequest(false, "",
            object : Response.ResponseListener<TodoNotice>() {
                override fun onSuccess(tag: Any?, response: TodoNotice?) {
                    if (response != null && !isFinishing) show(response)
                }

                override fun onError(tag: Any?, exception: NetworkException?) {
                }
            }))
        // The adapter is set up before the list request is sent, because that request's answer
        // fills it.
        adapter = TodoListAdapter(this, "todo_notice", 1)
        adapter.setListener(this)
        findViewById<ListView>(R.id.todo_notice_items).adapter = adapter
        NetManager.getInstance().sendRequest(TodoNoticeListRequest(todoType, intent.getStringExtra("intent_key_todo_tag_id"),
            object : Response.ResponseListener<LinkedHashMap<String, TodoItem>>() {
                override fun onSuccess(tag: Any?, response: LinkedHashMap<String, TodoItem>?) {
                    if (isFinishing) return
                    // Clearing first means each answer replaces the rows instead of adding to
                    // them.
                    adapter.clear()
                    adapter.addItems(response)
                }

                override fun onError(tag: Any?, exception: NetworkException?) {
                }
            }))
    }

    override fun onItemAction(viewType: Int, position: Int, action: String) {
        // A null item, or any action other than "open", does nothing.
        val item = adapter.getItem(position) as TodoItem? ?: return
        if (action == "open") {
            TodoContentInfoActivity.start(this, item, getString(R.string.todo_notice_title))
        }
    }

    private fun show(notice: TodoNotice) {
        // Joins four formatted lines with newlines, and a null newest item becomes an empty
        // string. For example, an at count of 3 with no item fills the first line with 3 and "".
        listView.text = listOf(
            getString(R.string.todo_notice_at, notice.atCount, notice.atUndealtodo ?: ""),
            getString(R.string.todo_notice_wait_approval, notice.waitApprovalCount, notice.waitApprovalUndealtodo ?: ""),
            getString(R.string.todo_notice_wait_read, notice.waitReadCount, notice.waitReadUndealtodo ?: ""),
            getString(R.string.todo_notice_later, notice.laterProcessCount, notice.laterProcesstodo ?: "")
        ).joinToString("\n")
    }
}
