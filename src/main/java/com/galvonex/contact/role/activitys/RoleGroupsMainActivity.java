/*
 * Fetches the company's roles grouped by type, lets the user tick them, and on confirm picks one
 * of three ways out by how the page was opened. groups, roles and selected are given to
 * RoleListAdapter, so each change only notifies it. For the person pick it forwards a copy of its
 * own intent to PersonContactRolesActivity and passes that page's result straight back to its
 * caller.
 */
package com.galvonex.contact.role.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.HBIS.yzj.R;
import com.didi.drouter.annotation.Router;
import com.galvonex.contact.domain.RoleInfo;
import com.galvonex.contact.role.requests.SearchRoleTagForMobileRequest;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.newappcenter.data.RoleData;
import com.melvenix.android.ui.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import app.util.ToastUtils;
import role.select.RoleListAdapter;
import rolemodel.RoleGroup;

/**
 * The company's roles, one group per role type, to pick from ("is_multiple_choice", default
 * several). Opened for the page call selectRoles ("intent_is_select_roles_js") it hands the chosen
 * role ids back as "intent_selected_role_ids"; otherwise the persons holding the chosen roles are
 * picked next on PersonContactRolesActivity (with this intent's options), which leaves them in
 * GroupSelectCache, and this page closes with its result. Opened by an app's scope editor
 * (gardavex://dredgeApp/selectRole) its roles ("extra_whitelist_lightapp") are ticked at first and
 * the chosen roles go back as "roleDataList".
 */
@Router(uri = "gardavex://dredgeApp/selectRole")
public class RoleGroupsMainActivity extends SwipeBackActivity {
    /**
     * Marks the person page's result in onActivityResult.
     */
    private static final int REQUEST_PERSONS = 1;

    /** Open ids of the persons that the caller keeps out of the pick. */
    public static List<String> u0;

    /**
     * Filled once by loadRoles: groups as returned and roles as all their roles flattened, in
     * group order.
     */
    private final List<RoleGroup> groups = new ArrayList<>();
    private final List<RoleInfo> roles = new ArrayList<>();
    private final List<RoleInfo> selected = new ArrayList<>();
    private RoleListAdapter adapter;
    /**
     * Non-null only when the app scope editor opened the page; confirm then answers with
     * roleDataList.
     */
    private List<String> scopeRoleIds;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_picker_list);
        initActionBar(this);
        titleBar.setTopTitle(R.string.role_select_title);
        // Kept in the static u0; the ignore list also reaches PersonContactRolesActivity inside
        // the copied intent.
        u0 = (List<String>) getIntent().getSerializableExtra("intent_from_ignores_person_ids");
        final boolean multiple = getIntent().getBooleanExtra("is_multiple_choice", true);
        scopeRoleIds = getIntent().getStringArrayListExtra("extra_whitelist_lightapp");
        adapter = new RoleListAdapter(this, roles, groups, selected);
        adapter.setCheckable(true);
        adapter.setOnRoleClickListener(role -> {
            // A tap on a ticked role unticks it; otherwise single choice clears the old tick
            // before adding the new one.
            if (!selected.remove(role)) {
                if (!multiple) {
                    selected.clear();
                }
                selected.add(role);
            }
            adapter.notifyDataSetChanged();
        });
        ((ListView) findViewById(R.id.listView)).setAdapter(adapter);
        TextView confirm = findViewById(R.id.tv_confirm);
        String text = getIntent().getStringExtra("intent_personcontact_bottom_text");
        if (!TextUtils.isEmpty(text)) {
            confirm.setText(text);
        }
        confirm.setOnClickListener(v -> confirm());
        loadRoles();
    }

    private void loadRoles() {
        SearchRoleTagForMobileRequest request = new SearchRoleTagForMobileRequest(new Response.ResponseListener<List<RoleGroup>>() {
            @Override
            protected void onSuccess(List<RoleGroup> result) {
                // A null answer, or one arriving while the page closes, changes nothing.
                if (result != null && !isFinishing()) {
                    groups.addAll(result);
                    for (RoleGroup group : result) {
                        roles.addAll(group.getRoles());
                    }
                    // Roles the scope editor already holds are ticked once the list is known,
                    // matched by role id.
                    for (RoleInfo role : roles) {
                        if (scopeRoleIds != null && scopeRoleIds.contains(role.getId())) {
                            selected.add(role);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void onFail(NetworkException exception) {
                // A failed load only shows the server's message; the list stays empty.
                ToastUtils.showToast(RoleGroupsMainActivity.this, exception.getErrorMessage());
            }
        });
        request.setKeyWord("");
        // Optional app id filters from the caller go straight into the request.
        request.setAppIds(getIntent().getStringExtra("intent_req_appids"));
        request.setNotAppIds(getIntent().getStringExtra("intent_req_notappids"));
        NetManager.getInstance().sendRequest(request);
    }

    private void confirm() {
        // Confirm with no role ticked does nothing and keeps the page open.
        if (selected.isEmpty()) {
            return;
        }
        ArrayList<String> roleIds = new ArrayList<>();
        for (RoleInfo role : selected) {
            roleIds.add(role.getId());
        }
        // The scope editor case is tested before the page call, so an intent carrying both gets
        // roleDataList.
        if (scopeRoleIds != null) {
            ArrayList<RoleData> picked = new ArrayList<>();
            for (RoleInfo role : selected) {
                picked.add(new RoleData(role.getId(), role.getRolename()));
            }
            // Each chosen role goes back with its id and name as a RoleData.
            setResult(RESULT_OK, new Intent().putExtra("roleDataList", picked));
            finish();
            return;
        }
        if (getIntent().getBooleanExtra("intent_is_select_roles_js", false)) {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("intent_selected_role_ids", roleIds));
            finish();
            return;
        }
        // Copying this intent carries every option on to the person page; the ids are joined with
        // commas, so r1 and r2 become "r1,r2", which that page splits again.
        Intent intent = new Intent(getIntent()).setClass(this, PersonContactRolesActivity.class);
        intent.putExtra("intent_selected_role_ids", TextUtils.join(",", roleIds));
        startActivityForResult(intent, REQUEST_PERSONS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The persons are left in GroupSelectCache by the person page; this page only relays its
        // result and closes, while a cancel there returns here.
        if (requestCode == REQUEST_PERSONS && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
