package holder;

import com.galvonex.ui.common.CommonListItem;

/**
 * The app row of a list item, beside its contact row (CommonListItem.getContactInfoHolder); the
 * search's rows keep it for their app hits.
 */
public class AppCenterHolder {
    private final CommonListItem item;

    public AppCenterHolder(CommonListItem item) {
        this.item = item;
    }
}
