/*
 * Passes video clicks unchanged to a VideoDownloadController that it creates once. A checker built
 * from the layout manager tells the controller which list positions are on screen.
 */
package app.chat.message

import android.app.Activity
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import chat.action.VideoDownloadController
import com.galvonex.common.ui.widget.CircleProgressView
import com.galvonex.im.chat.entity.VideoMsgEntity

class VideoMsgProgressUpdater(activity: Activity, layoutManager: LinearLayoutManager): VideoDownloadController.VideoClickListener {
    /**
     * Created once per updater and reused for every click.
     */
    private val videoPlayer = VideoDownloadController(activity, LayoutManagerVisibilityChecker(layoutManager))

    override fun onVideoClicked(
        entity: VideoMsgEntity?,
        progressView: CircleProgressView?,
        imageView: ImageView?,
        requestId: String?,
        position: Int
    ) {
        videoPlayer.clickListener.onVideoClicked(
            entity,
            progressView,
            imageView,
            requestId,
            position
        )
    }
}
