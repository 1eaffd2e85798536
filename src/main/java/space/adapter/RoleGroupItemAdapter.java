/*
 * Supplies RoleGroupsBean data to SpaceItemAdapter: the item name comes from getName, and the
 * count shown as member count is the group's partner count from getPartnerCount.
 */
package space.adapter;

import ecosystem.SpaceConfig;

import com.galvonex.ecosystem.data.RoleGroupsBean;
import com.galvonex.ecosystem.ui.common.AbsSpaceItemView;
import com.galvonex.ecosystem.ui.common.SpaceItemAdapter;

public class RoleGroupItemAdapter extends SpaceItemAdapter<RoleGroupsBean> {
    public RoleGroupItemAdapter(boolean showDetail, boolean showMoreAction, SpaceConfig spaceConfig, SpaceItemAdapter.OnItemClickListener<RoleGroupsBean> onAppItemClickListener) {
        super(showDetail, showMoreAction, spaceConfig, onAppItemClickListener);
    }

    @Override
    public int getMemberCount(RoleGroupsBean model) {
        return model.getPartnerCount();
    }

    @Override
    public String getItemName(RoleGroupsBean model) {
        return model.getName();
    }

    @Override
    public boolean isForViewType(AbsSpaceItemView model, int position) {
        return (model instanceof RoleGroupsBean);
    }
}
