/*
 * View that decides per item whether it is selectable, and updates items.
 */
package app.presenter;

public interface SelectableListView<M> extends BaseView
{
    boolean isSelectable(int itemId, M item);

    void updateItem(int itemId, M item);
}
