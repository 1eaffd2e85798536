package colleague;

import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.List;

import orginfo.OrgInfo2;

/**
 * The contacts tab as its presenter (ColleaguePresenter) drives it.
 */
public interface ColleagueView {

    /** Turns the "my orgs" arrow to degrees when expanded, back to 0 when collapsed. */
    void rotateArrow(boolean expand, float degrees);

    /** The orgs the user belongs to; isInit marks the first answer after the list opened. */
    void showOrgList(List<OrgInfo2> orgInfoList, boolean isInit);

    void setLinkSpaceVisible(boolean isVisible);

    /** The company's member count; empty when it is not known. */
    void updatePersonCount(String memberCount);

    void onPersonListLoaded(List<PersonDetail> list);

    /** The "my orgs" list while it loads; tipText, when given, may carry a "点…试" retry link. */
    void showLoadingState(boolean isLoading, boolean isSpinnerVisible, String tipText);
}
