package app.web.files;

import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.entity.AssetConfigEntity;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;

import appcore.AppPaths;
import config.AppContextHolder;
import util.GsonHolder;

/**
 * Asset configs of unpacked mini-app packages, one JSON file per built package
 * (server_appId_version_buildTag_publishTag) under the app's private "asset_config" directory.
 */
public final class AssetConfigStore {

    private AssetConfigStore() {
    }

    /** The directory holding the config files, ending with a separator. */
    public static String getRootDir() {
        return AppPaths.getDataDir(AppContextHolder.getContext(), "asset_config").getAbsolutePath() + File.separator;
    }

    /** The config stored at path, or null when there is none or it does not parse. */
    public static AssetConfigEntity getAssetConfig(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try (Reader reader = new FileReader(file)) {
            return GsonHolder.get().fromJson(reader, AssetConfigEntity.class);
        } catch (Exception e) {
            return null;
        }
    }
}
