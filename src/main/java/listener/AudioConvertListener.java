package listener;

/**
 * Told when an audio conversion ends: whether it worked, the source and the saved file.
 */
public interface AudioConvertListener {
    void onConvert(boolean isSuc, String path, String savedPath);
}
