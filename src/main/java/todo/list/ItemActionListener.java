package todo.list;

/**
 * What a to-do row reports to its list: the row at position of the list's view type was acted on
 * ("open" a tap, "select" a tick in select mode).
 */
public interface ItemActionListener {
    void onItemAction(int viewType, int position, String action);
}
