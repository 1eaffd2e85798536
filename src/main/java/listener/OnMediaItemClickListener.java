package listener;

/**
 * Clicks on a media preview item; position is the item's place in the previewed list.
 */
public interface OnMediaItemClickListener {
    void onItemClick(int position);

    void onItemLongClick(int position);
}
