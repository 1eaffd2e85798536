/*
 * Supplies PartnerBean data to SpaceItemAdapter: the item name comes from getPartnerName, the
 * member count from getUserCount, and isForViewType claims any item that is a PartnerBean.
 */
package space.adapter;

import ecosystem.SpaceConfig;

import com.galvonex.ecosystem.data.PartnerBean;
import com.galvonex.ecosystem.ui.common.AbsSpaceItemView;
import com.galvonex.ecosystem.ui.common.SpaceItemAdapter;

public class PartnerItemAdapter extends SpaceItemAdapter<PartnerBean> {
    public PartnerItemAdapter(boolean showDetail, boolean showMoreAction, SpaceConfig spaceConfig, SpaceItemAdapter.OnItemClickListener<PartnerBean> onAppItemClickListener) {
        super(showDetail, showMoreAction, spaceConfig, onAppItemClickListener);
    }

    @Override
    public int getMemberCount(PartnerBean model) {
        return model.getUserCount();
    }

    @Override
    public String getItemName(PartnerBean model) {
        return model.getPartnerName();
    }

    @Override
    public boolean isForViewType(AbsSpaceItemView model, int position) {
        return (model instanceof PartnerBean);
    }
}
