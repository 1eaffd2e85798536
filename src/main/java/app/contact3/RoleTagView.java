/*
 * Role tag view that shows company role tags and a list of persons.
 */
package app.contact3;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.newappcenter.data.CompanyRoleTagInfo;

import java.util.List;

public interface RoleTagView {
    void showRoleTags(List<CompanyRoleTagInfo> tags);

    void showPersons(List<PersonDetail> persons);
}
