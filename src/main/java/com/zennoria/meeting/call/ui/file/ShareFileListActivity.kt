/*
 * Lists the files shared to the room, one text row per file. File lists come from the view model
 * into FileListAdapter, which hands back the new list with its diff; the activity copies that list
 * into files and dispatches the diff to Rows. Each row's sharing state is read from
 * MeetingControlManager when it is bound, so refreshTrigger forces a full rebind. Dialogs ask
 * before stopping a share or switching the shared file, and the view model carries out each
 * choice.
 */
package com.zennoria.meeting.call.ui.file

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res4.StringIds
import app.util.ToastUtils
import com.galvonex.ui.dialog.MeetingDialogFragment
import control.MeetingControlManager
import com.zennoria.meeting.call.databinding.MeetingActChildListBinding
import com.zennoria.meeting.call.ui.child.ChildMeetingActivity

/**
 * The files shared to the room (ShareFileListViewModel): a row each, with its state; tapping a row
 * shares it to the room (or, while it is shown, asks to stop), a long press deletes it; the title
 * bar's right button uploads a cloud file.
 */
internal class ShareFileListActivity : ChildMeetingActivity<ShareFileListViewModel, MeetingActChildListBinding>() {

    /**
     * The only list Rows reads. It is replaced only in the diff listener.
     */
    private val files = mutableListOf<ShareFileCtoModel>()

    private val rows = Rows()

    private val fileListAdapter = FileListAdapter()

    override fun getLayoutId(): Int = com.HBIS.yzj.R.layout.meeting_act_child_list

    override fun getViewModelClass(): Class<ShareFileListViewModel> = ShareFileListViewModel::class.java

    override fun getTitleRes(): Int = StringIds.meeting_file_title

    override fun createBinding(inflatedView: View) = MeetingActChildListBinding.bind(inflatedView)

    override fun initViews() {
        setRightVisibility(View.VISIBLE)
        setRightText(StringIds.meeting_file_upload)
        rightTextView.setOnClickListener { viewModel.upload(this) }
        binding.emptyView.setText(StringIds.meeting_file_empty)
        binding.recyclerView.adapter = rows
        fileListAdapter.setDiffResultListener {
            // The list is replaced before the diff is dispatched, so getItemCount already gives
            // the new size when the change notifications reach Rows.
            files.clear()
            files.addAll(it.shareFileCtoModels)
            it.diffResult.dispatchUpdatesTo(rows)
            binding.emptyView.visibility = if (files.isEmpty()) View.VISIBLE else View.GONE
        }
        // A separate mutable copy is handed over, so the adapter does not hold the LiveData's own
        // list.
        viewModel.fileListData.observeNonNull(this) { fileListAdapter.updateFiles(it.toMutableList()) }
        // Sharing state lives outside the file models, so the diff cannot see it change; only a
        // full rebind redraws it.
        viewModel.refreshTrigger.observeNonNull(this) { rows.notifyDataSetChanged() }
        viewModel.toastData.observeNonNull(this) { ToastUtils.show(it) }
        viewModel.toastMessage.observeNonNull(this) { ToastUtils.show(it) }
        viewModel.closeData.observeNonNull(this) { if (it) finish() }
        viewModel.waitHostEvent.observeNonNull(this) { it?.let(viewModel::confirmDeviceShare) }
        // The event is a pair of the file and the dialog title; the dialog's right button stops
        // that file's share.
        viewModel.stopShareEvent.observeNonNull(this) { (file, message) ->
            MeetingDialogFragment.Builder().setTitle(message)
                .setOnRightClickListener { viewModel.cancelShare(file) }
                .create().show(supportFragmentManager, MeetingDialogFragment.TAG)
        }
        // The right button shares this file in place of the one being shown.
        viewModel.shareConflictEvent.observeNonNull(this) { file ->
            MeetingDialogFragment.Builder().setTitle(StringIds.meeting_file_switch_dialog_title)
                .setTip(StringIds.meeting_file_switch_dialog_tip)
                .setOnRightClickListener { viewModel.shareFileDirectly(file) }
                .create().show(supportFragmentManager, MeetingDialogFragment.TAG)
        }
        viewModel.loadFileList()
    }

    override fun onDestroy() {
        super.onDestroy()
        fileListAdapter.destroy()
    }

    private inner class Rows : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = files.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Padding is in pixels, not dp.
                setPadding(32, 24, 32, 24)
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val file = files[position]
            // Read at bind time, so the row, and the click listener below, keep this value until
            // the next rebind.
            val sharing = MeetingControlManager.getInstance().isFileSharing(file.id)
            // Sharing is checked first, so a shared file shows the sharing text whatever its
            // status. A finished file that is not being shared gets null and shows its name only.
            val state = when {
                sharing -> getString(StringIds.meeting_file_format_sharing)
                file.isConverting -> getString(StringIds.meeting_file_uploading)
                file.isFail -> getString(StringIds.meeting_file_fail)
                else -> null
            }
            (holder.itemView as TextView).text = if (state == null) file.fileName else "${file.fileName}  $state"
            holder.itemView.setOnClickListener {
                // The choice uses the sharing flag from the last bind, not a fresh read.
                if (sharing) viewModel.requestStopShare(file) else viewModel.shareFile(file)
            }
            holder.itemView.setOnLongClickListener {
                viewModel.deleteFile(file)
                // Returning true consumes the long press, so no click follows it.
                true
            }
        }
    }

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, ShareFileListActivity::class.java))
        }
    }
}
