package com.galvonex.im.chat.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.GridView
import android.widget.ImageView
import androidx.core.util.Pair
import app.adapters.SessionFuncAdapter
import app.chat.helper.ChatAppRouter
import app.chat.helper.MessageItemFactory
import com.HBIS.yzj.R
import com.dornemex.eas.eclite.model.Me
import com.galvonex.room.chatapp.ChatAppBean
import com.galvonex.ui.activity.KdFileMainActivity
import com.melvenix.android.domain.KdFileInfo
import com.melvenix.android.ui.KDBaseFragment
import com.melvenix.android.ui.view.BadgeView
import com.melvenix.android.ui.view.emotion.EmotionPopupWindow
import emoji.EmojiItem
import emoji.ResEmojiItem
import emojiadapter.EmojiPageAdapter
import emotion.EmotionDataManager
import emotionitem.Emotion
import recentemoji.RecentEmojiRepository

/**
 * The chat's function bar under the input: the big-input entry, the AI entry, the emoji panel (the
 * user's recent emojis first, then the system's; a tap puts the emoji's code into the text, a long press
 * previews it) and the "+" that opens the function panel (the functions of SessionFuncAdapter: a file
 * from the user's files, then the chat's apps, each opening its app). Opening a panel first hides the
 * keyboard; the panel shows once the keyboard is gone (KeyboardHideReceiver).
 */
class ChatInputFuncFragment : KDBaseFragment() {

    companion object {
        const val TAG = "ChatInputFuncFragment"
        private const val REQUEST_FILE = 31
    }

    lateinit var ivEnterBigInput: ImageView
    lateinit var appointTimeClickPlaceholder: View
    private lateinit var funcPanel: GridView
    private lateinit var emojiPanel: View
    private val handler = Handler(Looper.getMainLooper())
    private val functions = LinkedHashMap<String, Pair<Int, ChatAppBean>>()
    private var pendingHideAction: (() -> Unit)? = null

    val chatAct: ChatActivity
        get() = requireActivity() as ChatActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.chat_input_func_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ivEnterBigInput = view.findViewById(R.id.iv_enter_big_input)
        appointTimeClickPlaceholder = view.findViewById(R.id.v_appoint_time_placeholder)
        // the panels open below the input row, across the screen
        val panels = inflater(view).inflate(R.layout.chat_input_panels, chatAct.findViewById(R.id.chat_input_panels), true)
        funcPanel = panels.findViewById(R.id.gv_chat_func)
        val viewModel = chatAct.chatStateHolder
        ivEnterBigInput.setOnClickListener {
            val expanded = viewModel.expandedLiveData.value != true
            viewModel.expandedLiveData.value = expanded
            chatAct.inputEditText.minLines = if (expanded) 6 else 1
        }
        val openAi = OpenAiDialogAction(this)
        view.findViewById<View>(R.id.btn_chat_ai).setOnClickListener { openAi() }
        view.findViewById<View>(R.id.btn_chat_func_more).setOnClickListener {
            listApps(chatAct.chatPresenter.messageComponents.chatApps)
            togglePanel(funcPanel, emojiPanel)
        }
        view.findViewById<View>(R.id.btn_chat_emoji).setOnClickListener { togglePanel(emojiPanel, funcPanel) }
        emojiPanel = panels.findViewById(R.id.ll_emoji_panel)
        bindEmojiPanel(panels)
        viewModel.scrollingLiveData.observe(viewLifecycleOwner, InputScrollingObserver(viewModel, this)::invoke)

        functions["file"] = Pair(R.string.chat_func_file,
            ChatAppBean(appName = getString(R.string.chat_func_file), iconUrl = "chat_func_file"))
        funcPanel.adapter = SessionFuncAdapter(requireActivity(), functions) { v ->
            val bean = (v.tag as? BadgeView)?.tag
            val key = functions.entries.firstOrNull { it.value.second === bean }?.key
            onFunction(key)
        }
    }

    /** The message menu's More: the panel opens listing the chat's apps. */
    fun showAppPanel(apps: List<ChatAppBean>) {
        listApps(apps)
        if (funcPanel.visibility != View.VISIBLE) togglePanel(funcPanel, emojiPanel)
    }

    /** The panel's entries: the file, then the chat's apps. */
    private fun listApps(apps: List<ChatAppBean>) {
        functions.keys.retainAll(setOf("file"))
        apps.forEachIndexed { i, app -> functions["app$i"] = Pair(i, app) }
        (funcPanel.adapter as SessionFuncAdapter).notifyDataSetChanged()
    }

    private fun inflater(view: View) = LayoutInflater.from(view.context)

    private fun bindEmojiPanel(view: View) {
        val recent = view.findViewById<GridView>(R.id.gv_emoji_recent)
        RecentEmojiRepository.getInstance().recentEmojis(Me.get().id).observe(viewLifecycleOwner) { pages ->
            recent.adapter = pages.firstOrNull()?.adapter
        }
        recent.setOnItemClickListener { parent, _, position, _ ->
            insertEmoji((parent.adapter as EmojiPageAdapter).getItem(position).code)
        }
        val all = view.findViewById<GridView>(R.id.gv_emoji_all)
        val set = EmotionDataManager.getInstance().firstEmotionSet.firstOrNull() ?: return
        all.adapter = EmojiPageAdapter(set.emotions.map<Emotion, EmojiItem> { ResEmojiItem(it.iconResId, it.name) })
        all.setOnItemClickListener { _, _, position, _ -> insertEmoji(set.emotions[position].name) }
        all.setOnItemLongClickListener { _, cell, position, _ ->
            val preview = EmotionPopupWindow(requireContext(), 0)
            if (preview.bindItem(set, position)) {
                preview.showAsDropDown(cell)
            }
            true
        }
    }

    /** Puts the emoji's code into the text at the cursor; it becomes the user's most recent emoji. */
    private fun insertEmoji(code: String) {
        val input = chatAct.inputEditText
        input.text.insert(input.selectionStart.coerceAtLeast(0), code)
        RecentEmojiRepository.getInstance().recordUse(Me.get().id, code).start()
    }

    private fun togglePanel(panel: View, other: View) {
        other.visibility = View.GONE
        if (panel.visibility == View.VISIBLE) {
            panel.visibility = View.GONE
            return
        }
        pendingHideAction = { panel.visibility = View.VISIBLE }
        // with the keyboard up, the panel shows once it has gone down
        if (chatAct.chatStateHolder.state.value == 1) {
            val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(chatAct.inputEditText.windowToken, 0, KeyboardHideReceiver(handler, this))
        } else {
            runPendingHideAction()
        }
    }

    /** The keyboard went down: what waited for it (showing the panel) runs. */
    fun runPendingHideAction() {
        val action = pendingHideAction
        pendingHideAction = null
        action?.invoke()
    }

    private fun onFunction(key: String?) {
        when (key) {
            "file" -> startActivityForResult(Intent(requireContext(), KdFileMainActivity::class.java)
                .putExtra("selectFileMode", true), REQUEST_FILE)
            else -> functions[key.orEmpty()]?.second?.let {
                ChatAppRouter.openChatApp(requireActivity(), it, mapOf("groupId" to chatAct.groupId.orEmpty()))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_FILE && resultCode == Activity.RESULT_OK && data != null) {
            @Suppress("UNCHECKED_CAST")
            val files = data.getSerializableExtra("fileList") as? List<KdFileInfo> ?: return
            funcPanel.visibility = View.GONE
            files.forEach { file -> MessageItemFactory.buildFileMessage(file)?.let { chatAct.sendItem(it) } }
        }
    }
}
