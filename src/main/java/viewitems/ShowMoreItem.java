package viewitems;

/**
 * The "show more" row under the persons found so far.
 */
public class ShowMoreItem {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
