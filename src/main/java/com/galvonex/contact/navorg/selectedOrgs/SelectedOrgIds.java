/*
 * Keeps the process-wide list of selected org ids. contains and remove scan that list, and
 * addWithChildren adds an id and then follows the child links of the responses cached in
 * OrgResponseCache, adding every descendant it can reach. getInstance creates the list, so it must
 * be called before any method that touches it.
 */
package com.galvonex.contact.navorg.selectedOrgs;

import android.text.TextUtils;

import com.dornemex.eas.eclite.message.openserver.OrgPeronsResponse;
import com.dornemex.eas.eclite.model.OrgInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于记录选中的组织架构的的信息
 */
public class SelectedOrgIds {
    private static SelectedOrgIds instance;

    private static List<String> selectedIds;

    public static SelectedOrgIds getInstance() {
        if (instance == null) {
            instance = new SelectedOrgIds();
            selectedIds = new ArrayList<>();
        }
        return instance;
    }

    /**
     * 清空数据
     */
    public void clear() {
        if (selectedIds != null) {
            selectedIds.clear();
        }
    }

    /**
     * 判断id是否被选中了
     */
    public boolean contains(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        // A null or empty list is treated as "nothing selected".
        if (selectedIds == null || selectedIds.isEmpty()) {
            return false;
        }
        for (int i = 0; i < selectedIds.size(); i++) {
            if (TextUtils.equals(id, selectedIds.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 将目标id设置为选中状态，将所有的子部门也设置为选中状态
     */
    public void addWithChildren(String orgId) {
        if (TextUtils.isEmpty(orgId)) {
            return;
        }
        // Ids are never stored twice, so the single List.remove in remove is enough to deselect an
        // id.
        if (!selectedIds.contains(orgId)) {
            selectedIds.add(orgId);
        }

        // Descendants are reached only through cached responses, so children of an uncached org
        // are not added.
        OrgPeronsResponse response = OrgResponseCache.getInstance().get(orgId);
        if (response == null) {
            return;
        }
        ArrayList<OrgInfo> children = response.children;

        if (children == null) {
            return;
        }
        for (OrgInfo orgInfo : children) {
            if (orgInfo == null) {
                continue;
            }
            // Null or empty child ids are dropped by the empty check at the top of the recursive
            // call.
            addWithChildren(orgInfo.id);
        }
    }

    /**
     * 移除目标id
     */
    public boolean remove(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        if (selectedIds == null || selectedIds.isEmpty()) {
            return false;
        }
        // Returns true only if the id was present.
        return selectedIds.remove(id);
    }

    private SelectedOrgIds() {
    }
}
