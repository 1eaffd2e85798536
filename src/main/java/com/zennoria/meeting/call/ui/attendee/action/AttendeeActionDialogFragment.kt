/*
 * Builds the bottom sheet of actions for one meeting attendee. It shows the attendee's avatar,
 * name and company, then picks the actions that apply from the meeting model and from the control
 * manager's sharing and main-user state, and lists them in a RecyclerView. Each action is an
 * AttendeeActionModel whose type code ActionItemClickListener maps to a call on the activity's
 * AttendeeActionManager, some of them behind a confirmation dialog. The sheet has to be made
 * through newInstance so the attendee model is in its arguments, and the manager is resolved in
 * onViewCreated before any click can need it.
 */
package com.zennoria.meeting.call.ui.attendee.action

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import com.galvonex.common.ui.adapter.recyclerview.MultiItemTypeAdapter
import com.galvonex.ui.dialog.MeetingDialogFragment
import com.zennoria.meeting.call.databinding.MeetingDialogAttendeeActionBinding
import com.zennoria.meeting.call.helper.LiveMsgProcessor
import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.main.MeetingBottomBindingFragment
import control.MeetingControlManager
import image.ImageLoader
import model.AttendeeActionModel
import app.res4.ColorRes2
import app.res4.DimenRes2
import app.res4.DrawableRes2
import app.res4.MeetingStyles
import app.res4.StringIds
import app.util.ResourceUtils

/**
 *Describe:人员行为视图
 */
class AttendeeActionDialogFragment :
    MeetingBottomBindingFragment<MeetingDialogAttendeeActionBinding>() {
    /**
     * Null when the host activity doesn't implement ActionManagerProvider; every manager call then
     * goes through ?. and is skipped. Because lazy caches its first result, reading it in
     * onViewCreated fixes the value. A first read after dismissal, when activity is null, would
     * cache null, and the confirmation callbacks do run after the sheet is dismissed.
     */
    val actionViewModelAdapter by lazy {
        (activity as? AttendeeActionManager.ActionManagerProvider)?.getActionManager()
    }
    /**
     * Read from the arguments that newInstance sets, so a sheet the system recreates has it too.
     */
    private val meetingUserStatusModel: MeetingUserStatusModel by lazy {
        // requireArguments throws when no arguments were set, and the cast throws for any other
        // type, so a sheet constructed directly and shown crashes on first access.
        requireArguments().getSerializable(ARG_MODEL) as MeetingUserStatusModel
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): MeetingDialogAttendeeActionBinding =
        MeetingDialogAttendeeActionBinding.inflate(inflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only affects a dialog that is not yet built, so it belongs here in onCreate,
        // before the dialog is created.
        setStyle(
            STYLE_NORMAL,
            MeetingStyles.MeetingBottomSheetDialogStyle
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // touch the lazy adapter so it is resolved while the activity is attached
        actionViewModelAdapter
        // Inside this run block, the bare return statements leave onViewCreated itself, not just
        // the block.
        binding.run {
            ImageLoader.loadImage(
                context,
                ImageLoader.getThumbnailUrl(
                    meetingUserStatusModel.personAvatar,
                    180
                ),
                ivPersonAvatar
            )

            tvPersonName.text = meetingUserStatusModel.personName
            tvPersonCompany.text = meetingUserStatusModel.personCompanyName

            // The tech label shows only when LiveMsgProcessor reports an icon for this user id;
            // GONE rather than INVISIBLE means it takes no space.
            tvTechName.visibility = if (LiveMsgProcessor.getInstance().isIconShown(meetingUserStatusModel.userId)) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // Number of rows in the top group; the row at topSize - 1 gets the divider style that
            // separates that group from the rows added after it. If no branch sets it, topSize
            // stays 0 and topSize - 1 is -1, which matches no position.
            var topSize = 0

            val actionItems = mutableListOf<AttendeeActionModel>()

            // When the processor has no meeting model, the run block is skipped and the sheet
            // shows an empty list.
            val meetingModel = LiveMsgProcessor.getInstance().meetingCtoModel
            meetingModel?.run {
                // Branches are tried in order: first the meeting model's isHost flag, then whether
                // the attendee is the local user. Any other case returns from onViewCreated,
                // because run is inline, so no adapter or dividers are set up.
                when {
                    isHost -> {
                        // Host looking at the attendee for whom isHost(userId) holds: transfer
                        // host (type 0) sits alone above the separator and the shared actions go
                        // below it. For example, an attendee with audio and video gives [transfer
                        // host, close mike, close camera] with topSize 1.
                        if (isHost(meetingUserStatusModel.userId)) {
                            //判断是否是主持人自己
                            actionItems.add(
                                AttendeeActionModel.newIconModel(
                                    StringIds.meeting_action_transfer_host,
                                    DrawableRes2.meeting_personnel_management_transfer_chair,
                                    0
                                )
                            )
                            topSize = actionItems.size
                            addActionItems(actionItems, this)
                        } else {
                            // Host looking at someone else: the shared actions come first and the
                            // mic row joins them in the top group.
                            addActionItems(actionItems, this)
                            if (isHostMode) {
                                // No mic row is offered while the attendee has a pending mic
                                // request. Otherwise an attendee on mic gets type 1 and one off
                                // mic gets type 2.
                                if (!meetingUserStatusModel.isApplyMike) {
                                    if (meetingUserStatusModel.isConMike) {
                                        //在麦
                                        actionItems.add(
                                            AttendeeActionModel.newIconModel(
                                                StringIds.meeting_action_down_con_mike,
                                                DrawableRes2.meeting_personnel_management_disconnect,
                                                1
                                            )
                                        )
                                    } else {
                                        actionItems.add(
                                            AttendeeActionModel.newIconModel(
                                                StringIds.meeting_action_allow_con_mike,
                                                DrawableRes2.meeting_personnel_management_apply,
                                                2
                                            )
                                        )
                                    }
                                }
                            }
                            // Taken before the ban or deny row is added, so in this branch that
                            // row always sits alone below the separator. Example: in a live
                            // meeting in host mode, with switching unlocked, an attendee with
                            // audio who is on mic but not main gives close mike, switch main and
                            // down mic, so topSize is 3 and the ban row lands at position 3.
                            topSize = actionItems.size
                            // Live meetings get the ban row (type 7) and others get the deny row
                            // (type 8); both open a confirmation dialog when clicked.
                            if (isLiveMeeting) {
                                actionItems.add(
                                    AttendeeActionModel.newIconModel(
                                        StringIds.meeting_action_ban_it,
                                        DrawableRes2.meeting_personnel_management_forbidden_words,
                                        7
                                    )
                                )
                            } else {
                                actionItems.add(
                                    AttendeeActionModel.newIconModel(
                                        StringIds.meeting_action_deny_it,
                                        DrawableRes2.meeting_personnel_management_block,
                                        8
                                    )
                                )
                            }
                        }
                    }
                    // Non-host looking at their own entry: addActionItems adds no switch-main row
                    // here because that row needs the model's isHost flag. The down-mic row is
                    // added only in host mode while on mic, and it goes below the separator.
                    meetingUserStatusModel.isMe -> {
                        addActionItems(actionItems, this)
                        topSize = actionItems.size
                        if (meetingUserStatusModel.isConMike && isHostMode) {
                            actionItems.add(
                                AttendeeActionModel.newIconModel(
                                    StringIds.meeting_action_down_con_mike,
                                    DrawableRes2.meeting_personnel_management_disconnect,
                                    1
                                )
                            )
                        }
                    }
                    else -> return
                }
            }

            // Leaves without an adapter if the fragment is no longer attached to an activity.
            val context = activity ?: return
            val actionAdapter = AttendeeActionAdapter(context, actionItems)

            // The two visibility lambdas are complementary: the first is true only at topSize - 1
            // and the second at every other position. So each row gets exactly one of the two
            // dividers, and the row that ends the top group is styled differently from the rest.
            rvMeetingAction.addItemDecoration(
                HorizontalDividerItemDecoration.Builder(context)
                    .colorResId(ColorRes2.meeting_normal_divider)
                    .sizeResId(DimenRes2.meeting_dp_divider)
                    .marginResId(DimenRes2.v10_spacing_dz5, DimenRes2.meeting_dp_0)
                    .visibilityProvider { position, _ ->
                        position == topSize - 1
                    }
                    .build()
            )
            rvMeetingAction.addItemDecoration(
                HorizontalDividerItemDecoration.Builder(context)
                    .colorResId(ColorRes2.meeting_dialog_bg)
                    .sizeResId(DimenRes2.v10_spacing_dz2)
                    .visibilityProvider { position, _ ->
                        position != topSize - 1
                    }
                    .build()
            )

            // The listener gets the same list instance that was passed to the adapter, so a
            // clicked position indexes the item built for that row.
            actionAdapter.setOnItemClickListener(
                ActionItemClickListener(actionItems, this@AttendeeActionDialogFragment)
            )
            rvMeetingAction.adapter = actionAdapter

        }
    }

    /**
     * Appends in this order: close mike (4) if the attendee has audio, close camera (3) if video,
     * switch main (9) under the conditions below, then close file (5) and close screen (6) when
     * the control manager reports that user sharing. It may append nothing; in the own-entry
     * branch that leaves topSize at 0.
     */
    private fun addActionItems(
        actionItems: MutableList<AttendeeActionModel>,
        meetingModel: MeetingCtoModel
    ) {
        if (meetingUserStatusModel.isHadAudio) {
            actionItems.add(
                AttendeeActionModel.newIconModel(
                    StringIds.meeting_action_close_mike,
                    DrawableRes2.meeting_personnel_management_mike_off,
                    4
                )
            )
        }
        if (meetingUserStatusModel.isHadVideo) {
            actionItems.add(
                AttendeeActionModel.newIconModel(
                    StringIds.meeting_action_close_camera,
                    DrawableRes2.meeting_personnel_management_camera_off,
                    3
                )
            )
        }
        // Meeting-wide conditions are checked first: the model's isHost and isLiveMeeting flags
        // must hold and switching must not be locked. Only then is the attendee checked for being
        // on mic and not already the main user.
        if (meetingModel.isHost && meetingModel.isLiveMeeting && !MeetingControlManager.getInstance()
                .isSwitchLocked
        ) {
            if (meetingUserStatusModel.isConMike && !MeetingControlManager.getInstance()
                    .isMainUser(meetingUserStatusModel.userId)
            ) {
                actionItems.add(
                    AttendeeActionModel.newIconModel(
                        StringIds.meeting_action_switch_main,
                        DrawableRes2.meeting_personnel_management_set_main,
                        9
                    )
                )
            }
        }

        if (MeetingControlManager.getInstance().isSharingFile(meetingUserStatusModel.userId)) {
            actionItems.add(
                AttendeeActionModel.newIconModel(
                    StringIds.meeting_action_close_file,
                    DrawableRes2.meeting_personnel_management_close_document_share,
                    5
                )
            )
        }
        if (MeetingControlManager.getInstance().isSharingScreen(meetingUserStatusModel.userId)) {
            actionItems.add(
                AttendeeActionModel.newIconModel(
                    StringIds.meeting_action_close_screen,
                    DrawableRes2.meeting_personnel_management_close_screen_share,
                    6
                )
            )
        }
    }

    /**
     * Action types:
     * 0: meeting_action_transfer_host
     * 1: meeting_action_down_con_mike
     * 2: meeting_action_allow_con_mike
     * 3: meeting_action_close_camera
     * 4: meeting_action_close_mike
     * 5: meeting_action_close_file
     * 6: meeting_action_close_screen
     * 7: meeting_action_ban_it
     * 8: meeting_action_deny_it
     * 9: meeting_action_switch_main
     */
    class ActionItemClickListener(
        private val items: MutableList<AttendeeActionModel>,
        private val owner: AttendeeActionDialogFragment
    ) :
        MultiItemTypeAdapter.SimpleOnItemClickListener() {
        /**
         * Dispatches on the clicked item's type code to the manager, with each call going through
         * ?.. Types 7, 8 and 9 instead show a MeetingDialogFragment on the owner's fragment
         * manager, whose right button triggers the matching private handler. Any other code does
         * nothing. The sheet is dismissed afterwards in every case.
         */
        override fun onItemClick(v: View?, holder: RecyclerView.ViewHolder?, position: Int) {
            super.onItemClick(v, holder, position)
            when (items[position].type) {
                0 -> {
                    // activity!! throws if the sheet is already detached, so this relies on the
                    // click arriving while the sheet is attached.
                    owner.actionViewModelAdapter?.transferHost(owner.activity!!)
                }
                1 -> {
                    owner.actionViewModelAdapter?.setUserStatus(owner.meetingUserStatusModel)
                }
                2 -> {
                    owner.actionViewModelAdapter?.muteUser(owner.meetingUserStatusModel.userId)
                }
                3 -> {
                    owner.actionViewModelAdapter?.closeCamera(owner.meetingUserStatusModel.userId)
                }
                4 -> {
                    owner.actionViewModelAdapter?.closeAudio(owner.meetingUserStatusModel.userId)
                }
                // Types 6 and 5 run the same manager call.
                6 -> {
                    owner.actionViewModelAdapter?.updateStopShareTitle()
                }
                5 -> {
                    owner.actionViewModelAdapter?.updateStopShareTitle()
                }
                7 -> {
                    // The confirmation is shown before the sheet dismisses itself, so
                    // fragmentManager!! is read while the sheet is still attached. The title
                    // formats the attendee's name into the string resource.
                    MeetingDialogFragment.Builder()
                        .setTitle(
                            ResourceUtils.getString(
                                StringIds.meeting_dialog_mute_title,
                                owner.meetingUserStatusModel.personName
                            )
                        )
                        .setOnRightClickListener { dialogFragment ->
                            onMuteClick(
                                owner,
                                dialogFragment
                            )
                        }
                        .create()
                        .show(owner.fragmentManager!!, MeetingDialogFragment.TAG)
                }
                8 -> {
                    MeetingDialogFragment.Builder()
                        .setTitle(
                            ResourceUtils.getString(
                                StringIds.meeting_action_remove_second,
                                owner.meetingUserStatusModel.personName
                            )
                        )
                        .setOnRightClickListener { dialogFragment ->
                            onRemoveClick(
                                owner,
                                dialogFragment
                            )
                        }
                        .create()
                        .show(owner.fragmentManager!!, MeetingDialogFragment.TAG)
                }
                // Switch-main confirmation; this row only exists when addActionItems saw a host in
                // an unlocked live meeting.
                9 -> {
                    MeetingDialogFragment.Builder()
                        .setTitle(
                            ResourceUtils.getString(
                                StringIds.meeting_dialog_switch_title,
                                owner.meetingUserStatusModel.personName
                            )
                        )
                        .setOnRightClickListener { dialogFragment ->
                            onSwitchMainClick(
                                owner,
                                dialogFragment
                            )
                        }
                        .create()
                        .show(owner.fragmentManager!!, MeetingDialogFragment.TAG)
                }
                else -> {

                }
            }
            // Dismissing after the when covers every code, including unknown ones. Allowing state
            // loss avoids an exception when the click arrives after the state is saved.
            owner.dismissAllowingStateLoss()
        }

        /**
         * Runs on confirmation, after the sheet has been dismissed, so it relies on
         * actionViewModelAdapter having been cached in onViewCreated.
         */
        private fun onRemoveClick(
            owner: AttendeeActionDialogFragment,
            fragment: MeetingDialogFragment
        ) {
            owner.actionViewModelAdapter?.kickUser(owner.meetingUserStatusModel)
        }

        /**
         * Runs from the type 7 confirmation and passes only the user id, while the remove and
         * switch-main handlers pass the whole status model.
         */
        private fun onMuteClick(
            owner: AttendeeActionDialogFragment,
            fragment: MeetingDialogFragment
        ) {
            owner.actionViewModelAdapter?.setMikeEnabled(owner.meetingUserStatusModel.userId, false)
        }

        private fun onSwitchMainClick(
            owner: AttendeeActionDialogFragment,
            fragment: MeetingDialogFragment
        ) {
            owner.actionViewModelAdapter?.syncCameraStatus(owner.meetingUserStatusModel)
        }

    }

    companion object Factory {
        /**
         * Key under which newInstance stores the attendee model and the lazy property reads it
         * back; both must use this same key.
         */
        private const val ARG_MODEL = "model"

        /**
         * Stores the model with putSerializable. After the system recreates the sheet, it holds a
         * deserialized copy rather than the caller's instance.
         */
        fun newInstance(meetingUserStatusModel: MeetingUserStatusModel) =
            AttendeeActionDialogFragment().apply {
                arguments = Bundle().apply { putSerializable(ARG_MODEL, meetingUserStatusModel) }
            }
    }
}
