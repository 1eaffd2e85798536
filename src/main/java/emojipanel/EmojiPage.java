package emojipanel;

import java.util.ArrayList;
import java.util.List;

import emoji.EmojiItem;
import emojiadapter.EmojiPageAdapter;

/** One page of the emoji panel: its emojis and the adapter that shows them. */
public class EmojiPage {
    private EmojiPageAdapter adapter;
    private List<EmojiItem> items = new ArrayList<>();

    public EmojiPageAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(EmojiPageAdapter adapter) {
        this.adapter = adapter;
    }

    public List<EmojiItem> getItems() {
        return items;
    }

    public void setItems(List<EmojiItem> items) {
        this.items = items;
    }
}
