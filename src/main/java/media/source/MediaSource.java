/*
 * Contract for picker media sources: a name and a paged media query.
 */
package media.source;

import com.galvonex.mediapicker.manage.GalleryMConfig;

public abstract class MediaSource<T> {

    public abstract String getName();

    public abstract T queryMedia(GalleryMConfig config, int limitTime, int offset);

}
