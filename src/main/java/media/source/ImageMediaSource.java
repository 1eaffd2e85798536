/*
 * Supplies image entries to the media picker one page at a time: it asks the image repository for
 * a page by limitTime and offset and copies any result into a new list. An empty repository result
 * gives an empty list, never null, and getName reports the simple class name.
 */
package media.source;

import com.galvonex.mediapicker.bean.BMediaFile;
import com.galvonex.mediapicker.manage.GalleryMConfig;

import app.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import mediarepo.ImageRepo;

public class ImageMediaSource extends MediaSource<List<BMediaFile>>{

    private ImageRepo imageRepo = new ImageRepo();

    @Override
    public List<BMediaFile> queryMedia(GalleryMConfig config,int limitTime,int offset) {
        List<BMediaFile> list = new ArrayList<>();
        if(imageRepo != null){
            ArrayList<BMediaFile> imageList =imageRepo.query(limitTime,offset);
            if(!ResourceUtils.isEmpty(imageList)){
                list.addAll(imageList);
            }
        }
        return list;
    }

    @Override
    public String getName() {
        return getClass().getSimpleName();
    }
}
