/*
 * Keeps the picked departments in two parallel lists while the user browses department rows, and
 * returns them when the title bar's confirm is tapped. onCreate reads the options and the earlier
 * picks, then fills the rows either from the given list or by loading the top level through
 * levels, whose show hook calls back into show. Each row's checkbox feeds select or unselect, its
 * arrow asks levels for the next level down, and back first asks levels to go up. Because rows are
 * rebuilt for every level, each box's checked state is taken from selectedIds every time.
 */
package com.dornemex.eas.eclite.ui.invites;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.HBIS.yzj.R;
import com.didi.drouter.annotation.Router;
import com.dornemex.eas.eclite.message.openserver.OrgPeronsResponse;
import com.dornemex.eas.eclite.model.OrgInfo;
import com.galvonex.contact.navorg.OrgLevels;
import com.melvenix.android.ui.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The department picker: the company's departments from the server, a department's arrow opens its
 * sub-departments and back returns one level up ("DIYOrgData" instead gives the only departments to
 * pick from). "is_multiple_choice" allows several; "INTENT_SELECT_ORGINFOS" and
 * "extra_whitelist_lightapp" are the ones picked before. The title bar's confirm hands back the
 * picked departments as "department_names_list" (and "intent_select_dept_list", which the org
 * pickers of the JS bridge read), the first also as "department_id" and "department_name". A page's
 * business-unit pick ("intent_is_from_business_unit", or its department types "intent_req_dept_types" 1)
 * picks business units only; a page that forbids an empty pick ("intent_is_allow_empty" false) confirms none.
 */
@Router(uri = "gardavex://department/select")
public class DepartmentSelectActivity extends SwipeBackActivity {

    /**
     * Passes every level that levels delivers to show with browse on, so those rows get an arrow;
     * path goes above the rows.
     */
    private final OrgLevels levels = new OrgLevels(this) {
        @Override
        protected void show(OrgPeronsResponse org, String path) {
            DepartmentSelectActivity.this.show(path, org.children, true);
        }
    };
    /**
     * selected and selectedIds stay in step index by index: select appends to both and unselect
     * removes the same index from both. selected is what confirm returns, and selectedIds serves
     * the membership tests.
     */
    private final ArrayList<OrgInfo> selected = new ArrayList<>();
    private final List<String> selectedIds = new ArrayList<>();
    private boolean multiple;
    private boolean unitsOnly;
    private TextView pathView;
    private LinearLayout rowsView;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_department_select);
        initActionBar(this);
        Intent intent = getIntent();
        multiple = intent.getBooleanExtra("is_multiple_choice", false);
        // Either the flag or department type 1 turns on units-only; it only disables boxes, and
        // rows can still be opened.
        unitsOnly = intent.getBooleanExtra("intent_is_from_business_unit", false) || intent.getIntExtra("intent_req_dept_types", 0) == 1;
        pathView = findViewById(R.id.tv_department_path);
        rowsView = findViewById(R.id.ll_department_rows);
        // Earlier picks go through select, so with single choice only the last remains: a list of
        // A then B leaves B. No rows exist yet, so select's unchecking loop does nothing here.
        List<OrgInfo> before = (List<OrgInfo>) intent.getSerializableExtra("INTENT_SELECT_ORGINFOS");
        if (before != null) {
            for (OrgInfo org : before) {
                select(org);
            }
        }
        List<String> whitelist = intent.getStringArrayListExtra("extra_whitelist_lightapp");
        if (whitelist != null) {
            for (String id : whitelist) {
                // Whitelisted ids already picked are skipped; the others become bare OrgInfo
                // objects that carry only the id, so they have no name in the result.
                if (!selectedIds.contains(id)) {
                    OrgInfo org = new OrgInfo();
                    org.setId(id);
                    select(org);
                }
            }
        }
        List<OrgInfo> own = (List<OrgInfo>) intent.getSerializableExtra("DIYOrgData");
        // A given list is shown flat, with an empty path and no arrows, so nothing else is loaded.
        if (own != null) {
            show("", own, false);
        } else {
            // An empty id asks levels for the top level.
            levels.load("");
        }
    }

    @Override
    protected void initTitleBar() {
        titleBar.setTopTitle(R.string.contact_department);
        TextView confirm = titleBar.getTopRightBtn();
        confirm.setVisibility(View.VISIBLE);
        confirm.setText(R.string.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    private void show(String path, List<OrgInfo> departments, boolean browse) {
        pathView.setText(path);
        rowsView.removeAllViews();
        for (final OrgInfo org : departments) {
            LinearLayout row = new LinearLayout(this);
            row.setGravity(Gravity.CENTER_VERTICAL);
            final CheckBox check = new CheckBox(this);
            check.setText(org.name);
            check.setTag(org.id);
            // A department picked on another level or before opening shows checked here.
            check.setChecked(selectedIds.contains(org.id));
            // With units-only on, other departments cannot be toggled, but they may still show
            // checked when they were picked before.
            check.setEnabled(!unitsOnly || org.isBussinessUnti());
            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (check.isChecked()) {
                        select(org);
                    } else {
                        unselect(org.id);
                    }
                }
            });
            // Width 0 with weight 1 lets the checkbox take the space the arrow leaves. select
            // relies on the checkbox being each row's first child.
            row.addView(check, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            if (browse) {
                TextView open = new TextView(this);
                open.setText(">");
                open.setPadding(32, 16, 32, 16);
                open.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        levels.load(org.id);
                    }
                });
                row.addView(open);
            }
            rowsView.addView(row);
        }
    }

    /** One department more; a single choice replaces the one before, on the shown rows too. */
    private void select(OrgInfo org) {
        // Under single choice the old pick is dropped and the shown boxes are set so that only the
        // new department's box is checked; under multiple choice the pick is just appended.
        // Duplicate ids are not checked here.
        if (!multiple && !selected.isEmpty()) {
            selected.clear();
            selectedIds.clear();
            for (int i = 0; i < rowsView.getChildCount(); i++) {
                CheckBox check = (CheckBox) ((LinearLayout) rowsView.getChildAt(i)).getChildAt(0);
                check.setChecked(TextUtils.equals((String) check.getTag(), org.id));
            }
        }
        selected.add(org);
        selectedIds.add(org.id);
    }

    private void unselect(String id) {
        // An id that is not in the list is ignored.
        int at = selectedIds.indexOf(id);
        if (at >= 0) {
            selectedIds.remove(at);
            selected.remove(at);
        }
    }

    @Override
    public void onBackPressed() {
        // back returning false means there is no level to go up to, so the activity closes.
        if (!levels.back()) {
            super.onBackPressed();
        }
    }

    private void confirm() {
        // Empty picks are allowed unless the extra says false; then confirm does nothing and the
        // page stays open.
        if (selected.isEmpty() && !getIntent().getBooleanExtra("intent_is_allow_empty", true)) {
            return;
        }
        Intent result = new Intent();
        result.putExtra("department_names_list", selected);
        result.putExtra("intent_select_dept_list", selected);
        // department_id and department_name come from the first pick, which is the only one under
        // single choice; with nothing picked they are left out.
        if (!selected.isEmpty()) {
            result.putExtra("department_id", selected.get(0).id);
            result.putExtra("department_name", selected.get(0).name);
        }
        setResult(Activity.RESULT_OK, result);
        finish();
    }
}
