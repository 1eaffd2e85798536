/*
 * Lists pinned chat messages in a RecyclerView by registering one item delegate per message kind;
 * most are nested message delegates wrapped in DelegatingPinAdapter. Each delegate gets this
 * adapter as its IPinAdapter host, whose members expose the person and robot maps, the selection
 * state and the expand-state map, and forward item clicks and removals to the
 * OnPinDataChangedListener. Select mode, the text filter keyword and the group used for app
 * sharing are set from outside through toggleSelectMode, setFilterKeyword and setGroup.
 */
package com.galvonex.im.pin.adapter

import android.app.Activity
import androidx.recyclerview.widget.LinearLayoutManager
import chat.action.AppShareHandler
import chat.action.AudioController
import chat.action.FileHandler
import com.HBIS.yzj.R
import com.dornemex.eas.eclite.model.Group
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.common.ui.adapter.recyclerview.MultiItemTypeAdapter
import com.galvonex.im.pin.SizeChangeLinearLayout
import com.galvonex.robot.request.bean.RobotCtoModel
import app.chat.message.ImageMsgDelegate
import app.chat.message.MergeMsgDelegate
import app.chat.message.NestedMessageDelegate
import app.chat.message.SmartDocumentMsgDelegate
import app.chat.message.VideoMsgDelegate
import pin.OnPinDataChangedListener
import pin.PinModel
import chat.pin.adapter.AppShareMsgPinAdapter
import chat.pin.adapter.DelegatingPinAdapter
import chat.pin.adapter.FileMsgPinAdapter
import chat.pin.adapter.IPinAdapter
import chat.pin.adapter.MergeTextPinAdapter
import chat.pin.adapter.TextPinAdapter

class PinAdapter : MultiItemTypeAdapter<PinModel>, IPinAdapter {
    private val personMap: Map<String, PersonDetail>
    override val robotMap: Map<String, RobotCtoModel>
    private val onPinDataChangedListener: OnPinDataChangedListener
    private var currentGroup: Group? = null

    //长按消息编辑状态
    private var selectMode = false
    /**
     * Ids of selected pins; a LinkedHashSet ignores duplicates and keeps the order in which ids
     * were added. This class empties it when select mode is switched off.
     */
    override val selectedIds = LinkedHashSet<String>()

    override var selectedCount = 0

    //过滤处理
    private val filterHelper: TextPinAdapter

    //应用分享
    private val activity: Activity
    private val appShareMsgListener: AppShareHandler

    //是否展开
    override val expandStatusMap: MutableMap<String, SizeChangeLinearLayout.ExpandStatus>

    constructor(
        activity: Activity, datas: MutableList<PinModel>,
        personMap: Map<String, PersonDetail>, robotMap: Map<String, RobotCtoModel>,
        layoutManager: LinearLayoutManager, groupId: String,
        audioController: AudioController,
        onPinDataChangedListener: OnPinDataChangedListener
    ) : super(activity, datas) {
        this.activity = activity
        this.personMap = personMap
        this.robotMap = robotMap
        this.onPinDataChangedListener = onPinDataChangedListener
        // The text delegate is kept in a field so setFilterKeyword can pass the keyword to it; it
        // is also registered below as the plain-message delegate.
        this.filterHelper = TextPinAdapter(activity, this)
        // Created without a group; setGroup supplies it later.
        this.appShareMsgListener = AppShareHandler(activity, null)
        this.expandStatusMap = LinkedHashMap()
        // The image delegate gets the same list instance passed to super, so it sees the adapter's
        // current items.
        addWrappedDelegate(ImageMsgDelegate(activity, datas))
        addWrappedDelegate(VideoMsgDelegate(activity, layoutManager, R.layout.message_left_video_item))
        addItemViewDelegate(
            FileMsgPinAdapter(
                activity, this, FileHandler(activity, groupId).listener
            )
        )
        addItemViewDelegate(
            AppShareMsgPinAdapter(
                activity, this, appShareMsgListener.listener
            )
        )
        addWrappedDelegate(
            MergeMsgDelegate(
                activity, R.layout.im_pin_record,
                R.id.im_pin_record_crl
            )
        ) //聊天记录
        addWrappedDelegate(
            SmartDocumentMsgDelegate(
                activity
            )
        ) //智能文档消息
        addWrappedDelegate(filterHelper) //普通消息
        addItemViewDelegate(MergeTextPinAdapter(activity, this)) //聊天记录
    }


    /**
     * Wraps a nested message delegate in DelegatingPinAdapter so it is registered as a pin item
     * delegate hosted by this adapter.
     */
    private fun addWrappedDelegate(delegate: NestedMessageDelegate) {
        addItemViewDelegate(
            DelegatingPinAdapter(
                activity, this, delegate
            )
        )
    }

    fun setGroup(group: Group) {
        currentGroup = group
        appShareMsgListener.setGroup(group)
    }

    fun toggleSelectMode(): Boolean {
        selectMode = !selectMode
        // A non-null payload asks bound rows for a partial rebind rather than a full one. The
        // rebind runs on a later layout pass, so when select mode is being switched off it already
        // sees the selectedIds emptied below.
        notifyItemRangeChanged(0, itemCount, 1)
        if (!selectMode) {
            selectedIds.clear()
        }
        return selectMode
    }

    /**
     * Always reports selection as enabled; whether selection is active is given by isSelectMode.
     */
    override fun isSelectEnabled(): Boolean {
        return true
    }

    fun isSelecting(): Boolean {
        return selectMode
    }

    fun setFilterKeyword(keyword: String?) {
        filterHelper.setExtraText(keyword)
    }

    override val personDetailMap: Map<String, PersonDetail>
        get() = personMap

    /**
     * Forwards unchanged; the index is whatever the calling delegate passes.
     */
    override fun onPinItemClick(i: Int, pinModel: PinModel, userName: String) {
        onPinDataChangedListener.onPinItemClick(i, pinModel, userName)
    }

    override fun onPinRemoved(i: Int) {
        onPinDataChangedListener.onPinRemoved(i)
    }

    override val isSelectMode: Boolean
        get() = selectMode
}
