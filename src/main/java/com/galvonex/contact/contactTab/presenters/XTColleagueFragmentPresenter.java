/*
 * Presents the contacts tab to an attached ColleagueView. Colleagues and the member count are read
 * from PersonCacheDao inside AsyncRunner's doInBackground, and the "my orgs" list is fetched
 * through NetManager. The view may be null before attachView, so every callback checks it first.
 * Two flags tie the org list together: orgListExpanded, flipped by toggleOrgList, decides whether
 * a finished request may still show its result, and orgListFailed lets onNetworkConnected retry
 * only a load that failed while the list is open.
 */
package com.galvonex.contact.contactTab.presenters;

import android.content.Context;
import android.content.Intent;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.ui.contact.request.GetPersonOrgsRequest;
import com.galvonex.contact.navorg.OrganStructureActivity;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.melvenix.android.dao.PersonCacheDao;

import com.melvenix.android.network.exception.AbsException;

import java.util.ArrayList;
import java.util.List;

import app.util.ResourceUtils;
import async.AsyncRunner;
import colleague.ColleaguePresenter;
import colleague.ColleagueView;
import log.Logger;
import orginfo.OrgInfo2;

/**
 * The contacts tab's presenter: colleagues from the person store (synced from the server), the
 * member count, and the "my orgs" list from the server.
 */
public class XTColleagueFragmentPresenter implements ColleaguePresenter {

    private static final String TAG = "XTColleagueFragmentPresenter";
    /**
     * The angle handed to the view when the org list's arrow turns.
     */
    private static final float ARROW_DEGREES = 90f;

    private final Context context;
    private ColleagueView view;
    /**
     * Whether the org list is open; server answers are shown only while this is true.
     */
    private boolean orgListExpanded;
    /**
     * Set by the outcome of the last org request and read only by onNetworkConnected.
     */
    private boolean orgListFailed;

    public XTColleagueFragmentPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(ColleagueView view) {
        this.view = view;
    }

    @Override
    public void loadColleagues(final String sortKey) {
        // Filled in doInBackground and read in onSuccess; the final local lets both callbacks
        // share it.
        final List<PersonDetail> persons = new ArrayList<>();
        AsyncRunner.runAsync(sortKey, new AsyncRunner.AsyncCallback<String>() {
            @Override
            public void doInBackground(String key) throws AbsException {
                // Sort key "A" lists colleagues by letter; any other key gives the recently active
                // persons, with -1 passed as the argument.
                persons.addAll("A".equals(key) ? PersonCacheDao.getInstance().getColleaguesByLetter()
                        : PersonCacheDao.getInstance().getRecentActive(-1));
            }

            @Override
            public void onSuccess(String key) {
                // If no view is attached when the load ends, the result is dropped.
                if (view != null) {
                    view.onPersonListLoaded(persons);
                }
            }

            @Override
            public void onFail(String key, AbsException exception) {
                // A failed load is only logged, and the view keeps whatever list it had.
                Logger.error(TAG, "loadColleagues: " + exception.getMessage());
            }
        });
    }

    /** Nothing in the tree turns the link-space entry on, so the header keeps it hidden. */
    @Override
    public void loadHeaderInfo() {
        if (view != null) {
            view.setLinkSpaceVisible(false);
        }
    }

    @Override
    public void loadMemberCount(String sortKey) {
        // A one-element array, so the anonymous callback can write the count it computes in
        // doInBackground.
        final int[] count = new int[1];
        AsyncRunner.runAsync(sortKey, new AsyncRunner.AsyncCallback<String>() {
            @Override
            public void doInBackground(String key) throws AbsException {
                // The count always comes from the letter-sorted list, whatever sortKey is.
                count[0] = PersonCacheDao.getInstance().getColleaguesByLetter().size();
            }

            @Override
            public void onSuccess(String key) {
                if (view != null) {
                    // An unknown count is left empty, so the tab counts the loaded entries.
                    view.updatePersonCount(count[0] > 0 ? String.valueOf(count[0]) : "");
                }
            }

            @Override
            public void onFail(String key, AbsException exception) {
                if (view != null) {
                    // On failure the count is cleared the same way as an unknown count.
                    view.updatePersonCount("");
                }
            }
        });
    }

    @Override
    public void toggleOrgList() {
        // Flipped before the view check, so the state follows every call even with no view
        // attached.
        orgListExpanded = !orgListExpanded;
        if (view == null) {
            return;
        }
        view.rotateArrow(orgListExpanded, ARROW_DEGREES);
        if (orgListExpanded) {
            // E.g. first toggle: expanded becomes true, the arrow turns and a load starts; second
            // toggle: expanded becomes false and the loading state is cleared with no message.
            loadMyOrgs(false);
        } else {
            view.showLoadingState(false, false, null);
        }
    }

    @Override
    public void loadMyOrgs(final boolean isRetry) {
        if (view == null) {
            return;
        }
        // Puts the view into its loading state before the request is sent; the fail branch reuses
        // the same call with false and an error text.
        view.showLoadingState(true, true, null);
        NetManager.getInstance().sendRequest(new GetPersonOrgsRequest(new Response.Listener<List<OrgInfo2>>() {
            @Override
            protected void onSuccess(List<OrgInfo2> orgs) {
                orgListFailed = false;
                // The list may have been collapsed while the request ran, and then the result
                // stays out of the view.
                if (view != null && orgListExpanded) {
                    view.showOrgList(orgs, true);
                }
            }

            @Override
            protected void onFail(NetworkException exception) {
                // Recorded even when the list is collapsed, so a reconnect retries only once the
                // list is open again.
                orgListFailed = true;
                if (view != null && orgListExpanded) {
                    view.showLoadingState(true, false,
                            ResourceUtils.getString(R.string.colleague_fragment_myorgs_load_failed));
                }
            }
        }));
    }

    @Override
    public void switchOrg(String orgId) {
        Intent intent = new Intent(context, OrganStructureActivity.class);
        // The chosen org travels to the org screen as the "orgId" extra.
        intent.putExtra("orgId", orgId);
        context.startActivity(intent);
    }

    @Override
    public void onNetworkConnected() {
        // Retries only when the list is open and the last load failed, e.g. a load that failed
        // offline is repeated when the network returns.
        if (orgListExpanded && orgListFailed) {
            loadMyOrgs(true);
        }
    }
}
