/*
 * OrgLevels fetches each org and keeps the stack of visited levels. Its show callback lands in
 * this activity's show, which records the org's id and name, sets the path text, and refills rows
 * with departments (unless hidden) followed by persons. RowAdapter draws each row by
 * OrgInfo.isPerson and sends clicks back: a department loads the next level, a person goes to
 * onPersonClick. In select mode the selected list alone decides the check marks, and every change
 * to it is followed by updateCount and notifyDataSetChanged. Selections travel between screens
 * only through GroupSelectCache, written before the search opens and on confirm.
 */
package com.galvonex.contact.navorg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.message.openserver.OrgPeronsResponse;
import com.dornemex.eas.eclite.model.OrgInfo;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.ui.common.CommonListItem;
import com.melvenix.android.ui.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import app.util.GroupSelectCache;
import app.util.IntentLauncher;
import contact.ContactInfoHolder;
import image.ImageLoader;

/**
 * The organisation structure: an org's departments and persons from the server, a department
 * opens one level down and back returns one level up. The starting org is the extra "orgId" (or
 * "intent_scheme_orgid" from a scheme link; none means the company's root). With
 * "intent_is_selectmodel" the persons are picked: the preselection comes through GroupSelectCache,
 * and on confirm the chosen persons go back the same way, with intent_is_confirm_to_end set. The
 * title bar's search opens OrganSearchActivity on the shown org, with this screen's selection and the
 * page's scope (its excluded persons, no sub-departments).
 */
public class OrganStructureActivity extends SwipeBackActivity {

    /**
     * Request code of the search screen, the only result onActivityResult acts on.
     */
    private static final int SEARCH = 10;

    /**
     * An anonymous subclass, so OrgLevels' abstract show forwards each loaded level, and each
     * level restored by back, to this activity.
     */
    private final OrgLevels levels = new OrgLevels(this) {
        @Override
        protected void show(OrgPeronsResponse org, String path) {
            OrganStructureActivity.this.show(org, path);
        }
    };
    /**
     * Holds OrgInfo items only, since the adapter casts every row to OrgInfo.
     */
    private final List<Object> rows = new ArrayList<>();
    /**
     * Looked up with freshly built objects from toPerson, so remove and contains match by however
     * PersonDetail defines equality.
     */
    private final List<PersonDetail> selected = new ArrayList<>();
    private final RowAdapter adapter = new RowAdapter();
    private TextView pathView;
    private TextView countView;
    private boolean selectMode;
    /** The persons the page left out of the pick ("intent_select_persons_blacklist": their ids or openIds). */
    private ArrayList<String> blacklist;
    /**
     * Updated on every show; the search opens on this org, and persons picked here get
     * levelOrgName as their department.
     */
    private String levelOrgId;
    private String levelOrgName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_organ_structure);
        initActionBar(this);
        selectMode = getIntent().getBooleanExtra("intent_is_selectmodel", false);
        blacklist = getIntent().getStringArrayListExtra("intent_select_persons_blacklist");
        pathView = findViewById(R.id.tv_organ_path);
        // a page's scope: no parent path to go up by ("intent_is_hide_parent_list"), no sub-departments
        // ("intent_is_hide_children", in show)
        pathView.setVisibility(getIntent().getBooleanExtra("intent_is_hide_parent_list", false) ? View.GONE : View.VISIBLE);
        RecyclerView list = findViewById(R.id.rv_organ_structure);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        if (selectMode) {
            // Only PersonDetail entries are taken from the cache; anything else in it is skipped.
            Object preselected = GroupSelectCache.getInstance().getSelection();
            if (preselected instanceof List) {
                for (Object person : (List<?>) preselected) {
                    if (person instanceof PersonDetail) {
                        selected.add((PersonDetail) person);
                    }
                }
            }
            findViewById(R.id.ll_organ_bottom).setVisibility(View.VISIBLE);
            countView = findViewById(R.id.tv_organ_selected_count);
            TextView confirm = findViewById(R.id.tv_organ_confirm);
            String bottomText = getIntent().getStringExtra("intent_personcontact_bottom_text");
            confirm.setText(TextUtils.isEmpty(bottomText) ? getString(R.string.confirm) : bottomText);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirm();
                }
            });
            // Shows the preselected count before any org has loaded.
            updateCount();
            // The picker's search; a structure screen that the search itself opened has none.
            if (!getIntent().getBooleanExtra("isFromOrganSearchActivity", false)) {
                titleBar.setRightBtnStatus(View.VISIBLE);
                titleBar.setRightBtnText(R.string.search_common_hint);
                titleBar.setTopRightClickListener(v -> openSearch());
            }
        }
        String orgId = getIntent().getStringExtra("orgId");
        // An empty "orgId" also falls back to the scheme extra, and with neither present load gets
        // an empty id.
        if (TextUtils.isEmpty(orgId)) {
            orgId = getIntent().getStringExtra("intent_scheme_orgid");
        }
        if (getIntent().getBooleanExtra("isBizOrg", false)) {
            // Setting a business org makes OrgLevels send its business-org request from then on;
            // without it the id stays null and GetOrgPersons is used.
            levels.setBizOrg(getIntent().getStringExtra("boid"));
        }
        levels.load(orgId == null ? "" : orgId);
    }

    @Override
    protected void initTitleBar() {
        String title = getIntent().getStringExtra("OrganStructureActivity_title");
        titleBar.setTopTitle(TextUtils.isEmpty(title) ? getString(R.string.contact_organ_structure_title) : title);
    }

    private void openSearch() {
        // A copy, so the search's changes reach selected only when onActivityResult copies the
        // cache back.
        GroupSelectCache.getInstance().save(new ArrayList<>(selected));
        Intent search = new Intent(this, OrganSearchActivity.class).putExtra("orgId", levelOrgId)
                .putExtra("is_multiple_choice", getIntent().getBooleanExtra("is_multiple_choice", true))
                .putExtra("isShowMe", getIntent().getBooleanExtra("intent_is_showMe", false))
                .putExtra("intent_is_include_sub_org", !getIntent().getBooleanExtra("intent_is_hide_children_from_orgs", false)
                        && !getIntent().getBooleanExtra("intent_is_hide_children", false))
                .putExtra("selectedDisableIds", blacklist)
                .putExtra("intent_is_from_select_persons_from_orgs",
                        getIntent().getBooleanExtra("intent_is_from_js_select_persons_by_orgs", false));
        startActivityForResult(search, SEARCH);
    }

    /** The search leaves its selection in GroupSelectCache whichever way it ends. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts on any result code, a cancel too, as long as the cache holds a List.
        if (requestCode == SEARCH && GroupSelectCache.getInstance().getData() instanceof List) {
            selected.clear();
            selected.addAll((List<PersonDetail>) GroupSelectCache.getInstance().getData());
            // Cleared after copying, so a later result can't reread this selection.
            GroupSelectCache.getInstance().clear();
            updateCount();
            adapter.notifyDataSetChanged();
            // A confirm inside the search ends this screen too, passing the selection on the same
            // way.
            if (data != null && data.getBooleanExtra("intent_is_confirm_to_end", false)) {
                confirm();
            }
        }
    }

    private void show(OrgPeronsResponse org, String path) {
        levelOrgId = org.id;
        levelOrgName = org.name;
        pathView.setText(path);
        rows.clear();
        // With the page's scope, departments are left out, so only persons show and no deeper
        // level can be opened.
        if (!getIntent().getBooleanExtra("intent_is_hide_children", false)) {
            rows.addAll(org.children);
        }
        rows.addAll(org.allPersons);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Back first walks up the visited levels, and the screen closes only from the first level.
        if (!levels.back()) {
            super.onBackPressed();
        }
    }

    private void onPersonClick(OrgInfo person) {
        if (!selectMode) {
            IntentLauncher.openUserInfoById(this, person.personId);
            return;
        }
        // Blacklisted persons ignore taps, matching the disabled mark on their row.
        if (excluded(person)) {
            return;
        }
        PersonDetail detail = toPerson(person);
        // A tap on a chosen person removes them; otherwise single choice empties the list before
        // adding. Example: with A chosen in single choice, a tap on B leaves only B.
        if (!selected.remove(detail)) {
            if (!getIntent().getBooleanExtra("is_multiple_choice", true)) {
                selected.clear();
            }
            selected.add(detail);
        }
        updateCount();
        adapter.notifyDataSetChanged();
    }

    private boolean excluded(OrgInfo person) {
        // A person counts as excluded when either their personId or their oId is in the list.
        return blacklist != null && (blacklist.contains(person.personId) || blacklist.contains(person.oId));
    }

    private PersonDetail toPerson(OrgInfo person) {
        PersonDetail detail = new PersonDetail();
        detail.id = person.personId;
        detail.name = person.name;
        detail.photoUrl = person.photoUrl;
        detail.jobTitle = person.job;
        detail.oid = person.oId;
        detail.wbUserId = person.wbUserId;
        detail.status = person.status;
        // The department is the shown level's name, not a field of the OrgInfo.
        detail.department = levelOrgName;
        return detail;
    }

    private void updateCount() {
        countView.setText(getString(R.string.contact_organ_selected_count, selected.size()));
    }

    private void confirm() {
        // A copy, so later changes to selected don't alter what the caller reads.
        GroupSelectCache.getInstance().setSelection(new ArrayList<>(selected));
        Intent result = new Intent();
        // Lets a caller that reads this flag, as onActivityResult here does, finish in turn.
        result.putExtra("intent_is_confirm_to_end", true);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    private final class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int DEPARTMENT = 0;
        private static final int PERSON = 1;

        @Override
        public int getItemViewType(int position) {
            // Departments and persons are both OrgInfo rows, told apart only by isPerson.
            return ((OrgInfo) rows.get(position)).isPerson() ? PERSON : DEPARTMENT;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            CommonListItem item = new CommonListItem(parent.getContext());
            // The row is built in code with no parent, so it gets RecyclerView layout params here,
            // full width and its own height.
            item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // An empty anonymous holder is enough because binding reaches the views through the
            // CommonListItem itself.
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final OrgInfo info = (OrgInfo) rows.get(position);
            CommonListItem item = (CommonListItem) holder.itemView;
            if (info.isPerson()) {
                ContactInfoHolder contact = item.getContactInfoHolder();
                // Clears whatever a recycled row showed for an earlier person before the new
                // values are set.
                contact.reset();
                contact.setName(info.name);
                contact.setJobTitleVisibility(TextUtils.isEmpty(info.job) ? View.GONE : View.VISIBLE);
                contact.setJobTitle(info.job);
                contact.setManagerTagVisible(info.isLeader());
                contact.setPartTimeTagVisible(info.isParttimeJob());
                contact.setAvatarUrl(ImageLoader.getThumbUrl(info.photoUrl, 180));
                if (selectMode) {
                    contact.setCheckVisibility(View.VISIBLE);
                    // The disabled mark takes precedence: a blacklisted person shows it even when
                    // preselected.
                    contact.setCheckRes(excluded(info) ? R.drawable.common_btn_check_disable : selected.contains(toPerson(info))
                            ? R.drawable.common_select_check : R.drawable.common_select_uncheck);
                }
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPersonClick(info);
                    }
                });
            } else {
                CommonListItem.SingleHolder department = item.getSingleHolder();
                department.getTitleView().setText(info.name);
                // A missing count shows as empty text.
                department.setValueText(info.personCount == null ? "" : info.personCount);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The next level appears only when the request answers; OrgLevels pushes
                        // it then, so back returns to this level.
                        levels.load(info.id);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
