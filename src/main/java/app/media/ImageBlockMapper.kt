/*
 * Converts picked media into local-image MarkBlocks, keeping only PictureFile entries and dropping
 * every other kind of media. Each block's path is chosen first, and its width and height are then
 * read from that same path, so the stored size belongs to the file the block points at.
 */
package app.media

import com.galvonex.im.MarkBlock
import com.galvonex.mediapicker.bean.BMediaFile
import com.galvonex.mediapicker.bean.PictureFile
import app.util.DensityUtil
import image.ImageFileSaver

object ImageBlockMapper {

    fun toImageBlocks(mediaItemList: List<BMediaFile>, convertHeic: Boolean): List<MarkBlock> {
        return mediaItemList
                .filterIsInstance<PictureFile>()
                .map {
                    // With convertHeic on, only .heic or .heif paths in any case (e.g. IMG.HEIC)
                    // go through resizePath with 2000, and other paths stay as they are. With it
                    // off, getRealPath is used instead.
                    val path = if (convertHeic) {
                        when {
                            it.path.endsWith(".heic", true) -> {
                                ImageFileSaver.resizePath(it.path, 2000)
                            }
                            it.path.endsWith(".heif", true) -> {
                                ImageFileSaver.resizePath(it.path, 2000)
                            }
                            else -> {
                                it.path
                            }
                        }
                    } else {
                        ImageFileSaver.getRealPath(it.path)
                    }
                    MarkBlock().apply {
                        data = path
                        type = "localImage"
                        val whArr = DensityUtil.getImageSize(path)
                        w = whArr[0]
                        h = whArr[1]
                    }
                }
                .toList()
    }
}
