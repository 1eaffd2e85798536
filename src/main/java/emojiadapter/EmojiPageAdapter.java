/*
 * Feeds a page's emoji cells to a grid. Each cell is one centred TextView whose text comes from
 * EmojiUtils.EMOJI_TEXT_MAP by the item's code, with the item's drawable as the background when
 * the item is a ResEmojiItem.
 */
package emojiadapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvonex.utils.EmojiUtils;

import java.util.List;

import emoji.EmojiItem;
import emoji.ResEmojiItem;

/** The cells of an emoji page: each emoji as its character over its drawable. */
public class EmojiPageAdapter extends BaseAdapter {
    /**
     * Kept as given, not copied, so getCount and getView read the caller's list.
     */
    private final List<EmojiItem> items;

    public EmojiPageAdapter(List<EmojiItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public EmojiItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as id, as the list has no other key.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycles convertView only if it is a TextView, else builds a new cell.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(22);
        EmojiItem item = items.get(position);
        // A code missing from the map gives null, so the cell shows no text.
        cell.setText(EmojiUtils.EMOJI_TEXT_MAP.get(item.getCode()));
        // Items other than ResEmojiItem get 0, which clears a background left on a recycled cell.
        cell.setBackgroundResource(item instanceof ResEmojiItem ? ((ResEmojiItem) item).resId : 0);
        return cell;
    }
}
