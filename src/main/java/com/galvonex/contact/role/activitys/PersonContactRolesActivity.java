/*
 * Loads the holders of each named role from the server, looks each one up in the local person
 * store and lists them in a checkable list, then hands the checked ones back. persons and the
 * adapter grow in step, so a list position is an index into persons, and checked() maps the
 * checked positions back to persons. Each role gets its own request, so rows are added as the
 * answers come in. A separate request fetches the role names for the title.
 */
package com.galvonex.contact.role.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.domain.RolePersonInfo;
import com.galvonex.contact.role.requests.GetPersonByRoleIdRequest;
import com.galvonex.contact.role.requests.GetRoleByRoleIdsRequest;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.newappcenter.data.CompanyRoleTagInfo;
import com.melvenix.android.dao.PersonCacheDao;
import com.melvenix.android.ui.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import app.util.GroupSelectCache;
import jk.PickLimit;

/**
 * The persons holding the roles named by "intent_selected_role_ids" (ids joined by commas), to pick
 * from: one or several ("is_multiple_choice"), at most "intent_maxselect_person_count", those of
 * "intent_from_selected_person_ids" (open ids) checked at first, those of
 * "intent_from_ignores_person_ids" and, unless "intent_is_showme", the user left out. The chosen
 * persons are left in GroupSelectCache (setPersons) for the caller.
 */
public class PersonContactRolesActivity extends SwipeBackActivity {

    /** Open ids of the persons that the caller keeps out of the pick. */
    public static List<String> b0;

    /**
     * Parallel to the adapter's names: index i here is row i of the list.
     */
    private final List<PersonDetail> persons = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView list;
    private List<String> preselected;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_picker_list);
        initActionBar(this);
        // Kept in the static b0, which loadPersons reads for each answer.
        b0 = (List<String>) getIntent().getSerializableExtra("intent_from_ignores_person_ids");
        preselected = (List<String>) getIntent().getSerializableExtra("intent_from_selected_person_ids");
        boolean multiple = getIntent().getBooleanExtra("is_multiple_choice", true);
        // -1 when the caller sets no limit; the value is handed to PickLimit unchanged.
        int maxCount = getIntent().getIntExtra("intent_maxselect_person_count", -1);
        adapter = new ArrayAdapter<>(this, multiple ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_single_choice);
        list = findViewById(R.id.listView);
        list.setChoiceMode(multiple ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(adapter);
        // On a tap, the other checked persons are checked against the limit; only a row that was
        // just checked is undone when PickLimit reports the limit exceeded, so unchecking is never
        // blocked.
        list.setOnItemClickListener((parent, view, position, id) -> {
            List<PersonDetail> others = checked();
            others.remove(persons.get(position));
            if (list.isItemChecked(position)
                    && PickLimit.getInstance().exceedsMaxSelect(this, maxCount, others)) {
                list.setItemChecked(position, false);
            }
        });
        TextView confirm = findViewById(R.id.tv_confirm);
        String text = getIntent().getStringExtra("intent_personcontact_bottom_text");
        if (!TextUtils.isEmpty(text)) {
            confirm.setText(text);
        }
        confirm.setOnClickListener(v -> {
            // Only the checked persons go into GroupSelectCache; the result carries no intent
            // data.
            GroupSelectCache.getInstance().setPersons(checked());
            setResult(RESULT_OK);
            finish();
        });
        String roleIds = getIntent().getStringExtra("intent_selected_role_ids");
        loadTitle(roleIds);
        // Each comma-separated role id gets its own request, so "r1,r2" sends two; a missing extra
        // splits to nothing and loads no one.
        for (String roleId : TextUtils.split(roleIds == null ? "" : roleIds, ",")) {
            loadPersons(roleId);
        }
    }

    private List<PersonDetail> checked() {
        List<PersonDetail> result = new ArrayList<>();
        // In single-choice mode this still holds the one checked position.
        SparseBooleanArray positions = list.getCheckedItemPositions();
        for (int i = 0; i < persons.size(); i++) {
            if (positions.get(i)) {
                result.add(persons.get(i));
            }
        }
        return result;
    }

    /** The title names the roles. */
    private void loadTitle(String roleIds) {
        GetRoleByRoleIdsRequest request = new GetRoleByRoleIdsRequest(new Response.ResponseListener<List<CompanyRoleTagInfo>>() {
            @Override
            protected void onSuccess(List<CompanyRoleTagInfo> roles) {
                List<String> names = new ArrayList<>();
                // A null answer gives an empty title; roles A and B give "A, B".
                for (int i = 0; roles != null && i < roles.size(); i++) {
                    names.add(roles.get(i).getRolename());
                }
                titleBar.setTopTitle(TextUtils.join(", ", names));
            }
        });
        request.setRoleIds(roleIds);
        NetManager.getInstance().sendRequest(request);
    }

    /** Adds the role's holders not listed yet, as the local store knows them. */
    private void loadPersons(String roleId) {
        GetPersonByRoleIdRequest request = new GetPersonByRoleIdRequest(new Response.ResponseListener<List<RolePersonInfo>>() {
            @Override
            protected void onSuccess(List<RolePersonInfo> holders) {
                // Stops adding once the page is finishing.
                for (int i = 0; holders != null && !isFinishing() && i < holders.size(); i++) {
                    PersonDetail person = PersonCacheDao.getInstance().getPersonDetail(holders.get(i).personId);
                    // A holder is skipped when the local store has no such person, when it is
                    // already listed from another role (by equals), when b0 names its oid, or when
                    // it is the user and "intent_is_showme" is false.
                    if (person == null || persons.contains(person) || (b0 != null && b0.contains(person.oid))
                            || (!getIntent().getBooleanExtra("intent_is_showme", false)
                            && Me.get().isCurrentMe(person.id))) {
                        continue;
                    }
                    persons.add(person);
                    adapter.add(person.name);
                    // The new row is the last one; it starts checked only when the caller's
                    // preselected oids include it.
                    list.setItemChecked(persons.size() - 1, preselected != null && preselected.contains(person.oid));
                }
            }
        });
        // The holders are asked for within the user's company.
        request.setEid(Me.get().open_eid);
        request.setRoleId(roleId);
        NetManager.getInstance().sendRequest(request);
    }
}
