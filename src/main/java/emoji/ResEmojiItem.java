package emoji;

/** An emoji drawn from the app's drawable resId, known by its code (e.g. "[Smile]"). */
public class ResEmojiItem extends EmojiItem {
    public final int resId;
    private final String code;

    public ResEmojiItem(int resId, String code) {
        this.resId = resId;
        this.code = code;
    }

    @Override
    public String getCode() {
        return code;
    }
}
