/*
 * Shows a group's pinned messages in a list, with keyword search, a per-item action sheet (unpin,
 * forward, collect) and, for the group manager, a multi-select mode for removing several pins at
 * once. onCreate wires the lazily created views to a PinViewModel and observes its page, search,
 * removal, group and loading streams, each of which is merged into the single pinModels list that
 * the adapter, the audio list UI and the interactive card all hold. Typing non-blank text swaps
 * that list for search results, and clearing it restores pinViewModel.pinnedList. Removal results
 * are applied by index, by equality or by an id set through DiffUtil, after which searchPins
 * decides whether to fetch more or show the empty tip. Media-picker and link callbacks are passed
 * on to the interactive card and ChatActivity.
 */
package com.galvonex.im.pin

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.HBIS.yzj.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.melvenix.android.dailog.MessageMenuHelper
import com.melvenix.android.ui.SwipeBackActivity
import com.zaldalix.setOnShakeClickListener
import com.dornemex.eas.eclite.model.RecMessageItem
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import com.galvonex.im.chat.ui.ChatActivity
import com.galvonex.im.pin.PinData.UpdateType
import com.galvonex.im.pin.adapter.PinAdapter
import com.galvonex.ui.action.CommActionBottomDialog
import com.galvonex.ui.dialog.CommonDialog
import com.galvonex.ui.titlebar.CommonSearchLayout
import com.galvonex.widget.AlphaTextTextView
import com.galvonex.widget.CommonLoadingBottomView
import com.galvonex.widget.ListDiffCallback
import message.CommonAudioMsgListUIImpl
import message.CommonInteractiveCardImpl
import app.audio.CollectionHelper
import chat.action.AudioController
import chat.action.ChatLinkHandler
import pin.OnPinDataChangedListener
import common.DensityUtils
import app.util.LoadingDialogs
import app.util.ResourceUtils
import util.StringUtils2
import card.ImageHolder
import card.MediaCallback
import card.MediaPicker
import pin.PinModel
import action.ActionItem
import rules.MessageRules
import keyboard.KeyboardManager
import log.Logger
import keyboard.KeyboardUtils
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter as RefreshListener

/**
 * <pre>
 * desc   : 消息置顶
 * </pre>
 */
class PinActivity : SwipeBackActivity(), MediaPicker, MediaCallback, ChatLinkHandler.ReplyTargetCallback {

    companion object {

        private val TAG = PinActivity::class.java.simpleName

        @JvmStatic
        @JvmOverloads
        fun start(activity: Activity, groupId: String, locationMsgId: String? = null) {

            Intent(activity, PinActivity::class.java).apply {
                putExtra("groupId", groupId)
                putExtra("locationMsgId", locationMsgId)
            }.also {
                activity.startActivity(it)
            }
        }
    }

    private val groupId by lazy {
        // The non-null assertion throws if the activity was started without a "groupId" extra;
        // being lazy, that happens on first use in onCreate, not at construction.
        intent.getStringExtra("groupId")!!
    }

    private val pinViewModel by lazy {
        PinViewModel.obtain(this, groupId)
    }
    private val layoutManager by lazy {
        LinearLayoutManager(this)
    }

    /**
     * Receives the same pinModels instance and adapter, so every add, remove or clear made in this
     * activity is visible to it; created only on the first cached-fragment or update callback.
     */
    private val commonInteractiveCard: CommonInteractiveCardImpl by lazy {
        CommonInteractiveCardImpl(
            pinModels,
            pinAdapter
        )
    }

    private val audioController: AudioController by lazy {
        AudioController()
    }

    /**
     * Shares pinModels, recyclerView and pinAdapter with this activity; it is first touched in
     * onCreate through audioController.init.
     */
    private val audioMsgListUi: CommonAudioMsgListUIImpl by lazy {
        CommonAudioMsgListUIImpl(
            this,
            groupId,
            pinModels,
            recyclerView,
            pinAdapter
        )
    }

    private val recyclerView: RecyclerView by lazy {
        findViewById(R.id.im_act_pin_rv)
    }

    private val tvRemove by lazy {
        findViewById<AlphaTextTextView>(R.id.im_act_pin_tv_remove).apply {
            setOnShakeClickListener {
                // Clicking asks for confirmation with the current number of selected ids; on
                // confirm deletePins runs, and its outcome comes back through removeResultLive as
                // an id set.
                CommonDialog.Builder(this@PinActivity)
                    .setMessage(
                        ResourceUtils.getString(
                            R.string.im_pin_dialog_remove,
                            pinAdapter.selectedIds.size
                        )
                    )
                    .create()
                    .setOnPositiveClick { pinViewModel.deletePins(pinAdapter.selectedIds) }
                    .show()
            }
            // Splits the default ARGB text colour into channels only to log them; masking with
            // 0xff after each shift keeps every value in 0..255, so 0xFF336699 logs red=51,
            // green=102, blue=153, alpha=255.
            val defaultColor: Int = textColors.defaultColor
            var r = defaultColor shr 16 and 0xff
            var g = defaultColor shr 8 and 0xff
            var b = defaultColor and 0xff
            val a = defaultColor shr 24 and 0xff
            Logger.debug(
                TAG, "defaultColor : red=$r"
                        + ",green=" + g
                        + ",blue=" + b
                        + ",alpha=" + a
            )
        }
    }

    /**
     * Pull-to-refresh is off and load-more stays off until a page or search update reports
     * hasMore.
     */
    private val twinklingRefreshLayout: TwinklingRefreshLayout by lazy {
        findViewById<TwinklingRefreshLayout>(R.id.im_act_pin_refresh).apply {
            bottomView = CommonLoadingBottomView(this@PinActivity)
            setEnableRefresh(false)
            setAutoLoadMore(true)
            E(true)
            setOverScrollBottomShow(true)
            setEnableLoadmore(false)
            setOnRefreshListener(object : RefreshListener() {
                override fun onLoadMore(layout: TwinklingRefreshLayout?) {
                    super.onLoadMore(layout)
                    // The last loaded item's msgId is the cursor for the next page; with an empty
                    // list or a null msgId no request is made.
                    pinModels.lastOrNull()?.bizMsgInfo?.msgId?.also {
                        pinViewModel.loadNextPage(it)
                    }
                }
            })
        }
    }
    /**
     * Single backing list for the adapter and both helpers; each mutation in this class is
     * followed by an adapter notify call or a dispatched diff.
     */
    private val pinModels = ArrayList<PinModel>()
    private val pinAdapter: PinAdapter by lazy {
        PinAdapter(
            this, pinModels, pinViewModel.personDetails,
            pinViewModel.robotModels, layoutManager, groupId, audioController, object : OnPinDataChangedListener {

                override fun onPinItemClick(position: Int, model: PinModel, name: String) {
                    // Items are added only when allowed: remove when the pin is the user's own or
                    // multi-select is on, forward and collect when MessageRules permit them.
                    ArrayList<ActionItem>().apply {
                        if (model.bizMsgInfo.pinStatus == RecMessageItem.PinStatus.ME
                            || pinViewModel.isMultiSelect) {
                            add(ActionItem(R.string.im_pin_menu_remove, 0))
                        }
                        if (MessageRules.ifCanRelay(model.bizMsgInfo)) {
                            add(ActionItem(R.string.im_pin_menu_forward, 1))
                        }
                        if (MessageRules.isCanCollection(model.bizMsgInfo)) {
                            add(ActionItem(R.string.im_pin_menu_like, 2))
                        }
                    }.also { actions ->
                        CommActionBottomDialog.newInstance()
                            .setActions(actions)
                            .setOnActionListener { index, content ->
                                when (actions[index].value) {
                                    0    -> pinViewModel.unpinMessage(position, model)
                                    1    -> MessageMenuHelper.forwardMessage(this@PinActivity, pinViewModel.group, model.bizMsgInfo)
                                    2    -> CollectionHelper.collectMessage(this@PinActivity, model.bizMsgInfo)
                                    else -> {
                                    }
                                }
                            }
                            .setTitle(
                                ResourceUtils.getString(R.string.im_pin_menu_title, name)
                            )
                            .setBottomSheetBehaviorState(BottomSheetBehavior.STATE_EXPANDED)
                            .show(
                                supportFragmentManager, CommActionBottomDialog::class.java.simpleName
                            )
                    }
                }

                // The adapter's value is handed to updateRemoveButton, which uses it as the
                // selected count for the removal bar.
                override fun onPinRemoved(position: Int) {
                    updateRemoveButton(position)
                }
            })
    }
    private val tvTipFirst by lazy {
        findViewById<TextView>(R.id.im_act_pin_tip_first)
    }
    private val ivResult by lazy {
        findViewById<ImageView>(R.id.im_act_pin_iv)
    }
    private val tvTipSecond by lazy {
        findViewById<TextView>(R.id.im_act_pin_tip_second)
    }
    private val groupSearch: Group by lazy {
        findViewById(R.id.im_act_pin_group_search)
    }
    private val commonSearchLayout: CommonSearchLayout by lazy {
        findViewById(R.id.im_act_pin_search)
    }
    /**
     * In select mode the removal bar is hidden while the soft keyboard is up and shown again when
     * it closes; keyboardShown is also read by the scroll listener below.
     */
    private val keyboardListener = object : KeyboardManager.KeyboardListener {
        private var keyboardShown = false
        override fun onKeyboardHidden() {
            keyboardShown = false
            if (pinAdapter.isSelectMode) {
                tvRemove.visibility = View.VISIBLE
            }
        }

        override fun onKeyboardIdle() {
        }

        override fun onKeyboardShown(height: Int) {
            keyboardShown = true
            if (pinAdapter.isSelectMode) {
                tvRemove.visibility = View.GONE
            }
        }

        fun isKeyboardShown() = keyboardShown
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.im_act_pin)
        initActionBar(this)
        titleBar.setTopTitle(R.string.im_pin_group_title)

        recyclerView.apply {
            layoutManager = this@PinActivity.layoutManager
            addItemDecoration(
                HorizontalDividerItemDecoration.Builder(this@PinActivity)
                    .l(R.color.transparent)
                    .n(DensityUtils.dip2px(8f))
                    .s()
            )
        }

        commonSearchLayout.addTextWatcher(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int,
            ) {
                // Non-blank trimmed text starts a debounced search and returns, with results
                // arriving through searchDataLive.
                if (null != StringUtils2.nullIfBlank(s?.toString()?.trim())?.apply {
                        pinViewModel.debounceSearch(this)
                    }) {
                    return
                }
                // Blank or empty text resets the search, restores the full pinned list, clears the
                // highlight, hides the empty tip and shows it again only if the adapter ends up
                // empty.
                pinViewModel.debounceSearch("")
                pinModels.clear().also { pinModels.addAll(pinViewModel.pinnedList) }
                pinAdapter.setFilterKeyword("")
                groupSearch.visibility = View.GONE
                pinAdapter.notifyDataSetChanged()
                ensureLoaded()
            }
        })

        recyclerView.adapter = pinAdapter
        // The controller gets its list UI before the sensor manager is built around it and handed
        // back to that same UI.
        audioController.init(audioMsgListUi)
        AudioController.AudioSensorManager(this, audioController).apply {
            init()
            audioMsgListUi.setAudioSensorManager(this)
        }

        pinViewModel.pinDataLive.observe(this) { data ->
            twinklingRefreshLayout.B()
            // A failed page leaves the list untouched; REFRESH replaces it and any other type
            // appends.
            if (data.updateType == UpdateType.FAIL) return@observe
            if (data.updateType == UpdateType.REFRESH) {
                pinModels.clear()
            }
            pinModels.addAll(data.pinModels)
            pinAdapter.setFilterKeyword("")
            pinAdapter.notifyDataSetChanged()
            // location is checked against the size of this page only and then used as the adapter
            // position, so 3 with a ten-item page scrolls to row 3, while 10 or -1 does not
            // scroll.
            if (data.location >= 0 && data.location < data.pinModels.size) {
                recyclerView.scrollToPosition(data.location)
            }
            ensureLoaded()
            twinklingRefreshLayout.B()
            // Load-more is switched on or off by whether the server reports another page.
            twinklingRefreshLayout.setEnableLoadmore(data.hasMore)
            twinklingRefreshLayout.setAutoLoadMore(data.hasMore)
        }
        pinViewModel.searchDataLive.observe(this) { data ->
            twinklingRefreshLayout.B()
            when (data.updateType) {
                // A fresh search replaces the whole list and highlights the keyword; an empty
                // result shows the keyword-specific tip.
                UpdateType.REFRESH -> {
                    pinModels.clear()
                    pinModels.addAll(data.pinModels)
                    pinAdapter.setFilterKeyword(data.keyWord)
                    pinAdapter.notifyDataSetChanged()
                    if (pinModels.isEmpty()) {
                        showEmptyTip(data.keyWord)
                    } else {
                        groupSearch.visibility = View.GONE
                    }
                }

                UpdateType.ADD -> {
                    val size = pinModels.size
                    pinModels.addAll(data.pinModels)
                    // Appended results are announced as a range starting at the old size, so 20
                    // existing rows plus 10 new ones give notifyItemRangeInserted(20, 10).
                    pinAdapter.notifyItemRangeInserted(size, data.pinModels.size)
                    twinklingRefreshLayout.setAutoLoadMore(data.hasMore)
                    twinklingRefreshLayout.setEnableLoadmore(data.hasMore)
                }

                UpdateType.FAIL    -> {
                    // A failed search shows the tip only when nothing is on screen, so earlier
                    // results stay visible.
                    if (pinModels.isEmpty()) {
                        showEmptyTip(data.keyWord)
                    }
                }

                else -> {

                }
            }
        }

        pinViewModel.removeResultLive.observe(this) { result ->
            result ?: return@observe
            if (null != result.model) {
                // The reported index is trusted only if that slot still holds the same model;
                // otherwise indexOf finds where it moved after searches or earlier removals, and
                // nothing is removed if it is gone.
                if (result.index >= 0
                    && result.index < pinModels.size
                    && pinModels[result.index] == result.model
                ) {
                    pinModels.removeAt(result.index)
                    pinAdapter.notifyItemRemoved(result.index)
                    searchPins()
                    return@observe
                } else {
                    val i = pinModels.indexOf(result.model)
                    if (i >= 0) {
                        pinModels.removeAt(i)
                        pinAdapter.notifyItemRemoved(i)
                        searchPins()
                        return@observe
                    }
                }
            }
            if (null != result.ids) {
                // Batch removal keeps every item whose msgId is not in ids, in the original order.
                val array = ArrayList<PinModel>()
                pinModels.forEach {
                    if (result.ids.contains(it.bizMsgInfo.msgId)) return@forEach
                    array.add(it)
                }
                // The diff is computed while pinModels still has its old contents, since the
                // callback is given that same list as the old side; clearing first would make the
                // old side empty.
                DiffUtil.calculateDiff(ListDiffCallback(pinModels, array)).also { diffResult ->
                    pinModels.clear()
                    pinModels.addAll(array)
                    diffResult.dispatchUpdatesTo(pinAdapter)
                    // After a batch removal the multi-select UI is flipped again through
                    // updateMultiSelectUi before checking whether the list ran empty.
                    updateMultiSelectUi()
                    searchPins()
                }
            }
        }
        pinViewModel.groupLive.observe(this) { group ->
            group ?: return@observe
            pinAdapter.setGroup(group)
            // Only a group manager gets the right-hand button, and each tap on it toggles
            // multi-select mode.
            if (group.isGroupManagerIsMe) {
                titleBar.setLeftBtnStatus(View.VISIBLE)
                titleBar.setRightBtnStatus(View.VISIBLE)
                titleBar.setRightBtnText(R.string.im_pin_multi_deal)
                titleBar.setTopRightClickListener {
                    updateMultiSelectUi()
                }
            }
        }
        pinViewModel.loadingLive.observe(this) { loading ->
            if (loading) {
                LoadingDialogs.get().show(this)
            } else {
                LoadingDialogs.get().dismiss()
            }
        }
        // Registered against this activity; the flag it keeps lets a drag on the list close the
        // keyboard.
        KeyboardManager.getInstance().addListener(this, keyboardListener)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && keyboardListener.isKeyboardShown()) {
                    KeyboardUtils.hideKeyboard(this@PinActivity)
                }
            }
        })

        // Runs after every observer, the adapter and the listeners are in place, so the first
        // page, with its optional scroll target, has somewhere to land.
        pinViewModel.loadPinData(targetMsgId = intent.getStringExtra("locationMsgId"))

    }

    // Once the list has run empty, loads more pins or shows the empty tip
    private fun searchPins() {
        if (pinModels.isEmpty()) {
            // With search text present, the search is repeated while more search pages exist, else
            // the keyword tip is shown; either way the pinned-list branch below is skipped.
            if (null != commonSearchLayout.editText?.text?.toString()?.run {
                    StringUtils2.nullIfBlank(this)?.apply {
                        if (pinViewModel.searchDataLive.value?.hasMore == true) {
                            pinViewModel.debounceSearch(this)
                        } else {
                            showEmptyTip(this)
                        }
                    }
                }) return
            // Without search text, another pinned page is loaded while hasMore holds, else the
            // plain no-pin tip is shown.
            if (pinViewModel.pinDataLive.value?.hasMore == true) {
                pinViewModel.loadPinData()
            } else {
                showEmptyTip()
            }
        }
    }

    private fun ensureLoaded() {
        // Checks the adapter's own data rather than pinModels to decide whether the empty tip is
        // needed.
        if (pinAdapter.datas.isEmpty()) {
            showEmptyTip()
        }
    }

    private fun showEmptyTip(key: String? = null) {
        // A non-blank key shows the no-search-results variant; a null or blank key shows the
        // no-pins variant, which also hides the search box and the multi-select button.
        groupSearch.visibility = View.VISIBLE
        val keyword = StringUtils2.nullIfBlank(key)
        if (null != keyword) {
            tvTipFirst.setTextColor(ContextCompat.getColor(this, R.color.fc2))
            tvTipFirst.setText(ResourceUtils.getString(R.string.im_pin_tip_no_search, keyword))
            ivResult.setImageResource(R.drawable.search_no_results)
            tvTipSecond.visibility = View.GONE
        } else {
            tvTipFirst.setTextColor(ContextCompat.getColor(this, R.color.fc1))
            tvTipFirst.setText(R.string.im_pin_tip_no_pin)
            tvTipSecond.visibility = View.VISIBLE
            commonSearchLayout.visibility = View.GONE
            ivResult.setImageResource(R.drawable.common_no_result)
            titleBar.setRightBtnStatus(View.GONE)
            titleBar.setLeftBtnStatus(View.VISIBLE)
        }
    }

    private fun updateMultiSelectUi() {
        // The return value of toggleSelectMode picks the branch: entering select mode shows the
        // removal bar reset to zero, and leaving it restores the multi-select label and the back
        // button.
        if (pinAdapter.toggleSelectMode()) {
            titleBar.setRightBtnText(R.string.comm_str_cancel)
            titleBar.setLeftBtnStatus(View.GONE)
            tvRemove.visibility = View.VISIBLE
            updateRemoveButton(0)
        } else {
            titleBar.setRightBtnText(R.string.im_pin_multi_deal)
            titleBar.setLeftBtnStatus(View.VISIBLE)
            tvRemove.visibility = View.GONE
        }
    }

    private fun updateRemoveButton(count: Int) {
        tvRemove.text = ResourceUtils.getString(R.string.im_pin_format_remove, count)
        // Zero selected gives a greyed, disabled bar; 3 gives enabled text formatted with 3 in the
        // theme colour.
        tvRemove.setTextColorResources(if (count == 0) R.color.fc3 else R.color.theme_fc18)
        tvRemove.isEnabled = count != 0
    }

    override fun onPause() {
        super.onPause()
        // Stops audio list playback whenever the activity leaves the foreground.
        audioMsgListUi.stop()
    }

    override fun onMentionClick(id: String?) {
        // Before groupLive has delivered a group, the profile opens with group type -1 and a
        // non-link-space flag.
        ChatActivity.startUserInfo(
            this,
            id,
            null,
            pinViewModel.group?.groupType ?: -1,
            pinViewModel.group?.isLinkSpaceGroup() ?: false
        )
    }

    override fun putCachedFragment(message: String?, holder: ImageHolder?) {
        // Forwarded unchanged; the first such call creates commonInteractiveCard through its lazy
        // delegate.
        commonInteractiveCard.putCachedFragment(message, holder)
    }

    override fun getCachedFragment(tag: String?): ImageHolder? {
        return commonInteractiveCard.getCachedFragment(tag)
    }

    override fun updateByMsgIdAndPosHint(topic: String?, id: Int, type: Int, data: Any?, taskId: String?) {
        commonInteractiveCard.updateByMsgIdAndPosHint(topic, id, type, data, taskId)
    }
}
