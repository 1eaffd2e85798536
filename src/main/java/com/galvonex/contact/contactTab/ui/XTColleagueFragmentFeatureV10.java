/*
 * Shows the contacts tab: a colleague list with a header of entry points (search, org structure,
 * outside friends, recommendations, customers, frequent contacts and an org switcher) and a
 * member-count footer. A ColleaguePresenter is created when the view is made and attached to this
 * fragment, and it calls back through the ColleagueView methods to fill the list, the org list,
 * the loading row and the count. Broadcasts, a sticky EventBus event and activity results feed
 * back into the presenter or the title bar. The lifecycle order matters: the view and presenter
 * are created first, header views are looked up next, data loading starts, and click listeners are
 * bound last in onActivityCreated.
 */
package com.galvonex.contact.contactTab.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.HBIS.yzj.R;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.ui.adapter.XTColleagueCommonAdapter;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.ui.fragment.OutSideFriendsActivity;
import com.melvenix.android.ui.homemain.BaseFragmentHomeMainFeature;
import com.melvenix.android.ui.homemain.WorkBenchUnReadEvent;
import com.melvenix.android.ui.view.IndexableListView;
import com.dornemex.eas.eclite.model.CommonAd;
import com.dornemex.eas.eclite.model.CommonAdList;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.state.NetworkStateReceiver;
import com.dornemex.eas.eclite.ui.CrmContactActivity;
import com.dornemex.eas.eclite.ui.PublicSubscriptionActivity;
import com.dornemex.eas.eclite.ui.contact.request.GetPersonOrgsRequest;
import com.galvonex.contact.contactTab.presenters.XTColleagueFragmentPresenter;
import com.galvonex.contact.extfriends.ExtraFriendRecommendActivity;
import com.galvonex.contact.navorg.OrganStructureActivity;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.GetConfigInfoRequest;
import com.galvonex.router.Router;
import com.galvonex.utils.AdPromptChecker;
import com.galvonex.utils.LoginContactUtils;
import com.galvonex.utils.ViewAspectUtils;
import com.galvonex.web.ui.LightAppUIHelper;

import ads.AdViewBinder;
import analytics.CountlyEvents;
import anim.ArrowAnimations;
import org.greenrobot.eventbus.EventBus;
import app.contacts.BizOrgCard;
import app.contacts.CustomEntriesHelper;
import colleague.ColleaguePresenter;
import colleague.ColleagueView;
import app.util.ActivityUtils;
import app.util.ContactIndexUtils;
import app.util.IntentLauncher;
import app.util.StringUtils3;
import gesture.TouchScrollDetector;
import log.Logger;
import navigation.HomeNavigator;
import orginfo.OrgInfo2;
import popup.OrgPopup;
import popup.PopupManager;
import app.prefs.TeamConfig;
import app.prefs.PrefsRegistry;
import settings.AppSettings;
import span.LinkSpan;
import statusbar.StatusBarUtils;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.QBadgeView;

/**
 * The fragment is the presenter's view and handles all header clicks through one onClick,
 * comparing the clicked view against the stored header fields.
 */
public class XTColleagueFragmentFeatureV10 extends BaseFragmentHomeMainFeature implements AdapterView.OnItemClickListener, View.OnClickListener, ColleagueView {
    private View navOrgMenu;
    private IndexableListView colleagueListView;
    private LinearLayout headerLayout;
    private TextView searchView;
    private View subtitleView;
    private View myClientView;
    private LinearLayout dividerClientLayout;
    private LinearLayout linkSpaceLine;
    private LinearLayout linkSpaceRoot;

    private TextView footerCountView;
    private RelativeLayout orgListRoot;
    private LinearLayout orgListContainer;
    private ImageView navOrgIcon;
    private LinearLayout recommendsLayout;
    private TextView recommendCountView;
    private View outsideFriendsEntry;

    private LinearLayout frequentRoot;

    private View loadingView = null;

    private Animation expandAnimation = null;
    private Animation collapseAnimation = null;
    /**
     * Holds the contact sort type read from AppSettings in loadColleagueData; the value "A" turns
     * on letter sorting, section indexing and fast scroll.
     */
    private String sortKey = "A";
    private XTColleagueCommonAdapter colleagueAdapter;

    private ColleaguePresenter colleaguePresenter;
    /**
     * This list instance is handed to the adapter in loadColleagueData and later refilled in
     * place, so the adapter always reads the same object.
     */
    private List<PersonDetail> personList;

    private View commonAdView;
    private View commonAdItem;
    TextView outsideFriendContent;

    /**
     * Both helpers receive this fragment at construction and are bound to headerLayout in
     * onActivityCreated, once the header exists.
     */
    private final BizOrgCard featureHelper = new BizOrgCard(this);
    private final CustomEntriesHelper featureTracker = new CustomEntriesHelper(this);

    private QBadgeView extFriendBadge;
    /**
     * The entry view the current badge was created for, so a new badge is built when
     * outsideFriendsEntry has been replaced by a new view.
     */
    private View extFriendBadgeTarget;

    /**
     * Created once with the fragment, registered in onCreateView and unregistered in onDestroy;
     * the four handled actions either reload colleagues with the current sortKey, re-title the
     * bar, or notify the presenter of a restored connection.
     */
    private BroadcastReceiver contactReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.dornemex.xt.recent_contacts")) {
                if (colleaguePresenter != null) {
                    colleaguePresenter.loadColleagues(sortKey);
                }
            } else if (intent.getAction().equals("define_change_orgname")) {
                // The title falls back to the colleague-tab string when the current company name
                // is blank.
                if (titleBar != null) {
                    titleBar
                            .setTitle(StringUtils3
                                    .isBlank(Me.get().getCurrentCompanyName()) ? activity.getResources().getString(R.string.footer_menu_college)
                                    : Me.get().getCurrentCompanyName());
                }
            } else if (intent.getAction().equals("define_colleague_status_change")) {
                if (colleaguePresenter != null) {
                    colleaguePresenter.loadColleagues(sortKey);
                }
            } else if (intent.getAction().equals("com.dornemex.network.connect.success")) {
                if (colleaguePresenter != null) {
                    colleaguePresenter.onNetworkConnected();
                }
            }
        }
    };

    /**
     * Inflated with a null parent, so the layout's root layout parameters are not applied until it
     * is added to a container.
     */
    private View createOrgItemView() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View orgItemView = inflater.inflate(R.layout.xt_colleague_fragment_my_orglist_item, null);
        return orgItemView;
    }

    private View createLoadingView() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View orgItemView = inflater.inflate(R.layout.xt_colleague_fragment_myorgs_loading_item, null);
        return orgItemView;
    }

    /**
     * Request code 1 is matched in onActivityResult, where a RESULT_OK return reloads the
     * colleague list.
     */
    private void openOrgStructure() {
        Intent intent = new Intent();
        intent.setClass(activity, OrganStructureActivity.class);
        intent.putExtra("intent_is_org_hidden_mode", true);
        startActivityForResult(intent, 1);
    }

    private void openOutsideFriends() {
        Intent intent = new Intent();
        intent.putExtra("isEditModle", false);
        intent.putExtra("fromwhere", getResources().getString(R.string.outside_friends));
        intent.setClass(activity, OutSideFriendsActivity.class);
        this.startActivity(intent);
    }

    private void openSearch() {
        HomeNavigator.openSearch(activity, false, true);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Called from onResume, so the hint and the outside-friends badge are refreshed every time the
     * fragment comes back to the foreground.
     */
    private void refreshSearchHint() {
        searchView.setHint(this.getResources().getString(R.string.search_common_hint));
        showExtFriendBadge();
    }

    /**
     * The expand animation is started by showOrgList; its end listener makes orgListContainer
     * visible, so the list shows once the animation finishes.
     */
    private void initAnimations() {
        expandAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.my_orglist_mexpand_animation);
        expandAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                orgListContainer.setVisibility(View.VISIBLE);
            }
        });
        collapseAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.my_orglist_collapse_animation);
        collapseAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
    }

    private void initPresenter() {
        colleaguePresenter = new XTColleagueFragmentPresenter(activity);
        colleaguePresenter.attachView(this);
    }

    private void bindClickListeners() {
        colleagueListView.setOnItemClickListener(this);
        searchView.setOnClickListener(this);
        navOrgMenu.setOnClickListener(this);
        myClientView.setOnClickListener(this);
        recommendsLayout.setOnClickListener(this);
        orgListRoot.setOnClickListener(this);
        outsideFriendsEntry.setOnClickListener(this);
        linkSpaceRoot.setOnClickListener(this);
        frequentRoot.setOnClickListener(this);
    }

    /**
     * Reads the stored outside-friend count on each call; once a badge exists, later calls pass
     * the new count to it even when that count is zero.
     */
    private void showExtFriendBadge() {
        if (LoginContactUtils.isFeatureEnabled()) {
            final int count = UserPrefs.getExtFriendViewExtFriendCount();
            // A badge is drawn only for a positive count, and only when the feature is enabled.
            // One badge view is kept per entry view and its count is updated on each call.
            if (count > 0 || extFriendBadge != null) {
                // A badge is built on first use, or again when outsideFriendsEntry now refers to a
                // different view than extFriendBadgeTarget.
                if (extFriendBadge == null || extFriendBadgeTarget != outsideFriendsEntry) {
                    extFriendBadge = new QBadgeView(getHostActivity());
                    extFriendBadge.k(outsideFriendsEntry).b(getResources().getColor(R.color.fc31))
                            .i(8, true).e(Gravity.END | Gravity.CENTER_VERTICAL)
                            .g(24, 0, true).h(false);
                    extFriendBadgeTarget = outsideFriendsEntry;
                }
                extFriendBadge.f(count);
            }
        }
    }

    /**
     * Rotates the org arrow about its own centre over 150 ms and keeps the final angle. With
     * preDegress 180, expanding turns it from 0 to 180 and collapsing from 180 back to 0.
     */
    @Override
    public void rotateArrow(boolean expand, float preDegress) {
        float startValue = !expand ? preDegress : 0.0f;
        float endValue = expand ? preDegress : 0.0f;
        Animation arrowAnimation = new RotateAnimation(startValue, endValue, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        arrowAnimation.setDuration(150);
        arrowAnimation.setFillAfter(true);
        arrowAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        navOrgIcon.startAnimation(arrowAnimation);
    }

    /**
     * Rebuilds the org rows from scratch on each call. Each row's click asks the presenter to
     * switch to that org's id.
     */
    @Override
    public void showOrgList(List<OrgInfo2> orgInfoList, boolean isInit) {
        // Skips all work once the host activity is no longer usable, so no views are inflated into
        // a dead screen.
        if (ActivityUtils.isActivityInvalid(activity)) {
            return;
        }
        orgListContainer.removeAllViews();
        if (orgInfoList != null && orgInfoList.size() > 0) {
            for (int i = 0; i < orgInfoList.size(); i++) {
                View orgItemView = createOrgItemView();
                final OrgInfo2 orgInfo2 = orgInfoList.get(i);
                TextView orgNameView = orgItemView.findViewById(R.id.tv_orginfo_name);
                orgNameView.setText(orgInfo2.getName());
                orgItemView.findViewById(R.id.rl_contain_root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        colleaguePresenter.switchOrg(orgInfo2.getId());
                    }
                });
                orgListContainer.addView(orgItemView);
            }
            // The expand animation is only run when at least one org row was added.
            orgListContainer.startAnimation(expandAnimation);
        } else {
            // An empty or null list shows the empty-org placeholder only on the initial load; on
            // later calls the container is simply left empty.
            if (isInit) {
                View orgItemView = createOrgItemView();
                orgItemView.findViewById(R.id.rl_contain_root).setVisibility(View.GONE);
                orgItemView.findViewById(R.id.tv_empty_orglist).setVisibility(View.VISIBLE);
                orgListContainer.addView(orgItemView);
            }
        }
    }

    @Override
    public void setLinkSpaceVisible(boolean isVisible) {
        if (isVisible) {
            linkSpaceLine.setVisibility(View.VISIBLE);
            linkSpaceRoot.setVisibility(View.VISIBLE);
        } else {
            linkSpaceLine.setVisibility(View.GONE);
            linkSpaceRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the title bar: a touch detector on the toolbar scrolls the list back to the top, the
     * invite button opens colleague invitation, and tapping the title opens the org popup.
     */
    @Override
    protected void initTitleBar() {
        TouchScrollDetector detector = new TouchScrollDetector();
        detector.setScrollToTopListener(new TouchScrollDetector.ScrollToTopListener() {
            @Override
            public void onScrollToTop() {
                colleagueListView.smoothScrollToPosition(0);
            }
        });

        titleBar.getToolbar().setOnTouchListener(detector);
        String title = StringUtils3
                .isBlank(Me.get().getCurrentCompanyName()) ? getHostActivity().getResources().getString(R.string.footer_menu_college)
                : Me.get().getCurrentCompanyName();
        titleBar.setTitle(title);
        titleBar.getHomeMainTitleHolder().setInviteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentLauncher.openInviteColleague(activity, "");
            }
        });
        titleBar.setArrowVisibility(View.VISIBLE);
        titleBar.setTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow is rotated and the popup shown only when no popup is already showing,
                // so repeated taps do not stack popups.
                if (!PopupManager.getInstance().isShowing()) {
                    titleBar.setArrow(ArrowAnimations.createRotateDown());
                    OrgPopup.getInstance().show(activity, titleBar);
                }
            }
        });
        LoginContactUtils.isFeatureEnabled();
        // The invite button is hidden only when the feature is disabled and the company is locked
        // or the user is in a personal space; in every other case it is shown.
        boolean personalSpace = !LoginContactUtils.isFeatureEnabled() && (IntentLauncher.isCompanyLocked() || UserPrefs.isPersonalSpace());
        titleBar.getHomeMainTitleHolder().setInviteVisibility((personalSpace ? View.GONE : View.VISIBLE));
    }

    /**
     * A blank memberCount from the presenter falls back to the size of the loaded list; for
     * example an empty string with 42 loaded people shows a count of 42.
     */
    @Override
    public void updatePersonCount(String memberCount) {
        footerCountView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(memberCount)) {
            int count = getPersonCount();
            footerCountView
                    .setText(getResources().getString(R.string.colleague_fragment_person_count, String.valueOf(count)));
        } else {
            footerCountView.setText(getResources().getString(R.string.colleague_fragment_person_count, memberCount));
        }
    }

    /**
     * A null or empty result leaves the previous entries in place rather than clearing them; only
     * a non-empty list replaces the contents.
     */
    @Override
    public void onPersonListLoaded(List<PersonDetail> list) {
        if (list != null && list.size() > 0 && personList != null) {
            personList.clear();
            personList.addAll(list);
        }
        // Section letters are rebuilt from the current list only in letter-sort mode; other sort
        // modes turn fast scroll off.
        if ("A".equals(sortKey)) {
            colleagueListView.setFastScrollEnabled(true);
            colleagueAdapter.setSectionIndex(ContactIndexUtils.buildSectionIndex(personList));
        } else {
            colleagueListView.setFastScrollEnabled(false);
        }

        // The adapter is normally already set by loadColleagueData, so this path mostly notifies
        // it; the list's scroller is also given the adapter again so its sections match the new
        // data.
        if (colleagueListView.getAdapter() == null) {
            colleagueListView.setAdapter(colleagueAdapter);
        } else {
            colleagueAdapter.notifyDataSetChanged();
            if (colleagueListView.getmScroller() != null) {
                colleagueListView.getmScroller().setAdapter(colleagueAdapter);
            }
        }
    }

    public void openCrmContacts() {
        Intent intent = new Intent(activity, CrmContactActivity.class);
        startActivity(intent);
    }

    /**
     * By this point onViewCreated has run, so the header views that bindClickListeners uses are
     * already looked up.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindClickListeners();
        // expand the org list automatically when the user belongs to few orgs
        orgListRoot.postDelayed(new Runnable() {
            @Override
            public void run() {
                final NetManager instance = NetManager.getInstance();
                instance.sendRequest(new GetPersonOrgsRequest(new Response.Listener<List<OrgInfo2>>() {

                    @Override
                    protected void onFail(NetworkException e) {
                    }

                    @Override
                    protected void onSuccess(List<OrgInfo2> orgInfoList) {
                        if (orgInfoList != null && orgInfoList.size() <= 3) {
                            orgListRoot.performClick();
                        }
                    }
                }));
            }
        }, 200);
        featureHelper.loadBizOrg(headerLayout);
        featureTracker.bindView(headerLayout);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 4386 comes from the person-detail screen opened in onItemClick and request 1
        // from openOrgStructure; either matching result reloads the colleague list with the
        // current sort key.
        if ((requestCode == 4386 && resultCode == 4386) || (requestCode == 1 && resultCode == Activity.RESULT_OK)) {
            if (colleaguePresenter != null) {
                colleaguePresenter.loadColleagues(sortKey);
            }
        }
    }

    /**
     * As a sticky MAIN-thread subscriber, the last posted unread event is delivered as soon as the
     * fragment registers, and the title badge is updated only while the host is alive and the
     * title icon exists.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBadgeEvent(final WorkBenchUnReadEvent unReadEvent) {
        if (getHostActivity() == null || getHostActivity().isFinishing()) {
            return;
        }
        if (unReadEvent == null) {
            return;
        }
        if (titleBar.getTitleIcon() == null) {
            return;
        }
        showTitleBadge(unReadEvent.mUnReadCount);
    }

    @Override
    public void onClick(View view) {
        if (view == searchView) {
            openSearch();
        } else if (view == navOrgMenu) {
            // Opening the org structure requires a network connection; without one a toast is
            // shown and nothing is opened.
            if (!NetworkStateReceiver.isConnected()) {
                ToastUtils.showToast(activity,
                        getResources().getString(R.string.colleague_fragment_error_network));
                return;
            }
            openOrgStructure();
        } else if (view == myClientView) {
            openCrmContacts();
        } else if (view == outsideFriendsEntry) {
            openOutsideFriends();
        } else if (view == orgListRoot) {//更多组织
            colleaguePresenter.toggleOrgList();
        } else if (view == recommendsLayout) {
            // The stored recommendation count is reset to zero and its label hidden before the
            // recommendation screen opens.
            UserPrefs.setRecommendExtFriendCount(0);
            recommendCountView.setVisibility(View.GONE);
            Intent recommendIntent = new Intent();
            recommendIntent.setClass(activity, ExtraFriendRecommendActivity.class);
            startActivity(recommendIntent);
        } else if (view == linkSpaceRoot) {
            LightAppUIHelper.goToApp(getHostActivity(), "10959");
        } else if (view == frequentRoot) {
            // A source event is tracked before routing to the frequent-contacts page in edit mode.
            CountlyEvents.trackSource("org_top_contacts_entry", "通讯录");
            Router.build("gardavex://contact/frequentContacts").withBoolean("is_edit_mode", true).navigate(getHostActivity());
        }
    }

    /**
     * Registering here and unregistering in onDestroy pairs the receiver with the fragment's
     * lifetime; the presenter is created here so it exists before onViewCreated starts loading
     * data.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dornemex.xt.recent_contacts");
        filter.addAction("dfine_extcontact_apply_no_change");
        filter.addAction("define_change_orgname");
        filter.addAction("define_colleague_status_change");
        filter.addAction("com.dornemex.network.connect.success");
        activity.registerReceiver(contactReceiver, filter);
        View fragment = inflater.inflate(R.layout.act_fag_colleague_feature_v10, container, false);
        initPresenter();
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The unregister call is wrapped so that an exception from it is logged and does not stop
        // fragment destruction.
        try {
            activity.unregisterReceiver(contactReceiver);
        } catch (Exception e) {
            Logger.error("XTColleagueFragment", e.getMessage());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the guarded register in onViewCreated.
        EventBus.getDefault().unregister(this);
    }

    /**
     * When the fragment is shown again, the status bar, title, contact ads and outside-friends
     * badge are refreshed; the badge refresh is wrapped so an exception there is printed and does
     * not break the tab switch.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            isVisibleToUser = false;
        } else {
            if (titleBar != null) {
                StatusBarUtils.setStatusBarColor(getHostActivity(), R.color.transparent);
                titleBar
                        .setTitle(StringUtils3
                                .isBlank(Me.get().getCurrentCompanyName()) ? activity.getResources().getString(R.string.footer_menu_college)
                                : Me.get().getCurrentCompanyName());
            }
            if (activity instanceof HomeMainFragmentActivity) {
                showCommonAds(((HomeMainFragmentActivity) activity).getCommonAdLists());
            }
            try {
                showExtFriendBadge();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The header row is not mapped to a person; for other rows the header count is subtracted, so
     * with one header a list position of 3 reads personList index 2.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        if (view == headerLayout) {
            return;
        }
        final int pos = position - colleagueListView.getHeaderViewsCount();

        PersonDetail item = personList.get(pos);
        if (item == null) {
            return;
        }

        String id_string = item.id;
        if (id_string == null) {
            return;
        }
        // Ids with any of these three prefixes open the external-person detail screen; all other
        // ids open the user info screen with request code 4386, which onActivityResult matches.
        if (id_string.startsWith("XT-") || item.id.startsWith("EXT_") || item.id.startsWith("XT_")) {
            IntentLauncher.openExtPersonDetail(activity, item.id);
            return;
        }
        IntentLauncher.openUserInfoForResult(this, personList.get(pos), 4386);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshSearchHint();
        if (activity instanceof HomeMainFragmentActivity) {
            showCommonAds(((HomeMainFragmentActivity) activity).getCommonAdLists());
        }
    }

    /**
     * EventBus registration is guarded so a recreated view does not register twice; initViews must
     * run before loadColleagueData because loading uses the list view and subtitle view, and
     * expandAnimation, which showOrgList starts, is assigned afterwards in initAnimations.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews(view);
        loadColleagueData();
        initAnimations();
    }

    /**
     * Builds the list's header and footer and looks up every header view that later methods and
     * bindClickListeners rely on.
     */
    protected void initViews(View view) {
        bindTitleBar(view);
        colleagueListView = view.findViewById(R.id.colleague_list);
        colleagueListView.setFastScrollEnabled(true);
        // add header for the colleague listview
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        headerLayout = (LinearLayout) inflater.inflate(R.layout.act_colleague_list_header, null);
        // The header and footer are added as non-selectable, and headerLayout is the view
        // onItemClick checks to ignore header taps.
        colleagueListView.addHeaderView(headerLayout, null, false);

        footerCountView = new TextView(activity);
        footerCountView.setTextColor(getResources().getColor(R.color.common_textcolor_fourthary));
        footerCountView.setGravity(Gravity.CENTER_HORIZONTAL);
        footerCountView.setPadding(0, 80, 0, 80);
        footerCountView.setTextSize(18);
        footerCountView.setBackgroundResource(R.color.bg1);
        colleagueListView.addFooterView(footerCountView, null, false);

        subtitleView = headerLayout.findViewById(R.id.subtitle);
        searchView = headerLayout.findViewById(R.id.txtSearchedit);
        navOrgMenu = headerLayout.findViewById(R.id.navOrgMenu);

        orgListRoot = headerLayout.findViewById(R.id.rl_show_orglist_root);
        navOrgIcon = headerLayout.findViewById(R.id.tv_manage_navorg);
        outsideFriendsEntry = headerLayout.findViewById(R.id.ll_outside_friends);
        commonAdView = headerLayout.findViewById(R.id.common_ad);
        outsideFriendContent = headerLayout.findViewById(R.id.tv_outsidefriend_content);
        commonAdItem = headerLayout.findViewById(R.id.common_ad_item);

        recommendsLayout = headerLayout.findViewById(R.id.ll_item_show_recommends);
        recommendCountView = headerLayout.findViewById(R.id.tv_recommend_count);

        orgListContainer = headerLayout.findViewById(R.id.ll_myorginfo_list);

        frequentRoot = headerLayout.findViewById(R.id.ll_frequent_root);

        linkSpaceLine = headerLayout.findViewById(R.id.linkspace_line_layout);
        linkSpaceRoot = headerLayout.findViewById(R.id.ll_linkspace_root);

        showExtFriendBadge();

        // Sizes the ad item to a fixed aspect ratio from the two given numbers.
        ViewAspectUtils.setAspectRatioSize(activity, commonAdItem, 4, 15);

        myClientView = headerLayout.findViewById(R.id.my_client_layout);
        dividerClientLayout = headerLayout.findViewById(R.id.divider_client_layout);
        // The customer entry and its divider are made visible only when the team config enables
        // it; otherwise they keep their layout visibility.
        if (TeamConfig.isAddressCustomerEnabled()) {
            myClientView.setVisibility(View.VISIBLE);
            dividerClientLayout.setVisibility(View.VISIBLE);
        }

        if (!LoginContactUtils.isFeatureEnabled()) {
            outsideFriendsEntry.setVisibility(View.GONE);
        }

        headerLayout.findViewById(R.id.ll_pubacc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentLauncher.startActivityWithExtras(activity, PublicSubscriptionActivity.class, new Bundle());
            }
        });
    }

    /**
     * Replaces whatever is in the org container with a single loading row, or leaves it empty when
     * isLoading is false.
     */
    @Override
    public void showLoadingState(boolean isLoading, boolean isSpinnerVisible, String tipText) {
        if (ActivityUtils.isActivityInvalid(activity)) {
            return;
        }
        orgListContainer.removeAllViews();
        if (isLoading) {
            loadingView = createLoadingView();
            if (isSpinnerVisible) {
                loadingView.findViewById(R.id.lt_loading_icon).setVisibility(View.VISIBLE);
            } else {
                loadingView.findViewById(R.id.lt_loading_icon).setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(tipText)) {
                final TextView loadingTitleView = loadingView.findViewById(R.id.tv_loading_title);
                loadingTitleView.setText(tipText);
                SpannableStringBuilder builder = new SpannableStringBuilder(tipText);
                // The link runs from the first occurrence of the first marker character through
                // the first occurrence of the second; for markers at 5 and 8 the span covers 5 to
                // 9. A missing second marker gives end 0 and skips the link.
                int start = tipText.indexOf("点");
                int end = tipText.indexOf("试") + 1;
                if (start >= 0 && end > 0) {
                    LinkSpan.LinkClickListener listener = new LinkSpan.LinkClickListener() {
                        @Override
                        public void onLinkClick(String url) {
                            // Tapping the link asks the presenter to reload the org list with a
                            // forced refresh.
                            colleaguePresenter.loadMyOrgs(true);
                        }
                    };
                    builder.setSpan(new LinkSpan(tipText, getResources().getColor(R.color.fc17), listener), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    loadingTitleView.setMovementMethod(LinkMovementMethod.getInstance());
                    loadingTitleView.setText(builder);
                }
            }
            orgListContainer.addView(loadingView);
        }
    }

    /**
     * Resets the list and adapter, applies the cached job-info flag, then starts the presenter
     * loads for colleagues, header info and member count with the current sort key.
     */
    public void loadColleagueData() {
        sortKey = AppSettings.getInstance().getContactSortType();
        personList = new ArrayList<PersonDetail>();
        colleagueAdapter = new XTColleagueCommonAdapter(activity, personList, null, true, false);

        // The cached flag defaults to true; a successful config request below stores the new value
        // and applies it to the adapter, while a failure keeps the cached one.
        colleagueAdapter.setShowOrgJobInfo(PrefsRegistry.getEidPrefs().getBoolean("showOrgJobInfo", true));
        colleagueAdapter.setSectionIndex(""); // 首字母心包时，一开始没有分组

        if (TextUtils.equals("A", sortKey)) {
            colleagueAdapter.setSortByLetter(true);
            subtitleView.setVisibility(View.GONE);
        }

        NetManager.getInstance().sendRequest(new GetConfigInfoRequest(new Response.Listener<GetConfigInfoRequest.PersonConfigInfoShowDetail>() {

            @Override
            protected void onSuccess(GetConfigInfoRequest.PersonConfigInfoShowDetail result) {
                PrefsRegistry.getEidPrefs().putBoolean(
                        "showOrgJobInfo", result.getShowOrgJobInfo());
                colleagueAdapter.setShowOrgJobInfo(result.getShowOrgJobInfo());
            }

            @Override
            protected void onFail(NetworkException e) {
            }
        })
        );
        colleagueListView.setAdapter(colleagueAdapter);
        colleaguePresenter.loadColleagues(sortKey);
        colleaguePresenter.loadHeaderInfo();
        colleaguePresenter.loadMemberCount(sortKey);
    }


    /**
     * Only ads of the contact module are considered; each active ad is bound to the same
     * commonAdView at position 0, so when several are active the last one bound is the one left
     * showing.
     */
    public void showCommonAds(List<CommonAdList> commonAdLists) {
        List<CommonAd> adListFilterByModule = CommonAdList.getCommonAdsByModule(commonAdLists, "contact");
        if (adListFilterByModule == null || adListFilterByModule.isEmpty()) {
            return;
        }
        for (int i = 0; i < adListFilterByModule.size(); i++) {
            CommonAd commonAd = adListFilterByModule.get(i);
            if (commonAd != null && AdPromptChecker.isAdActive(commonAd) && commonAdView != null) {
                AdViewBinder.with(commonAdView).bind(0, commonAd, "contact");
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Returns zero before the list exists; updatePersonCount uses it when the presenter gives no
     * count.
     */
    private int getPersonCount() {
        if (personList != null) {
            return personList.size();
        }
        return 0;
    }
}
