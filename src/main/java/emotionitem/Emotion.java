package emotionitem;

/**
 * One expression of an emotion set: its code (e.g. "[Smile]", also its text form, info), the drawable of
 * a system expression, or the file of a custom one under its set's base url.
 */
public class Emotion {
    public String emotionId;
    public String info;
    public int iconResId;
    public String fileName;
    private int type;

    public Emotion(String name, int iconResId, int type) {
        this.emotionId = name;
        this.info = name;
        this.iconResId = iconResId;
        this.type = type;
    }

    public String getName() {
        return info;
    }

    /** The set type it belongs to; -1 for an item that shows nothing. */
    public int getType() {
        return type;
    }
}
