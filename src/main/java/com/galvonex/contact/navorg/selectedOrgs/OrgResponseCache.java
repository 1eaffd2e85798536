/*
 * Keeps OrgPeronsResponse objects in a process-wide map keyed by org id, and uses their parent and
 * child links to keep SelectedOrgIds consistent. removeParents walks up the cached tree and
 * removeChildren walks down it, deselecting every org they reach. refreshSelection counts the
 * selected children and added persons of an org; when all of them are selected, it marks the org
 * and its children selected and repeats the check for the parent. A walk stops at any org whose
 * response was never put here. The map is created in getInstance, so every other method depends on
 * getInstance having run first.
 */
package com.galvonex.contact.navorg.selectedOrgs;

import android.text.TextUtils;

import com.dornemex.eas.eclite.message.openserver.OrgPeronsResponse;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.OrgInfo;
import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 缓存部门数据
 */
public class OrgResponseCache {
    private static OrgResponseCache instance;
    /**
     * Created only inside getInstance, together with the instance.
     */
    private static Map<String, OrgPeronsResponse> responseCache;

    public static OrgResponseCache getInstance() {
        if (instance == null) {
            instance = new OrgResponseCache();
            responseCache = new HashMap<>();
        }
        return instance;
    }

    public void clear() {
        if (responseCache != null && !responseCache.isEmpty()) {
            responseCache.clear();
        }
    }

    public OrgPeronsResponse get(String orgId) {
        if (TextUtils.isEmpty(orgId)) {
            return null;
        }
        // Returns null for ids that were never cached; the tree walks below treat that as the end
        // of a branch.
        return responseCache.get(orgId);
    }

    /**
     * 移除当前缓存中所有的父级部门
     */
    public void removeParents(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // The id itself is deselected even when it has no cached response.
        SelectedOrgIds.getInstance().remove(id);
        OrgPeronsResponse response = responseCache.get(id);
        if (response == null) {
            return;
        }
        ArrayList<OrgInfo> parents = response.parentOrgList;
        if (parents == null) {
            return;
        }
        for (OrgInfo orgInfo : parents) {
            if (orgInfo == null) {
                continue;
            }
            if (TextUtils.isEmpty(orgInfo.getId())) {
                continue;
            }
            // The recursive call removes this id again, then continues with this parent's own
            // cached parents, so every cached ancestor is deselected.
            SelectedOrgIds.getInstance().remove(orgInfo.getId());
            //递归移除当前id的所有父级部门
            removeParents(orgInfo.getId());
        }

    }

    /**
     * 移除当前缓存中所有的子集部门
     */
    public void removeChildren(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // The org is deselected before its children, so even an uncached id is removed.
        SelectedOrgIds.getInstance().remove(id);

        OrgPeronsResponse response = responseCache.get(id);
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
            if (TextUtils.isEmpty(orgInfo.getId())) {
                continue;
            }
            SelectedOrgIds.getInstance().remove(orgInfo.getId());
            // Recursion continues down each child's cached children, so the whole cached subtree
            // is deselected.
            removeChildren(orgInfo.getId());
        }
    }

    /**
     * 刷新当前缓存中的设置，判断是否需要修改父级部门的状态
     */
    public void refreshSelection(String currentOrgId,boolean isShowMe) {
        if (TextUtils.isEmpty(currentOrgId)) {
            return;
        }
        OrgPeronsResponse orgPeronsResponse = responseCache.get(currentOrgId);
        if (orgPeronsResponse == null) {
            return;
        }

        List<OrgInfo> children = orgPeronsResponse.children;
        // Children and persons are counted together. If the org has neither, both counts stay 0
        // and the org is treated as fully selected.
        int totalChildrenCount = 0;
        int currentSelectedChildrenCount = 0;
        if (!(children == null || children.isEmpty())) {
            totalChildrenCount = children.size();

            for (int i = 0; i < children.size(); i++) {
                // A child counts as selected only if its own id is in SelectedOrgIds.
                if (SelectedOrgIds.getInstance().contains(children.get(i).id)) {
                    currentSelectedChildrenCount++;
                }
            }
        }

        List<OrgInfo> allPersons = orgPeronsResponse.allPersons;
        if (!(allPersons == null || allPersons.isEmpty())) {
            totalChildrenCount += allPersons.size();
            List<PersonDetail> msgAddPerson= (List<PersonDetail>) AddedMessagePersons.getInstance().getSelectedPersons();
            if (!(msgAddPerson==null||msgAddPerson.isEmpty())) {
                for (int i = 0; i < allPersons.size(); i++) {
                    String personId = allPersons.get(i).personId;
                    // When the current user is hidden, they are dropped from the total, so that an
                    // unselected self does not block full selection.
                    if (Me.get().isCurrentMe(personId) && !isShowMe) {
                            totalChildrenCount -= 1;
                    }
                    // find stays true only if this person is not in the added list.
                    boolean find = true;
                    for (int j = 0; j < msgAddPerson.size(); j++) {
                        if (TextUtils.equals(personId, msgAddPerson.get(j).id)) {
                            find = false;
                            currentSelectedChildrenCount += 1;
                            break;
                        }
                    }
                    //已经找到不相同的了，不需要继续循环了
                    if (find) {
                        // The loop stops at the first person who is not added, so later persons
                        // are not counted. Example: 2 selected children and 3 persons, all added,
                        // gives 5 of 5. If the second person is missing from the list, the count
                        // stops at 3 of 5.
                        break;
                    }
                }
            }
        }
        // Only a full match selects the org. Because of the early break, an org with any unadded
        // person never qualifies.
        if (currentSelectedChildrenCount == totalChildrenCount) {
            SelectedOrgIds.getInstance().addWithChildren(currentOrgId);
            // The check climbs one level at a time. It ends when parentId is empty or the parent
            // has no cached response.
            refreshSelection(orgPeronsResponse.parentId,isShowMe);
        }
    }

    private OrgResponseCache() {
    }

    public void put(String orgId, OrgPeronsResponse response) {
        // A later response for the same orgId replaces the earlier one.
        responseCache.put(orgId, response);
    }
}
