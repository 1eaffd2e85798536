package emoji;

/** One cell of an emoji page: the emoji's code and the kind of cell (0 an emoji). */
public abstract class EmojiItem {
    private int type;

    public abstract String getCode();

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
