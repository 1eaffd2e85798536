/*
 * Turns the three LiveData streams of a SocialViewModelAdapter into dialogs on one activity. bind
 * registers an observer on each stream with the activity as lifecycle owner, and each emission
 * goes to its own private show method. A relate-group result picks between a generic one-button
 * meeting dialog and a link-error dialog. An invite type picks the live-share or invite fragment.
 * Share-group data is handed to the navigation service's H5 share dialog.
 */
package com.zennoria.meeting.call.ui.social

import androidx.fragment.app.FragmentActivity
import com.galvonex.service.INavigationService
import com.galvonex.ui.dialog.MeetingDialogFragment
import com.zennoria.meeting.call.request.ShareGroupCtoModel
import com.zennoria.meeting.call.ui.main.live.LinkGroupErrorDialogFragment
import com.HBIS.yzj.R
import relate.RelateResult
import services.ServiceLocator

/**
 * 描述：详情弹窗数据观察面板
 */
object SocialDialogObserver {
    fun bind(
        fragmentActivity: FragmentActivity,
        socialViewModelAdapter: SocialViewModelAdapter
    ) {
        socialViewModelAdapter.relateResultLiveData.observeNonNull(fragmentActivity) {
            showRelateResultDialog(
                fragmentActivity,
                it
            )
        }

        socialViewModelAdapter.inviteDialogTypeLiveData.observeNonNull(fragmentActivity) {
            showInviteDialogForType(
                fragmentActivity,
                it
            )
        }

        socialViewModelAdapter.shareGroupLiveData.observeNonNull(fragmentActivity) { model ->
            showShareDialog(
                fragmentActivity,
                model
            )
        }
    }

    /**
     * 显示分享数据弹窗
     */
    private fun showShareDialog(
        fragmentActivity: FragmentActivity,
        model: ShareGroupCtoModel
    ) {
        // The service is looked up by string key and hard-cast, so a missing or differently typed
        // registration throws here instead of skipping the dialog.
        val service =
            (ServiceLocator.getInstance()
                .getService("INavigationService")) as INavigationService
        // model.title is passed in both the first and the fourth argument positions.
        service.openH5ShareMsgDialog(
            fragmentActivity,
            model.title,
            model.appName,
            model.title,
            model.content,
            model.gardaVexUrl,
            model.icon
        )
    }

    private fun showInviteDialogForType(
        fragmentActivity: FragmentActivity,
        it: SocialViewModelAdapter.InviteDialogType
    ) {
        // Only LIVE gets the live-share fragment. Both non-live types use InviteDialogFragment,
        // whose flag is true for NO_LIVE_ONLINE and false for NO_LIVE_OFFLINE.
        if (it == SocialViewModelAdapter.InviteDialogType.LIVE) {
            LiveShareDialogFragment.newInstance().show(
                fragmentActivity.supportFragmentManager,
                "SingleLiveShareDialogFragment"
            )
        } else {
            InviteDialogFragment.newInstance(it == SocialViewModelAdapter.InviteDialogType.NO_LIVE_ONLINE)
                .show(fragmentActivity.supportFragmentManager, "SingleInviteDialogFragment")
        }
    }

    private fun showRelateResultDialog(fragmentActivity: FragmentActivity, it: RelateResult) {
        // The adapter builds a zero-count result when the link request reports a count of 0 or
        // less, and that case gets the generic dialog. Any other count passes the whole result,
        // with its person list, to LinkGroupErrorDialogFragment.
        if (it.getCount() == 0) {
            MeetingDialogFragment.Builder()
                .setTitle(R.string.meeting_dialog_relate_title)
                .setTip(R.string.meeting_dialog_relate_msg)
                .setProcessType(MeetingDialogFragment.ProcessType.SINGLE)
                .create()
                .show(fragmentActivity.supportFragmentManager, MeetingDialogFragment.TAG)
        } else {
            LinkGroupErrorDialogFragment.newInstance(it)
                .show(
                    fragmentActivity.supportFragmentManager,
                    "LinkGroupErrorDialogFragment"
                )
        }
    }
}
