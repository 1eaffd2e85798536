/*
 * Static entry points for changing and querying org selection, delegating to OrgResponseCache and
 * SelectedOrgIds. Selecting an org marks it and its cached descendants, then rechecks its parent,
 * which may become selected once all its children and persons are. Deselecting clears the org's
 * descendants and its ancestors. clearAll resets the person cache, the selected ids, the response
 * cache and the added-message persons together.
 */
package com.galvonex.contact.navorg.selectedOrgs;

import android.text.TextUtils;

import com.dornemex.eas.eclite.message.openserver.OrgPeronsResponse;
import com.dornemex.eas.eclite.model.OrgInfo;
import com.dornemex.eas.eclite.model.PersonDetail;

import org.json.JSONArray;

/**
 * 用于辅助完成选择的组织架构的功能
 */
public class SelectedOrgsHelper {

    /**
     * 清空所有缓存的数据
     */
    public static void clearAll() {
        //清空已经选好的人
        SelectedPersonCache.getInstance().clear();

        //清空选中的部门
        SelectedOrgIds.getInstance().clear();

        //清空部门路径缓存
        OrgResponseCache.getInstance().clear();

        //重置发送消息的类型
        AddedMessagePersons.getInstance().reset();
    }

    /**
     * Parses longOrgIdsStr as a JSON array whose entries are paths split on "!", and takes the
     * last segment of each as an org id. Example: the entry "a!b!c" calls removeParents("c"),
     * which deselects c and every cached ancestor of c. If the JSON is malformed, the exception is
     * swallowed and nothing is deselected.
     */
    public static void removeLongOrgIds(PersonDetail personDetail){
        if (personDetail==null){
            return;
        }
        if (!TextUtils.isEmpty(personDetail.longOrgIdsStr)){
            String longOrgIdsStr=personDetail.longOrgIdsStr;
            try{
                JSONArray jsonArray=new JSONArray(longOrgIdsStr);
                if (jsonArray.length()>0){
                    for (int i=0;i<jsonArray.length();i++){
                        String[] ages=jsonArray.optString(i).split("!");
                        if (ages!=null&&ages.length>0){
                            removeParents(ages[ages.length-1]);
                        }
                    }
                }
            }catch (Exception e){

            }
        }
    }

    /**
     * 刷新组织架构中的状态，如果是选中的话，将当前组织设置为选中，同时刷新当前选中的部门，如果是取消选中的话，对应的父级和子集也应该设置为取消选中
     */
    private static void updateSelection(String orgId, String parentId, boolean isSelected,boolean isMsg) {
        if (isSelected) {
            SelectedOrgIds.getInstance().addWithChildren(orgId);
            // isMsg becomes refreshSelection's isShowMe, which decides whether the current user
            // counts toward the parent's total.
            updateChildren(parentId,isMsg);
        } else {
            removeChildren(orgId);
            // The org itself is deselected by removeChildren. removeParents starts at the parent
            // and walks upward from there.
            removeParents(parentId);
        }
    }

    /**
     * 判断当前条目是否被选中了
     *
     * @param orgId      选中条目的ID
     * @param parentOrgId 父级部门的id
     * @return 返回当前条目是否已经选中
     * true表示已经选中，否则表示没有选中
     */
    public static boolean isSelected(String orgId, String parentOrgId) {
        //如果父级已经被选中的话，此条目直接为选中状态，直接返回ture
        if (SelectedOrgIds.getInstance().contains(parentOrgId)) {
            // Only the direct parent is checked here. Deeper ancestors count only once
            // addWithChildren has added this id.
            return true;
        }

        //此条目已经在选中列表中，直接返回true
        if (SelectedOrgIds.getInstance().contains(orgId)) {
            return true;
        }
        return false;
    }

    public static void updateByResponse(OrgPeronsResponse response, boolean isSelAll,boolean isMsg) {
        if (response == null) {
            return;
        }
        // updateByResponse and updateByOrgInfo differ only in where they read the id and parent
        // id.
        updateSelection(response.id, response.parentId, isSelAll,isMsg);
    }

    public static void updateByOrgInfo(OrgInfo orgInfo, boolean isSelAll,boolean isMsg) {
        if (orgInfo == null) {
            return;
        }
        updateSelection(orgInfo.id, orgInfo.parentId, isSelAll,isMsg);
    }



    /**
     * 取消选中此条目的父部门
     */
    public static void removeParents(String orgId) {
        // Public, and also used by removeLongOrgIds.
        OrgResponseCache.getInstance().removeParents(orgId);
    }

    /**
     * 取消所有子部门的选中状态
     */
    private static void removeChildren(String orgId) {
        OrgResponseCache.getInstance().removeChildren(orgId);
    }

    /**
     * 刷新当前的部门的选择
     */
    public static void updateChildren(String parentOrgId,boolean isShowMe) {
        // Recomputes the parent's state and keeps climbing while each level becomes fully
        // selected.
        OrgResponseCache.getInstance().refreshSelection(parentOrgId,isShowMe);
    }

}
