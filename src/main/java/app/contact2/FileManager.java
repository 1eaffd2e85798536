/*
 * Wraps a FileSearchModel for listing, searching and uploading files, and forwards its results to
 * two optional receivers. The constructor builds the model with an inner listener. That listener
 * relays search results and errors to the SearchCallback, and upload progress and completion to
 * the UploadListener. Either receiver may be set later; events that arrive while it is null are
 * dropped.
 */
package app.contact2;

import com.melvenix.android.domain.KdFileInfo;
import com.galvonex.ui.model.FileSearchModel;

import java.util.List;

/**
 *    desc   : 公司文件管理类
 */
public class FileManager {

    private FileSearchModel model;
    /**
     * Field initialisers run before the constructor body, so this exists when it is handed to the
     * model. It reads listener and callback at each event, so the setters affect later events.
     */
    FileSearchModel.FileSearchListener modelListener = new FileSearchModel.FileSearchListener() {
        @Override
        public void onSearchResult(List<KdFileInfo> list, String failInfo, int permission) {
            if (null != callback) {
                callback.onResult(list, failInfo, permission);
            }
        }

        @Override
        public void onSearchError(String netFailInfo, int netFailCode) {
            if (null != callback) {
                callback.onError(netFailInfo, netFailCode);
            }
        }

        @Override
        public void onUploadResult(List<KdFileInfo> files) {
            if (null != listener) {
                listener.onFilesUploaded(files);
            }
        }

        @Override
        public void onUploadFinished() {
            if (null != listener) {
                listener.onUploadDone();
            }
        }
    };
    private UploadListener listener;
    private SearchCallback callback;

    public FileManager() {
        model = new FileSearchModel(modelListener);
    }

    /**
     * Progress comes back through onUploadResult and completion through onUploadDone.
     */
    public void upload(List<KdFileInfo> successList) {
        model.uploadFiles(successList);
    }

    public void loadFiles(int pageNo, int pageSize, int permission) {
        model.loadFiles(pageNo, pageSize, permission);
    }

    /**
     * Arguments pass to the model unchanged; results arrive through the SearchCallback.
     */
    public void searchFiles(String keyword, int permission, int pageIndexTaps, int pageIndex) {
        model.searchFiles(keyword, permission, pageIndexTaps, pageIndex);
    }

    public interface UploadListener {
        /**
         * 所有文件上传回调
         * @param succFileList 每次所有文件回调时候的成功列表
         */
        void onFilesUploaded(List<KdFileInfo> succFileList);

        /**
         * 所有文件上传完成
         */
        void onUploadDone();
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    public interface SearchCallback {
        void onResult(List<KdFileInfo> list, String failInfo, int permission);

        void onError(String netFailInfo, int netFailCode);
    }

    public void setCallback(SearchCallback callback) {
        this.callback = callback;
    }

}
