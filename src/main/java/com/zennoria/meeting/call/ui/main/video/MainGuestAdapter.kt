/*
 * Builds each row in code as mike icon, name and a video container that takes the remaining width.
 * Binding reads the model at the position from the shared list and either attaches the person's
 * video through the engine from LiveMsgProcessor, with the render mode the view model holds for
 * that uid, or detaches it and empties the container. The adapter only reads models, so whoever
 * changes the list must notify it.
 */
package com.zennoria.meeting.call.ui.main.video

import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.HBIS.yzj.R
import com.zennoria.meeting.call.helper.LiveMsgProcessor
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.MeetingActivity
import com.zennoria.meeting.call.ui.MeetingViewModel
import com.zennoria.meeting.call.ui.attendee.action.AttendeeActionDialogFragment
import com.zennoria.meeting.call.ui.widget.MeetingVideoContainer

/**
 * The video room's grid of people (models, the list its fragment keeps): each one's video while
 * their camera is on, their mike and name; a tap opens the actions on them.
 */
class MainGuestAdapter(
    private val fragment: Fragment,
    private val models: List<MeetingUserStatusModel>
) : RecyclerView.Adapter<MainGuestAdapter.GuestHolder>() {

    class GuestHolder(val row: LinearLayout, val video: MeetingVideoContainer, val mike: ImageView, val name: TextView) :
        RecyclerView.ViewHolder(row)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuestHolder {
        val context = parent.context
        val row = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }
        val video = MeetingVideoContainer(context)
        val mike = ImageView(context)
        val name = TextView(context)
        row.addView(mike)
        row.addView(name)
        row.addView(video, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
        return GuestHolder(row, video, mike, name)
    }

    override fun onBindViewHolder(holder: GuestHolder, position: Int) {
        val model = models[position]
        // Lets the row be looked up by the person's userId.
        holder.row.tag = model.userId
        holder.mike.setImageResource(if (model.isHadAudio) R.drawable.meeting_con_mike_on else R.drawable.meeting_con_mike_off)
        holder.name.text = model.personName
        val engine = LiveMsgProcessor.getInstance().getVideoEngine()
        // Tells the engine whether the uid is the local user, for both setup and removal.
        val isMe = LiveMsgProcessor.getInstance().isMe(model.uid)
        if (model.isShowVideoView) {
            // Reuses the surface the container already holds, so rebinding a recycled row stacks
            // no surfaces; true asks for it to sit over other surfaces.
            engine.setupVideo(holder.video.obtainSurfaceView(true), model.uid,
                MeetingViewModel.get(fragment.activity).getRenderMode(model.uid), isMe)
        } else {
            // Needed for recycled rows: without it a row would keep the previous person's surface.
            engine.removeVideo(null, model.uid, isMe)
            holder.video.removeVideoView()
        }
        holder.row.setOnClickListener {
            // The click captures this bind's model, so a recycled row opens the actions for the
            // person it now shows.
            AttendeeActionDialogFragment.newInstance(model)
                .show(fragment.requireActivity().supportFragmentManager, MeetingActivity.ACTION_TAG)
        }
    }

    override fun getItemCount(): Int = models.size
}
