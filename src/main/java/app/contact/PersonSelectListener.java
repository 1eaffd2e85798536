/*
 * Contract for a person-selection host: it toggles select-all, shows loading, returns all ids and
 * details together with the new ones, and closes the page.
 */
package app.contact;

import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.ArrayList;
import java.util.List;

public interface PersonSelectListener {

    /**
     * 设置全选状态
     */
    void setAllSelectable(boolean selectable);

    /**
     * 返回数据
     */
    void returnSelection(List<String> allOpenIds, List<PersonDetail> allPersonDetails, ArrayList<String> newPersonIds, ArrayList<PersonDetail> newPersonDetailList);

    /**
     * 关闭当前页面
     */
    void finishSelection();

    /**
     * 设置加载状态
     */
    void setLoading(boolean loading);
}
