package storage;

import com.galvonex.filemanager.bean.YzjStorageData;

import java.util.List;

/**
 * Store of the download records of the current user and team.
 */
public interface StorageSource {

    boolean hasFile(String fileName, String source);

    /** The stored display name of the file with this name and source, or null. */
    String resolveName(String fileName, String source);

    List<YzjStorageData> listAll();

    List<YzjStorageData> findByName(String fileName);

    YzjStorageData findByKey(String fileKey);

    void save(YzjStorageData data);

    void removeKey(String fileKey);

    void clearAll();
}
