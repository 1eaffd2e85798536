/*
 * Shows one person's profile as a single scrolling list of typed rows and handles the actions
 * offered on it. onCreate reads the intent, binds views, and builds the adapter and bottom bar. It
 * then creates the ContactInfoPresenterImpl and starts a PersonDetailLoader, whose callbacks and
 * the presenter's view callbacks fill personDetail, personInfo and a set of cached row lists. Most
 * presenter callbacks only refill those caches, while rebuildItems, hideEmpty, showDetail and
 * showHeader rewrite the shared items list that the adapter draws. Request codes tie each started
 * activity to a case in onActivityResult, and the header's scroll position drives the title bar's
 * fade.
 */
package com.galvonex.contact.xtuserinfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.R;
import com.didi.drouter.annotation.Router;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.domain.LeaderInfo;
import com.melvenix.android.ui.SwipeBackActivity;
import com.dornemex.eas.eclite.controller.HeaderController;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.PersonInfo;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.squareup.otto.Subscribe;
import com.galvonex.account.login.LoginContact;
import com.galvonex.contact.request.ViewColleaguePhoneRequest;
import com.galvonex.contact.xtuserinfo.userinfoprovider.XTUserInfoBlacklistViewProvider;
import com.galvonex.contact.xtuserinfo.userinfoprovider.XTUserInfoCommonViewProvider;
import com.galvonex.contact.xtuserinfo.userinfoprovider.XTUserInfoExtPersonApplyReplyViewProvider;
import com.galvonex.contact.xtuserinfo.userinfoprovider.XTUserInfoExtPersonHeaderViewProvider;
import com.galvonex.contact.xtuserinfo.userinfoprovider.XTUserInfoLeaderMoreThanOneViewProvider;
import com.galvonex.contact.xtuserinfo.userinfoprovider.XTUserInfoLoadingFooterViewProvider;
import com.galvonex.contact.xtuserinfo.userinfoprovider.XTUserInfoMedalViewProvider;
import com.galvonex.contact.xtuserinfo.userinfoprovider.XTUserInfoOneLeaderViewProvider;
import com.galvonex.contact.xtuserinfo.userinfoprovider.XTUserInfoOrgInfoViewProvider;
import com.galvonex.contact.xtuserinfo.userinfoprovider.fold.AbsFoldViewProvider;
import com.galvonex.ecosystem.request.IsExtPersonCoworkerRequest;
import com.galvonex.im.ConcernManager;
import com.galvonex.im.forward.activity.ForwardingSelectActivity;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.pconline.PcOnlineViewModel;
import com.galvonex.ui.activity.TransparentCardActivity;
import com.galvonex.userdetail.EditColleagueInfoActivity;
import com.galvonex.userdetail.model.UserInfoViewModel;
import com.galvonex.utils.BadgeUtils;
import com.galvonex.utils.ContactSelectLauncher;
import com.galvonex.utils.PersonDetailLoader;
import com.galvonex.utils.WaterMarkUtil;
import com.galvonex.web.ui.LightAppUIHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ml.BlacklistItem;
import ml.ContactItem;
import ml.ContactUserItem;
import ml.LeaderItem;
import ml.LoadingFooterItem;
import ml.MedalItem;
import ml.MultiLeaderItem;
import ml.OrgItem;
import ml.PersonDetailModel;
import ml.UserEvent;

import contact.ui.UserInfoHeaderAdapter;

import contact.FoldItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import py.ProfileBottomBar;

import app.util.BusProvider;
import app.util.DensityUtil;
import app.util.DynamicParamEncoder;
import app.util.GroupSelectCache;
import app.util.LoadingDialogs;
import app.util.ResourceUtils;
import app.util.StringUtils3;
import app.util.UserKeys;
import app.util.WpsHelper;

import util.CollectionUtil;

import app.contact3.ContactPickView;

import appmsg.ContactInfoPresenter;
import app.contact2.ContactInfoPresenterImpl;
import app.prefs.TeamConfig;
import config.AppConstants;
import config.AppContextHolder;
import settings.AppSettings2;
import phone.PhoneCaller;
import app.web.menu.OrganMenuPopup;
import log.Logger;
import ia.PhoneCallEvent;
import event.StatusChangeEvent;
import entity.Colleague;

import yzj.multitype.MultiTypeAdapter;

/**
 * Route target for person-detail links; when the intent carries no extras, wbUserId comes from the
 * data URI's last path segment.
 */
@Router(uri = "gardavex://person/detail")
public class XTUserInfoFragmentNewActivity extends SwipeBackActivity implements ContactPickView {

    /**
     * Alias of this, used as the Context inside callbacks such as the special-attention toasts and
     * openEditColleagueInfo.
     */
    private Activity activity = this;
    /**
     * Starts empty so the suffix and equality checks have a string before the intent is read.
     * readIntentExtras, the loader's returned id and a coworker lookup can each replace it. The
     * bundle read can leave it null if neither userId nor personId is present.
     */
    private String userId = "";
    /**
     * Starts empty, which makes readIntentExtras consult the data URI; where both are used, a
     * loaded personDetail.wbUserId takes precedence over this one.
     */
    private String wbUserId = "";
    /**
     * Copied from personInfo in showPerson and handed to the colleague editor by
     * personInfoObserver.
     */
    private String orgInfoId;
    /**
     * Light-app id used only by the CrmCompany row.
     */
    private String appId;
    /**
     * Filled by showTip. A non-empty value adds the card row in hideEmpty and is sent to
     * TransparentCardActivity as tag_img_id.
     */
    private String cardImageId;
    /**
     * Null until the intent header, the loader, showPerson or an edit result supplies it. Most
     * row-building, bottom-bar and title-bar code branches on null and on isExtPerson.
     */
    private PersonDetail personDetail;

    private RecyclerView recyclerView;
    private TextView noPermissionView;

    /**
     * Header row for an internal person; each showDetail call replaces it.
     */
    private ContactUserItem headerItem;
    private LeaderItem oneLeaderItem;
    private LeaderItem assignedLeaderItem;
    /**
     * Header row for an external person, set by showHeader. It is also chosen when no detail is
     * loaded and userId ends with the external suffix.
     */
    private PersonDetailModel extHeaderItem;
    /**
     * Optional row that hideEmpty inserts directly below the header for external or not-yet-loaded
     * persons.
     */
    private UserEvent cardEvent;

    /**
     * Extended info from showPerson; supplies the remark, job number, org properties, login
     * contacts and permission.
     */
    private PersonInfo personInfo;
    /**
     * Both values are pixels; scrollOffset stays in [-headerHeight, 0], where 0 means the header
     * is fully visible.
     */
    private int headerHeight;
    private int scrollOffset;
    /**
     * True while the external header from showHeader is in place. The scroll listener stops
     * driving the title bar until showDetail sets it back to false.
     */
    private boolean isHeaderShown;
    /**
     * Set only from the header's avatar callback; setupScrollListener installs nothing while this
     * is null.
     */
    private View headerView;

    private UserInfoHeaderAdapter headerPresenter;
    private ProfileBottomBar bottomActionPresenter;
    private LinearLayout bottomLayout;
    private MultiTypeAdapter adapter;

    /**
     * Cached sections filled by presenter callbacks (showOrgs, showDepartments, showContacts,
     * showSearchResults). They are copied into items only when hideEmpty rebuilds the list.
     */
    private List<FoldItem> orgItems;
    private List<ContactItem> primaryItems;
    private List<ContactItem> contactItems;
    private List<ContactItem> topItems;
    private View addContactDivider;
    private MedalItem medalItems;
    private ContactInfoPresenter presenter;
    /**
     * Count last reported through showCount, passed back on every presenter.showDetail call.
     */
    private int tabCount;
    private List<ContactItem> selectedItems;
    /**
     * The adapter's backing list, null until initAdapter runs, so no row builder may run earlier.
     * After any builder has run, index 0 holds the header row.
     */
    private List<Object> items;
    /**
     * Busy flag forwarded to the bottom bar each time updateBottomBar binds it.
     */
    private boolean loading = false;
    private String userName;
    private boolean isLinkSpaceGroup;
    private HeaderController.Header header;
    private boolean isFromScan;
    private int extraGroupType;
    /**
     * When true, exitPage broadcasts a recent-contacts refresh before finishing.
     */
    private boolean needRecentRefresh = false;
    private int gender = 0;
    /**
     * Row placed near the end of an internal person's list; showLabel sets or clears it.
     */
    private BlacklistItem blacklistItem;

    /**
     * Each flag is handed to presenter.refreshColleague for its section and then inverted, so
     * successive taps send true, false, true.
     */
    private boolean loginContactVisible;
    private boolean otherContactVisible;
    private boolean customContactVisible;

    private XTUserInfoCommonViewProvider commonViewProvider;
    private XTUserInfoOrgInfoViewProvider orgInfoViewProvider;
    private XTUserInfoOneLeaderViewProvider oneLeaderViewProvider;
    private XTUserInfoLeaderMoreThanOneViewProvider leaderMoreThanOneViewProvider;
    private XTUserInfoMedalViewProvider medalViewProvider;
    private XTUserInfoLoadingFooterViewProvider loadingFooterProvider;
    private XTUserInfoExtPersonHeaderViewProvider extPersonHeaderProvider;
    private XTUserInfoExtPersonApplyReplyViewProvider extPersonApplyReplyProvider;
    private XTUserInfoBlacklistViewProvider blacklistProvider;

    /**
     * Leader rows. For assigned leaders, showExtFriends keeps only one of the pair non-null,
     * depending on how many leaders arrive; setButtons clears all four.
     */
    private MultiLeaderItem multiLeaderItem;
    private MultiLeaderItem assignedLeadersItem;
    /**
     * Request code for the multi-select contact picker; onActivityResult handles it as case 101.
     */
    private final int selectRequestCode;
    /**
     * Fold state shared by the org and leader rows; toggleFoldState flips it after each use.
     */
    private boolean expanded;

    /**
     * Footer appended last by rebuildItems and hideEmpty; setVisible(true) nulls it for the rest
     * of the screen's life.
     */
    private LoadingFooterItem loadingItem;
    private List<ContactItem> groupItems;
    private List<ContactItem> recentItems;

    /**
     * Taken from personInfo; completes the CrmCompany redirect path.
     */
    private String customerId;
    /**
     * Online status of the viewed person from the PcOnline view model, 0 when absent; showDetail
     * stamps it onto the header's detail.
     */
    private int deviceOnlineStatus;
    private UserInfoViewModel userInfoViewModel;
    private PcOnlineViewModel pcOnlineViewModel;
    /**
     * Reported by the bottom bar and returned to the caller under
     * result_back_is_need_refresh_prv_activity.
     */
    private boolean needRefreshPrev;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the activity.
     */
    private Handler uiHandler;
    private Runnable scrollSetupTask;
    /**
     * Receives the result of userInfoViewModel.addFriend, which the admin tap starts behind a
     * blocking dialog.
     */
    private Observer<PersonInfo> personInfoObserver;

    /**
     * Sets defaults before onCreate runs. The row caches start empty, the three contact sections
     * and the fold start visible or expanded, and the two callbacks that reach back into the
     * activity are created.
     */
    public XTUserInfoFragmentNewActivity() {
        selectRequestCode = 101;
        appId = "101091514";
        items = null;
        tabCount = 0;
        primaryItems = new ArrayList<>();
        orgItems = new ArrayList<>();
        contactItems = new ArrayList<>();
        topItems = new ArrayList<>();
        medalItems = new MedalItem();
        loadingItem = new LoadingFooterItem();
        loginContactVisible = true;
        otherContactVisible = true;
        customContactVisible = true;
        expanded = true;
        needRefreshPrev = false;
        groupItems = new ArrayList<>();
        selectedItems = new ArrayList<>();
        recentItems = new ArrayList<>();
        isHeaderShown = false;
        uiHandler = new Handler();
        // Run later through postScrollSetup, so the header has been laid out before its height is
        // read.
        scrollSetupTask = new Runnable() {
            @Override
            public void run() {
                setupScrollListener();
            }
        };
        personInfoObserver = new Observer<PersonInfo>() {
            @Override
            public void onChanged(@Nullable PersonInfo info) {
                // LiveData can deliver after the user has left, so nothing is shown on a finishing
                // or destroyed activity.
                if (!isFinishing() && !isDestroyed()) {
                    // Closes the dialog the admin tap opened, for a result and for null alike.
                    LoadingDialogs.getInstance().dismiss();
                    if (info != null) {
                        // A result opens the colleague editor with the current orgInfoId; null
                        // only shows a short error toast.
                        XTUserInfoFragmentNewActivity.this.openEditColleagueInfo(info, orgInfoId);
                    } else {
                        Toast toast = Toast.makeText(
                            AppContextHolder.getContext(),
                            getString(R.string.ext_270), Toast.LENGTH_SHORT
                        );
                        toast.show();
                    }
                }
            }
        };
    }

    /**
     * Creates the row providers and the adapter over a fresh items list. bindProviderListeners
     * must run after every provider exists, since it calls setters on each. The adapter is
     * attached to recyclerView, which bindViews must already have looked up.
     */
    private void initAdapter() {
        items = new ArrayList<>();
        adapter = new MultiTypeAdapter(items);
        headerPresenter = new UserInfoHeaderAdapter();
        commonViewProvider = new XTUserInfoCommonViewProvider(this);
        orgInfoViewProvider = new XTUserInfoOrgInfoViewProvider(this);
        oneLeaderViewProvider = new XTUserInfoOneLeaderViewProvider(this);
        leaderMoreThanOneViewProvider = new XTUserInfoLeaderMoreThanOneViewProvider(this);
        medalViewProvider = new XTUserInfoMedalViewProvider(this);
        loadingFooterProvider = new XTUserInfoLoadingFooterViewProvider(this);
        extPersonHeaderProvider = new XTUserInfoExtPersonHeaderViewProvider(this);
        extPersonApplyReplyProvider = new XTUserInfoExtPersonApplyReplyViewProvider(this);
        blacklistProvider = new XTUserInfoBlacklistViewProvider(this);

        bindProviderListeners();
        headerPresenter.setContext(this);
        adapter.u(ContactUserItem.class, headerPresenter);
        adapter.u(ContactItem.class, commonViewProvider);
        adapter.u(OrgItem.class, orgInfoViewProvider);
        adapter.u(LeaderItem.class, oneLeaderViewProvider);
        adapter.u(MultiLeaderItem.class, leaderMoreThanOneViewProvider);
        adapter.u(MedalItem.class, medalViewProvider);
        adapter.u(LoadingFooterItem.class, loadingFooterProvider);
        adapter.u(PersonDetailModel.class, extPersonHeaderProvider);
        adapter.u(UserEvent.class, extPersonApplyReplyProvider);
        adapter.u(BlacklistItem.class, blacklistProvider);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Both view models are scoped to this activity. Person info goes to personInfoObserver. The
     * online map only stores the viewed person's status, which reaches the screen the next time
     * showDetail builds the header.
     */
    private void initViewModels() {
        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel.class);
        userInfoViewModel.getPersonInfoLiveData().observe(this, personInfoObserver);

        pcOnlineViewModel = ViewModelProviders.of(this).get(PcOnlineViewModel.class);
        pcOnlineViewModel.getOnlineLiveData()
            .observe(this, new Observer<Map<String, Integer>>() {
                @Override
                public void onChanged(@Nullable Map<String, Integer> stringIntegerMap) {
                    // Null or empty maps are ignored, so a previous status is kept.
                    if (!(stringIntegerMap == null || stringIntegerMap.isEmpty())) {
                        // The status is looked up by personDetail.id, so nothing is stored until
                        // both a detail and a header row exist.
                        if (personDetail == null || headerItem == null) {
                            return;
                        }
                        Integer onlineStatus = stringIntegerMap.get(personDetail.id);
                        // A missing key gives 0; for example, a map holding only another person's
                        // id sets deviceOnlineStatus to 0.
                        deviceOnlineStatus = onlineStatus == null ? 0 : onlineStatus;
                    }
                }
            });
    }

    /**
     * Wires every provider and the header adapter back to this activity. Row taps become presenter
     * calls, started activities or fold toggles.
     */
    private void bindProviderListeners() {
        commonViewProvider.setListener(
            new XTUserInfoCommonViewProvider.CommonItemListener() {
                @Override
                @SuppressLint({"CheckResult"})
                public void onColleaguePhoneClick(boolean makePhoneCall) {
                    // Asks the server for the viewed colleague's phone number; personDetail and
                    // personInfo must both be loaded before this row can be tapped.
                    ViewColleaguePhoneRequest personInfoRequest = new ViewColleaguePhoneRequest();
                    personInfoRequest.viewPersonId = personDetail.id;
                    Consumer<Response<String>> consumer =
                        new Consumer<Response<String>>() {
                            @Override
                            public void accept(
                                Response<String> stringResponse) throws Exception {
                                if (stringResponse.isSuccess()) {
                                    // A successful but empty result changes nothing: there is no
                                    // refresh and no dial.
                                    if (TextUtils.isEmpty(stringResponse.getResult())) {
                                        return;
                                    }
                                    String phone =
                                        stringResponse.getResult();
                                    List<LoginContact> loginContacts =
                                        personInfo.mLoginContacts;
                                    // The fetched number becomes the default phone. Every login
                                    // contact of type P whose value contains four asterisks is
                                    // overwritten with it, and other contacts keep their values.
                                    personInfo.defaultPhone = phone;
                                    if (!CollectionUtil.isEmpty(
                                        loginContacts)) {
                                        for (LoginContact loginContact :
                                            loginContacts) {
                                            if (loginContact != null &&
                                                TextUtils.equals(
                                                    "P",
                                                    loginContact.type) && !TextUtils.isEmpty(
                                                loginContact.value)) {
                                                if (loginContact.value.contains(
                                                    "****")) {
                                                    loginContact.value =
                                                        phone;
                                                }
                                            }
                                        }
                                    }
                                    // Redraws section 1, the login contacts, with false, then
                                    // dials only when the tap asked for a call.
                                    presenter.refreshColleague(personInfo, 1, false);
                                    if (makePhoneCall) {
                                        PhoneCaller.dial(XTUserInfoFragmentNewActivity.this, phone);
                                    }
                                } else {
                                    // A failure shows the server's error message.
                                    Toast.makeText(
                                        XTUserInfoFragmentNewActivity.this,
                                        stringResponse.getError()
                                            .getErrorMessage(), Toast.LENGTH_SHORT)
                                        .show();
                                }
                            }
                        };
                    // Observed on the main thread because the consumer touches views and model
                    // objects.
                    NetManager.getInstance()
                        .rxRequest(personInfoRequest)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(consumer);
                }

                @Override
                public void onCommonItemToggle(XTUserInfoCommonViewProvider.CommonItemType itemType) {
                    // The current flag is passed before it is inverted. For example, the first
                    // LoginContact tap sends true and leaves loginContactVisible false, and the
                    // next tap sends false.
                    switch (itemType) {
                        case LoginContact:
                            presenter.refreshColleague(personInfo, 1, loginContactVisible);
                            loginContactVisible = !loginContactVisible;
                            break;
                        case OtherContact:
                            presenter.refreshColleague(personInfo, 2, otherContactVisible);
                            otherContactVisible = !otherContactVisible;
                            break;
                        case CustomContact:
                            presenter.refreshColleague(personInfo, 3, customContactVisible);
                            customContactVisible = !customContactVisible;
                            break;
                    }
                }

                @Override
                public void onCommonItemClick(XTUserInfoCommonViewProvider.CommonItemType itemType) {
                    switch (itemType) {
                        case ColleagueCircle:
                            // The loaded detail's wbUserId replaces the intent's whenever a detail
                            // exists, even if that value is null.
                            String targetWbUserId = wbUserId;
                            if (personDetail != null) {
                                targetWbUserId = personDetail.wbUserId;
                            }
                            WpsHelper.openUserDynamic(XTUserInfoFragmentNewActivity.this, targetWbUserId);
                            break;
                        case CrmCompany:
                            // The redirect path ends in customerId. It is encoded by
                            // DynamicParamEncoder and sent as the redirectUrl parameter to the
                            // light app given by appId.
                            String params = "redirectUrl=" +
                                DynamicParamEncoder.encode(
                                    "/crmlight/vue/redirect.html?appName=customer&routerUrl=/view/" +
                                        customerId);
                            LightAppUIHelper.goToAppUrl(
                                XTUserInfoFragmentNewActivity.this, appId,
                                params);
                            break;
                        case CardPic:
                            // Shows the card image whose id showTip stored.
                            Intent intent =
                                new Intent(getApplicationContext(), TransparentCardActivity.class);
                            intent.putExtra("tag_img_id", cardImageId);
                            startActivity(intent);
                            break;
                    }
                }

                @Override
                public void onAddMember() {
                    // The choice comes back under selectRequestCode (101) and is read from
                    // GroupSelectCache.
                    ContactSelectLauncher.startMultiSelect(
                        XTUserInfoFragmentNewActivity.this, Boolean.FALSE, selectRequestCode
                    );
                }

                @Override
                public void onEditRemark() {
                    editRemark();
                }
            }
        );

        // All three fold-capable rows call the same toggleFoldState, so they share one expanded
        // flag.
        orgInfoViewProvider.setCallback(
            new XTUserInfoOrgInfoViewProvider.OrgInfoCallback() {
                @Override
                public void onAction() {
                    toggleFoldState();
                }
            }
        );

        oneLeaderViewProvider.setFoldClickListener(
            new AbsFoldViewProvider.FoldClickListener() {
                @Override
                public void onFoldClick() {
                    toggleFoldState();
                }
            }
        );

        leaderMoreThanOneViewProvider.setFoldClickListener(
            new AbsFoldViewProvider.FoldClickListener() {
                @Override
                public void onFoldClick() {
                    toggleFoldState();
                }
            }
        );

        headerPresenter.setListener(
            new UserInfoHeaderAdapter.HeaderActionListener() {
                // Header types 0 and 1 load colleague extensions, type 2 loads external details,
                // and any other value does nothing.
                @Override
                public void onFollowClick(int headerType) {
                    if (headerType != 0 && headerType != 1) {
                        if (headerType == 2) {
                            presenter.loadExtDetail(personDetail);
                        }
                    } else {
                        presenter.loadColleagueExt(personDetail);
                    }
                }

                @Override
                public void onAvatarClick(View view) {
                    // The avatar view doubles as the header view that the scroll listener measures
                    // and compares with the list's first child.
                    headerView = view;
                }
            }
        );

        extPersonApplyReplyProvider.setListener(
            new XTUserInfoExtPersonApplyReplyViewProvider.ApplyReplyListener() {
                @Override
                public void onReplyClick() {
                    // Reloads the person after a reply, when personInfo is known.
                    if (personInfo != null) {
                        presenter.loadPersonInfo(personInfo.id);
                    }
                }
            }
        );

        blacklistProvider.setListener(new XTUserInfoBlacklistViewProvider.BlacklistCallback() {
        });
    }

    /**
     * Must run before any presenter callback or loader result, because both use presenter. Under
     * the secret-org setting the presenter first sees a copy holding only id, photo, status, name
     * and gender, not the full intent detail.
     */
    private void loadPersonDetail() {
        presenter = new ContactInfoPresenterImpl(this, isLinkSpaceGroup);
        presenter.setView(this);
        if (TeamConfig.isSecretOrg() && personDetail != null) {
            PersonDetail personDetail = new PersonDetail();
            personDetail.id = this.personDetail.id;
            personDetail.photoUrl = this.personDetail.photoUrl;
            personDetail.status = this.personDetail.status;
            personDetail.name = this.personDetail.name;
            personDetail.gender = this.personDetail.gender;
            presenter.showDetail(userId, personDetail, tabCount);
        } else {
            presenter.showDetail(userId, personDetail, tabCount);
        }

        // Starts the asynchronous detail load; its callbacks rebuild rows and request personInfo.
        loadUserInfo(userId);
    }

    /**
     * Bus events are forwarded only once the presenter exists; onCreate registers with the bus
     * after creating it.
     */
    @Subscribe
    public void onStatusChangeEvent(StatusChangeEvent event) {
        if (presenter != null) {
            presenter.onStatusChangeEvent(event);
        }
    }

    /**
     * Fades the title bar in as the header scrolls away. scaleRatio is the scrolled distance over
     * the header height minus the title bar height, capped at 1. alphaFactor then follows a cosine
     * ease from 0 to 1.
     */
    private void updateTitleBarAlpha(float percentage, int headerRange, int scrollDistance) {
        // Example: header 600 px, title bar 100 px and 400 px scrolled give 400 / 500 = 0.8.
        float scaleRatio = (float) scrollDistance / (float) (headerRange - titleBar.getHeight());
        if (scaleRatio > 1.0f) {
            scaleRatio = 1.0f;
        }

        // For 0.8 the factor is (1 - cos(0.8π)) / 2 ≈ (1 + 0.809) / 2 ≈ 0.90; a ratio of 0.5 gives
        // exactly 0.5.
        float alphaFactor = (1.0f - (float) Math.cos(scaleRatio * Math.PI)) * 0.5f;
        // Below a factor of 0.7 the bar is transparent with no title. From 0.7 it gets the fc6
        // background at alpha 255 × factor, and from 0.86 it is fully opaque with the person's
        // name. These thresholds are reached at ratios near 0.63 and 0.76.
        if (alphaFactor >= 0.7f) {
            titleBar.setActionBarBackgroundDrawableId(R.color.fc6);
            // 8 is the value of View.GONE; the same value is used for the divider in the other
            // branch.
            titleBar.setTitleDividelineVisible(8);
            titleBar.setActionBarAlpha((int) (255f * alphaFactor));
            if (alphaFactor >= 0.86f) {
                titleBar.setActionBarAlpha(255);
                titleBar.setTopTitle(personDetail != null ? personDetail.name : "");
                titleBar.getTopTitleView().setAlpha(255f * alphaFactor);
            } else {
                titleBar.setTopTitle("");
            }
        } else {
            titleBar.setBackgroundResource(R.color.transparent);
            titleBar.setActionBarAlpha(0);
            titleBar.setTitleDividelineVisible(8);
            titleBar.setTopTitle("");
        }
    }

    /**
     * Passes the state before the tap to the presenter and then flips it, as the contact-section
     * toggles do.
     */
    private void toggleFoldState() {
        this.presenter.checkNetworkHideType(personInfo, expanded);
        expanded = !expanded;
    }

    /**
     * Asks for the online status of userId alone. The answer arrives through the observer
     * registered in initViewModels, so that method must run first.
     */
    private void requestPcOnlineStatus() {
        JSONArray array = new JSONArray();
        array.put(userId);
        pcOnlineViewModel.setPersons(array);
        pcOnlineViewModel.loadOnlineStatus();
    }

    /**
     * Rebinds the bottom bar with the current fields each time state changes; with no detail the
     * bar is hidden.
     */
    private void updateBottomBar() {
        if (personDetail != null) {
            bottomActionPresenter.setVisibility(View.VISIBLE);
            bottomActionPresenter.bindData(
                userId, header, userName, extraGroupType, isFromScan, loading, isLinkSpaceGroup
            );
            bottomActionPresenter.setPersonDetail(personDetail);

            // The bar is also hidden for an internal person whose non-empty eid differs from the
            // current user's open_eid, for example eid B viewed by a user with eid A.
            if (!StringUtils3.isEmpty(personDetail.eid) &&
                !personDetail.isExtPerson() &&
                !personDetail.eid.equals(Me.get().open_eid)) {
                bottomActionPresenter.setVisibility(View.GONE);
            }
        } else {
            bottomActionPresenter.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the first list, shown while details are still loading. It has a header row and then,
     * for an internal person, the medal row (if already known) and a colleague-circle link. For an
     * external person it adds a company-name row instead, and the loading footer always comes
     * last. hideEmpty later replaces this list with the full one.
     */
    private void rebuildItems() {
        items.clear();
        if (personDetail == null) {
            // With no detail yet, the external suffix on userId picks the external header.
            if (!StringUtils3.isEmpty(userId) && userId.endsWith(AppConstants.EXT_USER_SUFFIX)) {
                items.add(0, extHeaderItem);
            } else {
                items.add(0, headerItem);
            }
        } else if (!personDetail.isExtPerson()) {
            items.add(0, headerItem);
            addExtraSection(medalItems);
            ContactItem item = new ContactItem();
            item.setTitle(getString(R.string.userinfo_jump_weibo));
            item.setArrowVisible(true);
            item.setTopDividerVisible(true);
            item.setItemType(XTUserInfoCommonViewProvider.CommonItemType.ColleagueCircle);
            items.add(item);
        } else {
            items.add(0, extHeaderItem);
            ContactItem item = new ContactItem();
            item.setBottomDividerVisible(false);
            item.setTitle(getString(R.string.contact_companyName));
            // An empty company name falls back to the not-set text.
            item.setContent(
                StringUtils3.isEmpty(personDetail.company_name)
                    ? getString(R.string.navorg_unsetting)
                    : personDetail.company_name);
            item.setTopDividerVisible(true);
            items.add(item);
        }
        items.add(loadingItem);
        adapter.notifyDataSetChanged();
    }

    /**
     * Acts only when BadgeUtils allows the admin entry. It swaps the share button for the
     * more-menu and sets the admin tip's visibility.
     */
    private void updateAdminTip() {
        if (BadgeUtils.shouldShowAdmin(personDetail)) {
            setupTopRightMenu();
            // Reads as (neither pref set) or external. Example: clicked false, part-time true and
            // an internal person give false, so the tip is shown; both prefs false hides it.
            boolean shouldHide =
                !UserPrefs.getUserInfoTopAdminClicked() && !UserPrefs.getUserInfoTopAdminPartTimeJob() || personDetail.isExtPerson();
            titleBar.setUserAdminTipStatus(shouldHide ? 8 : View.VISIBLE);
            titleBar.setTopAdminBackground(R.drawable.bg_male_btn);
        }
    }

    /**
     * Clamps the header's offset and updates the title bar only when the clamped value changes,
     * unless forceUpdate is set.
     */
    private void updateHeaderOffset(int verticalOffset, boolean forceUpdate) {
        // Example with headerHeight 600: -750 becomes -600, 20 becomes 0, and -250 stays -250.
        int targetOffset = Math.min(Math.max(verticalOffset, -headerHeight), 0);
        int previousOffset = scrollOffset;
        scrollOffset = targetOffset;
        if (!forceUpdate & previousOffset == targetOffset) {
            return;
        }

        // The positive scrolled amount, 250 px for an offset of -250.
        int scrollDistance = -targetOffset;
        float percent = (float) scrollDistance / headerHeight;
        updateTitleBarAlpha(percent, headerHeight, scrollDistance);
    }

    /**
     * Used by both the back arrow and onBackPressed. The refresh flag is returned with RESULT_OK
     * only when a detail was loaded; otherwise finish runs with no result set.
     */
    private void exitPage() {
        if (needRecentRefresh) {
            sendBroadcast(new Intent("com.dornemex.xt.recent_contacts"));
        }
        if (personDetail != null) {
            Intent intent = new Intent();
            intent.putExtra(
                "result_back_is_need_refresh_prv_activity",
                needRefreshPrev
            );
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Opens the forwarding picker with a personal-card message built from the loaded detail.
     */
    private void shareUserCard() {
        // Without a detail there is nothing to share, so a short error toast is shown instead.
        if (personDetail == null) {
            Toast.makeText(XTUserInfoFragmentNewActivity.this, "获取人员信息异常，请重试。", Toast.LENGTH_SHORT).show();
            return;
        }

        String personName = personDetail.name;
        String photoUrl = personDetail.photoUrl;
        String personDetailId = personDetail.id;
        Intent intent = new Intent(this, ForwardingSelectActivity.class);
        SendMessageItem item = new SendMessageItem();
        // Shares a personal-card message. localPath holds the person's name, and the id goes both
        // into the gardavex link and into extUserId.
        item.msgType = 7;
        item.content = ResourceUtils.getFormattedString(
            R.string.reply_send_personal_card, personDetail.name
        );
        item.localPath = personName;

        // JSON parameters for the card. A JSONException is only printed, and the keys put before
        // it still go out.
        JSONObject param = new JSONObject();
        try {
            param.put("appName", ResourceUtils.getString(R.string.user_info_personal_card));
            param.put("title", personName);
            param.put("webpageUrl", "gardavex://personinfo?id=" + personDetailId);
            param.put("thumbUrl", photoUrl);
            param.put("customStyle", "3");
            param.put("extUserId", personDetailId);
            param.put("unreadMonitor", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        item.param = param.toString();
        intent.putExtra("ShareMsg", item);
        intent.putExtra("ActionType", 1);
        intent.putExtra("not_finish_itself", true);
        // Ids containing ext are flagged to the picker as external friends.
        intent.putExtra(
            "intent_extra_extfriend", personDetailId.contains("ext")
        );
        // onActivityResult has no case for 666, so the picker's result is not acted on here.
        startActivityForResult(intent, 666);
    }

    /**
     * Uses request code 100; onActivityResult reloads the person when the editor reports a changed
     * detail.
     */
    private void openEditColleagueInfo(PersonInfo info, String orgInfoId) {
        Intent intent = new Intent();
        intent.setClass(activity, EditColleagueInfoActivity.class);
        intent.putExtra("Colleague_Info_PersonDetail", personDetail);
        intent.putExtra(
            "Colleague_info_person_orgId",
            orgInfoId
        );
        // Org info is attached only when a PersonInfo came back.
        if (info != null) {
            intent.putExtra(
                "Colleague_info_person_orgInfo",
                (Serializable) info.mPersonOrgInfo
            );
        }
        startActivityForResult(intent, 100);
    }

    /**
     * Called from setButtons when the no-permission tip is shown, to place it within the space the
     * list leaves free.
     */
    private void layoutNoPermissionView() {
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        // UNSPECIFIED specs measure each view at its own preferred size, independent of the
        // current layout.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        recyclerView.measure(widthSpec, heightSpec);
        noPermissionView.measure(widthSpec, heightSpec);
        // Places the tip a third of the way into the space the list leaves free. Example: screen
        // 1920, list 1200, tip 120 gives (1920 - 1200 - 120) / 3 = 200 px. Integer
        // division truncates, and a list taller than the screen gives a negative value.
        int paddingTop = (screenHeight - recyclerView.getMeasuredHeight() - noPermissionView.getMeasuredHeight()) / 3;
        noPermissionView.setPadding(0, paddingTop, 0, 0);
    }

    /**
     * Needs a loaded personInfo with an id; otherwise the tap does nothing. The edited text
     * returns under request code 103.
     */
    private void editRemark() {
        if (personInfo != null && personInfo.id != null) {
            Intent intent = new Intent();
            intent.setClass(this, XTUserInfoRemarkEditActivity.class);
            intent.putExtra("remarks", personInfo.remark);
            intent.putExtra("id", personInfo.id);
            startActivityForResult(intent, 103);
        }
    }

    /**
     * Button state is 2 when the person is already followed and 1 when not. It is 0 for an
     * external person, a disabled feature, an unloaded detail or one's own profile.
     */
    private void updateSpecialAttentionButton() {
        if (personDetail != null && !personDetail.isExtPerson() &&
            TeamConfig.isSpecialAttentionEnabled() &&
            !TextUtils.equals(Me.get().userId, personDetail.wbUserId)) {
            titleBar.setTopSpecialAttentionButton(
                ConcernManager.isConcerned(personDetail.id) ? 2 : 1
            );
        } else {
            titleBar.setTopSpecialAttentionButton(0);
        }
    }

    /**
     * Replaces the share action with a two-entry menu. Position 0 forwards a tap to the title
     * bar's admin layout, and position 1 shares the card.
     */
    private void setupTopRightMenu() {
        titleBar.setRightBtnIconAndText(R.drawable.selector_nav_btn_more, "");
        titleBar.setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<String> actionList = new ArrayList<>();
                actionList.add(ResourceUtils.getString(R.string.act_titlebar_btn_admin_text));
                actionList.add(ResourceUtils.getString(R.string.act_titlebar_btn_share_text));
                OrganMenuPopup popup = new OrganMenuPopup(XTUserInfoFragmentNewActivity.this, actionList);
                popup.setOnItemClickListener(new OrganMenuPopup.OnMenuItemClickListener() {
                    @Override
                    public void onItemClick2(
                        AdapterView<?> adapterView, View itemView, int position, long id) {
                        switch (position) {
                            case 0:
                                titleBar.getRightAdminLayout().performClick();
                                popup.dismiss();
                                break;
                            case 1:
                                shareUserCard();
                                popup.dismiss();
                                break;
                        }
                    }
                });
                // The drop-down offsets are pixels relative to the right button.
                popup.showAsDropDown(titleBar.getTopRightBtn(), -215, -30);
            }
        });
    }

    /**
     * Loads the detail through PersonDetailLoader, which answers through onLoaded or onFailed.
     * Both paths need presenter to exist, and both ask it for personInfo.
     */
    private void loadUserInfo(String userId) {
        new PersonDetailLoader(
            this, userId, getIntent(),
            new PersonDetailLoader.OnPersonLoadListener() {
                // Opens a light-app page for the given user id, finishes this screen and
                // suppresses the transition animation.
                private void openAppPage(String userId) {
                    LightAppUIHelper.goToAppUrl(
                        XTUserInfoFragmentNewActivity.this, "10784", "userId=" + userId);
                    finish();
                    overridePendingTransition(0, 0);
                }

                @Override
                public void onLoaded(PersonDetail personDetail, String id) {
                    // On one's own profile the cached self detail is used, but a non-null loaded
                    // detail still overrides it.
                    if (isSelf()) {
                        XTUserInfoFragmentNewActivity.this.personDetail = Me.get().getMe();
                    }
                    if (personDetail != null) {
                        XTUserInfoFragmentNewActivity.this.personDetail = personDetail;
                        gender = XTUserInfoFragmentNewActivity.this.personDetail.gender;
                    }
                    // A non-empty id from the loader replaces userId for all later requests.
                    if (!StringUtils3.isEmpty(id)) {
                        XTUserInfoFragmentNewActivity.this.userId = id;
                    }
                    // For an external id inside a link-space group, the suffix is stripped and the
                    // server is asked whether that user is a coworker. The request is
                    // asynchronous, so the rest of onLoaded runs with the suffixed id before the
                    // answer arrives.
                    if (isLinkSpaceGroup && XTUserInfoFragmentNewActivity.this.userId.endsWith(AppConstants.EXT_USER_SUFFIX)) {
                        String scannedUserId =
                            XTUserInfoFragmentNewActivity.this.userId.replace(AppConstants.EXT_USER_SUFFIX, "");
                        Runnable openPage = () -> openAppPage(scannedUserId);
                        LoadingDialogs.getInstance().show(XTUserInfoFragmentNewActivity.this,
                            null, false, false);
                        NetManager.getInstance()
                            .sendRequest(
                                new IsExtPersonCoworkerRequest(scannedUserId,
                                    new Response.ResponseListener<IsExtPersonCoworkerRequest.CoworkerResult>() {
                                        @Override
                                        protected void onSuccess(IsExtPersonCoworkerRequest.CoworkerResult coworkerResult) {
                                            LoadingDialogs.getInstance().dismiss();
                                            // A coworker with an internal id reloads this screen's
                                            // data for that id. A coworker without one, or a
                                            // non-coworker marked shouldJump, leaves for the app
                                            // page. Any other answer only closes the dialog.
                                            if (coworkerResult.isCoworker) {
                                                if (!TextUtils.isEmpty(coworkerResult.coworkerUserId)) {
                                                    XTUserInfoFragmentNewActivity.this.userId = coworkerResult.coworkerUserId;
                                                    presenter.loadPersonInfo(XTUserInfoFragmentNewActivity.this.userId);
                                                } else {
                                                    openPage.run();
                                                }
                                            } else if (coworkerResult.shouldJump) {
                                                openPage.run();
                                            }
                                        }

                                        @Override
                                        protected void onError(NetworkException exception) {
                                            // An error only dismisses the dialog and keeps the
                                            // current page.
                                            LoadingDialogs.getInstance().dismiss();
                                        }
                                    }));
                    }
                    // Outside the secret-org setting, with no detail, or for an external person,
                    // the full bottom bar and the first rows are shown. Otherwise only personInfo
                    // is requested and the bottom bar stays hidden.
                    if (!TeamConfig.isSecretOrg() ||
                        XTUserInfoFragmentNewActivity.this.personDetail == null ||
                        XTUserInfoFragmentNewActivity.this.personDetail.isExtPerson()) {
                        bottomLayout.setVisibility(View.VISIBLE);
                        updateBottomBar();
                        updateAdminTip();
                        presenter.showDetail(
                            XTUserInfoFragmentNewActivity.this.userId,
                            XTUserInfoFragmentNewActivity.this.personDetail, tabCount
                        );
                        rebuildItems();
                        presenter.loadPersonInfo(XTUserInfoFragmentNewActivity.this.userId);
                    } else {
                        presenter.loadPersonInfo(XTUserInfoFragmentNewActivity.this.userId);
                        bottomLayout.setVisibility(View.GONE);
                    }

                    // The watermark is drawn over the list only for a loaded internal person, only
                    // when watermarks are not disabled and either setting enables them.
                    if (!WaterMarkUtil.isDisabled() &&
                        (AppSettings2.getInstance().isWatermarkEnabled() || TeamConfig.isCustomWatermark()) &&
                        XTUserInfoFragmentNewActivity.this.personDetail != null &&
                        !XTUserInfoFragmentNewActivity.this.personDetail.isExtPerson()) {
                        WaterMarkUtil.setForegroundWaterMark(
                            XTUserInfoFragmentNewActivity.this, recyclerView,
                            TeamConfig.getFirstWatermark(),
                            TeamConfig.getSecondWatermark(),
                            ContextCompat.getColor(XTUserInfoFragmentNewActivity.this, R.color.fc6));
                    }
                    // Refreshed last, after personDetail may have been replaced above.
                    updateSpecialAttentionButton();
                }

                // Works from the current personDetail, which is replaced by the self detail on
                // one's own profile.
                @Override
                public void onFailed(PersonDetail personDetailTemp) {
                    if (isSelf()) {
                        personDetail = Me.get().getMe();
                    }

                    // Under the secret-org setting only personInfo is requested; otherwise the
                    // first rows and the bottom bar are rebuilt before that request.
                    if (TeamConfig.isSecretOrg()) {
                        presenter.loadPersonInfo(XTUserInfoFragmentNewActivity.this.userId);
                    } else {
                        presenter.showDetail(XTUserInfoFragmentNewActivity.this.userId, personDetail, tabCount);
                        rebuildItems();
                        updateBottomBar();
                        presenter.loadPersonInfo(XTUserInfoFragmentNewActivity.this.userId);
                    }

                    if (!WaterMarkUtil.isDisabled() &&
                        (AppSettings2.getInstance().isWatermarkEnabled() || TeamConfig.isCustomWatermark()) &&
                        personDetail != null && !personDetail.isExtPerson()) {
                        WaterMarkUtil.setForegroundWaterMark(
                            XTUserInfoFragmentNewActivity.this, recyclerView, TeamConfig.getFirstWatermark(),
                            TeamConfig.getSecondWatermark(),
                            ContextCompat.getColor(XTUserInfoFragmentNewActivity.this, R.color.fc6));
                    }
                }
            }).load();
    }

    /**
     * True when userId matches either of the current user's two ids.
     */
    private boolean isSelf() {
        return Me.get().id.equals(userId) || Me.get().getUserId().equals(userId);
    }

    /**
     * Sets the button to the new state before the request and sets it again from the outcome.
     * Success keeps the new state and shows a toast; an error restores the old state and logs.
     */
    private void toggleSpecialAttention() {
        if (titleBar.isSpecialAttentionPaid()) {
            titleBar.setTopSpecialAttentionButton(1);
            ConcernManager.cancelConcern(personDetail.id, new Response.ResponseListener<String>() {
                @Override
                protected void onSuccess(String s) {
                    titleBar.setTopSpecialAttentionButton(1);
                    Toast toast = Toast.makeText(activity,
                        getString(R.string.special_attention_canceled), Toast.LENGTH_SHORT);
                    toast.show();
                }

                @Override
                protected void onError(NetworkException exception) {
                    titleBar.setTopSpecialAttentionButton(2);
                    Logger.error("SpecialAttention", "DelNetworkException");
                }
            });
            return;
        }
        titleBar.setTopSpecialAttentionButton(2);
        ConcernManager.addConcern(personDetail.id, new Response.ResponseListener<String>() {
            @Override
            protected void onSuccess(String s) {
                titleBar.setTopSpecialAttentionButton(2);
                Toast toast = Toast.makeText(activity,
                    getString(R.string.special_attention_added), Toast.LENGTH_SHORT);
                toast.show();
            }

            @Override
            protected void onError(NetworkException exception) {
                titleBar.setTopSpecialAttentionButton(1);
                Logger.error("SpecialAttention", "AddNetworkException");
            }
        });
    }

    /**
     * Bus handler; a null event is ignored and the event's a() and b() go straight to
     * PhoneCaller.dial.
     */
    @Subscribe
    public void onDailUpPhoneEvent(PhoneCallEvent event) {
        if (event == null) {
            return;
        }
        PhoneCaller.dial(event.a(), event.b());
    }

    /**
     * Adds rows for business org properties. The busPropertys array in bizOrgPropertyJsonStr holds
     * objects whose keys are row titles. Every key of every object becomes a (title, value) pair
     * in iteration order, and each pair then becomes one row. Missing, unparsable or empty data
     * adds nothing.
     */
    private void addOrgPropertyItems(PersonInfo personInfo) {
        JSONArray bizOrgArray = parseJsonArray(personInfo.bizOrgPropertyJsonStr, "busPropertys");
        if (bizOrgArray != null && bizOrgArray.length() != 0) {
            List<Pair<String, String>> orgInfoList = new ArrayList<>();

            for (int i = 0; i < bizOrgArray.length(); i++) {
                JSONObject orgObject = bizOrgArray.optJSONObject(i);
                if (orgObject != null) {
                    orgObject
                        .keys()
                        .forEachRemaining((key) -> addOrgPair(orgInfoList, orgObject, key));
                }
            }

            for (int i = 0; i < orgInfoList.size(); i++) {
                Pair inputOrgPair = orgInfoList.get(i);
                JSONObject orgJson = null;
                try {
                    // A value that parses as a JSON object becomes an OrgItem; anything else, such
                    // as plain text whose parse throws, becomes a ContactItem.
                    orgJson = new JSONObject((String) inputOrgPair.second);
                } catch (Exception e) {
                }

                if (orgJson == null) {
                    ContactItem item = new ContactItem();
                    item.setTitle((String) inputOrgPair.first);
                    item.setContent((String) inputOrgPair.second);
                    // Only the first row gets a top divider, and every row but the last gets a
                    // bottom divider. For three pairs that means a top divider on row 0 and bottom
                    // dividers on rows 0 and 1.
                    item.setTopDividerVisible(i == 0);
                    item.setBottomDividerVisible(i != orgInfoList.size() - 1);
                    item.setContentColor(R.color.fc1);
                    items.add(item);
                } else {
                    // optString reads missing keys as empty strings.
                    String boiId = orgJson.optString("boiId");
                    String orgName = orgJson.optString("busOrgInfoName");
                    String orgId = orgJson.optString("busOrgId");
                    String longName = orgJson.optString("busOrgLongName");
                    boolean isHeader = orgJson.optBoolean("orgHeader");
                    OrgItem org = new OrgItem();
                    org.setTitle((String) inputOrgPair.first);
                    org.setType(XTUserInfoOrgInfoViewProvider.OrgItemType.Department);
                    // Example: boiId 7, busOrgId 42 and name Sales give 7@BizOrg@42@BizOrg@Sales.
                    org.setId(boiId + "@BizOrg@" + orgId + "@BizOrg@" + orgName);
                    org.setLongName(longName);
                    org.setClickable(false);
                    org.setTopDividerVisible(i == 0);
                    org.setBottomDividerVisible(i != orgInfoList.size() - 1);
                    org.setHeader(isHeader);
                    org.setActionText(getString(
                        R.string.xtuserinfo_department_item_view_contact_manager_people_text));
                    org.setArrowVisible(false);
                    org.setShowAction(true);
                    items.add(org);
                }
            }
        }
    }

    /**
     * Card row; tapping it reaches the CardPic case of onCommonItemClick, which opens the stored
     * card image.
     */
    private void addCardItem() {
        ContactItem card = new ContactItem();
        card.setTitle(ResourceUtils.getString(R.string.touch_card));
        card.setContent(ResourceUtils.getString(R.string.click_check_card));
        card.setIcon(getResources().getDrawable(R.drawable.dm_btn_tag_pic));
        card.setTopDividerVisible(true);
        card.setContentColor(R.color.fc2);
        card.setItemType(XTUserInfoCommonViewProvider.CommonItemType.CardPic);
        items.add(card);
    }

    /**
     * Adds the job-number row only when personInfo has a non-empty jobNo.
     */
    private void addJobNoItem(PersonInfo personInfo) {
        if (personInfo != null && !StringUtils3.isEmpty(personInfo.jobNo)) {
            ContactItem jobNo = new ContactItem();
            jobNo.setTitle(ResourceUtils.getString(R.string.userinof_jobno));
            jobNo.setContent(personInfo.jobNo);
            jobNo.setTopDividerVisible(true);
            jobNo.setContentColor(R.color.fc1);
            items.add(jobNo);
        }
    }

    /**
     * Reads the header height once and installs the listener that turns scroll position into a
     * header offset.
     */
    private void setupScrollListener() {
        if (headerView == null) {
            return;
        }
        headerHeight = headerView.getHeight();
        recyclerView.setOnScrollListener(
            new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    View firstChild = recyclerView.getChildAt(0);
                    if (!(XTUserInfoFragmentNewActivity.this.isHeaderShown)) {
                        // While the header is the first child, its top is the offset; once it has
                        // scrolled off, the full -headerHeight is used. Nothing happens while the
                        // external header is shown.
                        XTUserInfoFragmentNewActivity.this.updateHeaderOffset(
                            firstChild == headerView ? firstChild.getTop() : -headerHeight,
                            false
                        );
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }
            });
    }

    /**
     * Returns the array under key, or null for an empty string, text that is not a JSON object, a
     * missing key or a non-array value.
     */
    private JSONArray parseJsonArray(String jsonStr, String key) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        JSONObject root = null;
        try {
            root = new JSONObject(jsonStr);
        } catch (Exception e) {
        }

        if (root == null) {
            return null;
        }

        return root.optJSONArray(key);
    }

    /**
     * Creates the bottom bar once from the intent state; updateBottomBar rebinds it later.
     */
    private void initBottomPresenter() {
        bottomActionPresenter = new ProfileBottomBar(this);
        bottomActionPresenter.setPersonDetail(this.personDetail);
        bottomActionPresenter.firstButton.setEnabled(true);
        bottomActionPresenter.secondButton.setEnabled(true);
        bottomActionPresenter.bindData(
            userId, header, userName, extraGroupType, isFromScan, loading, isLinkSpaceGroup
        );
        bottomActionPresenter.setListener(new ProfileBottomBar.Listener() {
            @Override
            public void onRefreshChanged(boolean refresh) {
                // Kept for exitPage, which returns it to the caller.
                needRefreshPrev = refresh;
            }

            @Override
            public void onDetailClick(PersonDetail link) {
                if (link != null) {
                    // Loads the linked person's info into this same screen.
                    presenter.loadPersonInfo(link.id);
                }
            }
        });
    }

    /**
     * Looks up the list, the bottom container and the tip view, hides the add-contact divider, and
     * schedules the scroll-listener setup.
     */
    private void bindViews() {
        recyclerView = this.findViewById(R.id.user_info_listview);
        addContactDivider = findViewById(R.id.add_contact_divider);
        addContactDivider.setVisibility(View.GONE);
        bottomLayout = this.findViewById(R.id.ll_xtuserinfo_bottom);
        noPermissionView = this.findViewById(R.id.tv_nopermission_view);
        // Posting pushes setupScrollListener past the first layout pass.
        postScrollSetup();
    }

    /**
     * Reads ids and flags from the intent. It must run before initBottomPresenter and
     * loadPersonDetail, which read them.
     */
    private void readIntentExtras() {
        Bundle args = this.getIntent().getExtras();
        // On the first call wbUserId is still empty, so the data URI's last path segment is tried;
        // extras, when present, then overwrite it.
        if (TextUtils.isEmpty(wbUserId)) {
            Uri uri = this.getIntent().getData();
            if (uri != null) {
                wbUserId = uri.getLastPathSegment();
            }
        }

        if (args != null) {
            // personId is the fallback key for userId.
            userId = args.getString("userId");
            if (TextUtils.isEmpty(userId)) {
                userId = args.getString("personId");
            }
            wbUserId = args.getString(UserKeys.WB_USER_ID);
            extraGroupType = args.getInt("extra_group_type", 0);
            header =
                (HeaderController.Header) args.getSerializable("header");
            isFromScan = args.getBoolean("isFromScan", false);
            isLinkSpaceGroup = args.getBoolean("isLinkSpaceGroup", false);
        }

        // A header extra that is a PersonDetail seeds personDetail, so rows can be drawn before
        // the loader answers.
        if (header != null && header instanceof PersonDetail && args != null) {
            personDetail =
                (PersonDetail) args.getSerializable("header");
        }
    }

    /**
     * Like the other cache callbacks, this only replaces a cache. A null list keeps the previous
     * contents, and nothing is drawn until hideEmpty runs.
     */
    @Override
    public void showContacts(List<ContactItem> data) {
        if (data != null) {
            this.contactItems.clear();
            this.contactItems.addAll(data);
        }
    }

    /**
     * Stores the count and asks the presenter to rebuild the header with it.
     */
    @Override
    public void showCount(int count) {
        this.tabCount = count;
        this.presenter.showDetail(this.userId, this.personDetail, count);
    }

    @Override
    public void showSelectedContacts(List<ContactItem> data) {
        if (data != null) {
            selectedItems.clear();
            selectedItems.addAll(data);
        }
    }

    /**
     * Puts the external-person header at the top. It makes the title bar transparent and sets a
     * friend or non-friend title for external persons. Setting isHeaderShown stops scroll-driven
     * fading.
     */
    @Override
    public void showHeader(PersonDetailModel header) {
        this.extHeaderItem = header;
        this.titleBar.setActionBarBackgroundDrawableId(R.color.transparent);
        this.titleBar.setTitleBackgroundResource(R.color.fc6);
        this.titleBar.setTitleDividelineVisible(8);
        isHeaderShown = true;
        if (header != null) {
            PersonDetail personDetail = header.getDetail();
            if (personDetail != null && personDetail.isExtPerson()) {
                if (personDetail.isExtFriend()) {
                    titleBar.setTopTitle(R.string.xt_user_info_extperson_titlebar_content);
                } else {
                    titleBar.setTopTitle(R.string.contact_xtuserinfo_nofriend_title);
                }
            }

            // Removes every existing header row of either kind, stepping i back after each removal
            // so the element that shifts into i is checked; for example, [header, row] becomes
            // [row].
            for (int i = 0; i < items.size(); i++) {
                if (i < 0) {
                    break;
                }

                if (items.get(i) instanceof PersonDetailModel ||
                    items.get(i) instanceof ContactUserItem) {
                    items.remove(i);
                    i--;
                }
            }

            // A null header leaves items untouched.
            items.add(0, header);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showOrgs(List<FoldItem> data) {
        if (data != null) {
            orgItems.clear();
            orgItems.addAll(data);
        }
    }

    /**
     * Sets up the initial title bar: an empty title, a share button on the right, a back arrow
     * that exits through exitPage, a transparent background, and the admin and special-attention
     * handlers.
     */
    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        this.titleBar.setTopTitle("");
        this.titleBar.setPopUpBtnStatus(8);
        this.titleBar.setRightBtnIconAndText(R.drawable.selector_icon_user_info_share, "");
        this.titleBar.setRightBtnStatus(0);
        this.titleBar.setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareUserCard();
            }
        });
        this.titleBar.setTopLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });

        // An admin tap on an external friend loads full external info. An internal person viewed
        // by an admin, or one with admin rights, clears the tip prefs and starts addFriend behind
        // a blocking dialog. Otherwise, a more-operate label loads full external info in its other
        // mode.
        titleBar.setTopAdminClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (personDetail == null) {
                    return;
                }

                if (personDetail.isExtFriend()) {
                    presenter.loadExtInfoFull(personInfo, personDetail, false);
                } else if (!personDetail.isExtPerson() &&
                    (Me.get().isAdmin() || personDetail.isAdminRight())) {
                    if (UserPrefs.getUserInfoTopAdminClicked() ||
                        UserPrefs.getUserInfoTopAdminPartTimeJob()) {
                        titleBar.setUserAdminTipStatus(View.GONE);
                        UserPrefs.setUserInfoTopAdminClicked(false);
                        UserPrefs.setUserInfoTopAdminPartTimeJob(false);
                    }
                    // The view model's answer reaches personInfoObserver, which closes this
                    // dialog.
                    userInfoViewModel.addFriend(personDetail.id);
                    LoadingDialogs.getInstance()
                        .show(XTUserInfoFragmentNewActivity.this,
                            XTUserInfoFragmentNewActivity.this.getString(R.string.ext_95),
                            false, false);
                } else if (!TextUtils.isEmpty(titleBar.getRightAdmin().getText().toString()) &&
                    titleBar.getRightAdmin().getText().toString().equals(
                        getResources().getString(R.string.contact_extperson_more_operate))) {
                    presenter.loadExtInfoFull(personInfo, personDetail, true);
                }
            }
        });
        this.titleBar.setActionBarBackgroundDrawableId(R.color.transparent);
        this.titleBar.setTitleDividelineVisible(8);
        this.titleBar.setTopSpecialAttentionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSpecialAttention();
            }
        });
    }

    @Override
    public void showRecent(List<ContactItem> data) {
        if (data != null) {
            recentItems.clear();
            recentItems.addAll(data);
        }
    }

    /**
     * One leader becomes a LeaderItem and two or more a MultiLeaderItem, and the other field is
     * cleared. A null or empty list keeps both as they were.
     */
    @Override
    public void showExtFriends(List<LeaderInfo> leaderInfos) {
        if (leaderInfos != null && !leaderInfos.isEmpty()) {
            assignedLeadersItem = null;
            assignedLeaderItem = null;
            if (leaderInfos.size() <= 1) {
                assignedLeaderItem = new LeaderItem();
                assignedLeaderItem.setTitle(getString(R.string.userinfo_assign_leaders));
                assignedLeaderItem.setName(leaderInfos.get(0).personName);
                assignedLeaderItem.setPhotoUrl(leaderInfos.get(0).photoUrl);
                assignedLeaderItem.setPersonId(leaderInfos.get(0).personId);
                assignedLeaderItem.setDividerVisible(true);
            } else {
                assignedLeadersItem = new MultiLeaderItem();
                assignedLeadersItem.setTitle(getString(R.string.userinfo_assign_leaders));
                assignedLeadersItem.setLeaders(leaderInfos);
                assignedLeadersItem.setDividerVisible(true);
            }
        }
    }

    /**
     * Stores the busy flag and rebinds the bottom bar with it.
     */
    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
        this.updateBottomBar();
    }

    @Override
    public void showGroups(List<ContactItem> data) {
        if (data != null) {
            groupItems.clear();
            groupItems.addAll(data);
        }
    }

    /**
     * Replaces the medal row on each call. A null list leaves no count and an empty list sets an
     * empty count. n colleagues set the count to n as text, for example "3", and attach the list.
     */
    @Override
    public void showRoles(List<Colleague> colleagues) {
        medalItems = new MedalItem();
        if (colleagues != null) {
            if (colleagues.isEmpty()) {
                medalItems.setCount("");
            } else {
                medalItems.setCount("" + colleagues.size());
                medalItems.setMedals(colleagues);
            }
        }

        // The loaded detail's non-empty wbUserId wins over the intent's.
        String targetWbUserId = wbUserId;
        if (personDetail != null && !StringUtils3.isEmpty(personDetail.wbUserId)) {
            targetWbUserId = personDetail.wbUserId;
        }
        medalItems.setWbUserId(targetWbUserId);
    }

    /**
     * With cleanup, every cached section is dropped, the bottom layout follows show, and the
     * no-permission tip is laid out and shown. Otherwise the bottom layout is shown and the tip
     * hidden. The rows change only at the next rebuild.
     */
    @Override
    public void setButtons(boolean cleanup, boolean show) {
        if (cleanup) {
            primaryItems.clear();
            orgItems.clear();
            contactItems.clear();
            multiLeaderItem = null;
            oneLeaderItem = null;
            assignedLeadersItem = null;
            assignedLeaderItem = null;
            // addExtraSection skips a null medal row.
            medalItems = null;
            topItems.clear();
            bottomLayout.setVisibility(show ? View.VISIBLE : 8);
            noPermissionView.setVisibility(View.VISIBLE);
            layoutNoPermissionView();
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            noPermissionView.setVisibility(View.GONE);
        }
    }

    /**
     * Routes results by request code: 5 and 11012 reload personInfo, 100 comes from the colleague
     * editor, 101 from the contact picker and 103 from the remark editor.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 5:
                if (resultCode == RESULT_OK && data != null) {
                    presenter.loadPersonInfo(userId);
                }
                break;
            case 100:
                // Only a changed, non-null detail replaces the field and triggers a reload for its
                // id.
                if (resultCode == RESULT_OK && data != null) {
                    boolean personDetailChanged = data.getBooleanExtra("intent_persondetail_change", false);
                    PersonDetail personDetail =
                        (PersonDetail) data.getSerializableExtra("intent_persondetail_result");
                    if (personDetailChanged && personDetail != null) {
                        this.personDetail = personDetail;
                        presenter.loadPersonInfo(personDetail.id);
                    }
                }
                break;
            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // The picker's choice is read from GroupSelectCache, not the intent. The
                        // cache is cleared whether or not anything was selected, and only the
                        // first person is used.
                        List<PersonDetail> users = new ArrayList();
                        //noinspection unchecked
                        List<PersonDetail> selected =
                            (List<PersonDetail>) GroupSelectCache.getInstance().getSelected();
                        if (selected != null) {
                            users.addAll(selected);
                        }
                        GroupSelectCache.getInstance().clear();
                        if (!users.isEmpty()) {
                            PersonDetail person = users.get(0);
                            presenter.loadExtDetails(personInfo, person);
                        }
                    }
                }
                break;
            case 103:
                if (resultCode == RESULT_OK && data != null && data.hasExtra(
                    "remarks")) {
                    // Updates only the first ContactItem titled with the remarks string, searching
                    // from index 1 because index 0 is the header. An empty remark shows the
                    // placeholder in fc3; otherwise the text shows in fc1.
                    for (int i = 1; i < items.size(); i++) {
                        if (!(items.get(i) instanceof ContactItem) ||
                            !TextUtils.equals(
                                ResourceUtils.getString(R.string.user_info_remarks),
                                ((ContactItem) items.get(i)).getTitle())) {
                            continue;
                        }
                        ContactItem item = (ContactItem) items.get(i);
                        personInfo.remark =
                            data.getStringExtra("remarks");
                        item.setContent(
                            StringUtils3.isEmpty(personInfo.remark)
                                ? ResourceUtils.getString(R.string.ext_210)
                                : personInfo.remark
                        );
                        item.setContentColor(
                            StringUtils3.isEmpty(personInfo.remark) ? R.color.fc3 : R.color.fc1
                        );
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
                break;
            case 11012:
                if (resultCode == RESULT_OK && data != null) {
                    presenter.loadPersonInfo(userId);
                }
                break;
        }
    }

    /**
     * exitPage's broadcast and result run before the default back handling.
     */
    @Override
    public void onBackPressed() {
        this.exitPage();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.act_xtuserinfo_layout_main);
        this.setSwipeBackEnable(false);
        this.setSwipeBackMode(0);
        this.initActionBar(this);
        // Order matters. Extras are read before the views and the bottom bar use them, and views
        // are bound before the adapter attaches to recyclerView. View models exist before
        // requestPcOnlineStatus uses one, and loadPersonDetail creates presenter before the bus
        // can deliver events.
        this.readIntentExtras();
        this.bindViews();
        this.initAdapter();
        this.initBottomPresenter();
        this.initViewModels();
        this.loadPersonDetail();
        BusProvider.register(this);
        this.requestPcOnlineStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus stops calling this activity.
        BusProvider.unregister(this);
    }

    /**
     * Rebuilds the full list from the caches, with the header at index 0. The internal branch
     * adds, in order: medals (new position), departments, job number, org properties, orgs,
     * contacts, leaders, medals (old position), a spacer, the blacklist row and search results.
     * The other branch, taken for external persons and whenever no detail is loaded, adds the card
     * event, selected contacts, groups, card row, recent contacts and search results. The loading
     * footer comes last unless setVisible dropped it.
     */
    @Override
    public void hideEmpty() {
        items.clear();
        // Without a detail, the external suffix on userId picks which header row goes first.
        if (personDetail == null) {
            if (!StringUtils3.isEmpty(userId) && userId.endsWith(AppConstants.EXT_USER_SUFFIX)) {
                items.add(0, extHeaderItem);
            } else {
                items.add(0, headerItem);
            }
        }
        if (personDetail != null) {
            if (personDetail.isExtPerson()) {
                items.add(0, extHeaderItem);
            } else {
                items.add(0, headerItem);
            }
        }
        if (personDetail != null && !personDetail.isExtPerson()) {
            // The medal section goes either before or after the other sections
            if (TeamConfig.isUserInfoMedalNewPosition()) {
                addExtraSection(medalItems);
            }
            for (int i = 0; i < primaryItems.size(); i++) {
                items.add(primaryItems.get(i));
            }
            addJobNoItem(personInfo);
            // Org property rows appear only for an activated person whose personInfo has
            // permission 0.
            if (personDetail.isAcitived()) {
                if (personInfo != null && personInfo.permission == 0) {
                    addOrgPropertyItems(personInfo);
                }
            }
            for (int i = 0; i < orgItems.size(); i++) {
                items.add(orgItems.get(i));
            }
            for (int i = 0; i < contactItems.size(); i++) {
                items.add(contactItems.get(i));
            }
            if (multiLeaderItem != null) {
                items.add(multiLeaderItem);
            }
            if (oneLeaderItem != null) {
                items.add(oneLeaderItem);
            }
            if (assignedLeaderItem != null) {
                items.add(assignedLeaderItem);
            }
            if (assignedLeadersItem != null) {
                items.add(assignedLeadersItem);
            }
            if (!TeamConfig.isUserInfoMedalNewPosition()) {
                addExtraSection(medalItems);
            }
            addPlaceholderSection();
            if (blacklistItem != null) {
                items.add(blacklistItem);
            }
            items.addAll(topItems);
        } else {
            // The card event goes directly after the header, at index 1.
            if (cardEvent != null) {
                items.add(1, cardEvent);
            }
            if (selectedItems != null) {
                for (int i = 0; i < selectedItems.size(); i++) {
                    items.add(selectedItems.get(i));
                }
            }
            if (groupItems != null) {
                for (int i = 0; i < groupItems.size(); i++) {
                    items.add(groupItems.get(i));
                }
            }
            if (!StringUtils3.isEmpty(cardImageId)) {
                addCardItem();
            }
            if (recentItems != null) {
                for (int i = 0; i < recentItems.size(); i++) {
                    items.add(recentItems.get(i));
                }
            }
            items.addAll(topItems);
        }
        if (loadingItem != null) {
            items.add(loadingItem);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Installs the internal header. It resets the title bar and re-enables scroll-driven fading.
     * It then removes any header row of either kind, attaches the stored online status and the
     * first business icon URL, and inserts the row at index 0. A null item changes only the title
     * bar.
     */
    @Override
    public void showDetail(ContactUserItem userItem) {
        titleBar.setActionBarBackgroundDrawableId(R.color.transparent);
        titleBar.setTitleDividelineVisible(8);
        titleBar.setTopTitle("");
        isHeaderShown = false;
        if (userItem != null) {
            this.headerItem = userItem;
            for (int i = 0; i < items.size(); i++) {
                if (i >= 0 && (items.get(i) instanceof PersonDetailModel ||
                    items.get(i) instanceof ContactUserItem)) {
                    items.remove(i);
                    i--;
                }
            }
            if (this.headerItem.getPersonDetail() != null) {
                this.headerItem.getPersonDetail().deviceOnline = deviceOnlineStatus;
            }
            JSONArray iconUrls;
            if (personInfo != null) {
                iconUrls = parseJsonArray(personInfo.bizOrgPropertyJsonStr, "busIconUrls");
            } else {
                iconUrls = null;
            }
            // Only the first entry of busIconUrls is used; with no personInfo or no entries, the
            // icon is cleared.
            if (iconUrls != null && iconUrls.length() > 0) {
                this.headerItem.setBusIconUrl(iconUrls.optString(0));
            } else {
                this.headerItem.setBusIconUrl(null);
            }
            items.add(0, this.headerItem);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showSearchResults(List<ContactItem> data) {
        if (data != null) {
            topItems.clear();
            topItems.addAll(data);
        }
    }

    /**
     * Takes whichever of the detail and info are non-null and copies the ids and gender from info.
     * It then refreshes the header through the presenter and updates the admin tip, bottom bar and
     * attention button.
     */
    @Override
    public void showPerson(PersonDetail personDetail, PersonInfo personInfo) {
        if (personDetail != null) {
            this.personDetail = personDetail;
        }
        if (personInfo != null) {
            this.personInfo = personInfo;
            customerId = personInfo.customerId;
            orgInfoId = personInfo.orgInfoId;
            gender = personInfo.gender;
        }
        if (this.personDetail != null) {
            presenter.showDetail(userId, this.personDetail, tabCount);
        }
        updateAdminTip();
        updateBottomBar();
        updateSpecialAttentionButton();
    }

    /**
     * No blacklist row on one's own profile or when the label is hidden; otherwise the row carries
     * the label and whether it can be tapped.
     */
    @Override
    public void showLabel(String label, boolean visible, boolean clickable) {
        if (isSelf() || !visible) {
            blacklistItem = null;
            return;
        }

        blacklistItem = new BlacklistItem(label, clickable);
    }

    @Override
    public void showDepartments(List<ContactItem> data) {
        if (data != null) {
            primaryItems.clear();
            primaryItems.addAll(data);
        }
    }

    /**
     * Stores each value through optString, so nested objects become their JSON text, which
     * addOrgPropertyItems parses again.
     */
    private static void addOrgPair(
        List<Pair<String, String>> container, JSONObject json, String key) {
        container.add(new Pair(key, json.optString(key)));
    }

    /**
     * Shared by rebuildItems and hideEmpty; a null item, as after setButtons cleanup, adds no row.
     */
    private void addExtraSection(MedalItem medalItem) {
        // the medal row, once the person's medals are in
        if (medalItem != null && medalItem.getMedals() != null) {
            items.add(medalItem);
        }
    }

    private void addPlaceholderSection() {
        // an empty row that nothing answers parts the person's rows from the blacklist row and those below
        ContactItem spacer = new ContactItem();
        spacer.setBottomDividerVisible(false);
        items.add(spacer);
    }

    /**
     * The decor view's post runs after the window's first layout. The second post on uiHandler
     * adds one more turn of the message queue before setupScrollListener reads heights.
     */
    private void postScrollSetup() {
        getWindow().getDecorView()
            .post(new Runnable() {
                @Override
                public void run() {
                    uiHandler.post(scrollSetupTask);
                }
            });
    }

    /**
     * Sets the text of the no-permission tip that setButtons shows.
     */
    @Override
    public void showTipRes(@StringRes int resId) {
        noPermissionView.setText(resId);
    }

    /**
     * The presenter's string is kept as the card image id.
     */
    @Override
    public void showTip(String tip) {
        cardImageId = tip;
    }

    /**
     * Stored only; hideEmpty places it.
     */
    @Override
    public void showCard(UserEvent card) {
        cardEvent = card;
    }

    /**
     * true removes the loading footer from all later rebuilds; false leaves it as it is.
     */
    @Override
    public void setVisible(boolean reset) {
        if (reset) {
            loadingItem = null;
        }
    }
}
