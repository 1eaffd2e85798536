package kvstore;

import com.tencent.mmkv.MMKV;

/**
 * The app's default MMKV store ("mmkv.default"), used for profile values of the signed-in user.
 */
public class KeyValueStore {

    public static MMKV defaultInstance() {
        return MMKV.mmkvWithID("mmkv.default", MMKV.MULTI_PROCESS_MODE);
    }
}
