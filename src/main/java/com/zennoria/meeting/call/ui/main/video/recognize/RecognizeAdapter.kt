/*
 * Binds RecognizeModel items to list rows. A full bind sets the row text and loads the model's
 * avatar as a circle-cropped thumbnail through a Glide request tied to the fragment, while a
 * payload bind refreshes only the text.
 */
package com.zennoria.meeting.call.ui.main.video.recognize

import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.res4.LayoutRes
import app.res4.MeetingIds
import com.galvonex.common.ui.adapter.recyclerview.CommonPayloadsAdapter
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.galvonex.utils.GlideRequestBuilder
import recognize.RecognizeModel

/**
 * Rows are drawn from the list passed in here, so whoever edits that list changes what is shown.
 */
class RecognizeAdapter(private val fragment: Fragment,
                       datas: MutableList<RecognizeModel>) : CommonPayloadsAdapter<RecognizeModel>(
        fragment.context, LayoutRes.meeting_item_recognize, datas)  {

    override fun convert(holder: ViewHolder, recognizeModel: RecognizeModel, position: Int) {
        holder.setText(MeetingIds.meeting_item_recognize_tv, recognizeModel.showText)
        GlideRequestBuilder.forFragment(fragment)
                .setThumbnailUrl(recognizeModel.data.avatar)
                .withCircleCrop()
                .into(holder.getView(MeetingIds.meeting_item_recognize_avatar) as ImageView)
    }

    /**
     * The avatar stays as already loaded, so a change to showText redraws the text without another
     * image request.
     */
    override fun convertWithPayloads(holder: ViewHolder, recognizeModel: RecognizeModel, position: Int, payloads: List<Any>?) {
        holder.setText(MeetingIds.meeting_item_recognize_tv, recognizeModel.showText)
    }
}
