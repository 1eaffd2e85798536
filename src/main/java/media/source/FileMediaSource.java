/*
 * Supplies file entries to the media picker one page at a time: it asks the file repository for a
 * page by limitTime and offset and copies any result into a new list. An empty repository result
 * gives an empty list, never null, and getName reports the simple class name.
 */
package media.source;

import com.galvonex.mediapicker.bean.BMediaFile;
import com.galvonex.mediapicker.manage.GalleryMConfig;

import app.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import mediarepo.FileRepo;

public class FileMediaSource extends MediaSource<List<BMediaFile>>{

    private FileRepo fileRepo = new FileRepo();

    @Override
    public List<BMediaFile> queryMedia(GalleryMConfig config, int limitTime, int offset) {
        List<BMediaFile> list = new ArrayList<>();
        if(fileRepo != null){
            ArrayList<BMediaFile> fileList = fileRepo.query(limitTime,offset);
            if(!ResourceUtils.isEmpty(fileList)){
                list.addAll(fileList);
            }
        }
        return list;
    }

    @Override
    public String getName() {
        return getClass().getSimpleName();
    }
}
