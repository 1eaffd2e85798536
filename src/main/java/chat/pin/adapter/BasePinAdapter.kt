/*
 * Builds the common frame of a pinned-message list item and leaves the message body to subclasses.
 * setupViews inflates the subclass layout from getLayoutId2 into the expandable content area and
 * wires the check and more buttons once per holder; bindItem fills sender, times, selection and
 * expand state, then calls bindContent. Selected ids, expand status per message id and the person
 * and robot lookups live in IPinAdapter. The click listeners read their data back from view tags
 * set in setupViews and bindItem, so both must have run before a click.
 */
package chat.pin.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import app.chat.helper.MessageItemFactory
import app.chat.message.PinItemBinder
import app.util.ResourceUtils
import app.util.ToastUtils
import com.HBIS.yzj.R
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.galvonex.im.pin.SizeChangeLinearLayout
import com.galvonex.robot.request.bean.RobotCtoModel
import com.galvonex.utils.GlideRequestBuilder
import qo.ActionHelper
import itembinding.ItemBinder
import itembinding.ItemSetup
import log.Logger
import pin.PinModel
import util.StringUtils2

abstract class BasePinAdapter(
        private val activity: Activity,
        private val iPinAdapter: IPinAdapter
) : ItemSetup<PinModel>, PinItemBinder<PinModel>, ItemBinder<PinModel> {

    private val tag = BasePinAdapter::class.java.simpleName


    override fun setupViews(holder: ViewHolder, itemView: View) {
        val contentLayout: SizeChangeLinearLayout = holder.getView(R.id.im_pin_item_vs)
        // Clearing first keeps a repeated setup from stacking a second content view.
        contentLayout.removeAllViews()
        // Inflated without attaching so the parent's layout params are applied, then added
        // explicitly.
        val contentView = LayoutInflater.from(activity).inflate(getLayoutId2(), contentLayout, false)
        contentLayout.addView(contentView)
        contentLayout.setOpenTextView(holder.getView(R.id.im_pin_item_expand))
        contentLayout.setExpandGlowView(holder.getView(R.id.im_pin_item_expand_glow))

        holder.setOnClickListener(R.id.im_pin_item_check_action, onCheckClickListener)
        // The check button carries the check ImageView under a keyed tag so its listener can flip
        // the icon without looking up the holder.
        holder.setKeyedTag(
                R.id.im_pin_item_check_action,
                R.id.im_pin_tag_first,
                holder.getView(R.id.im_pin_item_check)
        )
        holder.setOnClickListener(R.id.im_pin_item_more, onMoreClickListener)
    }

    override fun bindItem(holder: ViewHolder, item: PinModel, position: Int) {
        val pin = item

        // The more button gets the bound item as its plain tag and the holder under a keyed tag;
        // onMoreClickListener reads both.
        holder.setTag(R.id.im_pin_item_more, pin)
        holder.setKeyedTag(R.id.im_pin_item_more, R.id.im_pin_tag_first, holder)

        val contentLayout: SizeChangeLinearLayout = holder.getView(R.id.im_pin_item_vs)
        val msgId = pin.bizMsgInfo.msgId
        // The listener reads the msgId back from this tag, so a status change is saved under
        // whichever message is currently bound to this recycled view.
        contentLayout.tag = msgId
        contentLayout.setOnExpandStatusChangedListener(object : SizeChangeLinearLayout.ExpandStatusChangedListener {
            override fun onExpandStatusChanged(
                    view: SizeChangeLinearLayout,
                    newExpandStatus: SizeChangeLinearLayout.ExpandStatus
            ) {
                val tagMsgId = view.tag as String
                Logger.debug(
                        tag,
                        "tagMsgId=$tagMsgId,newExpandStatus=$newExpandStatus"
                )
                val adapter = iPinAdapter
                adapter.expandStatusMap[tagMsgId] = newExpandStatus
            }
        })
        val status = iPinAdapter
                .expandStatusMap[msgId] ?: SizeChangeLinearLayout.ExpandStatus.UNKNOWN
        contentLayout.updateExpandStatus(status)

        bindCheckState(holder, pin)

        // Blank ids become null, so a null or blank sender sets no avatar or name.
        val userId = pin.bizMsgInfo.fromUserId?.let { StringUtils2.nullIfBlank(it) }
        when {
            userId == null -> {
            }
            // Robot senders come from robotMap; on a miss, a default avatar and the raw user id
            // are shown.
            MessageItemFactory.isRobotChatUser(userId) -> {
                val robotModel = iPinAdapter.robotMap[userId]
                if (robotModel != null) {
                    GlideRequestBuilder.with(activity)
                            .setUrlWithSpec(RobotCtoModel.formatRealImgUrl(robotModel.robotImg))
                            .withCircleCrop()
                            .into(holder.getView(R.id.im_pin_item_avatar))

                    holder.setText(R.id.im_pin_item_name, robotModel.robotName)
                } else {
                    holder.setImageResource(R.id.im_pin_item_avatar, R.drawable.common_img_people)
                    holder.setText(R.id.im_pin_item_name, userId)
                }
            }
            else -> {

                // Other senders come from personDetailMap with the same fallback.
                val person = iPinAdapter.personDetailMap[userId]
                if (person != null) {
                    GlideRequestBuilder.with(activity)
                            .setThumbnailUrl(person.photoUrl)
                            .withCircleCrop()
                            .into(holder.getView(R.id.im_pin_item_avatar))
                    holder.setText(R.id.im_pin_item_name, person.name)
                } else {
                    holder.setImageResource(R.id.im_pin_item_avatar, R.drawable.common_img_people)
                    holder.setText(R.id.im_pin_item_name, userId)
                }
            }
        }

        holder.setText(R.id.im_pin_item_msg_time, ActionHelper.formatTime(pin.bizMsgInfo.sendTime))
        // The pin line is set only when pinInfo exists; the pinner is the "me" string for the
        // current user, otherwise the person's name, or the person id when no detail or name is
        // known.
        pin.pinInfo?.let { pinInfo ->
            holder.setText(
                    R.id.im_pin_item_create_time,
                    ResourceUtils.getFormattedString(
                            R.string.im_pin_format_time,
                            ActionHelper.formatPinTime(
                                    pinInfo.time
                            ),
                            if (StringUtils2.isCurrentUser(pinInfo.personId)) {
                                ResourceUtils.getString(R.string.im_pin_format_time_me)
                            } else {
                                iPinAdapter.personDetailMap[pinInfo.personId]?.let {
                                    it.name ?: pinInfo.personId
                                } ?: pinInfo.personId
                            }
                    )
            )
        }
        bindContent(holder, item, position)
    }

    override fun bindItemWithPayloads(holder: ViewHolder, item: PinModel, position: Int, payloads: MutableList<Any>?) {
        // With no payloads the whole item is rebound; with any payload only the check views are
        // refreshed.
        if (payloads.isNullOrEmpty()) {
            Logger.debug(tag, "convert payloads: empty")
            bindItem(holder, item, position)
        } else {
            Logger.debug(tag, "convert payloads: check")
            bindCheckState(holder, item)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.im_pin_item
    }

    //绑定选中状态
    private fun bindCheckState(holder: ViewHolder, pin: PinModel) {
        // Both check views are hidden outside select mode; the action view's tag is the msgId that
        // onCheckClickListener toggles.
        holder.setVisible(R.id.im_pin_item_check, iPinAdapter.isSelectMode)
        holder.setVisible(R.id.im_pin_item_check_action, iPinAdapter.isSelectMode)
        holder.setTag(R.id.im_pin_item_check_action, pin.bizMsgInfo.msgId)
        if (iPinAdapter.isSelectMode) {
            holder.setImageResource(R.id.im_pin_item_check, if (iPinAdapter.selectedIds.contains(pin.bizMsgInfo.msgId)) R.drawable.common_select_check else R.drawable.common_select_uncheck)
        }
    }

    /**
     * Toggles the tagged msgId in selectedIds, capped at 20: with 20 already chosen, adding
     * another shows a toast and returns without changing the set or the icon. After a change
     * selectedCount is synced to the set size and the icon shows the new state.
     */
    private val onCheckClickListener = View.OnClickListener { v ->
        val msgId = v.tag as String
        val previousSelectState = iPinAdapter.selectedIds.contains(msgId)
        if (previousSelectState) {
            iPinAdapter.selectedIds.remove(msgId)
        } else {
            if (iPinAdapter.selectedIds.size >= 20) {
                ToastUtils.show(R.string.im_pin_over_size)
                return@OnClickListener
            }
            iPinAdapter.selectedIds.add(msgId)
        }
        iPinAdapter.selectedCount = iPinAdapter.selectedIds.size
        (v.getTag(R.id.im_pin_tag_first) as ImageView)
                .setImageResource(if (!previousSelectState) R.drawable.common_select_check else R.drawable.common_select_uncheck)
    }

    private val onMoreClickListener = View.OnClickListener { v ->
        val pin = v.tag as PinModel
        // The safe cast yields null if no holder was tagged, and the position then falls back to
        // -1.
        val holder = v.getTag(R.id.im_pin_tag_first) as? ViewHolder
        val position = holder?.getBindingAdapterPosition() ?: -1
        // The name comes only from personDetailMap, and an empty string is passed when it is
        // unknown.
        val personName = pin.bizMsgInfo.fromUserId?.let { iPinAdapter.personDetailMap[it]?.name}
        iPinAdapter.showPinMenu(position, pin, personName ?: "")
    }
}
