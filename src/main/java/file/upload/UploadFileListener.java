package file.upload;

import com.zennoria.meeting.call.ui.file.ShareFileCtoModel;

import java.util.List;

/** Hears the whole shared-file list each time UploadFileDataHelper changes it. */
public interface UploadFileListener {
    void onFilesChanged(List<ShareFileCtoModel> files);
}
