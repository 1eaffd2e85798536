package colleague;

/**
 * Loads what the contacts tab shows: the colleague list in the chosen order, the header entries,
 * the member count and the orgs the user belongs to.
 */
public interface ColleaguePresenter {

    void attachView(ColleagueView view);

    /** sortKey "A" lists colleagues by letter; any other key by last contact. */
    void loadColleagues(String sortKey);

    void loadHeaderInfo();

    void loadMemberCount(String sortKey);

    /** Opens or closes the "my orgs" list under the header. */
    void toggleOrgList();

    void loadMyOrgs(boolean isRetry);

    /** Opens the org structure at one of the user's orgs. */
    void switchOrg(String orgId);

    void onNetworkConnected();
}
