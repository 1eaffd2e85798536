/*
 * Shows the colleague directory: an indexed person list, a header of entry points (search,
 * organization navigation, the user's own organizations, outside friends, clients,
 * recommendations, link space, frequent contacts, subscriptions) and a footer with the person
 * count. onCreateView registers a broadcast receiver and creates the presenter; onViewCreated
 * finds the views, then loadData builds the adapter and asks the presenter for persons, header
 * info and the count. The presenter answers through the ColleagueView callbacks (showPersons,
 * showOrgList, showLoading, showPersonCount, rotateNavArrow, setLinkSpaceVisible). Broadcasts,
 * activity results and clicks feed back into the presenter, mostly as loadPersons(tabType). The
 * persons list is created once in loadData and later refilled in place, never swapped.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.HBIS.yzj.R;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.ui.KDBaseFragment;
import com.melvenix.android.ui.adapter.XTColleagueCommonAdapter;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.ui.fragment.OutSideFriendsActivity;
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
import com.galvonex.pconline.PcOnlineViewModel;
import com.galvonex.request.GetConfigInfoRequest;
import com.galvonex.router.Router;
import com.galvonex.ui.titlebar.CommonTitleBar;
import com.galvonex.utils.AdPromptChecker;
import com.galvonex.utils.LoginContactUtils;
import com.galvonex.utils.ViewAspectUtils;
import com.galvonex.web.ui.LightAppUIHelper;

import app.prefs.PrefsRegistry;
import app.prefs.TeamConfig;

import app.contacts.BizOrgCard;
import app.contacts.CustomEntriesHelper;

import app.util.ActivityUtils;
import app.util.ContactIndexUtils;
import app.util.IntentLauncher;
import app.util.StringUtils;

import analytics.CountlyEvents;

import colleague.ColleaguePresenter;
import colleague.ColleagueView;

import navigation.HomeNavigator;

import popup.OrgPopup;
import popup.PopupManager;

import log.Logger;

import span.LinkSpan;

import orginfo.OrgInfo;

import org.json.JSONArray;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

import app.util.ToastUtils;

import ui.layout.StatusBarUtils;

import gesture.TouchScrollDetector;

import settings.AppSettings;

import util.CollectionUtil;

import ads.AdViewBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class XTColleagueFragment extends KDBaseFragment
		implements OnItemClickListener, OnClickListener, ColleagueView {

	/**
	 * Created empty in loadData and handed to the adapter; showPersons clears and refills this
	 * same instance. It is also read by onItemClick, the online-status observer and
	 * getPersonCount.
	 */
	private List<PersonDetail> persons;

	/**
	 * Read from AppSettings in loadData and passed to every presenter.loadPersons call; "A" turns
	 * on fast scroll and index letters, "B" triggers the online-status lookup in showPersons.
	 */
	private String tabType = "A";// A:字母排序或者B:最近联系人排序

	private XTColleagueCommonAdapter adapter;// listview的适配器对象
	private TextView searchEdit; // 输入框
	private View navOrgMenu;//导航进入标准组织架构

	private IndexableListView listView;// listview对象

	private LinearLayout headerLayout;// 头部布局对象

	private LinearLayout linkSpaceRoot;//领域根布局

	private LinearLayout frequentRoot;//频繁联系人根布局

	private TextView footerText;

	/**
	 * Created in onCreateView, before any view exists, so loadData can use it as soon as
	 * onViewCreated runs.
	 */
	private ColleaguePresenter presenter;

	/**
	 * Played on orgListContainer only after org rows are added; its end listener makes the
	 * container visible.
	 */
	private Animation expandAnimation;
	private Animation collapseAnimation;
	private View outsideFriendsLayout;
	private View myClientLayout;
	private View subtitle;
	/**
	 * Built lazily by the first updateExtFriendBadge call that runs with the feature enabled;
	 * later calls only change its number.
	 */
	private Badge badgeView;

	private LinearLayout orgListContainer;

	private RelativeLayout orgListRoot;

	TextView outsideFriendContent;

	private View commonAdItem;
	private View commonAdLayout;

	private LinearLayout linkSpaceLine;

	private ImageView navOrgArrow;

	private LinearLayout recommendsLayout;

	private TextView recommendCountText;

	private CommonTitleBar titleBar;

	private LinearLayout clientDividerLayout;

	/**
	 * Replaced by a fresh inflated view on each showLoading(true, ...) call.
	 */
	private View loadingView = null;

	/**
	 * Both helpers are attached to headerLayout in onActivityCreated, after initViews has inflated
	 * it.
	 */
	private final BizOrgCard headerHelper = new BizOrgCard(this);
	private final CustomEntriesHelper scrollHelper = new CustomEntriesHelper(this);

	/**
	 * Inflated with a null parent, so the platform does not apply the root's layout_ attributes;
	 * used for both real org rows and the admin empty placeholder.
	 */
	private View createOrgItemView() {
		return LayoutInflater.from(mActivity).inflate(R.layout.xt_colleague_fragment_my_orglist_item, null);
	}

	private View createLoadingView() {
		return LayoutInflater.from(mActivity).inflate(R.layout.xt_colleague_fragment_myorgs_loading_item, null);
	}


	/**
	 * Uses request code 1; onActivityResult reloads persons when this screen returns RESULT_OK.
	 */
	private void openOrgStructure() {
		Intent navStructureIntent = new Intent();
		navStructureIntent.setClass(mActivity, OrganStructureActivity.class);
		navStructureIntent.putExtra("intent_is_org_hidden_mode", true);
		startActivityForResult(navStructureIntent, 1);
	}

	/**
	 * The fade is set right after the navigation call, which is where the platform expects
	 * overridePendingTransition to be called.
	 */
	private void goHomeWithFade() {
		HomeNavigator.navigate(mActivity, false, true);
		mActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	/**
	 * Wires the title bar: touch on the toolbar scrolls the list to the top, the title shows the
	 * company name and opens the org popup, the right button opens the invite flow and the left
	 * button finishes the host.
	 */
	private void initTitleBar(View omContainer) {
		titleBar = omContainer.findViewById(R.id.common_titlebar);
		// Zero height for the status bar area of the title bar.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		titleBar.setStatusBarParams(layoutParams);
		TouchScrollDetector scrollDetector = new TouchScrollDetector();
		scrollDetector.setScrollToTopListener(new TouchScrollDetector.ScrollToTopListener() {
			@Override
			public void onScrollToTop() {
				// listView is assigned in initViews right after initTitleBar returns, so it exists
				// before any touch can arrive.
				listView.smoothScrollToPosition(0);
			}
		});
		titleBar.getToolbar().setOnTouchListener(scrollDetector);
		if (getArguments() != null) {
			if (getArguments().getBoolean("isHomeMain", false)) {
				titleBar.getNormalTitleHolder().setLeftBtnVisibility(View.INVISIBLE);
			}
		}
		// A blank company name, e.g. "  ", falls back to the string resource for the colleague
		// tab.
		String title = StringUtils.isBlank(Me.get().getCurrentCompanyName()) ? getResources().getString(R.string.footer_menu_college) : Me.get().getCurrentCompanyName();
		titleBar.setTitle(title);
		titleBar.setFixedTitleFontDp(20);
		titleBar.getNormalTitleHolder().setRightBtnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentLauncher.openInviteColleague(mActivity, "");
			}
		});
		titleBar.setArrowVisibility(View.VISIBLE);
		titleBar.setTitleClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The guard keeps a second popup and a second arrow animation from starting while
				// one is already shown.
				if (!PopupManager.getInstance().isShowing()) {
					titleBar.startArrowAnimation(StatusBarUtils.createRotateDown());
					OrgPopup.getInstance().show(mActivity, titleBar);
				}
			}
		});
		titleBar.getNormalTitleHolder().setLeftBtnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getHostActivity().finish();
			}
		});

		LoginContactUtils.isFeatureEnabled();
		// Shown when the feature is on, or when the company is not locked and this is not a
		// personal space; e.g. feature off and company locked gives GONE.
		boolean isShowRightBtn = LoginContactUtils.isFeatureEnabled() || !(IntentLauncher.isCompanyLocked() || UserPrefs.isPersonalSpace());
		titleBar.getNormalTitleHolder().setRightBtnVisibility(isShowRightBtn ? View.VISIBLE : View.GONE);

	}

	/**
	 * Runs on every onResume, so the hint and the badge count are refreshed each time the fragment
	 * comes back.
	 */
	private void initSearchBar() {
		searchEdit.setHint(getResources().getString(R.string.search_common_hint));
		updateExtFriendBadge();
	}

	private void initAnimations() {
		expandAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.my_orglist_mexpand_animation);
		expandAnimation.setAnimationListener(new AnimationListener() {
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
		collapseAnimation.setAnimationListener(new AnimationListener() {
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
		presenter = new XTColleagueFragmentPresenter(mActivity);
		presenter.attachView(this);
	}

	private void bindListeners() {
		listView.setOnItemClickListener(XTColleagueFragment.this);
		searchEdit.setOnClickListener(XTColleagueFragment.this);
		navOrgMenu.setOnClickListener(this);
		myClientLayout.setOnClickListener(this);
		recommendsLayout.setOnClickListener(this);
		orgListRoot.setOnClickListener(this);
		outsideFriendsLayout.setOnClickListener(XTColleagueFragment.this);
		linkSpaceRoot.setOnClickListener(this);
		frequentRoot.setOnClickListener(this);
	}

	private void openOutsideFriends() {
		Intent outsideFriendsIntent = new Intent();
		outsideFriendsIntent.putExtra("isEditModle", false);
		outsideFriendsIntent.putExtra("fromwhere", getResources().getString(R.string.outside_friends));
		outsideFriendsIntent.setClass(mActivity, OutSideFriendsActivity.class);
		startActivity(outsideFriendsIntent);
	}

	/**
	 * Returns early until initViews has set outsideFriendsLayout; does nothing when the feature is
	 * off. A negative stored count is clamped, e.g. -3 becomes 0.
	 */
	private void updateExtFriendBadge() {
		if (null == outsideFriendsLayout) {
			return;
		}
		if (LoginContactUtils.isFeatureEnabled()) {
			int extFriendViewExtFriendCount = UserPrefs.getExtFriendViewExtFriendCount();
			if (extFriendViewExtFriendCount <= 0) {
				extFriendViewExtFriendCount = 0;
			}

			if (badgeView == null) {
				// Styling is applied once here: badge color, 8 dp text, end and vertical center
				// gravity with a 24 dp offset, no shadow.
				badgeView = new QBadgeView(getHostActivity()).bindTarget(outsideFriendsLayout).setBadgeBackgroundColor(getResources().getColor(R.color.fc31)).setBadgeTextSize(8, true).setBadgeNumber(extFriendViewExtFriendCount);
				badgeView.setBadgeGravity(Gravity.END | Gravity.CENTER_VERTICAL).setGravityOffset(24, 0, true).setShowShadow(false);
			} else {
				badgeView.setBadgeNumber(extFriendViewExtFriendCount);
			}
		}
	}

	@Override
	public void rotateNavArrow(boolean isExpanded, float rotateValue) {
		float startAngle = isExpanded ? 0.0f : rotateValue;
		float endAngle = isExpanded ? rotateValue : 0.0f;
		RotateAnimation navArrowRotate = new RotateAnimation(startAngle, endAngle,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		navArrowRotate.setDuration(150);
		navArrowRotate.setFillAfter(true);
		navArrowRotate.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		navOrgArrow.startAnimation(navArrowRotate);
	}

	@Override
	public void showOrgList(List<OrgInfo> orgList, boolean hasAdminRole) {
		if (ActivityUtils.isActivityFinishing(mActivity)) {
			return;
		}
		orgListContainer.removeAllViews();
		if (orgList != null && orgList.size() > 0) {
			for (int i = 0; i < orgList.size(); i++) {
				View itemView = createOrgItemView();
				// Captured as final so each row's listener reports its own org id to the
				// presenter.
				final OrgInfo org = orgList.get(i);
				TextView orgName = (TextView) itemView.findViewById(R.id.tv_orginfo_name);
				orgName.setText(org.getName());
				itemView.findViewById(R.id.rl_contain_root).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						XTColleagueFragment.this.presenter.onOrgItemClick(org.getId());
					}
				});
				orgListContainer.addView(itemView);
			}
			//addView 后开始 expanding Animation
			orgListContainer.startAnimation(expandAnimation);
		} else if (hasAdminRole) {
			View emptyView = createOrgItemView();
			emptyView.findViewById(R.id.rl_contain_root).setVisibility(View.GONE);
			emptyView.findViewById(R.id.tv_empty_orglist).setVisibility(View.VISIBLE);
			orgListContainer.addView(emptyView);
		}
	}

	@Override
	public void setLinkSpaceVisible(boolean spaceVisible) {
		if (spaceVisible) {
			linkSpaceLine.setVisibility(View.VISIBLE);
			linkSpaceRoot.setVisibility(View.VISIBLE);
		} else {
			linkSpaceLine.setVisibility(View.GONE);
			linkSpaceRoot.setVisibility(View.GONE);
		}
	}

	@Override
	public void showPersonCount(String contactTotal) {
		if (getHostActivity() == null || getHostActivity().isFinishing()) {
			return;
		}
		footerText.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(contactTotal)) {
			footerText.setText(getString(R.string.colleague_fragment_person_count, contactTotal));
		} else {
			int personCount = getPersonCount();
			footerText.setText(getResources().getString(R.string.colleague_fragment_person_count, String.valueOf(personCount)));
		}
	}

	@Override
	public void showPersons(List<PersonDetail> pdoList) {
		if (pdoList != null && pdoList.size() > 0) {
			if (persons != null) {
				persons.clear();
				persons.addAll(pdoList);
			}
		}
		if ("A".equals(tabType)) {
			listView.setFastScrollEnabled(true);
			adapter.setIndexLetters(ContactIndexUtils.getIndexLetters(persons));
		} else {
			listView.setFastScrollEnabled(false);
		}

		if (listView.getAdapter() == null) {
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
			// The fast-scroll helper gets the adapter again so its sections follow the new data.
			if (listView.getmScroller() != null) {
				listView.getmScroller().setAdapter(adapter);
			}
		}

		//查询所有发现的在线用户id列表
		if ("B".equals(tabType) && !CollectionUtil.isEmpty(persons)) {
			// Ids of non-external persons go to the shared view model; the statuses come back
			// through the observer set up in onActivityCreated.
			JSONArray ids = new JSONArray();
			for (PersonDetail person : persons) {
				//排除掉外部联系人
				if (!person.isExtPerson()) {
					ids.put(person.id);
				}
			}
			pcOnlineViewModel.setPersons(ids);
			pcOnlineViewModel.loadOnlineStatus();
		}
	}

	public void openCrmContacts() {
		startActivity(new Intent(mActivity, CrmContactActivity.class));
	}

	/**
	 * Scoped to the host activity through ViewModelProviders, so fragments of the same activity
	 * share one instance; assigned in onActivityCreated.
	 */
	private PcOnlineViewModel pcOnlineViewModel;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bindListeners();
		// Posted through orgListRoot, so the runnable runs on that view's UI thread.
		orgListRoot.postDelayed(new Runnable() {
			@Override
			public void run() {
				NetManager.getInstance().sendRequest(new GetPersonOrgsRequest(new Response.ResponseListener<List<OrgInfo>>() {
					@Override
					protected void onSuccess(List<OrgInfo> result) {
						if (result != null && result.size() <= 3) {
							orgListRoot.performClick();
						}
					}

					@Override
					protected void onFail(NetworkException exception) {
					}
				}));
			}
		}, 200);

		//初始化 ViewModel
		pcOnlineViewModel = ViewModelProviders.of(getHostActivity()).get(PcOnlineViewModel.class);
		pcOnlineViewModel.getOnlineLiveData().observe(getViewLifecycleOwner(), new Observer<Map<String, Integer>>() {
			@Override
			public void onChanged(@Nullable Map<String, Integer> data) {
				// Persons whose id is missing from the status map are reset to 0, so an earlier
				// online mark is cleared. The observer uses this fragment's view lifecycle, while the
				// ViewModel comes from the activity and outlives this fragment's view.
				if (!CollectionUtil.isEmpty(persons) && data != null) {
					for (PersonDetail person : persons) {
						Integer deviceOnline = data.get(person.id);
						person.deviceOnline = deviceOnline != null ? deviceOnline : 0;
					}
					adapter.notifyDataSetChanged();
				}
			}
		});

		// Requires headerLayout, which initViews inflated during onViewCreated.
		headerHelper.attach(headerLayout);
		scrollHelper.attach(headerLayout);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 4386 && resultCode == 4386) {
			if (presenter != null) {
				presenter.loadPersons(tabType);
			}
		} else if (requestCode == 1 && resultCode == Activity.RESULT_OK) { //导航进入组织架构后回调
			if (presenter != null) {
				presenter.loadPersons(tabType);//刷新列表
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == searchEdit) {
			goHomeWithFade();
		} else if (v == navOrgMenu) {
			// Organization navigation is blocked with a toast when there is no network.
			if (!NetworkStateReceiver.isNetworkAvailable()) {
				ToastUtils.show(mActivity, getResources().getString(R.string.colleague_fragment_error_network));
				return;
			}
			openOrgStructure();
		} else if (v == myClientLayout) {
			openCrmContacts();
		} else if (v == outsideFriendsLayout) {
			openOutsideFriends();
		} else if (v == orgListRoot) {
			presenter.toggleOrgList();
		} else if (v == recommendsLayout) {
			// The stored recommend count is reset and its counter hidden before the recommend
			// screen opens.
			UserPrefs.setRecommendExtFriendCount(0);
			recommendCountText.setVisibility(View.GONE);
			Intent mIntent = new Intent();
			mIntent.setClass(mActivity, ExtraFriendRecommendActivity.class);
			startActivity(mIntent);
		} else if (v == linkSpaceRoot) {
			LightAppUIHelper.goToApp(getHostActivity(), "10959");
		} else if (v == frequentRoot) {
			// The source event is tracked before routing to frequent contacts in edit mode.
			CountlyEvents.trackSource("org_top_contacts_entry", "通讯录");
			Router.build("gardavex://contact/frequentContacts")
					.withBoolean("is_edit_mode", true)
					.navigate(getHostActivity());

		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dornemex.xt.recent_contacts");
		filter.addAction("dfine_extcontact_apply_no_change");
		filter.addAction("define_change_orgname");
		filter.addAction("define_colleague_status_change");
		filter.addAction("com.dornemex.network.connect.success");
		mActivity.registerReceiver(receiver, filter);

		View rootView = inflater.inflate(R.layout.act_fag_colleague, container, false);
		initPresenter();
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// unregisterReceiver throws IllegalArgumentException when the receiver is not
			// registered, so the error is caught and logged.
			mActivity.unregisterReceiver(receiver);
		} catch (Exception e) {
			Logger.log("XTColleagueFragment", e.getMessage());
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			mIsVisible = false;
		} else {
			if (titleBar != null) {
				titleBar.setTitle(StringUtils.isBlank(Me.get().getCurrentCompanyName()) ? mActivity.getResources().getString(R.string.footer_menu_college) : Me.get().getCurrentCompanyName());
			}
			if (mActivity instanceof HomeMainFragmentActivity) {
				showCommonAds(((HomeMainFragmentActivity) mActivity).getCommonAdLists());
			}
			try {
				updateExtFriendBadge();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 如果点击的是headerView，不执行逻辑
		if (view == headerLayout)
			return;
		// 获取点击的联系人对象
		int realPosition = position - listView.getHeaderViewsCount();
		// Positions count header views, so they are subtracted first, e.g. one header and position
		// 3 gives persons index 2.
		PersonDetail pdo = persons.get(realPosition);
		if (pdo == null) {
			return;
		}
		// 获取联系人id
		String personId = pdo.id;
		if (personId == null)
			return;
		// 根据id前缀判断是用户信息还是群信息
		if (personId.startsWith("XT-") || pdo.id.startsWith("EXT_") || pdo.id.startsWith("XT_")) {
			IntentLauncher.openChatWithMenu(mActivity, pdo.id);
		} else {
			IntentLauncher.openUserInfoFromFragment(this, persons.get(realPosition), 4386);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		initSearchBar();
		if (mActivity instanceof HomeMainFragmentActivity) {
			showCommonAds(((HomeMainFragmentActivity) mActivity).getCommonAdLists());
		}
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
		loadData();
		initAnimations();
	}

	/**
	 * <pre>
	 * Function: 初始化View对象
	 * </pre>
	 */
	protected void initViews(View omContainer) {
		initTitleBar(omContainer);

		listView = (IndexableListView) omContainer.findViewById(R.id.colleague_list);
		listView.setFastScrollEnabled(true);

		headerLayout = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.act_colleague_list_header, null);// 给listview加的头部布局
		// Added as non-selectable, so it gets no item highlight.
		listView.addHeaderView(headerLayout, null, false);
		footerText = new TextView(mActivity);
		footerText.setTextColor(getResources().getColor(R.color.common_textcolor_fourthary));
		footerText.setGravity(Gravity.CENTER_HORIZONTAL);
		// setPadding takes pixels and setTextSize(float) takes sp.
		footerText.setPadding(0, 80, 0, 80);
		footerText.setTextSize(18);
		footerText.setBackgroundResource(R.color.bg1);
		listView.addFooterView(footerText, null, false);

		// 初始化输入框
		subtitle = headerLayout.findViewById(R.id.subtitle);
		searchEdit = (TextView) headerLayout.findViewById(R.id.txtSearchedit);

		navOrgMenu = headerLayout.findViewById(R.id.navOrgMenu);
		orgListRoot = (RelativeLayout) headerLayout.findViewById(R.id.rl_show_orglist_root);
		navOrgArrow = (ImageView) headerLayout.findViewById(R.id.tv_manage_navorg);

		outsideFriendsLayout = headerLayout.findViewById(R.id.ll_outside_friends);
		commonAdLayout = headerLayout.findViewById(R.id.common_ad);
		outsideFriendContent = (TextView) headerLayout.findViewById(R.id.tv_outsidefriend_content);

		commonAdItem = headerLayout.findViewById(R.id.common_ad_item);
		recommendsLayout = (LinearLayout) headerLayout.findViewById(R.id.ll_item_show_recommends);
		recommendCountText = (TextView) headerLayout.findViewById(R.id.tv_recommend_count);

		orgListContainer = (LinearLayout) headerLayout.findViewById(R.id.ll_myorginfo_list);

		frequentRoot = (LinearLayout) headerLayout.findViewById(R.id.ll_frequent_root);

		linkSpaceLine = (LinearLayout) headerLayout.findViewById(R.id.linkspace_line_layout);

		linkSpaceRoot = (LinearLayout) headerLayout.findViewById(R.id.ll_linkspace_root);

		// Called only once outsideFriendsLayout is assigned; its earlier null guard would
		// otherwise skip the work.
		updateExtFriendBadge();
		ViewAspectUtils.setAspectRatioSize(mActivity, commonAdItem, 4, 15);

		myClientLayout = headerLayout.findViewById(R.id.my_client_layout);
		clientDividerLayout = (LinearLayout) headerLayout.findViewById(R.id.divider_client_layout);
		// The client entry and its divider are shown only when the team config enables them;
		// otherwise they keep their layout state.
		if (TeamConfig.isAddressCustomerEnabled()) {
			myClientLayout.setVisibility(View.VISIBLE);
			clientDividerLayout.setVisibility(View.VISIBLE);
		}

		// Matches updateExtFriendBadge, which skips the badge when the same feature is off.
		if (!LoginContactUtils.isFeatureEnabled()) {
			outsideFriendsLayout.setVisibility(View.GONE);
		}

		//添加订阅号入口
		headerLayout.findViewById(R.id.ll_pubacc).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentLauncher.startActivityNewTask(mActivity, PublicSubscriptionActivity.class);
			}
		});

	}

	// 加载数据
	public void loadData() {
		tabType = AppSettings.getInstance().getContactSortType();
		persons = new ArrayList<PersonDetail>();
		adapter = new XTColleagueCommonAdapter(mActivity, persons, null, true, false);
		adapter.setShowOrgJobInfo(PrefsRegistry.getEidPrefs().getBoolean("showOrgJobInfo", true));
		adapter.setIndexLetters("");
		if (TextUtils.equals("A", tabType)) {
			adapter.setShowIndexHeader(true);
			subtitle.setVisibility(View.GONE);
		}
		NetManager.getInstance().sendRequest(new GetConfigInfoRequest(new Response.ResponseListener<GetConfigInfoRequest.PersonConfigInfoShowDetail>() {

			@Override
			protected void onSuccess(GetConfigInfoRequest.PersonConfigInfoShowDetail result) {
				PrefsRegistry.getEidPrefs().putBoolean("showOrgJobInfo", result.getShowOrgJobInfo());
				adapter.setShowOrgJobInfo(result.getShowOrgJobInfo());
			}

			@Override
			protected void onFail(NetworkException exception) {

			}
		}));
		listView.setAdapter(adapter);
		// The three presenter requests run after the adapter is set, so their results have a list
		// to fill.
		presenter.loadPersons(tabType);
		presenter.loadHeaderInfo();
		presenter.loadPersonCount(tabType);
	}

	@Override
	public void showLoading(boolean enable, boolean showIcon, String tipWords) {
		if (ActivityUtils.isActivityFinishing(mActivity)) {
			return;
		}
		orgListContainer.removeAllViews();
		if (enable) {
			loadingView = createLoadingView();
			if (showIcon) {
				loadingView.findViewById(R.id.lt_loading_icon).setVisibility(View.VISIBLE);
			} else {
				loadingView.findViewById(R.id.lt_loading_icon).setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(tipWords)) {
				TextView loadingTV = (TextView) loadingView.findViewById(R.id.tv_loading_title);
				loadingTV.setText(tipWords);
				//处理重试功能
				SpannableStringBuilder ssb = new SpannableStringBuilder(tipWords);
				final int start = tipWords.indexOf("点");
				final int end = tipWords.indexOf("试") + 1;
				if (start >= 0 && end > 0) {
					LinkSpan.LinkClickListener listener = new LinkSpan.LinkClickListener() {
						@Override
						public void onLinkClick(String linkUrl) {
							// Clicking the span asks the presenter to reload the org list.
							presenter.reloadOrgList(true);
						}
					};
					ssb.setSpan(new LinkSpan(tipWords, getResources().getColor(R.color.fc17), listener),
							start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					// LinkMovementMethod is needed for the span to receive clicks.
					loadingTV.setMovementMethod(LinkMovementMethod.getInstance());
					loadingTV.setText(ssb);
				}
			}
			orgListContainer.addView(loadingView);
		}
	}

	/**
	 * Filters the ads for the "contact" module; each active ad is bound at index 0 of
	 * commonAdLayout in turn. A null or empty ad list leaves the view unchanged.
	 */
	public void showCommonAds(List<CommonAdList> commonAdLists) {
		List<CommonAd> adInfoList = CommonAdList.getCommonAdsByModule(commonAdLists, "contact");
		if (null == adInfoList || adInfoList.isEmpty()) {
			return;
		}

		for (int i = 0; i < adInfoList.size(); i++) {
			CommonAd item = adInfoList.get(i);
			if (null != item && AdPromptChecker.isAdActive(item)) {
				if (null != commonAdLayout) {
					AdViewBinder.of(commonAdLayout).bind(0, item, "contact");
				}
			}
		}
	}

	/**
	 * Returns 0 before loadData has created the list.
	 */
	private int getPersonCount() {
		return persons != null ? persons.size() : 0;
	}

	/**
	 * Recent-contact and colleague-status broadcasts reload persons, an org-name change refreshes
	 * the title, and a network connect is passed to the presenter; the null checks cover
	 * broadcasts that arrive before the presenter or title bar exist.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.dornemex.xt.recent_contacts")) {
				if (presenter != null) {
					presenter.loadPersons(tabType);
				}
			} else if (intent.getAction().equals("define_change_orgname")) {
				if (titleBar != null) {
					titleBar.setTitle(StringUtils.isBlank(Me.get().getCurrentCompanyName()) ? XTColleagueFragment.this.mActivity.getResources().getString(R.string.footer_menu_college) : Me.get().getCurrentCompanyName());
				}
			} else if (intent.getAction().equals("define_colleague_status_change")) {
				if (presenter != null) {
					presenter.loadPersons(tabType);
				}
			} else if (intent.getAction().equals("com.dornemex.network.connect.success")) {
				if (presenter != null) {
					presenter.onNetworkConnected();
				}
			}
		}
	};
}
