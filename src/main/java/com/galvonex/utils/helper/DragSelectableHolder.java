package com.galvonex.utils.helper;

/**
 * A row's view holder that shows it is picked up when a drag starts
 * (OrganStructItemTouchHelperCallBack.onSelectedChanged).
 */
public interface DragSelectableHolder {
    void onItemSelected();
}
