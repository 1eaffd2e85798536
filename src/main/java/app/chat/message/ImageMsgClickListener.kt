/*
 * Opens a viewer when an image message in a chat record list is tapped. For ftype 1 it builds an
 * ImageInfo list from every record whose message is an ftype 1 ImageMsgEntity, in list order, and
 * opens the multi-image viewer at the tapped image. Any other ftype goes to the GIF preview with a
 * converted entity.
 */
package app.chat.message

import android.app.Activity
import chat.action.ImageHandler
import com.melvenix.android.ui.activity.GifPreviewActivity
import com.melvenix.android.ui.activity.MultiImagesFrameActivity
import com.galvonex.im.chat.entity.ImageMsgEntity
import common.ImageMsgConverter
import ru.truba.touchgallery.bean.ImageInfo

class ImageMsgClickListener<T: ChatRecordItem>(private val activity: Activity, private val chatRecords: List<T>): ImageHandler.ImageListener {
    override fun onImageClick(imageMsgEntity: ImageMsgEntity) {
        if (imageMsgEntity.ftype == 1) {
            val imageInfos = arrayListOf<ImageInfo>()
            // Index within imageInfos, not chatRecords: for records [text, A, B], tapping B gives
            // 1. It stays 0 if no record equals the tapped entity, and the last match wins if
            // several do.
            var curIndex = 0
            chatRecords.forEach {
                val entity = it.bizMsgInfo as? ImageMsgEntity
                val entityChat = entity.takeIf { it?.ftype == 1 }
                if (entityChat != null) {
                    val info = ImageInfo().apply {
                        fromServer = 1
                        idOnServer = entityChat.fileId
                        msgId = entityChat.msgId
                        // Any fraction is dropped, so 1024.7 becomes 1024; if the conversion
                        // throws, the size falls back to 0.
                        mSize = try {
                            entityChat.size.toFloat().toLong()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            0
                        }

                    }
                    if (entityChat == imageMsgEntity) {
                        curIndex = imageInfos.size
                    }
                    imageInfos.add(info)
                }
            }
            MultiImagesFrameActivity.showImages(
                activity,
                null,
                imageInfos,
                curIndex,
                true,
                null,
                true
            )
        } else { // 预览 gif
            GifPreviewActivity.showGif(activity, ImageMsgConverter.convert(imageMsgEntity))
        }
    }
}
