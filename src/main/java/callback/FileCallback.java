package callback;

import com.galvonex.filemanager.bean.FileBean;

/**
 * Each file FileScanner lists, as it is found.
 */
public interface FileCallback {
    void onFile(FileBean fileBean);
}
