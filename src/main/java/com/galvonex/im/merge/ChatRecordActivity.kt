/*
 * Shows the messages inside one merged chat record. The activity is launched with an intent that
 * carries a merge id, a title and a nesting location. It asks ChatRecordViewModel for the records
 * and refills a list that the adapter renders. This activity owns that mutable list and hands it
 * to both the adapter and CommonInteractiveCardImpl, so every update clears and refills the list
 * in place instead of replacing it. File and marked-media clicks from list items become jump URIs,
 * and app-share clicks go to AppShareHandler. The MediaPicker and MediaCallback methods pass
 * straight through to the interactive card helper.
 */
package com.galvonex.im.merge

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import card.ImageHolder
import card.MediaCallback
import card.MediaPicker
import com.HBIS.yzj.R
import com.melvenix.android.domain.ChatRecord
import com.melvenix.android.domain.MarkMedia
import com.melvenix.android.ui.SwipeBackActivity
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import com.galvonex.im.chat.entity.AppShareMsgEntity
import com.galvonex.im.chat.entity.FileMsgEntity
import com.galvonex.utils.WaterMarkUtil
import common.DensityUtils
import message.CommonInteractiveCardImpl
import chat.action.AppShareHandler
import chat.action.FileHandler
import chat.merge.items.MarkMediaClickListener

class ChatRecordActivity : SwipeBackActivity(), MediaPicker, MediaCallback {

    companion object {
        /**
         * These extra keys must match the keys read by location, initTitleBar and onCreate, and
         * mergeId must be non-null because onCreate dereferences it with !!.
         */
        @JvmStatic
        fun start(activity: Activity, mergeId: String, title: String, location: Int) {
            val intent = Intent(activity, ChatRecordActivity::class.java).apply {
                putExtra("mergeId", mergeId)
                putExtra("title", title)
                putExtra("location", location)
            }
            activity.startActivity(intent)
        }
    }

    /**
     * Nesting depth, passed to the adapter as chatType; it is 0 when the extra is absent.
     */
    private val location: Int by lazy { intent.getIntExtra("location", 0) }
    /**
     * The adapter, the image delegate and the interactive card all hold this exact list by
     * reference, so it must only be mutated in place and never reassigned.
     */
    private val records = mutableListOf<ChatRecord>()
    /**
     * The RecyclerView and the adapter's video delegate receive this same manager instance.
     */
    private val layoutManager by lazy { LinearLayoutManager(this) }
    private val fileMsgListener by lazy { FileHandler(this, null) }
    private val appShareMsgListener by lazy { AppShareHandler(this, null) }

    private val chatRecordAdapter: ChatRecordAdapter by lazy {
        ChatRecordAdapter(
            this, records, location,
            layoutManager,
            object : MarkMediaClickListener {
                override fun onFileClick(view: View?, fileMsgEntity: FileMsgEntity) {
                    ChatRecord.checkJumpUri(
                        this@ChatRecordActivity,
                        buildFilePreviewUri(fileMsgEntity),
                        fileMsgEntity.sendTime
                    )
                }

                override fun onMarkMediaClick(markMedia: MarkMedia) {
                    ChatRecord.checkJumpUri(
                        this@ChatRecordActivity,
                        markMedia.uri,
                        markMedia.sendTime
                    )
                }

                override fun onAppShareClick(entity: AppShareMsgEntity?) {
                    appShareMsgListener.listener.onAppShareClick(entity)
                }
            }
        )
    }

    /**
     * Normalises the size to an integer string: "1024.7" becomes "1024", a non-numeric size such
     * as "abc" passes through unchanged, and a null size becomes an empty string.
     */
    private fun buildFilePreviewUri(entity: FileMsgEntity): String {
        val converted = try {
            entity.size?.toDoubleOrNull()?.toInt()?.toString() ?: entity.size.orEmpty()
        } catch (e: Exception) {
            e.printStackTrace()
            entity.size
        }

        // Uri.Builder percent-encodes each query value, so names containing spaces or symbols
        // survive in the resulting string.
        return Uri.Builder()
            .scheme("gardavex")
            .authority("filepreview")
            .appendQueryParameter("fileid", entity.fileId)
            .appendQueryParameter("filename", entity.name)
            .appendQueryParameter("filesize", converted)
            .appendQueryParameter("fileext", entity.ext)
            .appendQueryParameter("groupId", entity.groupId)
            .appendQueryParameter("msgId", entity.msgId)
            .build()
            .toString()
    }

    /**
     * The card helper is built on the same list and adapter, so its updates change the rows that
     * are actually displayed.
     */
    private val commonInteractiveCard by lazy { CommonInteractiveCardImpl(records, chatRecordAdapter) }

    override fun initTitleBar() {
        super.initTitleBar()

        titleBar.setTitleMaxWidth()
        titleBar.setTitleBgColorAndStyle(R.color.bg2, true, true)
        titleBar.setTopTitle(intent.getStringExtra("title"))
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.im_act_msg_merge)
        initActionBar(this)

        findViewById<RecyclerView>(R.id.im_act_msg_merge_rv).run {
            layoutManager = this@ChatRecordActivity.layoutManager
            addItemDecoration(
                HorizontalDividerItemDecoration.Builder(this@ChatRecordActivity)
                    .colorResId(R.color.dividing_line)
                    .sizeResId(R.dimen.common_dp_divider)
                    .margin(DensityUtils.dpToPx(this@ChatRecordActivity, 30F, 24F), 0)
                    .build()
            )
            adapter = chatRecordAdapter
            WaterMarkUtil.setForegroundWaterMark(this@ChatRecordActivity, this)
        }

        ChatRecordViewModel.get(this).run {
            // Each emission replaces the whole list and forces a full rebind, which is why the
            // NotifyDataSetChanged lint warning is suppressed.
            recordsLiveData.observe(this@ChatRecordActivity, Observer {
                records.clear()
                records.addAll(it)
                chatRecordAdapter.notifyDataSetChanged()
            })

            // This throws a NullPointerException if the activity was started without a mergeId
            // extra, for example without going through start.
            request(intent.getStringExtra("mergeId")!!)
        }
    }

    /**
     * The three media callbacks below only forward their arguments to commonInteractiveCard.
     */
    override fun putCachedFragment(url: String?, holder: ImageHolder?) {
        commonInteractiveCard.putCachedFragment(url, holder)
    }

    override fun getCachedFragment(url: String?): ImageHolder? {
        return commonInteractiveCard.getCachedFragment(url)
    }

    override fun updateByMsgIdAndPosHint(type: String?, index: Int, total: Int, data: Any?, name: String?) {
        commonInteractiveCard.updateByMsgIdAndPosHint(type, index, total, data, name)
    }
}
