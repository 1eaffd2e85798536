/*
 * Shows one to-do item's title and content on a swipe-back screen. Launcher.start packs the item
 * into intent extras, and onCreate reads them back under the same keys.
 */
package com.galvonex.todonoticenew.info

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.melvenix.android.ui.SwipeBackActivity
import com.galvonex.biz.todo.databinding.TodoActContentBinding
import com.galvonex.utils.EmojiUtils
import model.TodoItem

class TodoContentInfoActivity : SwipeBackActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = TodoActContentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initActionBar(this)
        titleBar.setTopTitle(intent.getStringExtra("ACT_TITLE"))
        val title = intent?.getStringExtra("TITLE")
        // A missing or empty title hides the title view rather than showing a blank line.
        if (TextUtils.isEmpty(title)) {
            binding.title.visibility = View.GONE
        } else {
            binding.title.text = title
        }
        // Content goes through EmojiUtils.parseEmoji before it is shown. If no content extra was
        // sent, the view is left unchanged.
        intent?.getStringExtra("CONTENT")?.let {
            binding.content.text = EmojiUtils.parseEmoji(this, it)
        }
    }

    companion object Launcher {

        fun start(activity: Activity, todoNoticeData: TodoItem, actTitle: String) {
            val intent = Intent(activity, TodoContentInfoActivity::class.java)
            // A null item title or content is not put into the intent, so onCreate finds that
            // extra missing.
            todoNoticeData.itemtitle?.let {
                intent.putExtra("TITLE", it)
            }
            todoNoticeData.content?.let {
                intent.putExtra("CONTENT", it)
            }
            intent.putExtra("ACT_TITLE", actTitle)
            activity.startActivity(intent)
        }
    }
}
