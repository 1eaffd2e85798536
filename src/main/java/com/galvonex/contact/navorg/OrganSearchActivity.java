/*
 * Searches people and departments for a selection screen, showing matching people ten at a time
 * above the matching departments. Each non-empty edit of the search box calls reloadSearch, which
 * resets the shared items list and asks OrganSearchViewModel for persons and, in some modes,
 * departments. LiveData observers feed loadMorePersons and onSearchResult, which insert rows into
 * items, the list that OrganSearchAdapter renders. The selection lives in selectedPersons and goes
 * through SelectedPersonHelper. GroupSelectCache passes it to and from OrganStructureActivity and
 * back to the caller on finish. Checking a department fetches its people over the network and adds
 * or removes them together.
 */
package com.galvonex.contact.navorg;

import org.greenrobot.eventbus.EventBus;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.R;
import com.melvenix.android.dao.PersonCacheDao;
import com.melvenix.android.ui.SwipeBackActivity;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.OrgInfo;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.adapters.OrganSearchAdapter;
import com.galvonex.contact.navorg.inavorg.OrganStructPresenter;
import com.galvonex.contact.navorg.items.OrganStructMembersViewItem;
import com.galvonex.contact.navorg.providers.OrganDepartmentSelectProvider;
import com.galvonex.contact.navorg.providers.OrganPersonSelectProvider;
import com.galvonex.contact.navorg.selectedOrgs.GetPersonIdsByOrgIdOrSubOrgIdsRequest;
import com.galvonex.contact.navorg.selectedOrgs.PersonSummary;
import com.galvonex.contact.navorg.selectedOrgs.SelectedOrgsHelper;
import com.galvonex.contact.utils.SyncPersonUtils;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.GroupSelectCache;
import app.util.LoadingDialogs;
import app.util.ResourceUtils;
import app.util.ToastUtils;

import keyboard.KeyboardUtils;

import viewitems.SectionTitleItem;
import viewitems.OrgInfoItem;
import viewitems.ShowMoreItem;

import viewproviders.ShowMoreBinder;
import viewproviders.DefaultOperation;

import app.contact.ContactChecker;

public class OrganSearchActivity extends SwipeBackActivity {
    private OrganSearchViewModel viewModel;

    /**
     * Closes the screen with RESULT_OK when a "please_finish_yourself" broadcast arrives;
     * receiverRegistered makes onDestroy unregister it only after registerFinishReceiver has run.
     */
    private BroadcastReceiver finishReceiver;

    private EditText searchEdit;
    private TextView searchingView;
    private View noResultView;
    private RecyclerView recyclerView;
    private OrganSearchAdapter adapter;
    private OrganPersonSelectProvider personProvider;
    private OrganDepartmentSelectProvider deptProvider;
    private ShowMoreBinder moreProvider;

    /**
     * Row order is: persons title, person rows, an optional show-more row, departments title,
     * department rows. Person rows are inserted by index, so they stay above departments whichever
     * result arrives first.
     */
    private List<Object> items;
    /**
     * personCount counts person rows actually shown. personIndex is the next position to read in
     * the view model's person list. headerCount counts non-person rows above the insertion point
     * (persons title and show-more row) and is used as an offset.
     */
    private int personCount;
    private int personIndex;
    private int headerCount;

    private String keyword;
    private String orgId;
    private boolean multipleChoice;
    private boolean showMe;
    private boolean forwardMultiMode;
    private boolean fromDeptAddPeople;
    private boolean includeSubOrg;
    private boolean fromSelectPersons;
    /**
     * Ids whose rows are shown disabled; they also count toward the 2000-person limit and are
     * excluded when a department's people are added.
     */
    private ArrayList<String> disabledIds;
    private boolean receiverRegistered;

    /**
     * Current selection, restored from GroupSelectCache at start and after returning from
     * OrganStructureActivity; refreshSelectState derives every person row's state from it.
     */
    private List<PersonDetail> selectedPersons;
    private ShowMoreItem showMoreItem;
    private SelectedPersonHelper personAdapter;

    /**
     * Defaults only; readIntentExtras overwrites most of these flags in onCreate.
     */
    public OrganSearchActivity() {
        finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The isFinishing check avoids calling finish a second time on a closing screen.
                if ("please_finish_yourself".equals(intent.getAction())
                        && !isFinishing()) {
                    OrganSearchActivity.this.setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        };
        receiverRegistered = false;
        personCount = 0;
        headerCount = 0;
        keyword = "";
        orgId = "";
        showMe = false;
        forwardMultiMode = false;
        fromDeptAddPeople = true;
        includeSubOrg = true;
        fromSelectPersons = false;
        multipleChoice = false;
    }

    /**
     * 插入一个header
     */
    private void addHeader(String title, int index) {
        // Only 0 and 1 are accepted. 0 appends the title at the end, for the department section. 1
        // inserts it at personCount, ahead of person rows, and adds 1 to headerCount. Example: on
        // the first batch personCount is 0, so the title lands at index 0 and headerCount becomes
        // 1.
        if (index > 1 || index < 0) {
            return;
        }
        SectionTitleItem sectionItem = new SectionTitleItem();
        sectionItem.setTitle(title);
        if (index == 0) {
            items.add(sectionItem);
        } else {
            items.add(personCount, sectionItem);
            headerCount = headerCount + index;
        }
    }

    /**
     * Re-derives every person row's state from selectedPersons, using the list's contains, so
     * equality is PersonDetail.equals.
     */
    private void refreshSelectState() {
        if (selectedPersons == null) {
            selectedPersons = new ArrayList<>();
        }
        if (items != null) {
            for (int index = 0; index < items.size(); index++) {
                if (items.get(index) instanceof OrganStructMembersViewItem) {
                    OrganStructMembersViewItem contactViewItem =
                            (OrganStructMembersViewItem) items.get(index);
                    if (contactViewItem.getSelectType().equals(
                            OrganStructMembersViewItem.SelectCircleType.DISABLE)) {
                        // A disabled row's person is removed from the selection so a disabled
                        // person cannot stay selected.
                        selectedPersons.remove(contactViewItem.getPersonDetail());
                        continue;
                    }
                    if (contactViewItem.getPersonDetail() != null) {
                        PersonDetail selectPerson =
                                contactViewItem.getPersonDetail();
                        if (selectedPersons.contains(selectPerson)) {
                            ((OrganStructMembersViewItem) items.get(index))
                                    .setSelectType(OrganStructMembersViewItem.SelectCircleType.SELECT);
                        } else {
                            ((OrganStructMembersViewItem) items.get(index))
                                    .setSelectType(OrganStructMembersViewItem.SelectCircleType.UN_SELECT);
                        }
                    }
                }
            }
        }
    }

    /**
     * Counters must be reset together with items, because loadMorePersons and the show-more logic
     * compute insert positions from them.
     */
    private void reloadSearch() {
        items.clear();
        personCount = 0;
        personIndex = 0;
        headerCount = 0;
        personProvider.setKeyword(keyword);
        deptProvider.setKeyword(keyword);
        viewModel.startSearch(orgId, keyword, includeSubOrg, fromSelectPersons);
        viewModel.loadMorePersons();
        // Departments are searched only in multiple-choice mode, outside the "unallotPersons"
        // pseudo-org, and not when the screen picks persons from orgs without sub-orgs.
        if (multipleChoice && !TextUtils.equals(orgId, "unallotPersons") && (includeSubOrg || !fromSelectPersons)) {
            viewModel.searchDepartments();
        }
    }

    /**
     * The selection is saved in GroupSelectCache so OrganStructureActivity can read it; its result
     * comes back in onActivityResult under request code 10.
     */
    private void openOrgSelect(String orgId) {
        Intent nextIntent = new Intent();
        nextIntent.putExtra("orgId",
                orgId);
        nextIntent.putExtra("intent_is_selectmodel", true);
        nextIntent.putExtra("isFromOrganSearchActivity", true);
        nextIntent.setClass(this, OrganStructureActivity.class);
        GroupSelectCache.getInstance().save(selectedPersons);
        nextIntent.putExtra("is_multiple_choice", true);
        nextIntent.putExtra("intent_is_showMe", showMe);
        nextIntent.putExtra("IS_FROM_DEPT_ADD_PEOPLE", fromDeptAddPeople);
        nextIntent.putExtra("forward_multi_mode", forwardMultiMode);
        // Set to true whenever disabledIds is non-null.
        nextIntent.putExtra("intent_extra_from_chatting",
                disabledIds != null);
        nextIntent.putExtra("intent_leaderid_list", disabledIds);
        nextIntent.putExtra("intent_maxselect_person_count", 2000);
        nextIntent.putExtra("intent_personcontact_bottom_text",
                ResourceUtils.getString(R.string.sure));
        startActivityForResult(nextIntent, 10);
    }

    /**
     * Turns the fetched summaries into PersonDetail objects. It skips empty ids, the id
     * Me.get().isCurrentMe matches unless showMe is set, and ids in disabledIds. Then it marks the
     * department row and passes the people to SelectedPersonHelper.
     */
    private void onOrgPersonsLoaded(String orgId,
                                    HashMap<String, PersonSummary> personMap, boolean isChecking) {
        List<PersonDetail> detailList = new ArrayList<>();
        Map.Entry<String, PersonSummary> entry;
        for (Map.Entry<String, PersonSummary> entryPerson : personMap.entrySet()) {
            entry = entryPerson;
            String personId = entry.getKey();
            if (TextUtils.isEmpty(personId)) {
                continue;
            } else {
                if (!showMe && Me.get().isCurrentMe(personId)) {
                    continue;
                }
                if (disabledIds != null && disabledIds.contains(personId)) {
                    continue;
                }
                PersonSummary personSummary = entry.getValue();
                PersonDetail detail = new PersonDetail();
                detail.id = personSummary.getPersonId();
                detail.oid = personSummary.getOid();
                detail.name = personSummary.getName();
                detail.photoUrl = personSummary.getPhotoUrl();
                detail.longOrgIdsStr = personSummary.getLongOrgIdsStr();
                detailList.add(detail);
            }
        }
        // When nothing is left after filtering, only a toast is shown and the department's
        // checkbox keeps its old state.
        if (detailList.size() <= 0) {
            ToastUtils.showToast(this, R.string.group_select_empty);
            return;
        }

        // The limit applies only when checking; unchecking always proceeds. Example: 1900 selected
        // plus 50 disabled plus 60 fetched gives 2010, which is over 2000, so nothing is added.
        int selectCount = (selectedPersons != null ? selectedPersons.size() : 0) + (disabledIds != null ? disabledIds.size() : 0);

        if (isChecking && detailList.size() + selectCount > 2000) {
            ToastUtils.showToast(this, R.string.dialog_dept_group_148902877830099794_text);
            return;
        }
        // The search starts at personCount because department rows always follow person rows. Only
        // the first row with the matching org id is updated.
        for (int i = personCount; i < items.size(); i++) {
            if (items.get(i) instanceof OrgInfoItem
                    && TextUtils.equals(orgId, ((OrgInfoItem) items.get(i)).getOrgInfo().id)
            ) {
                ((OrgInfoItem) items.get(i))
                        .setChecked(isChecking);
                SelectedOrgsHelper.updateByOrgInfo(
                        ((OrgInfoItem) items.get(i)).getOrgInfo(), isChecking, showMe);
                break;
            }
        }
        if (!detailList.isEmpty()) {
            if (personAdapter != null) {
                personAdapter.updatePersons(detailList, isChecking);
            }
        }
    }

    // --------------------------Lifecycle---------------------------------------

    private void registerFinishReceiver() {
        // receiverRegistered is set only after registerReceiver returns, so onDestroy unregisters
        // only a receiver that was actually registered.
        IntentFilter finishFilter = new IntentFilter();
        finishFilter.addAction("please_finish_yourself");
        registerReceiver(finishReceiver, finishFilter);
        receiverRegistered = true;
    }

    // --------------------------Init---------------------------------------
    private void readIntentExtras() {
        // A missing orgId becomes "" so TextUtils.equals checks and the callbackOrgId result extra
        // get a non-null string.
        orgId = getIntent().getStringExtra("orgId");
        if (orgId == null) {
            orgId = "";
        }
        forwardMultiMode = getIntent().getBooleanExtra("forward_multi_mode", false);
        fromDeptAddPeople = getIntent().getBooleanExtra("IS_FROM_DEPT_ADD_PEOPLE", false);
        includeSubOrg = getIntent().getBooleanExtra("intent_is_include_sub_org", true);
        fromSelectPersons = getIntent().getBooleanExtra("intent_is_from_select_persons_from_orgs", false);
        showMe = getIntent().getBooleanExtra("isShowMe", false);
        if (disabledIds == null) {
            disabledIds = new ArrayList<String>();
        }
        // The extra's value replaces the list, so disabledIds is null when the extra is absent;
        // the reads below check for null first.
        disabledIds = (ArrayList<String>) getIntent().getExtras().get("selectedDisableIds");
        multipleChoice = getIntent().getBooleanExtra("is_multiple_choice", false);
    }

    /**
     * Pre-selected people handed over through GroupSelectCache are copied into selectedPersons,
     * then the cache is cleared so a later screen does not pick them up again.
     */
    private void initRecyclerView() {
        recyclerView.setOnTouchListener((v, event) -> hideKeyboardOnTouch(v, event));
        selectedPersons = new ArrayList<>();
        items = new ArrayList<>();
        if (GroupSelectCache.getInstance().getData() instanceof List) {
            List<PersonDetail> arrayList = (List<PersonDetail>) GroupSelectCache.getInstance().getData(
                    );
            if (arrayList != null) {
                selectedPersons.addAll(arrayList);
            }
        }
        GroupSelectCache.getInstance().clear();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new OrganSearchAdapter(items);
        personProvider = new OrganPersonSelectProvider(this);
        deptProvider = new OrganDepartmentSelectProvider(this);
        moreProvider = new ShowMoreBinder();
        DefaultOperation operationProvider = new DefaultOperation();
        // Callbacks are bound before the providers are registered; each item class maps to one
        // provider.
        bindProviderCallbacks();
        adapter.register(OrganStructMembersViewItem.class, personProvider);
        adapter.register(OrgInfoItem.class, deptProvider);
        adapter.register(SectionTitleItem.class, operationProvider);
        adapter.register(ShowMoreItem.class, moreProvider);
        recyclerView.setAdapter(adapter);
    }

    private void bindProviderCallbacks() {
        moreProvider.setOnShowMoreClickListener(() -> onShowMoreClick());
        personProvider.setOnPersonSelectListener(item -> onPersonItemClick(item));
        deptProvider.setOnCheckListener((info, item) -> onDeptCheck(info, item));
        deptProvider.setOnItemClickListener((info, item) -> onDeptEnter(info, item));
    }

    /**
     * The result list and the no-result view stay hidden until a search runs. initRecyclerView
     * must run before SelectedPersonHelper is built, because it creates the selectedPersons list
     * handed to the helper.
     */
    private void initViews() {
        noResultView = findViewById(R.id.search_common_noresult);
        recyclerView = (RecyclerView) findViewById(R.id.search_listview);
        searchEdit = (EditText) findViewById(R.id.yzj_search_editext);
        noResultView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        searchingView = (TextView) findViewById(R.id.tv_searching);
        searchingView.setVisibility(View.GONE);
        initActionBar(this);
        initRecyclerView();
        personAdapter = new SelectedPersonHelper(this, selectedPersons,
                multipleChoice);
    }

    /**
     * Observers are tied to this activity's lifecycle and drive all list updates: loading state,
     * persons and departments.
     */
    private void initViewModel() {
        viewModel = new ViewModelProvider.AndroidViewModelFactory(getApplication()).create(OrganSearchViewModel.class);
        viewModel.getLoadingLiveData().observe(this, loading -> onSearchingChanged(loading));
        viewModel.getPersonsLiveData().observe(this, persons -> onResultChanged(persons));
        viewModel.getOrgsLiveData().observe(this, orgs -> onSearchResult(orgs));
    }

    /**
     * Returns false so the touch still reaches the RecyclerView for scrolling.
     */
    private boolean hideKeyboardOnTouch(View v, MotionEvent event) {
        if (KeyboardUtils.isKeyboardShowing(this)) {
            KeyboardUtils.hideKeyboard(this);
        }
        return false;
    }

    /**
     * Removes the show-more row and restores the divider on the last person. Example: with 10
     * persons and headerCount 2, headerCount becomes 1, index 11 (show-more) is removed, and index
     * 10 (the tenth person) gets its divider back.
     */
    private void onShowMoreClick() {
        headerCount--;
        items.remove(personCount + headerCount);
        ((OrganStructMembersViewItem) items
                .get(personCount + headerCount - 1)).setShowDivider(
                true);
        // If every loaded person is already shown and the server has more, the next page is
        // requested and a wait dialog shown; otherwise the next ten come from the list already
        // loaded.
        if (viewModel.getHasMore() && viewModel.getPersonsLiveData().getValue().size() == personIndex) {
            viewModel.loadMorePersons();
            LoadingDialogs.getInstance().show(this,
                    getString(R.string.contact_please_wait));
        } else {
            loadMorePersons();
        }
    }

    private void onPersonItemClick(OrganStructMembersViewItem item) {
        // Disabled rows and rows without a person ignore clicks. The helper toggles the person,
        // then row states are re-derived from selectedPersons.
        if (item.getPersonDetail() != null
                && item.getSelectType() != OrganStructMembersViewItem.SelectCircleType.DISABLE) {
            if (personAdapter != null) {
                personAdapter.togglePerson(item.getPersonDetail());
            }
            refreshSelectState();
        }
    }

    private void onDeptCheck(OrgInfo orgInfo, OrgInfoItem item) {
        if (orgInfo != null && orgInfo.id != null) {
            // Asks for the opposite of the current checkbox state. The checkbox itself changes
            // only after the people are fetched, in onOrgPersonsLoaded.
            selectOrgPersons(orgInfo.id, !item.isChecked());
            return;
        }
    }

    private void onDeptEnter(OrgInfo orgInfo, OrgInfoItem item) {
        // Opens the department in OrganStructureActivity instead of toggling it.
        if (orgInfo != null && orgInfo.id != null) {
            openOrgSelect(orgInfo.id);
            return;
        }
    }

    private void onSearchingChanged(Boolean loading) {
        // Swaps the "searching" text and the list only on a real state change, then dismisses any
        // showing LoadingDialogs dialog, such as the one onShowMoreClick opens.
        if (loading && searchingView.getVisibility() == View.GONE) {
            searchingView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else if (!loading && searchingView.getVisibility() == View.VISIBLE) {
            searchingView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        if (LoadingDialogs.getInstance().isShowing()) {
            LoadingDialogs.getInstance().dismiss();
        }
    }

    private void onResultChanged(List<PersonDetail> person) {
        // Renders a batch only when no person row is shown yet, or when every loaded person has
        // been consumed and the view model reports more pages.
        if (personCount == 0 || (personIndex == viewModel.getPersonsLiveData().getValue().size() && viewModel.getHasMore())) {
            loadMorePersons();
        }
    }

    private void onSearchResult(List<OrgInfo> value) {
        List<OrgInfo> searchOrgs = value;
        // A null or empty department result leaves the list unchanged. Otherwise the title and
        // rows are appended after the person section.
        if (searchOrgs != null && !searchOrgs.isEmpty()) {
            String title = ResourceUtils.getString(R.string.trustdevice_listview_item_tv_account_safe_deviceid_text);
            addHeader(title, 0);
            OrgInfo orgInfo;
            OrgInfoItem item;
            for (int index = 0; index < searchOrgs.size(); index++) {
                orgInfo = searchOrgs.get(index);
                item = new OrgInfoItem();
                item.setOrgInfo(orgInfo);
                item.setShowCheckBox(true);
                // A department already recorded in SelectedOrgsHelper starts checked and is
                // re-registered there with the current showMe flag.
                if (SelectedOrgsHelper.
                        isSelected(orgInfo.id, orgInfo.parentId)) {
                    item.setChecked(true);
                    SelectedOrgsHelper.updateByOrgInfo(
                            orgInfo, true, showMe);
                } else {
                    item.setChecked(false);
                }
                // The last department row has no divider.
                item.setShowDivider(index != searchOrgs.size() - 1);
                items.add(item);
            }
            refreshList();
        }
    }

    private void addShowMoreItem(int index) {
        // One ShowMoreItem is reused across batches. A negative index appends it; otherwise it is
        // inserted at that index and counted in headerCount, which onShowMoreClick relies on when
        // removing it.
        if (showMoreItem == null) {
            showMoreItem = new ShowMoreItem();
        }
        showMoreItem.setText(ResourceUtils.getString(R.string.contact_navorg_show_more));
        if (index < 0) {
            items.add(showMoreItem);
        } else {
            items.add(index, showMoreItem);
            headerCount++;
        }
    }

    /**
     * Adds up to ten rows starting at personIndex and inserts each at personCount + headerCount,
     * so new rows always land just above the show-more row or the department section.
     */
    private void loadMorePersons() {
        List<PersonDetail> personList = viewModel.getPersonsLiveData().getValue();
        if (personList == null || personList.isEmpty()) {
            return;
        }
        if (personCount == 0) {
            String title = ResourceUtils.getString(R.string.act_titlebar_btn_commoninvite_colleague_text);
            addHeader(title, 1);
        }
        // Example: 25 loaded persons with personIndex 20 gives min 25, so five rows are read.
        int min = Math.min(personList.size(), personIndex + 10);
        PersonDetail detail;
        for (int index = personIndex; index < min; index++) {
            detail = personList.get(index);
            OrganStructMembersViewItem item = new OrganStructMembersViewItem();

            // For local search, the cached PersonDetail for the id replaces the search result when
            // one exists.
            if (!SyncPersonUtils.isRemoteSearch()) {
                PersonDetail person = PersonCacheDao.getInstance().getByPersonId(
                        detail.id);
                if (person == null) {
                    person = personList.get(index);
                }
                detail = person;
            }
            if (showMe || !Me.get().isCurrentMe(detail.id)) {
                // Invalid persons and the current user (unless showMe) add no row but still use up
                // a position, so personCount can trail personIndex.
                if (OrganStructPresenter.isInvalidPerson(detail)
                        || ContactChecker.isInvalidContact(detail)) {
                } else {
                    // A selected person shows as selected even if also listed in disabledIds.
                    // Disabled matching tries wbUserId, id, oid and wbUserId with "_ext" appended.
                    if (selectedPersons != null && selectedPersons.contains(detail)) {
                        item.setSelectType(OrganStructMembersViewItem.SelectCircleType.SELECT);
                    } else if (disabledIds != null
                            && (disabledIds.contains(detail.wbUserId) || disabledIds.contains(detail.id)
                            || disabledIds.contains(detail.oid) ||
                            disabledIds.contains(detail.wbUserId + "_ext"))) {
                        item.setSelectType(OrganStructMembersViewItem.SelectCircleType.DISABLE);
                    } else {
                        item.setSelectType(OrganStructMembersViewItem.SelectCircleType.UN_SELECT);
                    }
                    item.setPersonDetail(detail);
                    items.add(personCount + headerCount, item);
                    personCount = personCount + 1;
                    // Only the last row of the batch loses its divider; a show-more row follows it
                    // when the loaded list or the server has more.
                    item.setShowDivider(index != min - 1);

                    if (index == min - 1 && (personList.size() > min
                            ||
                            viewModel.getHasMore())) {
                        addShowMoreItem(personCount + headerCount);
                    }

                    // Prefetches the next server page once the shown persons reach three fifths of
                    // the loaded list. Example: 20 loaded and hasMore gives 20 * 3 / 5 = 12, so
                    // the request goes out when the twelfth row is added.
                    if (viewModel.getHasMore() && (personList.size() * 3 / 5)
                            == personCount) {
                        viewModel.loadMorePersons();
                    }
                }
            }
        }
        // personIndex moves to min even when rows were skipped, so skipped persons are never read
        // again.
        personIndex = min;
        refreshList();
    }

    /**
     * 获取人员多选列表
     */
    private void selectOrgPersons(String orgId, boolean isChecking) {
        // The wait dialog is dismissed in both callbacks. On failure the server's error message is
        // shown as a toast; a null result shows the empty-selection toast; otherwise
        // onOrgPersonsLoaded applies the result.
        LoadingDialogs.getInstance().show(this,
                getString(R.string.contact_please_wait));
        GetPersonIdsByOrgIdOrSubOrgIdsRequest request = new GetPersonIdsByOrgIdOrSubOrgIdsRequest(new Response.ResponseListener<HashMap<String, PersonSummary>>() {
            @Override
            protected void onFailure(NetworkException exception) {
                if (LoadingDialogs.getInstance().isShowing()) {
                    LoadingDialogs.getInstance().dismiss();
                }
                ToastUtils.showText(OrganSearchActivity.this, exception.getErrorMessage());
            }

            @Override
            protected void onSuccess(HashMap<String, PersonSummary> data) {
                if (LoadingDialogs.getInstance().isShowing()) {
                    LoadingDialogs.getInstance().dismiss();
                }
                if (data == null) {
                    ToastUtils.showToast(OrganSearchActivity.this,
                            R.string.group_select_empty);
                    return;
                }
                onOrgPersonsLoaded(orgId, data, isChecking);
            }
        });
        request.setOrgId(orgId);
        request.setGetSubPerson((fromSelectPersons && !includeSubOrg) ? "0" : "1");
        request.setGetSubPerson("1");
        NetManager.getInstance().sendRequest(request);
    }

    /**
     * Type 1 is a normal return and also flags "unallotPersons" when that was the org. Type 2
     * tells the caller the user confirmed and the chain should close. Any other value cancels. The
     * selection always goes back through GroupSelectCache.
     */
    public void finishWithResult(final int type) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("callbackOrgId", orgId);
        if (personAdapter != null) {
            GroupSelectCache.getInstance().save(personAdapter.getSelectedPersons());
        }
        if (type == 1) {
            if (TextUtils.equals("unallotPersons", orgId)) {
                resultIntent.putExtra("unallotPersons", true);
            }
            setResult(RESULT_OK, resultIntent);
        } else if (type == 2) {
            resultIntent.putExtra("intent_is_confirm_to_end", true);
            setResult(RESULT_OK, resultIntent);
        } else {
            setResult(RESULT_CANCELED, resultIntent);
        }
        // super.finish is called directly because finish is overridden to come back here.
        super.finish();
        overridePendingTransition(0, 0);
    }

    // -------------------------------Util---------------------------------------

    public void refreshList() {
        // Row states are refreshed before the adapter redraws everything.
        refreshSelectState();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 is the OrganStructureActivity opened by openOrgSelect. Its returned
        // selection replaces the local one and the cache is cleared.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            List<PersonDetail> person = new ArrayList<>();
            if (GroupSelectCache.getInstance().getData() != null) {
                person = (List<PersonDetail>) GroupSelectCache.getInstance().getData();
            }
            selectedPersons.clear();
            if (person != null && person.size() > 0) {
                selectedPersons.addAll(person);
            }
            GroupSelectCache.getInstance().clear();
            personAdapter.setPersons(person);
            // If that screen ended with a confirm, this one finishes with type 2 so the confirm
            // reaches the caller too.
            if (data.getBooleanExtra("intent_is_confirm_to_end", false)) {
                finishWithResult(2);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: extras set the mode flags used by initViews, the view model must exist
        // before any search, and the watcher is bound after the views are found.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organ_search);
        readIntentExtras();
        initViewModel();
        initViews();
        bindSearchWatcher();
        registerFinishReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Errors from unregisterReceiver are caught and ignored.
        if (receiverRegistered) {
            try {
                unregisterReceiver(finishReceiver);
            } catch (Exception e) {
            }
        }
        receiverRegistered = false;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        // Routes every finish, including the broadcast receiver's, through finishWithResult(1) so
        // the caller always receives orgId and the selection.
        finishWithResult(1);
    }

    private void bindSearchWatcher() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed text is stored in the keyword field, which reloadSearch passes to
                // the providers and the view model.
                String keyword = s.toString().trim();
                OrganSearchActivity.this.keyword = keyword;
                // Every change with non-empty text restarts the search from scratch. Empty text
                // only hides the list, the searching text and the no-result view.
                if (keyword.length() > 0) {
                    reloadSearch();
                } else {
                    searchingView.setVisibility(View.GONE);
                    noResultView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
    }
}
