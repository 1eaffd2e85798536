/*
 * Supplies video entries to the media picker one page at a time and copies them into a new list
 * that is never null. getName returns "VideoMediaSource" for this class.
 */
package media.source;

import com.galvonex.mediapicker.bean.BMediaFile;
import com.galvonex.mediapicker.manage.GalleryMConfig;

import app.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import mediarepo.VideoRepo;

public class VideoMediaSource extends MediaSource<List<BMediaFile>>{

    protected VideoRepo videoRepo = new VideoRepo();

    @Override
    public List<BMediaFile> queryMedia(GalleryMConfig config, int limitTime,int offset) {
        List<BMediaFile> list = new ArrayList<>();
        if(videoRepo != null){
            // The config's minimum and maximum video durations are set on the repository before
            // the query runs, so config must be non-null here.
            videoRepo.setDurationRange(config.minVideoDuration,config.maxVideoDuration);
            ArrayList<BMediaFile> videoList = videoRepo.query(limitTime,offset);
            if(!ResourceUtils.isEmpty(videoList)){
                list.addAll(videoList);
            }
        }
        return list;
    }

    @Override
    public String getName() {
        return getClass().getSimpleName();
    }
}
